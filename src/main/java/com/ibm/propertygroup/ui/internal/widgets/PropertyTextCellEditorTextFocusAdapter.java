/*
 * Forwards the text control's focus loss to the cell editor's focusLost only when the text no
 * longer has focus and no browse dialog is showing, so opening one doesn't end editing.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/*package*/ final class PropertyTextCellEditorTextFocusAdapter extends FocusAdapter {
    final PropertyUIWidgetTable.PropertyTextCellEditor editor;

    PropertyTextCellEditorTextFocusAdapter( PropertyUIWidgetTable.PropertyTextCellEditor editor ) {
        this.editor = editor;
    }

    public void focusLost( FocusEvent e )
    {
      if( !editor.text_.isFocusControl() &&
          !editor.inputWindowIsShowing_ )
        editor.focusLost();
    }
}
