/*
 * Tests the table widget that the property UI factory builds for a two-column table property, a
 * String "name" and an Integer "port" holding two rows, by posting synthetic SWT events to it and
 * comparing the property's rows with the table's items. Each test gets a fresh property, shell and
 * generated UI from setUp, and tearDown disposes the shell. The helpers startEdit and key drive
 * the in-place cell editor, and select drives the selection. runWizard clicks Add or Edit while a
 * timer from TestUtil.whenDialogOpens fills the modal row wizard, because the click blocks until
 * that wizard closes.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.BaseTableProperty;
import com.ibm.propertygroup.ui.internal.wizards.TablePropertyInputWizard;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/** The table property widget: rendering, in-place cell editing, Add/Edit through the row wizard, Remove. */
class TablePropertyTest {
	private Shell shell;
	private BaseTableProperty servers;
	private PropertyUIComposite ui;
	private Table table;

	@BeforeEach
	void setUp() throws Exception {
		// The column properties act as templates: addRow clones them for each cell, so the Integer
		// type of "port" is what later rejects "x".
		servers = new BaseTableProperty("servers", "Servers", "", new ISingleValuedProperty[] {
				new BaseSingleValuedProperty("name", "Name", "", new BasePropertyType(String.class)),
				new BaseSingleValuedProperty("port", "Port", "", new BasePropertyType(Integer.class)) });
		// The rows go into the model before the UI is generated, so the table has to render
		// existing rows when it is built.
		addRow("alpha", "1");
		addRow("beta", "2");
		BasePropertyGroup group = new BasePropertyGroup("g", "G", "");
		group.addProperty(servers);
		shell = TestUtil.newShell();
		ui = PropertyUIFactory.instance().generatePropertyUI(shell, group);
		// Laying out and pumping first gives the items real bounds, which startEdit uses to work
		// out where to click.
		shell.layout(true, true);
		TestUtil.pump();
		// The group holds only this property, so the first Table found under the shell belongs to
		// it.
		table = TestUtil.find(shell, Table.class).get(0);
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
	}

	/**
	 * setValueAsString can throw CoreException for a value that doesn't fit the column type, and
	 * that exception fails the calling test.
	 */
	private void addRow(String name, String port) throws Exception {
		ISingleValuedProperty[] columns = servers.getColumns();
		ISingleValuedProperty[] row = new ISingleValuedProperty[columns.length];
		for (int i = 0; i < row.length; i++)
			row[i] = (ISingleValuedProperty) columns[i].clone();
		row[0].setValueAsString(name);
		row[1].setValueAsString(port);
		servers.addRow(row);
	}

	/**
	 * Reads only columns 0 and 1 as strings, in the same shape as shownRows, so assertArrayEquals
	 * can check that the model and the table agree.
	 */
	private String[][] modelRows() {
		ISingleValuedProperty[][] rows = servers.getRows();
		String[][] values = new String[rows.length][];
		for (int i = 0; i < rows.length; i++)
			values[i] = new String[] { rows[i][0].getValueAsString(), rows[i][1].getValueAsString() };
		return values;
	}

	/**
	 * Builds the table side of that comparison from each item's text in columns 0 and 1.
	 */
	private String[][] shownRows() {
		String[][] values = new String[table.getItemCount()][];
		for (int i = 0; i < values.length; i++)
			values[i] = new String[] { table.getItem(i).getText(0), table.getItem(i).getText(1) };
		return values;
	}

	/** Selects the row and clicks the cell, as a user's click does; returns the started cell editor's text. */
	private Text startEdit(int row, int column) {
		// The row is selected before the click, as a real click would leave it, and the mouse-down
		// lands in the cell's centre: bounds with x=100 and width=60 give down.x=130.
		table.setSelection(row);
		Rectangle bounds = table.getItem(row).getBounds(column);
		Event down = new Event();
		down.button = 1;
		down.x = bounds.x + bounds.width / 2;
		down.y = bounds.y + bounds.height / 2;
		table.notifyListeners(SWT.MouseDown, down);
		TestUtil.pump();
		// The Text is picked by column index, so this expects one editor Text per column, in
		// column order, under the table.
		Text text = TestUtil.find(table, Text.class).get(column);
		assertTrue(text.isVisible(), "the cell editor is shown");
		return text;
	}

	/**
	 * Only the character is set: the tests send '\r' to commit and '\033' (Escape) to cancel.
	 */
	private static void key(Text text, char character) {
		Event e = new Event();
		e.character = character;
		text.notifyListeners(SWT.KeyDown, e);
		TestUtil.pump();
	}

	/**
	 * setSelection on its own notifies no listeners, so the Selection event is sent by hand for
	 * the widget to update its buttons.
	 */
	private void select(int index) {
		table.setSelection(index);
		table.notifyListeners(SWT.Selection, new Event());
	}

	/** Clicks the button, fills the row wizard's texts with values and presses pressed; returns the texts shown first. */
	private List<String> runWizard(String button, String[] values, String pressed) {
		List<String> seen = new ArrayList<>();
		List<String> shown = new ArrayList<>();
		// Runs later from a timer inside the wizard's event loop. shown records the texts before
		// they are filled, and the FocusOut after each setText lets the page take in the value, as
		// leaving the field would.
		Consumer<Shell> fill = dialog -> {
			WizardDialog wizardDialog = (WizardDialog) dialog.getData();
			List<Text> texts = TestUtil.find((Composite) wizardDialog.getCurrentPage().getControl(), Text.class);
			seen.add(wizardDialog.getCurrentPage().getWizard().getClass().getName());
			texts.forEach(t -> shown.add(t.getText()));
			for (int i = 0; i < values.length; i++) {
				texts.get(i).setText(values[i]);
				texts.get(i).notifyListeners(SWT.FocusOut, new Event());
			}
			TestUtil.pump();
			List<String> labels = new ArrayList<>();
			for (Button b : TestUtil.find(dialog, Button.class)) {
				labels.add(b.getText() + ":" + b.isEnabled());
				// Mnemonic ampersands are stripped, so "&Finish" matches "Finish".
				if (b.getText().replace("&", "").equals(pressed)) {
					TestUtil.click(b);
					return;
				}
			}
			// Closing the dialog before throwing lets the blocked button click return, so the test
			// fails instead of hanging.
			dialog.close();
			throw new AssertionError("no " + pressed + " in " + labels);
		};
		assertTrue(TestUtil.whenDialogOpens(() -> TestUtil.click(TestUtil.button(shell, button)), fill));
		// Exactly one wizard ran, and it was the table's row wizard.
		assertEquals(List.of(TablePropertyInputWizard.class.getName()), seen);
		return shown;
	}

	@Test
	void rendersColumnsAndRows() {
		TableColumn[] columns = table.getColumns();
		assertEquals(2, columns.length);
		assertEquals("Name", columns[0].getText());
		assertEquals("Port", columns[1].getText());
		assertArrayEquals(new String[][] { { "alpha", "1" }, { "beta", "2" } }, shownRows());
		// Nothing selected yet: only Add works.
		assertTrue(TestUtil.button(shell, "Add...").isEnabled());
		assertFalse(TestUtil.button(shell, "Edit...").isEnabled());
		assertFalse(TestUtil.button(shell, "Remove").isEnabled());
	}

	@Test
	void cellEditCommitsOrShowsRejection() throws Exception {
		PropertyUIWidget widget = ui.getUIWidget("servers");
		List<PropertyUIChangeEvent> changes = new ArrayList<>();
		List<PropertyUIStatusChangedEvent> statuses = new ArrayList<>();
		ui.addPropertyUIChangeListener(changes::add);
		ui.addPropertyUIStatusChangedListener(statuses::add);

		// Row 1, column 1 is beta's port, "2" before the edit.
		Text text = startEdit(1, 1);
		text.setText("8080");
		key(text, '\r');
		assertEquals("8080", servers.getRows()[1][1].getValueAsString());
		assertEquals("8080", table.getItem(1).getText(1));
		assertEquals(1, changes.size());
		assertEquals("2", changes.get(0).getOldValue());
		assertEquals("8080", changes.get(0).getNewValue());
		assertEquals(IStatus.OK, widget.getStatus());

		// The expected message comes from giving "x" to a clone of the port column, so it is not
		// written into the test.
		String expected = null;
		try {
			((ISingleValuedProperty) servers.getColumns()[1].clone()).setValueAsString("x");
		} catch (CoreException e) {
			expected = e.getStatus().getMessage();
		}
		assertNotNull(expected);
		text = startEdit(0, 1);
		text.setText("x");
		key(text, '\r');
		assertEquals("1", servers.getRows()[0][1].getValueAsString(), "a rejected value keeps the cell's");
		assertEquals("1", table.getItem(0).getText(1));
		assertEquals(IStatus.ERROR, widget.getStatus());
		assertEquals(expected, widget.getErrorMessage());
		// This is the first status event: the valid commit above produced a change event but no
		// status event.
		assertEquals(1, statuses.size());
		assertEquals(IStatus.ERROR, statuses.get(0).getStatus().getSeverity());
		assertEquals(expected, statuses.get(0).getStatus().getMessage());

		// Escape drops the edit and clears the error, telling the status listeners.
		text = startEdit(0, 1);
		text.setText("y");
		key(text, '\033');
		assertFalse(text.isVisible(), "the cell editor is closed");
		assertEquals("1", servers.getRows()[0][1].getValueAsString());
		assertEquals(IStatus.OK, widget.getStatus());
		assertNull(widget.getErrorMessage());
		assertEquals(2, statuses.size());
		// A null status in the event marks the error as cleared.
		assertNull(statuses.get(1).getStatus());
	}

	@Test
	void addFinishAppendsRowCancelAddsNone() {
		// Add opens with empty texts, and Cancel leaves the model at two rows.
		assertEquals(List.of("", ""), runWizard("Add...", new String[] { "gamma", "3" }, "Cancel"));
		assertEquals(2, servers.getRows().length);

		runWizard("Add...", new String[] { "gamma", "3" }, "Finish");
		String[][] expected = { { "alpha", "1" }, { "beta", "2" }, { "gamma", "3" } };
		assertArrayEquals(expected, modelRows());
		assertArrayEquals(expected, shownRows());
		assertEquals(2, table.getSelectionIndex(), "the new row is selected");
	}

	@Test
	void editWritesSelectedRowOnFinishOnly() {
		// Edit needs a selected row, so row 1 ("beta") is selected through the listeners first.
		select(1);
		assertEquals(List.of("beta", "2"), runWizard("Edit...", new String[] { "delta", "4" }, "Cancel"));
		assertArrayEquals(new String[][] { { "alpha", "1" }, { "beta", "2" } }, modelRows());

		runWizard("Edit...", new String[] { "delta", "4" }, "Finish");
		String[][] expected = { { "alpha", "1" }, { "delta", "4" } };
		assertArrayEquals(expected, modelRows());
		assertArrayEquals(expected, shownRows());
	}

	@Test
	void removeDeletesSelectedRow() throws Exception {
		// A third row means removing the middle one leaves a row after it to take the selection.
		addRow("gamma", "3");
		select(1);
		assertTrue(TestUtil.button(shell, "Remove").isEnabled());
		TestUtil.click(TestUtil.button(shell, "Remove"));
		String[][] expected = { { "alpha", "1" }, { "gamma", "3" } };
		assertArrayEquals(expected, modelRows());
		assertArrayEquals(expected, shownRows());
		assertEquals(1, table.getSelectionIndex(), "the next row takes the selection");
	}
}
