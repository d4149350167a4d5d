/*
 * Renders groups of JavaProjectProperty into a test shell, clicks New..., and inspects the wizard
 * dialog from inside its own event loop through TestUtil.whenDialogOpens. Projects made by
 * existing() are recorded and deleted after each test, together with the shell, so their names are
 * free again for the next run. One test covers two project types shown as radio buttons, with the
 * chosen wizard receiving a free name and handing back a renamed one. The other covers seven types
 * shown as a list, where closing the dialog leaves the typed name unchanged.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.propertygroup.common.properties.JavaProjectProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

/** New... beside a Java project property opens the new-project wizard of the contributed project types. */
public class NewProjectWizardTest {
	private Shell shell;
	private final List<IProject> projects = new ArrayList<>();

	@BeforeEach
	void setUp() {
		shell = TestUtil.newShell();
	}

	@AfterEach
	void tearDown() throws Exception {
		shell.dispose();
		for (IProject p : projects)
			p.delete(true, null);
	}

	/**
	 * Each property is named "project" plus the current count (project0, project1), so the names
	 * stay unique. The first one is returned because the first New... button found is taken to be
	 * its own.
	 */
	private JavaProjectProperty showProjectProperty(String... ids) {
		BasePropertyGroup group = new BasePropertyGroup("g", "G", "");
		JavaProjectProperty first = null;
		for (String id : ids) {
			JavaProjectProperty p = new JavaProjectProperty("project" + group.getProperties().length, "Project", "");
			p.setID(id);
			group.addProperty(p);
			if (first == null)
				first = p;
		}
		PropertyUIFactory.instance().generatePropertyUI(shell, group);
		return first;
	}

	private IProject existing(String name) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		p.create(null);
		projects.add(p);
		return p;
	}

	private static List<Button> radios(Shell s) {
		List<Button> radios = new ArrayList<>();
		for (Button b : TestUtil.find(s, Button.class))
			if ((b.getStyle() & SWT.RADIO) != 0)
				radios.add(b);
		return radios;
	}

	@Test
	void newListsTypesAndHandsAFreeProjectNameThroughTheChosenWizard() throws Exception {
		// npwProj and npwProj1 are taken, so with "npwProj" typed the wizard is expected to
		// receive npwProj2.
		existing("npwProj");
		existing("npwProj1");
		JavaProjectProperty property = showProjectProperty("test.project.two", "no.such.contribution");
		List<Button> newButtons = new ArrayList<>();
		for (Button b : TestUtil.find(shell, Button.class))
			if ("New...".equals(b.getText()))
				newButtons.add(b);
		assertEquals(2, newButtons.size());
		assertTrue(newButtons.get(0).isEnabled());
		// The second property's id has no project types, so its button is expected to be disabled.
		assertFalse(newButtons.get(1).isEnabled(), "no project types for the id");

		Text text = TestUtil.find(shell, Text.class).get(0);
		text.setText("npwProj");
		List<String> shown = new ArrayList<>();
		Object[] seen = new Object[5]; // handed name, current page, chosen wizard's first page, page image width, chosen wizard
		// The second lambda runs while the modal dialog is open. The finally closes it if any step
		// fails before Finish, so the test cannot hang in the modal loop.
		boolean opened = TestUtil.whenDialogOpens(() -> TestUtil.click(newButtons.get(0)), s -> {
			try {
				WizardDialog dialog = (WizardDialog) s.getData();
				List<Button> types = radios(s);
				for (Button r : types)
					shown.add(r.getText() + "=" + r.getSelection());
				seen[3] = dialog.getCurrentPage().getImage().getBounds().width;
				TestUtil.click(types.get(1)); // selects Type B
				TestUtil.click(types.get(0)); // Type A loses the selection and is told too
				TestUtil.click(TestUtil.button(s, IDialogConstants.NEXT_LABEL));
				// Read after Next, so the wizard seen here belongs to the type chosen last.
				TestContributions.ProjectWizard wizard = TestContributions.ProjectWizard.last;
				seen[0] = wizard.projectName;
				seen[1] = dialog.getCurrentPage();
				seen[2] = wizard.getStartingPage();
				seen[4] = wizard;
				// Renaming inside the wizard before Finish shows whether the name flows back into
				// the text field.
				wizard.projectName = "renamedInWizard";
				TestUtil.click(TestUtil.button(s, IDialogConstants.FINISH_LABEL));
			} finally {
				if (!s.isDisposed())
					s.close();
			}
		});
		assertTrue(opened);
		// Type A is expected to start out selected.
		assertEquals(List.of("Type A=true", "Type B=false"), shown);
		assertEquals(75, seen[3], "the wizard image icons/source_prjct_wiz.gif");
		assertEquals("npwProj2", seen[0], "a number is appended to the base name until it is free");
		assertNotNull(seen[2]);
		assertSame(seen[2], seen[1], "Next shows the chosen type's first page");
		assertInstanceOf(TestContributions.OtherProjectWizard.class, seen[4], "Type B was chosen last");
		assertEquals("renamedInWizard", text.getText());
		// The text shows the new name at once, but the property is only expected to hold it after
		// pending events have run.
		TestUtil.pump(400);
		assertEquals("renamedInWizard", property.getValue());
	}

	@Test
	void sevenTypesAreListedAndCancelKeepsTheName() {
		// With seven types the dialog is expected to show a list with the first entry selected,
		// not radio buttons.
		showProjectProperty("test.project.seven");
		Text text = TestUtil.find(shell, Text.class).get(0);
		text.setText("kept");
		int[] radioCount = { -1 };
		String[][] items = new String[1][];
		int[] selected = { -1 };
		boolean opened = TestUtil.whenDialogOpens(() -> TestUtil.click(TestUtil.button(shell, "New...")), s -> {
			try {
				radioCount[0] = radios(s).size();
				org.eclipse.swt.widgets.List list = TestUtil.find(s, org.eclipse.swt.widgets.List.class).get(0);
				items[0] = list.getItems();
				selected[0] = list.getSelectionIndex();
			} finally {
				// Closing the dialog without Finish is the cancel path, so the text must still
				// read "kept" afterwards.
				s.close();
			}
		});
		assertTrue(opened);
		assertEquals(0, radioCount[0]);
		assertArrayEquals(new String[] { "Type 1", "Type 2", "Type 3", "Type 4", "Type 5", "Type 6", "Type 7" }, items[0]);
		assertEquals(0, selected[0]);
		assertEquals("kept", text.getText());
	}
}
