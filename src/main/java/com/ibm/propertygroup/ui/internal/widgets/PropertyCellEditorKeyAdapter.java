/*
 * Handles key presses in a table cell editor: Escape cancels the edit and sends a status-changed
 * event with null, while carriage return or line feed applies the value and deactivates the
 * editor.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/*package*/ final class PropertyCellEditorKeyAdapter extends KeyAdapter {
    final PropertyUIWidgetTable.PropertyCellEditor editor;

    PropertyCellEditorKeyAdapter( PropertyUIWidgetTable.PropertyCellEditor editor ) {
        this.editor = editor;
    }
    
    public void keyPressed( KeyEvent e )
    {
      // Only these three characters are handled; any other key does nothing here.
      if( e.character == SWT.ESC )
      {
        editor.fireCancelEditor();
        editor.widget.sendPropertyUIStatusChangedEvent( null );
      } else if( e.character == '\r' || e.character == '\n' )
      {
        editor.applyEditorValueAndDeactivate();
      }
    }
}
