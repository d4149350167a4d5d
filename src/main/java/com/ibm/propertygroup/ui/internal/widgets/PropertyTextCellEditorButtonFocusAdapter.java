/*
 * Passes the browse button's focus loss on to the text cell editor's focusLost, unless the button
 * still reports being the focus control; with no button it always forwards.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/*package*/ final class PropertyTextCellEditorButtonFocusAdapter extends FocusAdapter {
    final PropertyUIWidgetTable.PropertyTextCellEditor editor;

    PropertyTextCellEditorButtonFocusAdapter( PropertyUIWidgetTable.PropertyTextCellEditor editor ) {
        this.editor = editor;
    }

    public void focusLost( FocusEvent e )
    {
      if( editor.button_==null ||
          !editor.button_.isFocusControl() )
        editor.focusLost();
    }
}
