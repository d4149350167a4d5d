/*
 * Shows a choice among a fixed array of values: a filter text field above a multi-select table. As
 * the user types, the table narrows to values whose string form starts with the typed text. The
 * constructor renders each value to a string and sorts values and strings together ignoring case,
 * so index i in both arrays refers to the same value. Each filter pass fills an index array that
 * maps every visible row back to its value, and the OK button is enabled only while a selected row
 * or usable typed text gives something to return. On OK the selection is copied into the result
 * before the dialog closes.
 */
package com.ibm.propertygroup.ui.dialogs;

import org.eclipse.jdt.internal.ui.util.StringMatcher;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * A SelectionDialog with a filter text field and a table of available values.
 */
public class PropertyUIValueSelectionDialog extends SelectionDialog {

	// Widgets
	protected Table table_;
	protected Text text_;
	protected Label label_;
	protected String labelText_;
	protected Button okButton_;
	// Input, Output and state
	private Object[] elements_;
	/**
	 * Null until OK is pressed, and reset each time the dialog area is created.
	 */
	private Object[] result_;
	/**
	 * After sorting, this is parallel to elements_: renderedStrings[i] is elements_[i].toString().
	 */
	private String[] renderedStrings;
	/**
	 * Text used by the last filter pass; the same text again skips refiltering.
	 */
	private String rememberedMatchText;
	/**
	 * Maps each table row to an index in elements_, with -1 after the last visible row; it is one
	 * slot longer than elements_ so the -1 still fits when every element matches.
	 */
	private int[] filteredElements_;
	/**
	 * When true, typed text can be returned even though the value list is not empty.
	 */
	private boolean validValuesEditable_ = false;

	/**
	 * Creates a new instance of <code>PropertyUIValueSelectionDialog</code>.
	 * @param parent
	 * @param elements
	 * @param labelText
	 */
	public PropertyUIValueSelectionDialog(Shell parent, Object[] elements, String labelText) {
		super(parent);
		elements_ = elements;
		labelText_ = labelText;
		// With a null array, filteredElements_ and renderedStrings stay null and the dialog offers
		// only the text field.
		if (elements_ != null)
			filteredElements_ = new int[elements_.length + 1];
		// The sort reorders the passed array itself, because elements_ and the argument are the
		// same array.
		renderedStrings = renderStrings(elements_);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		okButton_ = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// Runs once the OK button exists, so the button starts disabled when nothing is selected
		// and no usable text is typed.
		handleSelectionChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public Control createDialogArea(Composite parent) {
		Composite main = (Composite) super.createDialogArea(parent);

		// Label for list
		this.label_ = new Label(main, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		label_.setText(this.labelText_);

		// Text input field
		text_ = new Text(main, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 280;
		text_.setLayoutData(gd);
		// Every edit refilters the table; rematch reads the text field itself rather than the
		// event.
		text_.addListener(SWT.Modify, new Listener() {
				public void handleEvent(Event evt) {
					rematch(text_.getText());
				}
			});

		// List of available values
		if (elements_ != null && elements_.length > 0) {
			table_ = new Table(main, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
			gd = new GridData(GridData.FILL_BOTH);
			gd.widthHint = 280;
			gd.heightHint = 200;
			table_.setLayoutData(gd);

			table_.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event evt) {
						handleSelectionChanged();
					}
				});

			table_.addListener(SWT.MouseDoubleClick, new Listener() {
					public void handleEvent(Event evt) {
						// A double-click confirms only when something is selected, so a click on
						// empty space leaves the dialog open.
						if (getSelected().length>0)
							PropertyUIValueSelectionDialog.this.buttonPressed(IDialogConstants.OK_ID);
					}
				});
		}
		result_ = null;
		// The last filter text and OK button are forgotten, so a reopened dialog fills its new table
		// and its new OK button is the one enabled.
		rememberedMatchText = null;
		okButton_ = null;
		text_.setFocus();
		// Because rememberedMatchText was just cleared, the empty text differs from it and the
		// full list is built, since the pattern * matches every string.
		rematch("");
		return main;
	}

	/**
	 * @return the elements selected when OK was pressed, or null if the dialog was not confirmed.
	 */
	public Object[] getResult() {
		return (result_);
	}

	/**
	 * @param validValuesEditable if true, the valid value displayed can be editable
	 */
	public void setValidValuesEditable(boolean validValuesEditable) {
		this.validValuesEditable_ = validValuesEditable;
	}

	/**
	 * Trimmed, so text made only of spaces counts as empty in getSelected.
	 */
	public String getTextValue()
	{
		return text_.getText().trim();
	}

	/**
	 * Maps each selected row through filteredElements_ to its value; for example, with
	 * filteredElements_ = [2, 5, -1], selecting row 1 yields elements_[5]. Returns null once the
	 * text field is disposed.
	 */
	private Object[] getSelected() {
		if (text_ == null || text_.isDisposed())
			return null;
		Object[] selected = null;
		String textValue = this.getTextValue();
		if (table_ == null || table_.isDisposed()) {
			selected = new Object[0];
		} else {
			int[] listSelection = table_.getSelectionIndices();
			selected = new Object[listSelection.length];
			for (int i = 0; i < listSelection.length; i++) {
				selected[i] = elements_[filteredElements_[listSelection[i]]];
			}
		}
		// Typed text stands in for a selection only when no row is chosen, the text is non-empty,
		// and either free values are allowed or there is no value list at all.
		if ((selected == null || selected.length < 1) &&
				(textValue.length() > 0) &&
				(validValuesEditable_ || elements_ == null))
			selected = new Object[]{textValue};
		return selected;
	}

	protected void okPressed() {
		// Captured first because super.okPressed closes the dialog, after which the widgets are
		// disposed and getSelected returns null.
		result_ = getSelected();
		super.okPressed();
	}

	/**
	 * Sorts keys ascending, ignoring case, by partitioning around the middle key. Values are
	 * swapped in lockstep so each stays paired with its key, and each side that still holds more
	 * than one element is sorted recursively.
	 */
	private void quickSort(String keys[], Object values[], int left, int right) {
		int original_left = left;
		int original_right = right;

		String mid = keys[(left + right) / 2];
		do {
			// The pivot key halts both scans, so neither one runs past the range.
			while (smaller(keys[left], mid))
				left++;
			while (smaller(mid, keys[right]))
				right--;
			// When left equals right the swap is a no-op, and stepping both indexes past each
			// other ends the loop.
			if (left <= right) {
				String tmp_key = keys[left];
				keys[left] = keys[right];
				keys[right] = tmp_key;

				Object tmp_value = values[left];
				values[left] = values[right];
				values[right] = tmp_value;
				left++;
				right--;
			}
		} while (left <= right);

		if (original_left < right)
			quickSort(keys, values, original_left, right);
		if (left < original_right)
			quickSort(keys, values, left, original_right);
	}

	private void rematch(String matchString) {
		int k = 0;
		String text = text_.getText();        
		// Skips the work when the text has not changed since the last pass.
		if (text.equals(rememberedMatchText))
			return;
		
		// Without values there is nothing to filter; only the OK state can change with the text.
		if (elements_ == null) {
			handleSelectionChanged();
			return;
		}
		
		rememberedMatchText = text;
		// The appended * makes the text match at the start of each string, ignoring case; typing
		// ab builds ab*, which matches Abc but not cab.
		StringMatcher matcher = new StringMatcher(text + "*", true, false);
		for (int i = 0; i < elements_.length; ++i) {
			if (matcher.match(renderedStrings[i])) {
				filteredElements_[k] = i;
				++k;
			}
		}
		// Terminator after the k matches; updateListWidget reads only the first k entries.
		filteredElements_[k] = -1;
		updateListWidget(filteredElements_, k);
	}

	private String[] renderStrings(Object elements[]) {
		String strings[] = null;
		if (elements != null){
			strings = new String[elements.length];

			// Every element must be non-null, since toString is called on each one.
			for (int i = 0; i < strings.length; ++i)
				strings[i] = elements[i].toString();
			if (strings.length > 1)
				quickSort(strings, elements, 0, strings.length - 1);
		} 
		return strings;
	}

	/**
	 * Compares lower-cased copies; Alpha and beta become alpha and beta, so Alpha sorts first, and
	 * two strings that differ only in case are neither one smaller.
	 */
	private boolean smaller(String left, String right) {
		if ((left.toLowerCase().compareTo(right.toLowerCase())) < 0)
			return true;
		return false;
	}

	private void updateListWidget(int [] indices, int size) {
		if (table_ == null || table_.isDisposed())
			return;

		// Redraw is held off while rows are rewritten, and turned back on before the OK state is
		// updated.
		table_.setRedraw(false);
		int itemCount = table_.getItemCount();
		if (size < itemCount) {
			// Drops surplus rows from the top: with 10 rows and size 3, rows 0 to 6 are removed
			// and the 3 rows left are relabelled.
			table_.remove(0, itemCount - size - 1);
		}
		TableItem[] items = table_.getItems();
		for (int i = 0; i < size; i++) {
			// create new item if necessary then set in the text
			TableItem ti = null;
			if (i<itemCount) {
				ti = items[i];
			} else {
				// A new row is appended, because i equals the current item count whenever this
				// branch runs.
				ti = new TableItem(table_, i);
			}
			ti.setText(renderedStrings[indices[i]]);
		}
		// Selecting the first visible row lets OK take the top match without a click.
		if (table_.getItemCount() > 0)
			table_.setSelection(0);
		table_.setRedraw(true);
		handleSelectionChanged();
	}

	/**
	 * Enable/Disable the OK button if no item is selected
	 */
	private void handleSelectionChanged() {
		// okButton_ is null while the dialog area is built, before the buttons exist.
		if (okButton_ != null)
			okButton_.setEnabled(getSelected().length > 0);
	}

}
