/*
 * Shows a multi-valued property as a label, a scrollable SWT list and Add and Remove buttons laid
 * out in a grid. createControl builds the controls, loads the list from the property and picks how
 * Add gets new values: a file dialog, a folder dialog or a value selection dialog. handleEvent
 * writes each picked value into the property through setValue, or removes the selected values,
 * then rebuilds the list from the property and reselects what was added. The property holds the
 * values and the list only mirrors them. createControl must run before any method that touches
 * List_ or the buttons.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.env.uri.URI;
import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.IMultiValuedProperty;
import com.ibm.propertygroup.api.IProperty;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.common.properties.CustomPropertyHelper;
import com.ibm.propertygroup.common.properties.MultiFileProperty;
import com.ibm.propertygroup.ui.dialogs.PropertyUIValueSelectionDialog;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class PropertyUIWidgetList extends PropertyUIWidgetProperty {
	protected Label      Label_;
	protected Button     AddButton_;
	protected Button     RemoveButton_;
	protected List       List_;

	/**
	 * Number of grid columns in the parent; it sets the label span and the filler width.
	 */
	int ColumnNo_ = 1;
	// 0: value selection dialog, 1: file dialog, 2: folder dialog
	int ButtonType_ = 0;

	// append for folder selection
	String LastSelection_ = null;

	public PropertyUIWidgetList(IProperty pro, IPropertyUIWidgetFactory factory) {
		super(pro,factory);
	}
	
	public PropertyUIWidgetList(IProperty pro, IPropertyUIWidgetFactory factory, int columnNo) {
		super(pro,factory);
		ColumnNo_ = columnNo;
	}

	/**
	 * Layout assumes a grid of ColumnNo_ columns: the label takes a full row, the list takes 2
	 * columns, Add 1, and a hidden filler pads the rest of the Add and Remove rows. With ColumnNo_
	 * 5 the filler spans 5 - 2 - 1 = 2.
	 */
	public void createControl(Composite parent) {
		Label_ = factory_.createLabel(parent, getWidgetLabel(true), SWT.WRAP);
		// no border since List itself has border.
		GridData gd = new GridData();
		if (widgetIndent_ > 0)
			gd.horizontalIndent = widgetIndent_;
		gd.horizontalSpan = ColumnNo_;
		Label_.setLayoutData(gd);

		// Any style other than -1 replaces the default bordered, scrollable, multi-select style.
		if (widgetStyle_ == -1) // not set
			List_ = factory_.createList(parent, factory_.getBorderStyle()
									  | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		else
			List_ = factory_.createList(parent, widgetStyle_);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalSpan = 2;
		gd.horizontalSpan = 2;
		// Starts three items tall; the settings below still let the list grow with the parent.
		gd.heightHint = List_.getItemHeight() * 3;
		gd.widthHint = 200;
		// Make the list grow as the parent dialog resize
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = true;
		if (widgetIndent_ > 0)
			gd.horizontalIndent = widgetIndent_;
		List_.setLayoutData(gd);
		populateValues();
		// Remove is enabled only while something is selected, so each selection change rechecks
		// it.
		List_.addSelectionListener(new SelectionAdapter() {
			public void	widgetSelected(SelectionEvent e) {
				updateRemoveButtonState();
			}
		});

		AddButton_ = factory_.createButton(parent,
		PropertyUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_ADD_MORE"),
		SWT.PUSH | SWT.CENTER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment   = GridData.BEGINNING;
		AddButton_.setLayoutData(gd);
		// Both buttons are handled by this widget's handleEvent, which tells them apart by
		// event.widget.
		AddButton_.addListener(SWT.Selection, this);
		
		// Fillers
		if ((ColumnNo_ - 2 - 1) > 0)
			addFillers(parent, ColumnNo_ - 2 - 1, 2);

		RemoveButton_ = factory_.createButton(parent,
		PropertyUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_REMOVE"),
		SWT.PUSH | SWT.CENTER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment   = GridData.BEGINNING;
		RemoveButton_.setLayoutData(gd);
		RemoveButton_.addListener(SWT.Selection, this);
		// Starts disabled because a freshly loaded list has no selection.
		RemoveButton_.setEnabled(false);
		
		if (isReadOnly() || !isEnabled())
			setEnabled(false);
		
		// Button type: only set once when create
		if (PropertyHelper.isCustomProperty(property_)) {
			ICustomProperty cProperty = (ICustomProperty)property_;
			// Folder is checked before file, and any other property keeps the current ButtonType_,
			// so a value from setButtonType survives unless the property is a multi-file or
			// multi-folder custom property.
			if (CustomPropertyHelper.isMultiFolderProperty(cProperty))
				ButtonType_ = 2;
			else if (CustomPropertyHelper.isMultiFileProperty(cProperty))
				ButtonType_ = 1;
		}
	}

	/**
	 * Rebuilds the list from the property, so createControl must already have created List_.
	 */
	public void initDefaultValue() {
		populateValues();
	}
	
	public void handleEvent(Event event) {
		ArrayList newValuesString = null;
		// Detached while handling so that the property changes made below do not notify this
		// widget part way through; it is reattached afterwards and the list is refreshed once at
		// the end.
		property_.removePropertyChangeListener(this);
		if (event.widget == AddButton_) {
			switch (ButtonType_) {
				case 1: { // file dialog
					FileDialog fDialog = new FileDialog(shell_, SWT.MULTI);
					if (PropertyHelper.isCustomProperty(property_)
						&& CustomPropertyHelper.isMultiFileProperty((ICustomProperty)property_)) {
						String[] exts = ((MultiFileProperty)property_).getFileExtensions();
						fDialog.setFilterExtensions(PropertyUIHelper.instance().getFileExtensions(exts));
					}
					String res = fDialog.open();
					// A cancelled dialog returns null, leaving newValuesString null, so nothing is
					// refreshed or selected.
					if (res != null && res.length() > 0) {
						String path = fDialog.getFilterPath();
						String[] files = fDialog.getFileNames();
						if (files != null && files.length > 0) {
							newValuesString = new ArrayList(files.length); 
							for (int i = 0; i < files.length; i ++) {
								// The full path is the dialog folder plus each chosen name, e.g.
								// folder /data with names a.txt and b.txt gives /data/a.txt and
								// /data/b.txt where the separator is /.
								StringBuffer file = new StringBuffer(path);
								file.append(java.io.File.separator);
								file.append(files[i]);
								URI newURI = PropertyUIHelper.instance().getFileURI(null, file.toString());
								// A URI is not a String, so setValue takes the Object path and
								// calls addValue; status_ then shows whether this file was
								// accepted.
								setValue(newURI);
								// The change event is fired for every file, accepted or not; only
								// accepted paths are kept for reselection.
								eventSender_.firePropertyUIChange(null, file.toString());
								if (status_ != IStatus.ERROR)
									newValuesString.add(file.toString());
							}
						}
					}
					break;
				}
				case 2: { // folder dialog
					DirectoryDialog dialog = new DirectoryDialog(shell_);
					dialog.setMessage(property_.getDescription());
					// LastSelection_, when non-empty, only sets the folder the dialog starts in;
					// the chosen folder becomes a single new value.
					if (LastSelection_ != null && LastSelection_.length() > 0)
						dialog.setFilterPath(LastSelection_);
					String res = dialog.open();
					if (res != null && res.length() > 0) {	
						URI newURI = PropertyUIHelper.instance().getFileURI(null, res);
						setValue(newURI);	
						eventSender_.firePropertyUIChange(null, res);
						if (status_ != IStatus.ERROR) {
							newValuesString = new ArrayList(1);
							newValuesString.add(res);
						}
					}
					break;
				}
				default: {
					// Get all valid values
					String[] validValues = propertyType_.getValidValuesAsStrings();
					Object newValue = null;
					// Open a dialog to get a value from user
					PropertyUIValueSelectionDialog dialog =
						new PropertyUIValueSelectionDialog(
						shell_,
						validValues,
						PropertyUIPlugin.getMessage("PROPERTY_UI_WIZARDS_LABEL_VALUE"));
					dialog.setTitle(PropertyUIPlugin.getMessage("PROPERTY_UI_WIZARDS_WIN_TITLE_ADD"));
					// Lets the user type a value outside the valid list when the property type
					// allows it.
					dialog.setValidValuesEditable(propertyType_.isValidValuesEditable());
					if (dialog.open() == Window.OK) {
						Object[] results = dialog.getResult();
						if (results != null && results.length > 0) {
							newValuesString = new ArrayList(results.length);
							for (int i = 0; i < results.length; i ++) {
								newValue = dialog.getResult()[i];
								String res = newValue.toString();
								if (newValue != null) {
									// setValue(Object) passes String results on to
									// addValueAsString and any other object to addValue.
									setValue(newValue);
									eventSender_.firePropertyUIChange(null, newValue);
									if (status_ != IStatus.ERROR)
										newValuesString.add(res);
								}
							}
						}
					}
				}
			}
		} else if (event.widget == RemoveButton_) {
			if (PropertyHelper.isMultiValuedProperty(property_)) {
				IMultiValuedProperty property = (IMultiValuedProperty)property_;
				// List positions match property positions because populateValues adds values in
				// the property's order. The values are looked up before any removal, since each
				// removal shifts the later indices.
				int[] indexes = List_.getSelectionIndices();
				Object[] removingItems = new Object[indexes.length];
				for (int i = 0; i < indexes.length; i ++)
					removingItems[i] = property.get(indexes[i]);
				// The event has to be fired even though the removal fails.
				for (int i = 0; i < removingItems.length; i ++) {
					// Only a successful removal clears errorMessage_; status_ is left as it was.
					if (property.removeValue(removingItems[i]))
						errorMessage_ = null;
					eventSender_.firePropertyUIChange(removingItems[i], null);
				}
				// An empty but non-null list makes the block below reload the list without
				// selecting anything; with no selection nothing is removed and no reload happens.
				if (removingItems.length > 0)
					newValuesString = new ArrayList();
				updateRemoveButtonState();
			}
		}
		property_.addPropertyChangeListener(this);
		if (newValuesString != null) {
			// update() means update(0), which rebuilds the list from the property, so rejected
			// values never appear in it.
			update();
			// Select added value by default
			for (int i = 0; i < newValuesString.size(); i ++) {
				String newString = (String)newValuesString.get(i);
				if (newString != null) {
					// indexOf finds the first item with equal text; values missing from the
					// rebuilt list are skipped.
					int index = List_.indexOf(newString);
					if (index >=0)
						List_.select(index);
				}
			}
			List_.showSelection();
			updateRemoveButtonState();
		}
	}

	public void updateRemoveButtonState() {
		if (List_.getSelectionCount() > 0)
			RemoveButton_.setEnabled(true);
		else
			RemoveButton_.setEnabled(false);
	}

	/**
	 * Returns the text of a selected item, or null when nothing is selected; isValueSyn in the
	 * superclass compares it with the property.
	 */
	public String getWidgetValue() {
		if (List_.getSelectionCount() < 1)
			return null;
		return List_.getItem(List_.getSelectionIndex());
	}

	/**
	 * null is ignored, and text already in the list is neither added again nor written to the
	 * property. The item is added to the list before setValue, which does nothing while the widget
	 * is disabled.
	 */
	public void setWidgetValue(String newValue) {
		if (newValue == null)
			return;
		if (List_.indexOf(newValue) == -1) {
			List_.add(newValue);
			setValue(newValue);
		}
	}

	public void update() {
		update(0);
	}
	
	/**
	 * 0 rebuilds the list; 1 and 2 re-evaluate enablement and, when enabled, the Remove state;
	 * other codes do nothing.
	 */
	public void update(int propertyChangeType) {
		switch(propertyChangeType) {
			case 0: // refresh the list from the property
				populateValues();
				break;
			case 1:
			case 2: {
				if(isReadOnly() || !isEnabled())
					setEnabled(false);
				else {
					setEnabled(true);
					updateRemoveButtonState();
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * The cast requires a multi-valued property. The list is always cleared first, so null or no
	 * values leave it empty.
	 */
	private void populateValues() {
		String[] values = ((IMultiValuedProperty)property_).getValuesAsStrings();
		List_.removeAll();
		if (values == null || values.length < 1)
			return;
		for (int i = 0; i < values.length; i ++)
			List_.add(values[i]);
	}

	/**
	 * Stores the count only; controls that already exist keep their layout until
	 * changeColumnNumber is called.
	 */
	public void setColumnNo(int newValue) {
		ColumnNo_ = newValue;
	}
	
	/**
	 * A value set before createControl is replaced there for multi-file and multi-folder custom
	 * properties.
	 */
	public void setButtonType(int newValue) {
		ButtonType_ = newValue;
	}

	/**
	 * The filler is included only while one exists, i.e. when the grid has more than three
	 * columns.
	 */
	public Control[] getUIControls() {
		if (filler_ == null)
			return new Control[]{ Label_, List_, AddButton_, RemoveButton_ };
		else
			return new Control[]{ Label_, List_, AddButton_, RemoveButton_, filler_ };
	}
	
	/**
	 * setFocus in the superclass moves focus here when the list has no values.
	 */
	public Control getDefaultFocusControl() {
		return AddButton_;
	}

	public List getList() {
		return List_;
	}
	
	/**
	 * Relayouts existing controls. E.g. going from 5 to 4 columns shrinks the filler to 1 column,
	 * 4 to 3 disposes it, and 3 to 6 creates a 3-column filler.
	 */
	public void changeColumnNumber(int newNumber) {
		if (newNumber == ColumnNo_) // same
			return;
			
		ColumnNo_ = newNumber;
		GridData gd = (GridData)Label_.getLayoutData();
		gd.horizontalSpan = ColumnNo_;
		if ((ColumnNo_ - 2 - 1) > 0) { // normally (ColumnNo_ >= 3)
			if (filler_ != null) {
				gd = (GridData)filler_.getLayoutData();
				gd.horizontalSpan = ColumnNo_ - 2 - 1;
			}
			else {
				addFillers(List_.getParent(), ColumnNo_ - 2 - 1, 2);
				// addFillers adds the filler as the parent's last child, after Remove; moving it
				// right after Add puts it into Add's row, where the grid expects it.
				filler_.moveBelow(AddButton_);
			}
		}
		else if (filler_ != null) {
			filler_.dispose();
			filler_ = null;
		}
	}
}
