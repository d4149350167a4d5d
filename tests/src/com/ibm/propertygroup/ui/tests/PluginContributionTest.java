/*
 * Checks, inside a running workbench, that the UI plug-in's bundle is active and that its labels
 * and icons load. It also checks that UIs contributed for a property id and a group id take over
 * from the generated controls, and that a help-context prefix set on PropertyUIFactory reaches
 * every generated control. Each test renders a BasePropertyGroup into a fresh shell and then finds
 * widgets by class and text.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.jupiter.api.Assertions.*;


import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import com.ibm.propertygroup.spi.BaseMultiValuedProperty;
import com.ibm.propertygroup.spi.BaseNodeProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.BaseTreeProperty;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

/** The activator, its message file and icons, the UI contributions and the help context ids. */
public class PluginContributionTest {
	private static final String HELP_KEY = "org.eclipse.ui.help"; // where the workbench help system keeps the id

	private Shell shell;

	@BeforeEach
	void setUp() {
		shell = TestUtil.newShell();
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
		// Called only for its side effect: as the last test relies on, instance() clears the
		// help-context prefix, so a prefix set in one test cannot leak into the next.
		PropertyUIFactory.instance();
	}

	/**
	 * The name is used for the display name and the description as well, so widgets can be found
	 * by the name alone.
	 */
	private static BaseSingleValuedProperty text(String name, boolean expert) {
		BasePropertyType type = new BasePropertyType(String.class);
		type.setExpert(expert);
		return new BaseSingleValuedProperty(name, name, name, type);
	}

	@Test
	void activatorStartsAndGivesMessagesAndIcons() {
		assertNotNull(PropertyUIPlugin.getDefault());
		assertEquals(Bundle.ACTIVE, PropertyUIPlugin.getDefault().getBundle().getState());

		BasePropertyGroup group = new BasePropertyGroup("g", "G", "");
		group.addProperty(text("plain", false));
		// The expert property and the tree are added so the page has the advanced toggle button
		// and a tree node icon to check.
		group.addProperty(text("expert", true));
		group.addProperty(new BaseTreeProperty("tree", "Tree", "", new BaseNodeProperty("root"), true, false));

		PropertyUIFactory.instance().generatePropertyUI(shell, group);

		assertNotNull(TestUtil.button(shell, "Show Advanced >>"), "label from plugin.properties");
		// icons/node.gif is 16x16; the missing-image placeholder is smaller
		Image node = TestUtil.find(shell, Tree.class).get(0).getItem(0).getImage();
		assertEquals(16, node.getBounds().width);
	}

	@Test
	void contributedPropertyAndGroupUIsAreUsedForTheirIds() {
		// The static recorders are reset first, so a value left over from an earlier test cannot
		// satisfy the assertSame checks below.
		TestContributions.PropertyUI.lastProperty = null;
		TestContributions.GroupUI.lastGroup = null;
		BasePropertyGroup group = new BasePropertyGroup("g", "G", "");
		BaseSingleValuedProperty contributed = text("contributed", false);
		contributed.setID("test.contributed.property");
		group.addProperty(contributed);
		BasePropertyGroup sub = new BasePropertyGroup("sub", "Sub", "a sub group");
		// Both ids match contributions registered for the tests, so generation is expected to hand
		// these two objects to those contributions.
		sub.setID("test.contributed.group");
		sub.addProperty(text("inner", false));
		group.addProperty(sub);

		PropertyUIFactory.instance().generatePropertyUI(shell, group);

		assertSame(contributed, TestContributions.PropertyUI.lastProperty);
		assertSame(sub, TestContributions.GroupUI.lastGroup);
		boolean groupLabel = TestUtil.find(shell, Label.class).stream()
				.anyMatch(l -> "contributed sub".equals(l.getText()));
		assertTrue(groupLabel, "the group contribution drew the group");
		// one text field: the contributed property's; the group's own property is left to the contribution
		assertEquals(1, TestUtil.find(shell, Text.class).size());
	}

	@Test
	void helpContextPrefixPutsHelpIdsOnGeneratedControls() {
		BasePropertyGroup group = new BasePropertyGroup("g", "G", "");
		group.addProperty(text("first name", false));
		BasePropertyType bool = new BasePropertyType(Boolean.class);
		group.addProperty(new BaseSingleValuedProperty("flag", "Flag", "", bool));
		BasePropertyType two = new BasePropertyType(String.class);
		two.setValidValues(new Object[] { "a", "b" });
		group.addProperty(new BaseSingleValuedProperty("mode", "Mode", "", two));
		group.addProperty(new BaseMultiValuedProperty("tags", "Tags", "", new BasePropertyType(String.class)));

		PropertyUIFactory factory = PropertyUIFactory.instance();
		factory.setHelpContextIdPrefix("my.help");
		// Radio buttons make the two-valued "mode" property render as buttons "a" and "b", so each
		// button's help id can be checked.
		factory.generateRadioButton(true);
		factory.generatePropertyUI(shell, group);

		// The expected id is the prefix, an underscore, and the property name with its space
		// turned into an underscore: "first name" becomes my.help_first_name.
		assertEquals("my.help_first_name", TestUtil.find(shell, Text.class).get(0).getData(HELP_KEY));
		assertEquals("my.help_flag", TestUtil.button(shell, "Flag").getData(HELP_KEY));
		// Both radio buttons carry the same id, the one for their property.
		assertEquals("my.help_mode", TestUtil.button(shell, "a").getData(HELP_KEY));
		assertEquals("my.help_mode", TestUtil.button(shell, "b").getData(HELP_KEY));
		assertEquals("my.help_tags",
				TestUtil.find(shell, org.eclipse.swt.widgets.List.class).get(0).getData(HELP_KEY));

		// A second shell is used so that no widget rendered before the prefix was cleared is
		// counted.
		Shell other = TestUtil.newShell();
		try {
			PropertyUIFactory.instance().generatePropertyUI(other, group); // instance() clears the prefix
			for (Button b : TestUtil.find(other, Button.class))
				assertNull(b.getData(HELP_KEY), b.getText());
		} finally {
			other.dispose();
		}
	}
}
