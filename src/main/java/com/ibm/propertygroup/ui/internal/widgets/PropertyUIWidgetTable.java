package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyType;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.ITableProperty;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.common.properties.CustomPropertyHelper;
import com.ibm.propertygroup.common.properties.FileProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyInputExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;
import com.ibm.propertygroup.ui.internal.wizards.TablePropertyInputWizard;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Widget for a table property: a label row, then a table spanning two columns and three rows
 * beside Add, Edit and Remove buttons. The table has one column per column of the property and
 * one row per row of cells; a cell is edited in place with a text cell editor, and a whole row is
 * added or edited in a TablePropertyInputWizard.
 */
public class PropertyUIWidgetTable extends PropertyUIWidgetProperty {
	// changeOptions passed to TablePropertyInputWizard
	private static final int ROW_ADD = 0;
	private static final int ROW_EDIT = 1;
	// buttonType_ of a text cell editor without a button
	private static final int NO_BUTTON = -1;

	protected Label       Label_;
	protected Table       Table_;
	protected TableViewer TableViewer_;
	protected Button      AddButton_;
	protected Button      EditButton_;
	protected Button      RemoveButton_;

	/**
	 * Holds 1 only until the constructor stores the caller's count.
	 */
	int ColumnNo_ = 1;

	public PropertyUIWidgetTable(IPropertyDescriptor pro, IPropertyUIWidgetFactory factory, int columnNo) {
		super(pro,factory);
		ColumnNo_ = columnNo;
	}

	/**
	 * Layout assumes a grid of ColumnNo_ columns: the label takes a full row, the table 2 columns
	 * and 3 rows, the buttons 1 column, and a hidden filler of 3 rows pads the rest.
	 */
	public void createControl(Composite parent) {
		Label_ = factory_.createLabel(parent, getWidgetLabel(true), SWT.WRAP);
		GridData gd = new GridData();
		if (widgetIndent_ > 0)
			gd.horizontalIndent = widgetIndent_;
		gd.horizontalSpan = ColumnNo_;
		Label_.setLayoutData(gd);

		if (widgetStyle_ == -1) // not set
			Table_ = factory_.createTable(parent, factory_.getBorderStyle() | SWT.SINGLE
										  | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		else
			Table_ = factory_.createTable(parent, widgetStyle_);
		Table_.setHeaderVisible(true);
		Table_.setLinesVisible(true);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalSpan = 3;
		gd.horizontalSpan = 2;
		// Shows the header and about four rows before scrolling.
		gd.heightHint = Table_.getHeaderHeight() + Table_.getItemHeight() * 4;
		gd.widthHint = 200;
		// Make the table grow as the parent dialog resize
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessVerticalSpace = true;
		if (widgetIndent_ > 0)
			gd.horizontalIndent = widgetIndent_;
		Table_.setLayoutData(gd);

		TableViewer_ = factory_.createTableViewer(Table_);
		TableViewer_.setContentProvider(new RowContentProvider());
		TableViewer_.setLabelProvider(new RowLabelProvider());
		TableViewer_.setCellModifier(new CellModifier());
		// Must follow the providers and the cell modifier. setInput in initDefaultValue makes the
		// viewer ask the providers for rows at once.
		initDefaultValue();
		Table_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateButtonState();
			}
		});

		// Creation order sets the grid cells. Add fills the first table row. The filler, ColumnNo_
		// - 3 columns wide and 3 rows high, closes that row and keeps the same columns below, so
		// Edit and Remove land under Add. With ColumnNo_ 4 the filler is 1 column wide; with 3
		// there is none.
		AddButton_ = createButton(parent, "PROPERTY_UI_WIDGETS_BUTTON_ADD_MORE");
		// Fillers
		if ((ColumnNo_ - 2 - 1) > 0)
			addFillers(parent, ColumnNo_ - 2 - 1, 3);
		EditButton_ = createButton(parent, "PROPERTY_UI_WIDGETS_BUTTON_EDIT");
		RemoveButton_ = createButton(parent, "PROPERTY_UI_WIDGETS_BUTTON_REMOVE");

		if (isReadOnly() || !isEnabled())
			setEnabled(false);
		// Edit and Remove start disabled because nothing is selected yet.
		updateButtonState();
	}

	private Button createButton(Composite parent, String key) {
		Button button = factory_.createButton(parent, PropertyUIPlugin.getMessage(key),
											  SWT.PUSH | SWT.CENTER);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment   = GridData.BEGINNING;
		button.setLayoutData(gd);
		// All three buttons go to handleEvent, which tells them apart by event.widget.
		button.addListener(SWT.Selection, this);
		return button;
	}

	/**
	 * Builds the columns and their cell editors from the property's columns and loads the rows.
	 */
	public void initDefaultValue() {
		// An active edit is cancelled before its editor is disposed. The disposing lets repeated
		// calls rebuild the columns instead of adding more.
		TableViewer_.cancelEditing();
		CellEditor[] oldEditors = TableViewer_.getCellEditors();
		for (int i = 0; oldEditors != null && i < oldEditors.length; i ++) {
			if (oldEditors[i] != null)
				oldEditors[i].dispose();
		}
		TableColumn[] oldColumns = Table_.getColumns();
		for (int i = 0; i < oldColumns.length; i ++)
			oldColumns[i].dispose();

		ISingleValuedProperty[] columns = getColumns();
		String[] columnProperties = new String[columns.length];
		CellEditor[] editors = new CellEditor[columns.length];
		for (int i = 0; i < columns.length; i ++) {
			TableColumn column = new TableColumn(Table_, SWT.LEFT);
			String label = columns[i].getDisplayName();
			// Falls back to the name when the display name is null or empty.
			if (label == null || label.length() < 1)
				label = columns[i].getName();
			column.setText(getDisplayString(label));
			column.setToolTipText(columns[i].getDescription());
			// The column property is the column's index, read back by the cell modifier.
			columnProperties[i] = String.valueOf(i);
			editors[i] = createCellEditor(columns[i]);
		}
		TableViewer_.setColumnProperties(columnProperties);
		TableViewer_.setCellEditors(editors);
		// The input is only a trigger: RowContentProvider ignores it and reads property_.
		TableViewer_.setInput(property_);
		// Sized once to the header and the rows loaded now.
		TableColumn[] newColumns = Table_.getColumns();
		for (int i = 0; i < newColumns.length; i ++)
			newColumns[i].pack();
	}

	/**
	 * A text cell editor, with a button chosen from the column as PropertyUIFactory chooses the
	 * button of a text widget: an input extension registered for the column's ID first, then the
	 * kind of custom property; other columns get no button.
	 */
	private CellEditor createCellEditor(ISingleValuedProperty column) {
		int buttonType = NO_BUTTON;
		String buttonLabel = PropertyUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_BROWSE");
		PropertyInputExtensionPointInfo extInfo = null;
		// Only a column with an ID can have an input extension.
		if (column.getID() != null)
			extInfo = PropertyUIExtensionRegistry.instance().getPropertyInputExtension(column.getID());
		if (extInfo != null) {
			// A registered input extension takes precedence over the kind of custom property.
			buttonType = PropertyUIWidgetText.BUTTON_CUSTOMIZED;
			buttonLabel = extInfo.getButtonLabel();
		} else if (PropertyHelper.isCustomProperty(column)) {
			ICustomProperty cProperty = (ICustomProperty)column;
			if (CustomPropertyHelper.isJavaProjectProperty(cProperty))
				buttonType = PropertyUIWidgetText.BUTTON_BROWSE_PROJECT;
			else if (CustomPropertyHelper.isJavaPackageNameProperty(cProperty))
				buttonType = PropertyUIWidgetText.BUTTON_BROWSE_PACKAGE;
			else if (CustomPropertyHelper.isSingleFileProperty(cProperty))
				buttonType = PropertyUIWidgetText.BUTTON_BROWSE_FILE;
			else if (CustomPropertyHelper.isSingleFolderProperty(cProperty))
				buttonType = PropertyUIWidgetText.BUTTON_BROWSE_FOLDER;
		}
		return new PropertyTextCellEditor(Table_, this, column, buttonType, buttonLabel);
	}

	public void handleEvent(Event event) {
		// A cell still being edited is committed first.
		if (TableViewer_.isCellEditorActive())
			TableViewer_.applyEditorValue();
		if (event.widget == AddButton_)
			addRow();
		else if (event.widget == EditButton_)
			editRow();
		else if (event.widget == RemoveButton_)
			removeRow();
	}

	/**
	 * A new row is a clone of each column; it is added to the property only on Finish.
	 */
	private void addRow() {
		ITableProperty table = (ITableProperty)property_;
		ISingleValuedProperty[] columns = getColumns();
		ISingleValuedProperty[] row = new ISingleValuedProperty[columns.length];
		try {
			for (int i = 0; i < columns.length; i ++)
				row[i] = (ISingleValuedProperty)columns[i].clone();
		} catch (CloneNotSupportedException e) {
			openError(e);
			return;
		}
		// On Cancel the cloned row is dropped and the property is not changed.
		if (!openInputWizard(row, ROW_ADD))
			return;
		// The property fires 0 and update(0) refreshes the table.
		table.addRow(row);
		resetStatus();
		// An add sends old null and the row as new. removeRow sends the reverse, and editRow sends
		// the same row twice.
		eventSender_.firePropertyUIChange(null, row);
		// Assumes addRow appends, so the new row is the last item.
		Table_.setSelection(Table_.getItemCount() - 1);
		Table_.showSelection();
		updateButtonState();
	}

	/**
	 * The wizard edits copies of the selected row's cells and writes them back on Finish.
	 */
	private void editRow() {
		int index = Table_.getSelectionIndex();
		ISingleValuedProperty[][] rows = getRows();
		// With no selection the index is -1 and nothing happens.
		if (index < 0 || index >= rows.length)
			return;
		if (!openInputWizard(rows[index], ROW_EDIT))
			return;
		// The cells changed, not the table property, so nothing refreshes the table for us.
		TableViewer_.refresh();
		resetStatus();
		eventSender_.firePropertyUIChange(rows[index], rows[index]);
		Table_.setSelection(index);
		updateButtonState();
	}

	private void removeRow() {
		int index = Table_.getSelectionIndex();
		// Rows are read before removal so that rows[index] still names the removed row for the
		// change event.
		ISingleValuedProperty[][] rows = getRows();
		if (index < 0 || index >= rows.length)
			return;
		// The property fires 0 and update(0) refreshes the table.
		((ITableProperty)property_).removeRow(index);
		resetStatus();
		eventSender_.firePropertyUIChange(rows[index], null);
		// Selects the row that took the removed one's place, or the new last row.
		if (Table_.getItemCount() > 0)
			Table_.setSelection(Math.min(index, Table_.getItemCount() - 1));
		updateButtonState();
	}

	/**
	 * Returns true when the wizard was finished, false when it was cancelled or failed to start.
	 */
	private boolean openInputWizard(ISingleValuedProperty[] row, int changeOptions) {
		TablePropertyInputWizard wizard;
		try {
			// Either exception shows an error and counts as not finished, so the caller changes
			// nothing.
			wizard = new TablePropertyInputWizard(row, changeOptions);
		} catch (CoreException e) {
			openError(e);
			return false;
		} catch (CloneNotSupportedException e) {
			openError(e);
			return false;
		}
		// The wizard only takes its window title from init.
		wizard.init(PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench() : null,
					StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(getShell(), wizard);
		return dialog.open() == Window.OK;
	}

	private void openError(Exception e) {
		// Falls back to toString when the exception has no message, so the dialog text is never
		// blank.
		String msg = e.getMessage();
		if (msg == null || msg.length() < 1)
			msg = e.toString();
		MessageDialog.openError(getShell(), PropertyUIPlugin.getMessage("ERROR_WIZARDS_NEW_WIZARD"), msg);
	}

	/**
	 * Sets the text edited in place on its cell. A value the cell rejects keeps the cell's old
	 * value and puts the widget in the exception's status with the cell's message, which is also
	 * sent as a status event. The change event is fired either way.
	 */
	private void setCellValue(ISingleValuedProperty[] row, int column, String newValue) {
		ISingleValuedProperty cell = row[column];
		String oldValue = cell.getValueAsString();
		// Empty text counts as null, so clearing a cell stores no value, and "" matches a null old
		// value.
		if (newValue != null && newValue.length() < 1)
			newValue = null;
		// An unchanged value returns early except in ERROR. Typing the old value back after a
		// rejected one still runs, and that clears the error.
		if ((oldValue == null ? newValue == null : oldValue.equals(newValue)) && status_ != IStatus.ERROR)
			return;
		try {
			cell.setValueAsString(newValue);
			// The status is cleared only after the cell accepts the value.
			resetStatus();
		} catch (CoreException e) {
			IStatus status = e.getStatus();
			errorMessage_ = status.getMessage();
			status_ = status.getSeverity();
			sendPropertyUIStatusChangedEvent(status);
		}
		// The cast picks update(Object, String[]): the row is one element, not an array of them.
		TableViewer_.update((Object)row, null);
		eventSender_.firePropertyUIChange(oldValue, newValue);
	}

	private void resetStatus() {
		status_ = IStatus.OK;
		errorMessage_ = null;
	}

	public void updateButtonState() {
		// Edit and Remove need a selected row in an enabled table that is not read-only.
		boolean editable = Table_.getSelectionCount() > 0 && isEnabled() && !isReadOnly();
		EditButton_.setEnabled(editable);
		RemoveButton_.setEnabled(editable);
	}

	private ISingleValuedProperty[] getColumns() {
		ISingleValuedProperty[] columns = ((ITableProperty)property_).getColumns();
		// Null becomes an empty array so callers can loop and take lengths without checks.
		return columns == null ? new ISingleValuedProperty[0] : columns;
	}

	private ISingleValuedProperty[][] getRows() {
		ISingleValuedProperty[][] rows = ((ITableProperty)property_).getRows();
		return rows == null ? new ISingleValuedProperty[0][] : rows;
	}

	private static boolean isSensitive(ISingleValuedProperty cell) {
		IPropertyType type = cell.getPropertyType();
		return type != null && type.isSensitive();
	}

	/**
	 * A table has no single value: null keeps PropertyUIComposite from reapplying one.
	 */
	public String getWidgetValue() {
		return null;
	}

	/**
	 * Values change only through the cells and the row wizard.
	 */
	public void setWidgetValue(String newValue) {
	}

	public void update() {
		update(0);
	}

	/**
	 * 0 reloads the rows from the property; 1 and 2 recompute the enabled state; other values do
	 * nothing.
	 */
	public void update(int propertyChangeType) {
		switch(propertyChangeType) {
			case 0: // refresh the rows from the property
				TableViewer_.refresh();
				updateButtonState();
				break;
			case 1:
			case 2: {
				if(isReadOnly() || !isEnabled())
					setEnabled(false);
				else
					setEnabled(true);
				updateButtonState();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Like a multi-valued property, the table takes focus only while it has no rows.
	 */
	public boolean setFocus() {
		if (getRows().length > 0 || isReadOnly() || !isEnabled())
			return false;
		return AddButton_.setFocus();
	}

	public void setColumnNo(int newValue) {
		ColumnNo_ = newValue;
	}

	/**
	 * Empty until createControl has run, so nothing refreshes controls that do not exist yet.
	 */
	public Control[] getUIControls() {
		if (Table_ == null)
			return new Control[0];
		// The filler is listed only when it exists, so the array never holds null.
		if (filler_ == null)
			return new Control[]{ Label_, Table_, AddButton_, EditButton_, RemoveButton_ };
		else
			return new Control[]{ Label_, Table_, AddButton_, EditButton_, RemoveButton_, filler_ };
	}

	public Control getDefaultFocusControl() {
		return AddButton_;
	}

	public Table getTable() {
		return Table_;
	}

	/**
	 * Adjusts an existing layout to a new column count: it resizes, creates or disposes the filler
	 * so rows still add up to ColumnNo_.
	 */
	public void changeColumnNumber(int newNumber) {
		if (newNumber == ColumnNo_) // same
			return;

		ColumnNo_ = newNumber;
		// Expects createControl to have run, because Label_ and its GridData are used without a
		// null check.
		GridData gd = (GridData)Label_.getLayoutData();
		gd.horizontalSpan = ColumnNo_;
		// For example, going from 5 to 3 columns disposes the filler, and going from 3 to 5
		// creates one 2 columns wide.
		if ((ColumnNo_ - 2 - 1) > 0) { // normally (ColumnNo_ >= 3)
			if (filler_ != null) {
				gd = (GridData)filler_.getLayoutData();
				gd.horizontalSpan = ColumnNo_ - 2 - 1;
			}
			else {
				addFillers(Table_.getParent(), ColumnNo_ - 2 - 1, 3);
				// A newly made filler is created last in the parent, so it is moved right after
				// Add to sit where createControl would have put it.
				filler_.moveBelow(AddButton_);
			}
		}
		else if (filler_ != null) {
			filler_.dispose();
			filler_ = null;
		}
	}

	/**
	 * The elements are the rows of the table property given as input.
	 */
	private class RowContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			// The input element is ignored; rows always come from property_.
			return getRows();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * A cell's text is its value as a string; a sensitive cell shows asterisks.
	 */
	private static class RowLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			ISingleValuedProperty[] row = (ISingleValuedProperty[])element;
			// A row shorter than the columns shows blanks in the missing cells.
			if (columnIndex >= row.length || row[columnIndex] == null)
				return "";
			String value = row[columnIndex].getValueAsString();
			if (value == null)
				return "";
			// Checked after the null test, so an empty sensitive cell shows blank, not asterisks.
			if (isSensitive(row[columnIndex]))
				return "****";
			return value;
		}
	}

	/**
	 * Edits a cell in place; a read-only cell, or any cell of a disabled or read-only table, is
	 * not editable.
	 */
	private class CellModifier implements ICellModifier {
		public boolean canModify(Object element, String property) {
			if (isReadOnly() || !isEnabled())
				return false;
			// The property string is the column index set in initDefaultValue.
			ISingleValuedProperty cell = ((ISingleValuedProperty[])element)[Integer.parseInt(property)];
			IPropertyType type = cell.getPropertyType();
			return type == null || !type.isReadOnly();
		}

		public Object getValue(Object element, String property) {
			ISingleValuedProperty cell = ((ISingleValuedProperty[])element)[Integer.parseInt(property)];
			String value = cell.getValueAsString();
			// Null becomes "" for the text editor; setCellValue turns "" back into null.
			return value == null ? "" : value;
		}

		public void modify(Object element, String property, Object value) {
			// The viewer can pass the table item instead of the row, so the row is taken from its
			// data.
			if (element instanceof Item)
				element = ((Item)element).getData();
			if (element == null)
				return;
			setCellValue((ISingleValuedProperty[])element, Integer.parseInt(property), (String)value);
		}
	}

	/**
	 * Passes focus loss on to the wrapped adapter once focus has settled. While FocusOut is sent,
	 * some platforms (GTK) still report focus on the control that is losing it, so the adapters'
	 * isFocusControl checks would never see focus leave.
	 */
	private static class SettledFocusListener extends FocusAdapter {
		private final FocusListener listener_;

		SettledFocusListener(FocusListener listener) {
			listener_ = listener;
		}

		public void focusLost(final FocusEvent e) {
			final Control control = (Control)e.widget;
			// The event object is kept for the later run. A control disposed in the meantime gets
			// no call.
			control.getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (!control.isDisposed())
						listener_.focusLost(e);
				}
			});
		}
	}

	/**
	 * Cell editor of the table. It handles focus itself, through the focus adapters, and exposes
	 * to them and to the key adapter the CellEditor methods they call.
	 */
	static abstract class PropertyCellEditor extends CellEditor {
		final PropertyUIWidgetTable widget;

		PropertyCellEditor(PropertyUIWidgetTable widget) {
			super();
			this.widget = widget;
		}

		/**
		 * Made public so the focus adapters can call it.
		 */
		public void focusLost() {
			super.focusLost();
		}

		/**
		 * Cancelling drops the edited text, so a status left by a rejected value is cleared too.
		 */
		public void fireCancelEditor() {
			// The protected CellEditor method is made public, and the widget's status is cleared
			// along with it.
			super.fireCancelEditor();
			widget.resetStatus();
		}

		void applyEditorValueAndDeactivate() {
			// The value is applied while the editor is still active, before deactivate ends the
			// edit.
			fireApplyEditorValue();
			deactivate();
		}

		/**
		 * False keeps the viewer from adding its own focus listener. That listener would end the
		 * edit as soon as focus moved from the text to the button.
		 */
		protected boolean dependsOnExternalFocusListener() {
			return false;
		}
	}

	/**
	 * A text field, with a button on its right when the column needs one. buttonType_ takes the
	 * values of PropertyUIWidgetText.BUTTON_*: 0 input extension wizard, 1 file, 2 folder,
	 * 3 project, 4 package.
	 */
	static class PropertyTextCellEditor extends PropertyCellEditor {
		Text text_;
		Button button_; // null when buttonType_ is NO_BUTTON
		int buttonType_;
		ISingleValuedProperty column_;
		String[] fileExtensions_;
		// Set by the browse listener while its dialog is open.
		boolean inputWindowIsShowing_ = false;
		private String buttonLabel_;

		PropertyTextCellEditor(Composite parent, PropertyUIWidgetTable widget,
							   ISingleValuedProperty column, int buttonType, String buttonLabel) {
			super(widget);
			column_ = column;
			buttonType_ = buttonType;
			buttonLabel_ = buttonLabel;
			// The cast assumes every file column is a FileProperty.
			if (buttonType == PropertyUIWidgetText.BUTTON_BROWSE_FILE)
				fileExtensions_ = ((FileProperty)column).getFileExtensions();
			// Created only now, once the fields createControl reads are set.
			create(parent);
		}

		protected Control createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setFont(parent.getFont());
			composite.setBackground(parent.getBackground());
			composite.setLayout(new CellLayout());
			// Enter and Escape belong to the editor, not to the dialog's default and cancel
			// buttons.
			TraverseListener traverseListener = new TraverseListener() {
				public void keyTraversed(TraverseEvent e) {
					if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN)
						e.doit = false;
				}
			};

			text_ = new Text(composite, SWT.SINGLE);
			text_.setFont(parent.getFont());
			// A sensitive column shows '*' while editing, matching the asterisks in the table.
			if (isSensitive(column_))
				text_.setEchoChar('*');
			text_.addKeyListener(new PropertyCellEditorKeyAdapter(this));
			text_.addTraverseListener(traverseListener);
			text_.addFocusListener(new SettledFocusListener(new PropertyTextCellEditorTextFocusAdapter(this)));

			if (buttonType_ != NO_BUTTON) {
				button_ = new Button(composite, SWT.PUSH);
				button_.setText(buttonLabel_ == null ? "" : buttonLabel_);
				button_.setFont(parent.getFont());
				button_.addKeyListener(new PropertyCellEditorKeyAdapter(this));
				button_.addTraverseListener(traverseListener);
				button_.addFocusListener(new SettledFocusListener(new PropertyTextCellEditorButtonFocusAdapter(this)));
				button_.addSelectionListener(new PropertyTextCellEditorBrowseListener(this));
			}
			// Focus leaving the composite itself also ends the edit, through the same settled
			// check.
			composite.addFocusListener(new SettledFocusListener(new PropertyCellEditorFocusAdapter(this)));
			return composite;
		}

		/**
		 * The edit ends only when focus is neither on the text nor on the button and no browse
		 * dialog is open, so moving between the two keeps it active.
		 */
		public void focusLost() {
			// A browse dialog takes focus while open, and the edit must survive that. A text
			// already disposed means the editor is gone before the deferred call.
			if (inputWindowIsShowing_ || text_.isDisposed())
				return;
			if (text_.isFocusControl() || (button_ != null && button_.isFocusControl()))
				return;
			super.focusLost();
		}

		protected Object doGetValue() {
			return text_.getText();
		}

		protected void doSetFocus() {
			text_.selectAll();
			text_.setFocus();
		}

		protected void doSetValue(Object value) {
			text_.setText(value == null ? "" : value.toString());
		}

		/**
		 * Wide enough for the button and some text, even in a narrow column.
		 */
		public LayoutData getLayoutData() {
			LayoutData data = super.getLayoutData();
			// The minimum is the button's width plus 50 pixels for text. A 60-pixel button gives
			// at least 110.
			if (button_ != null && !button_.isDisposed())
				data.minimumWidth = Math.max(data.minimumWidth,
											 button_.computeSize(SWT.DEFAULT, SWT.DEFAULT).x + 50);
			return data;
		}

		/**
		 * The button keeps its preferred width at the right; the text takes the rest. Both fill
		 * the cell's height.
		 */
		private class CellLayout extends Layout {
			protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
				// The hints are ignored; the preferred size is always the text and the button side
				// by side.
				Point size = text_.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
				if (button_ != null) {
					Point buttonSize = button_.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
					size.x += buttonSize.x;
					size.y = Math.max(size.y, buttonSize.y);
				}
				return size;
			}

			protected void layout(Composite composite, boolean flushCache) {
				Rectangle area = composite.getClientArea();
				int buttonWidth = 0;
				if (button_ != null) {
					// The button is capped at the cell width, so the text width never goes
					// negative. In a 40-pixel cell a 60-pixel button gets 40 and the text 0.
					buttonWidth = Math.min(button_.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).x,
										   area.width);
					button_.setBounds(area.x + area.width - buttonWidth, area.y, buttonWidth, area.height);
				}
				text_.setBounds(area.x, area.y, area.width - buttonWidth, area.height);
			}
		}
	}
}
