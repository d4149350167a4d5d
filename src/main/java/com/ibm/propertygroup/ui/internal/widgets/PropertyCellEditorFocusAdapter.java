/*
 * Forwards focus loss from a cell editor control to the owning table cell editor's focusLost,
 * which it holds for that purpose.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/*package*/ final class PropertyCellEditorFocusAdapter extends FocusAdapter {
    final PropertyUIWidgetTable.PropertyCellEditor editor;

    PropertyCellEditorFocusAdapter( PropertyUIWidgetTable.PropertyCellEditor editor ) {
        this.editor = editor;
    }
    
    public void focusLost( FocusEvent e ) {
        editor.focusLost();
    }
}
