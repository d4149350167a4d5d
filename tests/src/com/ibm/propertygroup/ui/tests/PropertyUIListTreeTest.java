/*
 * Tests for the list widget of multi-valued properties and the tree widget of tree properties,
 * each generated by TestUtil.generate into a fresh shell. List tests add values through the value
 * selection dialog or the native file and folder dialogs and remove them through the list
 * selection. Tree tests build a Root with nodes X and Y, then drive checking, selection and X's
 * configuration values and read back statuses and node images. The tree helper stores X's port and
 * note properties in fields so a test can change them after generation.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.common.properties.MultiFileProperty;
import com.ibm.propertygroup.common.properties.MultiFolderProperty;
import com.ibm.propertygroup.spi.BaseMultiValuedProperty;
import com.ibm.propertygroup.spi.BaseNodeProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.BaseTreeProperty;
import com.ibm.propertygroup.ui.dialogs.PropertyUIValueSelectionDialog;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTree;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/** The list widget (PropertyUIWidgetList) and the tree widget (PropertyUIWidgetTree). */
public class PropertyUIListTreeTest {
	/**
	 * Opened before each test and disposed after it, taking every generated widget with it.
	 */
	private Shell shell;

	@BeforeEach
	void open() {
		shell = TestUtil.newShell();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	private PropertyUIComposite generate(IPropertyDescriptor... properties) {
		return TestUtil.generate(shell, properties);
	}

	/**
	 * The name doubles as display name; required decides whether an empty value is an error.
	 */
	private static BaseSingleValuedProperty string(String name, boolean required) {
		BasePropertyType type = new BasePropertyType(String.class);
		type.setRequired(required);
		return new BaseSingleValuedProperty(name, name, "", type);
	}

	/** Clicks Add, types into the value dialog's filter and presses OK; returns the rows it showed. */
	private List<String> addThroughDialog(String typed) {
		// Filled inside the dialog callback with the rows left after the filter was typed, before
		// OK closes the dialog.
		List<String> rows = new ArrayList<>();
		// whenDialogOpens is asserted true, so the test fails if clicking Add opens no dialog.
		assertTrue(TestUtil.whenDialogOpens(() -> TestUtil.click(TestUtil.button(shell, "Add...")), d -> {
			TestUtil.find(d, Text.class).get(0).setText(typed);
			for (TableItem i : TestUtil.find(d, Table.class).get(0).getItems())
				rows.add(i.getText());
			TestUtil.click(TestUtil.button(d, IDialogConstants.OK_LABEL));
		}));
		return rows;
	}

	// the filter ignores case; free text is taken when valid values are editable
	@Test
	void addTakesFilteredOrFreeValuesAndRemoveRemovesTheSelection() {
		BasePropertyType type = new BasePropertyType(String.class);
		// Mixed case shows the filter's case handling: lowercase g must still match Gamma.
		type.setValidValues(new Object[] { "Gamma", "alpha", "Beta" });
		type.setValidValuesEditable(true);
		BaseMultiValuedProperty letters = new BaseMultiValuedProperty("letters", "Letters", "", type);
		PropertyUIComposite ui = generate(letters);
		List<Object> events = new ArrayList<>();
		ui.addPropertyUIChangeListener(e -> events.add(e.getNewValue()));

		// g matches only Gamma; Zeta matches no row, yet editable valid values let the typed text
		// be added.
		assertEquals(Arrays.asList("Gamma"), addThroughDialog("g"));
		assertEquals(Arrays.asList(), addThroughDialog("Zeta"));
		assertArrayEquals(new Object[] { "Gamma", "Zeta" }, letters.getValues());
		// One change event per added value, carrying the value.
		assertEquals(Arrays.asList("Gamma", "Zeta"), events);

		org.eclipse.swt.widgets.List list = TestUtil.find(shell, org.eclipse.swt.widgets.List.class).get(0);
		assertArrayEquals(new String[] { "Gamma", "Zeta" }, list.getItems());
		list.setSelection(0);
		// setSelection sends no event, so Selection is fired by hand to let Remove see the chosen
		// item.
		list.notifyListeners(SWT.Selection, new Event());
		// Removes index 0, Gamma, from both the property and the list.
		TestUtil.click(TestUtil.button(shell, "Remove"));
		assertArrayEquals(new Object[] { "Zeta" }, letters.getValues());
		assertArrayEquals(new String[] { "Zeta" }, list.getItems());

		// the same dialog opened again lists the values again
		PropertyUIValueSelectionDialog dialog = new PropertyUIValueSelectionDialog(shell, new Object[] { "a", "b" }, "Values:");
		// Not blocking, so open returns and the table can be inspected while the dialog is up.
		dialog.setBlockOnOpen(false);
		for (int i = 1; i <= 2; i++) {
			dialog.open();
			assertEquals(2, TestUtil.find(dialog.getShell(), Table.class).get(0).getItemCount(), "opening " + i);
			dialog.close();
		}
	}

	// Add of a file or folder list opens the native dialog; the loop over the
	// chosen files lies beyond it and cannot be reached from a test
	@Test
	void addOfFileAndFolderListsOpensTheNativeDialogs() {
		MultiFileProperty files = new MultiFileProperty("files", "Files", "", new String[] { "txt" });
		MultiFolderProperty folders = new MultiFolderProperty("folders", "Folders", "");
		generate(files, folders);
		List<Button> add = new ArrayList<>();
		for (Button b : TestUtil.find(shell, Button.class))
			if ("Add...".equals(b.getText()))
				add.add(b);
		// nativeDialogOpens comes from the buttons test; there is one Add button per property, two
		// in all.
		for (Button b : add)
			assertTrue(PropertyUIButtonsTest.nativeDialogOpens(b));
		assertEquals(2, add.size());
		// No file or folder is chosen, so both lists stay empty.
		assertEquals(0, files.getValues().length + folders.getValues().length);
	}

	/**
	 * Set by tree so tests can change node X's values after generation.
	 */
	private BaseSingleValuedProperty port;
	private BaseSingleValuedProperty note;

	/** Root with node X (required "port" missing, "note" warns on "w") and node Y (no configuration). */
	private BaseNodeProperty[] tree(BaseTreeProperty[] out) {
		BaseNodeProperty root = new BaseNodeProperty("Root");
		BaseNodeProperty x = new BaseNodeProperty("X");
		BaseNodeProperty y = new BaseNodeProperty("Y");
		root.addChild(x);
		root.addChild(y);
		port = string("port", true);
		note = string("note", false);
		// A WARNING for w and null for anything else.
		note.setValidator(v -> "w".equals(v) ? new Status(IStatus.WARNING, "test", "note warns") : null);
		BasePropertyGroup config = new BasePropertyGroup("config", "Config", "");
		config.addProperty(port);
		config.addProperty(note);
		x.setConfigurationProperties(config);
		out[0] = new BaseTreeProperty("tree", "Tree", "", root, true, true);
		return new BaseNodeProperty[] { root, x, y };
	}

	/**
	 * Fires SWT.Expand by hand, since setExpanded sends no event, then returns root and its
	 * children X and Y.
	 */
	private static TreeItem[] items(Tree tree) {
		TreeItem root = tree.getItem(0);
		Event expand = new Event();
		expand.item = root;
		tree.notifyListeners(SWT.Expand, expand);
		root.setExpanded(true);
		return new TreeItem[] { root, root.getItem(0), root.getItem(1) };
	}

	/**
	 * setSelection sends no event, so Selection is fired with the item, then the display is pumped
	 * so the configuration panel can follow.
	 */
	private static void select(Tree tree, TreeItem item) {
		tree.setSelection(item);
		Event e = new Event();
		e.item = item;
		tree.notifyListeners(SWT.Selection, e);
		TestUtil.pump();
	}

	// the tree shows the nodes, checks their configuration and overlays their errors
	@Test
	void treeShowsNodesChecksConfigurationAndErrorOverlay() {
		BaseTreeProperty[] treeProperty = new BaseTreeProperty[1];
		BaseNodeProperty[] nodes = tree(treeProperty);
		PropertyUIWidget widget = generate(treeProperty[0]).getUIWidget(treeProperty[0]);
		Tree tree = TestUtil.find(shell, Tree.class).get(0);
		TreeItem[] items = items(tree);
		assertEquals(Arrays.asList("Root", "X", "Y"),
				Arrays.asList(items[0].getText(), items[1].getText(), items[2].getText()));

		// Selecting a node in the model checks its item.
		nodes[2].setSelected(true);
		assertTrue(items[2].getChecked());
		// Checking the item and firing a Selection with CHECK detail selects the node in the
		// model.
		items[1].setChecked(true);
		Event check = new Event();
		check.item = items[1];
		check.detail = SWT.CHECK;
		tree.notifyListeners(SWT.Selection, check);
		assertTrue(nodes[1].isSelected());

		// X, with a missing required port, is expected to get a different image than Y, which has
		// no configuration.
		assertNotSame(items[2].getImage(), items[1].getImage());
		assertEquals(IStatus.ERROR, widget.getStatus());
		assertTrue(widget.getErrorMessage().startsWith("Root/X/port"), widget.getErrorMessage());

		// Selecting X shows its configuration fields, labelled by property name with a colon.
		select(tree, items[1]);
		List<String> labels = new ArrayList<>();
		for (Label l : TestUtil.find(shell, Label.class))
			labels.add(l.getText());
		assertTrue(labels.containsAll(Arrays.asList("port:", "note:")), labels.toString());
	}

	// a node with a stale warning loses its error once the missing value is filled
	@Test
	void nodeLosesItsErrorWhenTheMissingValueIsFilled() throws Exception {
		BaseTreeProperty[] treeProperty = new BaseTreeProperty[1];
		tree(treeProperty);
		generate(treeProperty[0]);
		Tree tree = TestUtil.find(shell, Tree.class).get(0);
		TreeItem[] items = items(tree);
		select(tree, items[1]);
		// The second text field in the shell, the note field of X's configuration.
		Text noteText = TestUtil.find(shell, Text.class).get(1);
		noteText.setText("w");
		TestUtil.pump(400);
		assertEquals("w", note.getValue());

		// The warning is gone but port is still missing, so X keeps its error image.
		note.setValue("fine");
		assertNotSame(items[2].getImage(), items[1].getImage());
		// With port filled, X is back to Y's plain image.
		port.setValue("8080");
		assertSame(items[2].getImage(), items[1].getImage());
	}

	// a node left in error with only a stale warning, whose required value is no longer needed, is
	// OK once deselected; then a custom node image is set
	@Test
	void deselectedNodeWithOnlyAStaleWarningIsOk() throws Exception {
		BaseTreeProperty[] treeProperty = new BaseTreeProperty[1];
		tree(treeProperty);
		PropertyUIWidget widget = generate(treeProperty[0]).getUIWidget(treeProperty[0]);
		Tree tree = TestUtil.find(shell, Tree.class).get(0);
		TreeItem[] items = items(tree);
		select(tree, items[1]);
		TestUtil.find(shell, Text.class).get(1).setText("w");
		TestUtil.pump(400);
		note.setValue("fine");
		// Disabling port is what stops the required value being needed.
		port.setEnabled(false);

		// Selecting Y moves away from X, after which the widget is OK and X shows the plain image.
		select(tree, items[2]);
		assertEquals(IStatus.OK, widget.getStatus());
		assertSame(items[2].getImage(), items[1].getImage());

		// a custom node image leaves the root's plain image alive
		((PropertyUIWidgetTree) widget).setTreeNodeImage(new Image(shell.getDisplay(), 16, 16));
		assertFalse(items[0].getImage().isDisposed());
	}
}
