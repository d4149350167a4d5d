/*
 * Exercises the buttons PropertyUIWidgetText puts beside a text field: Browse... for files,
 * folders, Java projects and packages, New... for packages, and a contributed Pick... button. It
 * also covers content assist, the description hover and column resizing. A Java project with two
 * source folders, one package in each, is created once for the class and deleted at the end, and
 * every test renders its properties into a fresh shell. Dialogs run by SWT are driven from inside
 * their modal loop through TestUtil.whenDialogOpens, native ones through nativeDialogOpens. Values
 * set by a dialog are checked only after pending events have been pumped.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.common.properties.FileProperty;
import com.ibm.propertygroup.common.properties.FolderProperty;
import com.ibm.propertygroup.common.properties.JavaPackageProperty;
import com.ibm.propertygroup.common.properties.JavaProjectProperty;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.BaseTableProperty;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/** The buttons, content assist and hover of the text widget (PropertyUIWidgetText). */
public class PropertyUIButtonsTest {
	/**
	 * The same name builds the project, the expected path "/pgButtonsProject/src" and the tree
	 * item searched for in the project dialog.
	 */
	private static final String PROJECT = "pgButtonsProject";
	private static IJavaProject javaProject;
	private Shell shell;

	@BeforeAll
	static void createJavaProject() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// The Java nature is set before JavaCore.create so JDT treats the project as a Java
		// project.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		IFolder src2 = project.getFolder("src2");
		src2.create(true, true, null);
		javaProject = JavaCore.create(project);
		// Two source roots with bin as the output folder. Each root gets its own package below, so
		// browsing src2 can be checked to list com.other but not com.example.
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
				JavaCore.newSourceEntry(src2.getFullPath()) }, project.getFolder("bin").getFullPath(), null);
		javaProject.getPackageFragmentRoot(src).createPackageFragment("com.example", true, null);
		javaProject.getPackageFragmentRoot(src2).createPackageFragment("com.other", true, null);
	}

	@AfterAll
	static void deleteJavaProject() throws Exception {
		// The second true deletes the project's contents from disk too, not only from the
		// workspace.
		javaProject.getProject().delete(true, true, null);
	}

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

	private static BaseSingleValuedProperty string(String name, String description) {
		return new BaseSingleValuedProperty(name, name, description, new BasePropertyType(String.class));
	}

	private List<Button> buttons(String text) {
		List<Button> found = new ArrayList<>();
		for (Button b : TestUtil.find(shell, Button.class))
			if (text.equals(b.getText()))
				found.add(b);
		return found;
	}

	/**
	 * Clicks the button and returns whether a native dialog ran its own event loop (SWT announces
	 * it with PreExternalEventDispatch); the dialog is then cancelled with Escape.
	 */
	static boolean nativeDialogOpens(Button button) {
		Display display = button.getDisplay();
		boolean[] state = new boolean[2]; // opened, returned
		// The one-element array lets the lambda name itself and reschedule itself.
		Runnable[] escape = new Runnable[1];
		// Posts an Escape press and release, then tries again every 500 ms until the click
		// returns. The dialog may not have focus to take the first key.
		escape[0] = () -> {
			// Stops once the click has returned, so no stray Escape keys reach the test shell
			// later.
			if (state[1])
				return;
			for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
				Event key = new Event();
				key.type = type;
				key.keyCode = SWT.ESC;
				key.character = SWT.ESC;
				display.post(key);
			}
			display.timerExec(500, escape[0]);
		};
		// Only the first PreExternalEventDispatch starts the timer chain; later ones from the same
		// dialog are ignored.
		Listener opened = e -> {
			if (!state[0]) {
				state[0] = true;
				display.timerExec(500, escape[0]);
			}
		};
		display.addListener(SWT.PreExternalEventDispatch, opened);
		try {
			// The click does not return while the native dialog runs its own loop.
			TestUtil.click(button);
		} finally {
			// Set in the finally, so the pending timer stops even if the click throws.
			state[1] = true;
			display.removeListener(SWT.PreExternalEventDispatch, opened);
		}
		return state[0];
	}

	/**
	 * The AssertionError lists every item's text, so a failed lookup shows what the tree held
	 * instead.
	 */
	private static TreeItem item(TreeItem[] items, String text) {
		for (TreeItem i : items)
			if (text.equals(i.getText()))
				return i;
		throw new AssertionError(text + " not in " + Arrays.toString(items));
	}

	@Test
	void browseForFileAndFolderOpensTheNativeDialogs() {
		// The filter extensions passed here are the array {"xml"}.
		FileProperty file = new FileProperty("file", "File", "", new String[] { "xml" });
		FolderProperty folder = new FolderProperty("folder", "Folder", "");
		generate(file, folder);
		List<Button> browse = buttons("Browse...");
		assertEquals(2, browse.size());
		assertTrue(nativeDialogOpens(browse.get(0)), "file dialog");
		assertTrue(nativeDialogOpens(browse.get(1)), "folder dialog");
		// Both dialogs were cancelled with Escape, so neither property may have received a value.
		assertNull(file.getValue());
		assertNull(folder.getValue());
	}

	@Test
	void browseForJavaProjectSetsTheChosenSourceFolder() {
		JavaProjectProperty project = new JavaProjectProperty("project", "Project", "");
		generate(project);
		assertTrue(TestUtil.whenDialogOpens(() -> TestUtil.click(TestUtil.button(shell, "Browse...")), d -> {
			Tree tree = TestUtil.find(d, Tree.class).get(0);
			TreeItem projectItem = item(tree.getItems(), PROJECT);
			// setExpanded sends no Expand event, so the event is sent first for the tree's
			// listeners to create the project's children.
			Event expand = new Event();
			expand.item = projectItem;
			tree.notifyListeners(SWT.Expand, expand);
			projectItem.setExpanded(true);
			TreeItem src = item(projectItem.getItems(), "src");
			tree.setSelection(src);
			// setSelection sends no Selection event either, so one is sent by hand to let the
			// dialog learn of the choice.
			Event select = new Event();
			select.item = src;
			tree.notifyListeners(SWT.Selection, select);
			TestUtil.click(TestUtil.button(d, IDialogConstants.OK_LABEL));
		}));
		TestUtil.pump(400);
		// The value is expected to be the workspace path of the chosen source folder.
		assertEquals("/" + PROJECT + "/src", project.getValue());
	}

	@Test
	void browseAndNewForPackageUseTheJavaProject() throws Exception {
		JavaPackageProperty pkg = new JavaPackageProperty("package", "Package", "");
		pkg.setJavaProject(javaProject);
		generate(pkg);
		List<String> listed = new ArrayList<>();
		assertTrue(TestUtil.whenDialogOpens(() -> TestUtil.click(TestUtil.button(shell, "Browse...")), d -> {
			// Gives the dialog time to fill its list before the items are read.
			TestUtil.pump(300);
			Table table = TestUtil.find(d, Table.class).get(0);
			for (TableItem i : table.getItems())
				listed.add(i.getText());
			// If com.example is missing, indexOf gives -1, and the assertion after the dialog
			// reports the names that were listed.
			table.setSelection(listed.indexOf("com.example"));
			table.notifyListeners(SWT.Selection, new Event());
			TestUtil.click(TestUtil.button(d, IDialogConstants.OK_LABEL));
		}));
		TestUtil.pump(400);
		assertTrue(listed.contains("com.example"), listed.toString());
		assertEquals("com.example", pkg.getValue());

		Text text = TestUtil.find(shell, Text.class).get(0);
		// The typed name is expected to show up as a field of the New... dialog, which is checked
		// through the shown list.
		text.setText("com.example.made");
		TestUtil.pump(400);
		List<String> shown = new ArrayList<>();
		assertTrue(TestUtil.whenDialogOpens(() -> TestUtil.click(TestUtil.button(shell, "New...")), d -> {
			for (Text t : TestUtil.find(d, Text.class))
				shown.add(t.getText());
			TestUtil.click(TestUtil.button(d, IDialogConstants.FINISH_LABEL));
		}));
		TestUtil.pump(400);
		// The new package is expected in src, the project's first source root.
		assertTrue(shown.contains("com.example.made"), shown.toString());
		assertTrue(javaProject.getPackageFragmentRoot(javaProject.getProject().getFolder("src"))
				.getPackageFragment("com.example.made").exists());
		assertEquals("com.example.made", pkg.getValue());

		// a second source folder lists its own packages
		List<String> second = new ArrayList<>();
		// browsePackage is called directly with the src2 path, so only that root's packages should
		// be listed.
		assertTrue(TestUtil.whenDialogOpens(() -> PropertyUIHelper.instance().browsePackage(shell, "/" + PROJECT + "/src2"), d -> {
			TestUtil.pump(300);
			for (TableItem i : TestUtil.find(d, Table.class).get(0).getItems())
				second.add(i.getText());
			d.close();
		}));
		assertTrue(second.contains("com.other") && !second.contains("com.example"), second.toString());
	}

	@Test
	void inputContributorButtonOpensItsWizardAndSetsTheValue() {
		BaseSingleValuedProperty server = string("server", "");
		// This id matches a contribution that adds a Pick... button whose wizard, on Finish, is
		// expected to set "picked server".
		server.setID("test.input.property");
		generate(server);
		assertTrue(TestUtil.whenDialogOpens(() -> TestUtil.click(TestUtil.button(shell, "Pick...")),
				d -> TestUtil.click(TestUtil.button(d, IDialogConstants.FINISH_LABEL))));
		TestUtil.pump(400);
		assertEquals("picked server", server.getValue());
	}

	// the package button of a table cell browses from "" and gets an empty list
	@Test
	void packageButtonOfATableCellOpensAnEmptyList() throws Exception {
		JavaPackageProperty column = new JavaPackageProperty("package", "Package", "");
		BaseTableProperty table = new BaseTableProperty("rows", "Rows", "",
				new ISingleValuedProperty[] { column });
		// The cell is a clone of the column template, with a value of its own, "a.b".
		ISingleValuedProperty cell = (ISingleValuedProperty) column.clone();
		cell.setValueAsString("a.b");
		table.addRow(new ISingleValuedProperty[] { cell });
		generate(table);
		Table swtTable = TestUtil.find(shell, Table.class).get(0);
		swtTable.setSelection(0);
		Event down = new Event();
		// A left-button MouseDown just inside the first cell's left edge activates the cell
		// editor.
		org.eclipse.swt.graphics.Rectangle bounds = swtTable.getItem(0).getBounds(0);
		down.x = bounds.x + 2;
		down.y = bounds.y + bounds.height / 2;
		down.button = 1;
		swtTable.notifyListeners(SWT.MouseDown, down);
		// Pumping lets the cell editor finish creating its controls before the Browse... button is
		// looked for.
		TestUtil.pump();
		// The editor's controls are children of the table, so the search starts from the table
		// rather than the shell.
		Button browse = TestUtil.button(swtTable, "Browse...");
		assertNotNull(browse, "cell editor button");
		int[] rows = { -1 };
		assertTrue(TestUtil.whenDialogOpens(() -> TestUtil.click(browse), d -> {
			rows[0] = TestUtil.find(d, Table.class).get(0).getItemCount();
			d.close();
		}));
		assertEquals(0, rows[0]);
	}

	// a resized row with a Browse button is as wide as the grid
	@Test
	void changeColumnNumberKeepsARowWithAButtonAsWideAsTheGrid() {
		FileProperty file = new FileProperty("file", "File", "", null);
		PropertyUIComposite ui = generate(file, new JavaProjectProperty("project", "Project", ""));
		PropertyUIWidget widget = ui.getUIWidget(file);
		widget.changeColumnNumber(5);
		// Summing the horizontalSpan of each control in the row gives the row's width in grid
		// columns. The expected 5 means the row fills exactly the new column count.
		int width = 0;
		for (Control c : widget.getUIControls())
			width += ((GridData) c.getLayoutData()).horizontalSpan;
		assertEquals(5, width);
	}

	@Test
	void contentAssistOffersTheSuggestionsMatchingTheTypedText() throws Exception {
		BaseSingleValuedProperty fruit = string("fruit", "");
		PropertyUIWidgetText widget = (PropertyUIWidgetText) generate(fruit).getUIWidget(fruit);
		// Four suggestions are given: banana, Apple, ap and apricot. With "ap" typed, the expected
		// result is Apple and apricot. So matching ignores case, banana is dropped, "ap" itself is
		// not offered because it equals the typed text, and the list keeps its order.
		widget.setSuggestions(new ArrayList<>(Arrays.asList("banana", "Apple", "ap")));
		widget.addSuggestion("apricot");
		Text text = widget.getText();
		// The content-assist command acts on the focused control of the active shell, so the shell
		// is activated and the text focused, then events are pumped, before it runs.
		shell.forceActive();
		text.setFocus();
		TestUtil.pump(200);
		text.setText("ap");
		// The caret goes to offset 2, the end of "ap", so the whole text is the prefix to
		// complete.
		text.setSelection(2);
		PlatformUI.getWorkbench().getService(IHandlerService.class)
				.executeCommand("org.eclipse.ui.edit.text.contentAssist.proposals", null);
		TestUtil.pump(300);
		List<String> offered = new ArrayList<>();
		// The proposal popup is a child shell of the test shell, and only visible popups are read.
		for (Shell popup : shell.getShells())
			if (popup.isVisible())
				for (Table t : TestUtil.find(popup, Table.class))
					for (TableItem i : t.getItems())
						offered.add(i.getText());
		assertEquals(Arrays.asList("Apple", "apricot"), offered);
	}

	@Test
	void hoverShowsTheDescription() {
		BaseSingleValuedProperty logs = string("logs", "Where the <b>logs</b> go");
		PropertyUIWidgetText widget = (PropertyUIWidgetText) generate(logs).getUIWidget(logs);
		Text text = widget.getText();
		shell.forceActive();
		// The real pointer is moved to the same point as the hover event, so both place it over
		// the text.
		text.getDisplay().setCursorLocation(text.toDisplay(5, 5));
		TestUtil.pump(200);
		Event hover = new Event();
		hover.x = 5;
		hover.y = 5;
		text.notifyListeners(SWT.MouseHover, hover);
		TestUtil.pump(300);
		List<String> shown = new ArrayList<>();
		for (Shell popup : shell.getShells())
			if (popup.isVisible())
				for (StyledText t : TestUtil.find(popup, StyledText.class))
					shown.add(t.getText());
		// The expected hover text has the <b> markup removed and only its words kept.
		assertEquals(Arrays.asList("Where the logs go"), shown);
	}
}
