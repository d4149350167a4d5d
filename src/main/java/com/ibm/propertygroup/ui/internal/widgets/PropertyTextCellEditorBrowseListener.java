/*
 * Responds to the button beside a table text cell editor by opening the input source chosen by the
 * editor's button type: a registered property input extension, or a file, folder, project or
 * package browser. A non-null, non-empty result is written into the editor's text control; the
 * extension path only needs it to be non-null. The inputWindowIsShowing_ flag stays true while the
 * dialog runs, so the text focus adapter doesn't end editing when the dialog takes focus.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.ui.internal.utilities.PropertyInputExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

/*package*/ final class PropertyTextCellEditorBrowseListener extends SelectionAdapter {
    final PropertyUIWidgetTable.PropertyTextCellEditor editor;

    PropertyTextCellEditorBrowseListener( PropertyUIWidgetTable.PropertyTextCellEditor editor ) {
        this.editor = editor;
    }

    public void widgetSelected( SelectionEvent e )
    {
      editor.inputWindowIsShowing_ = true;
      PropertyUIHelper helper = PropertyUIHelper.instance();
      // A button type that matches no case opens nothing and only sets and clears the flag.
      switch( editor.buttonType_ )
      {
        case PropertyUIWidgetText.BUTTON_CUSTOMIZED: // user wizard
        {
          PropertyInputExtensionPointInfo piExtInfo = null;
          String id = editor.column_.getID();
          // With no column ID no extension is looked up, so no wizard opens and the button stays
          // enabled.
          if( id != null )
          {
            piExtInfo = PropertyUIExtensionRegistry.instance()
                                                   .getPropertyInputExtension( id );
            if( piExtInfo == null )
            {
              // An ID with no registered extension disables the button so it cannot be pressed
              // again.
              editor.button_.setEnabled( false );
            }
          }
          // now invoke the wizard
          if( piExtInfo != null )
          {
            Shell shell = editor.widget.getShell();
            try
            {
              String result = helper.getPropertyInputValue( shell, piExtInfo,
                                                            editor.column_ );
              // A null result leaves the text unchanged; otherwise focus returns to the text so
              // editing can go on.
              if( result != null )
              {
                editor.text_.setText( result );
                editor.text_.setFocus();
              }
            } catch( Exception x )
            {
              String msg = x.getMessage();
              // Falls back to the exception's toString when its message is null or empty, so the
              // error dialog always has text.
              if( msg==null || msg.length()<1 )
                msg = x.toString();
              MessageDialog.openError( shell,
                                       PropertyUIPlugin.getMessage("ERROR_WIZARDS_NEW_WIZARD"),
                                       msg );
              // A failing wizard also disables the button.
              editor.button_.setEnabled( false );
            }
          }
        }
          break;
        case PropertyUIWidgetText.BUTTON_BROWSE_FILE: // browse file
        {
          String result = helper.browseFile( editor.widget.shell_,
                                                editor.fileExtensions_ );
          // Null or empty results leave the text unchanged.
          if( result != null && result.length()>0 )
          {
            editor.text_.setText( result );
          }
        }
          break;
        case PropertyUIWidgetText.BUTTON_BROWSE_FOLDER: // browse folder
        {
          String result = helper.browseFolder( editor.widget.shell_,
                                               helper.getDefaultFolderLocation(),
                                               "" );
          if( result != null && result.length()>0 )
          {
            // The chosen folder becomes the starting location for the next folder browse.
            helper.setDefaultFolderLocation( result );
            editor.text_.setText( result );
          }
        }
          break;
        case PropertyUIWidgetText.BUTTON_BROWSE_PROJECT: // browse project
        {
          String result = helper.browseProject( editor.widget.getShell() );
          if( result != null && result.length()>0 )
          {
            editor.text_.setText( result );
          }
        }
          break;
        case PropertyUIWidgetText.BUTTON_BROWSE_PACKAGE: // browse package
        {
          String result = helper.browsePackage( editor.widget.getShell(),
                                                "" );
          if( result != null && result.length()>0 )
          {
            editor.text_.setText( result );
          }
        }
          break;
      }
      editor.inputWindowIsShowing_ = false;
    }
}
