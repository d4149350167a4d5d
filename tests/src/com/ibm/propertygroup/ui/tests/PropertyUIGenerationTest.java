/*
 * JUnit tests that build property groups in code, hand them to
 * PropertyUIFactory.generatePropertyUI inside a fresh SWT shell, and check the PropertyUIComposite
 * it returns. They check which widget each property kind gets, how typed text reaches the model
 * and becomes statuses and events, how Show Advanced adds and removes expert widgets, and how
 * model and group changes flow back to the widgets. Typing is simulated by setting a Text's
 * contents and pumping the display, so every assertion that reads the model comes after type
 * returns. Each test builds into the parent made by setUp, and tearDown disposes the shell around
 * it.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.spi.BaseMultiValuedProperty;
import com.ibm.propertygroup.spi.BaseNodeProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.BaseTreeProperty;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetCheckBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetComboBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetLabel;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetList;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetRadioButton;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTree;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/** PropertyUIFactory.generatePropertyUI and the PropertyUIComposite it returns. */
class PropertyUIGenerationTest {
	/**
	 * Recreated for each test by setUp and disposed by tearDown, so no widget outlives its test.
	 */
	private Shell shell;
	/**
	 * Container every generated UI is placed in; tests that search it for labels see only what was
	 * generated there.
	 */
	private Composite parent;

	@BeforeEach
	void setUp() {
		shell = TestUtil.newShell();
		parent = new Composite(shell, SWT.NONE);
		parent.setLayout(new GridLayout()); // generatePropertyUI reads the parent's layout as a GridLayout
	}

	@AfterEach
	void tearDown() {
		// Disposing the shell also disposes parent and every widget generated into it.
		shell.dispose();
	}

	@Test
	void generatesOneWidgetPerPropertyKindInEveryLookAndNestedGroupStyle() throws Exception {
		// Two looks times two nested group styles gives four generations into the same parent,
		// each disposed at the end of its pass.
		for (int style : new int[] { PropertyUIFactory.NORMAL_STYLE, PropertyUIFactory.FLAT_STYLE }) {
			for (int nested : new int[] { PropertyUIFactory.NESTEDGROUPSTYLE_INDENT, PropertyUIFactory.NESTEDGROUPSTYLE_GROUP }) {
				// Passed as the message of every assertion, so a failure names the combination
				// that broke.
				String look = "style " + style + ", nested group style " + nested;
				// Read-only, with a value set before generation; the test expects it to become a
				// label widget showing that value.
				BaseSingleValuedProperty label = prop("label", String.class, t -> t.setReadOnly(true));
				label.setValueAsString("shown");
				// Seven top-level properties plus the tree inside the Nested group make the eight
				// widgets counted below; the nested group itself gets no widget of its own.
				BasePropertyGroup group = group("root", prop("text", String.class, t -> {}),
						prop("password", String.class, t -> t.setSensitive(true)), prop("check", Boolean.class, t -> {}),
						prop("combo", String.class, t -> t.setValidValues(new Object[] { "a", "b", "c" })),
						prop("radio", String.class, t -> t.setValidValues(new Object[] { "x", "y" })), label,
						new BaseMultiValuedProperty("list", "List", "", new BasePropertyType(String.class)),
						group("Nested", new BaseTreeProperty("tree", "Tree", "", new BaseNodeProperty("node"), true, false)));
				PropertyUIFactory factory = PropertyUIFactory.instance();
				factory.setStyle(style);
				factory.setNestedGroupStyle(nested);
				// The combo and radio properties differ only in their count of valid values (three
				// against two), so with radio buttons enabled the test expects that count to pick
				// the widget.
				factory.generateRadioButton(true);
				PropertyUIComposite ui = factory.generatePropertyUI(parent, group);

				// Eight: text, password, check, combo, radio, label, list and tree.
				assertEquals(8, ui.getUIWidgets().size(), look);
				assertEquals(0, text(ui, "text").getEchoChar(), look);
				// The sensitive flag is what masks the password field; the plain text field has no
				// echo character.
				assertEquals('*', text(ui, "password").getEchoChar(), look);
				assertInstanceOf(PropertyUIWidgetCheckBox.class, ui.getUIWidget("check"), look);
				Composite combo = ((PropertyUIWidgetComboBox) ui.getUIWidget("combo")).getComboBox();
				// Flat style is expected to use the custom CCombo, normal style the native Combo.
				assertEquals(style == PropertyUIFactory.FLAT_STYLE ? CCombo.class : Combo.class, combo.getClass(), look);
				assertEquals(2, ((PropertyUIWidgetRadioButton) ui.getUIWidget("radio")).getButtons().size(), look);
				assertEquals("shown", ((PropertyUIWidgetLabel) ui.getUIWidget("label")).getWidgetValue(), look);
				assertInstanceOf(PropertyUIWidgetList.class, ui.getUIWidget("list"), look);
				PropertyUIWidget tree = ui.getUIWidget("tree");
				assertInstanceOf(PropertyUIWidgetTree.class, tree, look);
				// In group style the nested group gets its own Group titled with its name; in
				// indent style the tree shares the top-level container and the name appears as a
				// plain label in the parent.
				if (nested == PropertyUIFactory.NESTEDGROUPSTYLE_GROUP) {
					assertEquals("Nested", ((Group) tree.getWidgetContainer()).getText(), look);
				} else {
					assertSame(ui.getUIWidget("text").getWidgetContainer(), tree.getWidgetContainer(), look);
					assertTrue(TestUtil.find(parent, Label.class).stream().anyMatch(l -> "Nested".equals(l.getText())), look);
				}
				// Disposed before the next combination generates into the same parent.
				ui.dispose();
			}
		}
	}

	@Test
	void typedValueReachesModelAndAnInvalidOneIsAnErrorWithTheModelsMessage() {
		BaseSingleValuedProperty count = prop("count", Integer.class, t -> {});
		PropertyUIComposite ui = generate(PropertyUIFactory.instance(), group("root", count));
		List<PropertyUIChangeEvent> changes = new ArrayList<>();
		List<PropertyUIStatusChangedEvent> statuses = new ArrayList<>();
		ui.addPropertyUIChangeListener(changes::add);
		ui.addPropertyUIStatusChangedListener(statuses::add);
		PropertyUIWidget widget = ui.getUIWidget("count");

		// The Integer type turns the text "42" into 42 in the model, while the change event
		// carries the text as typed.
		type(text(ui, "count"), "42");
		assertEquals(42, count.getValue());
		assertEquals(1, changes.size());
		assertEquals("count", changes.get(0).getPropertyName());
		assertEquals("42", changes.get(0).getNewValue());

		// Invalid text: the model keeps 42 and the widget reports an error.
		type(text(ui, "count"), "abc");
		// The expected message comes from the model's own parse failure, so the test does not
		// hard-code its wording; this direct call also fails and leaves the value at 42.
		String modelMessage = null;
		try {
			count.setValueAsString("abc");
		} catch (CoreException e) {
			modelMessage = e.getStatus().getMessage();
		}
		assertNotNull(modelMessage);
		assertEquals(42, count.getValue());
		assertEquals(IStatus.ERROR, widget.getStatus());
		assertEquals(modelMessage, widget.getErrorMessage());
		// Only the error produces a status event, and its source is the widget rather than the
		// composite.
		assertEquals(1, statuses.size());
		assertSame(widget, statuses.get(0).getSource());
		assertEquals(IStatus.ERROR, statuses.get(0).getStatus().getSeverity());
		assertEquals(modelMessage, statuses.get(0).getStatus().getMessage());

		// A valid value clears the error; the second status event carries a null status rather
		// than an OK one.
		type(text(ui, "count"), "7");
		assertEquals(IStatus.OK, widget.getStatus());
		assertEquals(2, statuses.size());
		assertNull(statuses.get(1).getStatus());
	}

	@Test
	void requiredEmptyValueIsAnErrorAndAChangeRevalidatesTheOtherWidgets() {
		BaseSingleValuedProperty name = prop("name", String.class, t -> t.setRequired(true));
		BaseSingleValuedProperty max = prop("max", Integer.class, t -> {});
		BaseSingleValuedProperty min = prop("min", Integer.class, t -> {});
		// Error only when both values are set and min exceeds max; for example 9 against 5 fails
		// and 9 against 10 passes.
		min.setValidator(v -> v != null && max.getValue() != null && (Integer) v > (Integer) max.getValue()
				? new Status(IStatus.ERROR, "test", "min above max") : Status.OK_STATUS);
		PropertyUIComposite ui = generate(PropertyUIFactory.instance(), group("root", name, max, min));
		// A required String with no value is already an error right after generation, before
		// anything is typed.
		assertEquals(IStatus.ERROR, ui.getUIWidget("name").getStatus());
		assertEquals("Value cannot be empty.", ui.getUIWidget("name").getErrorMessage());

		type(text(ui, "max"), "5");
		// 9 is above max 5, so the widget is in error and the model keeps its null.
		type(text(ui, "min"), "9");
		assertEquals(IStatus.ERROR, ui.getUIWidget("min").getStatus());
		assertNull(min.getValue());

		type(text(ui, "max"), "10"); // the composite reapplies "9" to the min widget
		// With max at 10 the same text 9 now passes, so the model takes it and the error clears.
		assertEquals(IStatus.OK, ui.getUIWidget("min").getStatus());
		assertEquals(9, min.getValue());
	}

	/** A status-only listener is attached to the expert widgets made by Show Advanced. */
	@Test
	void showAdvancedShowsExpertPropertiesAndHidingIsRefusedWhileOneIsInError() {
		// The expert flag, with showAll off, keeps this property out of the first generation.
		BaseSingleValuedProperty port = prop("port", Integer.class, t -> t.setExpert(true));
		PropertyUIFactory factory = PropertyUIFactory.instance();
		factory.isShowAll(false);
		PropertyUIComposite ui = generate(factory, group("root", prop("name", String.class, t -> {}), port));
		List<PropertyUIStatusChangedEvent> statuses = new ArrayList<>();
		ui.addPropertyUIStatusChangedListener(statuses::add);
		Button advanced = ui.getAdvancedButton();
		assertEquals("Show Advanced >>", advanced.getText());
		// Not generated until Show Advanced is pressed.
		assertNull(ui.getUIWidget("port"));

		// setSelection alone sends no Selection event in SWT, so the click is completed by
		// notifying the listeners by hand.
		advanced.setSelection(true);
		advanced.notifyListeners(SWT.Selection, new Event());
		assertEquals("<< Hide Advanced", advanced.getText());
		Text portText = text(ui, "port");
		assertTrue(portText.isVisible());

		// The status listener added before the click still hears the expert widget's error.
		type(portText, "abc");
		assertEquals(1, statuses.size());
		assertSame(ui.getUIWidget("port"), statuses.get(0).getSource());
		// Hiding is refused while the port widget is in error: the button stays pressed, the
		// widget stays alive and a visible label explains why.
		ui.showAdvancedProperties(false);
		assertTrue(advanced.getSelection());
		assertFalse(portText.isDisposed());
		assertTrue(TestUtil.find(shell, Label.class).stream()
				.anyMatch(l -> l.isVisible() && "Advanced properties with errors cannot be hidden.".equals(l.getText())));

		// Once the value is valid the same call commits it, restores the button text and disposes
		// the expert widget.
		type(portText, "8080");
		ui.showAdvancedProperties(false);
		assertEquals(8080, port.getValue());
		assertEquals("Show Advanced >>", advanced.getText());
		assertTrue(portText.isDisposed());
		assertNull(ui.getUIWidget("port"));
	}

	/** The widgets Show Advanced regenerates in place of others no longer leave those listening. */
	@Test
	void showAdvancedLeavesOnlyTheLiveWidgetListeningToAProperty() {
		// Records who listens, so the test can check that exactly one widget is registered at a
		// time.
		ListenedProperty host = new ListenedProperty("host");
		// A group holding both a normal and an expert property, so showing advanced regenerates
		// the whole group, host included.
		BasePropertyGroup mixed = group("Connection", host, prop("port", Integer.class, t -> t.setExpert(true)));
		PropertyUIComposite ui = generate(PropertyUIFactory.instance(), group("root", prop("name", String.class, t -> {}), mixed));
		PropertyUIWidget before = ui.getUIWidget("host");
		// Exactly one listener, the widget built for host.
		assertEquals(List.of(before), host.listeners);

		// The host widget is replaced by a new one, and the old widget must have removed itself
		// from the property.
		ui.showAdvancedProperties(true);
		PropertyUIWidget after = ui.getUIWidget("host");
		assertNotSame(before, after);
		assertEquals(List.of(after), host.listeners);
	}

	@Test
	void modelChangesRefreshTheirWidgets() throws Exception {
		BaseSingleValuedProperty name = prop("name", String.class, t -> {});
		BaseSingleValuedProperty mode = prop("mode", String.class, t -> t.setValidValues(new Object[] { "a", "b" }));
		PropertyUIComposite ui = generate(PropertyUIFactory.instance(), group("root", name, mode));

		// Each model change below is expected to reach its widget at once, with no typing or
		// pumping.
		name.setValueAsString("set in model");
		assertEquals("set in model", text(ui, "name").getText());
		name.setEnabled(false);
		assertFalse(text(ui, "name").getEnabled());
		// Replacing the valid values refills the combo's items in the new order.
		mode.setValidValues(new Object[] { "c", "d", "e" });
		assertArrayEquals(new String[] { "c", "d", "e" }, ((Combo) ((PropertyUIWidgetComboBox) ui.getUIWidget("mode")).getComboBox()).getItems());
	}

	@Test
	void propertiesAddedRemovedReplacedOrClearedInAGroupAppearOrDisappear() {
		BaseSingleValuedProperty a = prop("a", String.class, t -> {});
		BasePropertyGroup sub = group("Sub", a, prop("b", String.class, t -> {}));
		PropertyUIComposite ui = generate(PropertyUIFactory.instance(), group("root", prop("keep", String.class, t -> {}), sub));
		Text aText = text(ui, "a");

		// Adding to a nested group after generation creates a visible widget for the new property.
		sub.addProperty(prop("c", String.class, t -> {}));
		Text cText = text(ui, "c");
		assertTrue(cText.isVisible());
		// Removing disposes the control and unregisters the widget from the composite.
		sub.removeProperty(a);
		assertTrue(aText.isDisposed());
		assertNull(ui.getUIWidget(a));

		// Replacing the properties disposes the old widgets (a is already gone, c remains) and
		// builds one for d.
		sub.setProperties(new IPropertyDescriptor[] { prop("d", String.class, t -> {}) });
		assertTrue(cText.isDisposed());
		assertEquals(2, ui.getUIWidgets().size()); // keep, d
		Text dText = text(ui, "d");
		assertTrue(dText.isVisible());

		// Clearing the nested group leaves only the top-level widget.
		sub.removeAllProperties();
		assertTrue(dText.isDisposed());
		assertEquals(1, ui.getUIWidgets().size());
		Text keepText = text(ui, "keep");
		assertFalse(keepText.isDisposed());

		// the root group's properties replaced: the new ones get widgets although none is left
		((BasePropertyGroup) ui.getPropertyGroup()).setProperties(new IPropertyDescriptor[] { prop("e", String.class, t -> {}) });
		assertTrue(keepText.isDisposed());
		assertTrue(text(ui, "e").isVisible());

		// a disposed composite no longer follows the groups
		ui.dispose();
		((BasePropertyGroup) ui.getPropertyGroup()).addProperty(prop("f", String.class, t -> {}));
	}

	/**
	 * Rebinding a radio button widget, or setting its value, leaves only that value's button selected;
	 * a rebound tree widget checks the new tree's nodes, and later edits still reach change listeners.
	 */
	@Test
	void setPropertyGroupRebindsTheWidgetsToAnEqualGroup() throws Exception {
		// Two groups of the same shape with different values: the first is generated, the second
		// is bound later.
		BaseSingleValuedProperty name1 = prop("name", String.class, t -> {});
		BaseSingleValuedProperty mode1 = prop("mode", String.class, t -> t.setValidValues(new Object[] { "on", "off" }));
		name1.setValueAsString("first");
		mode1.setValueAsString("on");
		BaseSingleValuedProperty name2 = prop("name", String.class, t -> {});
		BaseSingleValuedProperty mode2 = prop("mode", String.class, t -> t.setValidValues(new Object[] { "on", "off" }));
		name2.setValueAsString("second");
		mode2.setValueAsString("off");
		// Empty port: this tree's required value is missing, while the generated tree holds 8080
		// and starts OK.
		BaseTreeProperty tree2 = tree("");
		BasePropertyGroup second = group("root", name2, mode2, tree2);
		PropertyUIFactory factory = PropertyUIFactory.instance();
		// Enables radio buttons so mode, with two valid values, gets a radio widget.
		factory.generateRadioButton(true);
		PropertyUIComposite ui = generate(factory, group("root", name1, mode1, tree("8080")));
		List<PropertyUIChangeEvent> changes = new ArrayList<>();
		ui.addPropertyUIChangeListener(changes::add);
		PropertyUIWidgetTree treeWidget = (PropertyUIWidgetTree) ui.getUIWidget("tree");
		assertEquals(IStatus.OK, treeWidget.getStatus());

		// A group whose properties differ (other instead of mode, and no tree) is refused.
		assertFalse(ui.setPropertyGroup(group("root", prop("name", String.class, t -> {}), prop("other", String.class, t -> {}))));
		// The matching group is accepted and its values replace what the widgets showed.
		assertTrue(ui.setPropertyGroup(second));
		assertSame(second, ui.getPropertyGroup());
		assertEquals("second", text(ui, "name").getText());
		PropertyUIWidgetRadioButton radio = (PropertyUIWidgetRadioButton) ui.getUIWidget("mode");
		assertEquals(List.of("off"), selected(radio));
		// Setting the value through the widget deselects off and selects on, never leaving both
		// selected.
		radio.setWidgetValue("on");
		assertEquals(List.of("on"), selected(radio));
		// The same tree widget now shows the second tree and reports its missing required port.
		assertSame(tree2, treeWidget.getTreeViewer().getInput());
		assertEquals(IStatus.ERROR, treeWidget.getStatus());
		assertTrue(treeWidget.getErrorMessage().startsWith("Root/X/port"), treeWidget.getErrorMessage());

		// Edits after rebinding go to the new group's property; the old one keeps first.
		type(text(ui, "name"), "typed");
		assertEquals("typed", name2.getValue());
		assertEquals("typed", changes.get(changes.size() - 1).getNewValue());
		assertEquals("first", name1.getValue());
	}

	/**
	 * Lays out the whole shell tree and calls TestUtil.pump before returning, so tests inspect
	 * widgets after generation and layout.
	 */
	private PropertyUIComposite generate(PropertyUIFactory factory, BasePropertyGroup group) {
		PropertyUIComposite ui = factory.generatePropertyUI(parent, group);
		shell.layout(true, true);
		TestUtil.pump();
		return ui;
	}

	/**
	 * The name doubles as display name with an empty description; flags configures the type before
	 * the property is built around it.
	 */
	private static BaseSingleValuedProperty prop(String name, Class<?> type, Consumer<BasePropertyType> flags) {
		BasePropertyType propertyType = new BasePropertyType(type);
		flags.accept(propertyType);
		return new BaseSingleValuedProperty(name, name, "", propertyType);
	}

	/**
	 * Adds the properties in argument order to a group whose display name is its name.
	 */
	private static BasePropertyGroup group(String name, IPropertyDescriptor... properties) {
		BasePropertyGroup group = new BasePropertyGroup(name, name, "");
		for (IPropertyDescriptor property : properties)
			group.addProperty(property);
		return group;
	}

	/** A tree whose node X has a required "port" holding the given value. */
	private static BaseTreeProperty tree(String port) throws CoreException {
		BaseNodeProperty root = new BaseNodeProperty("Root");
		BaseNodeProperty x = new BaseNodeProperty("X");
		root.addChild(x);
		BaseSingleValuedProperty portProperty = prop("port", String.class, t -> t.setRequired(true));
		portProperty.setValueAsString(port);
		x.setConfigurationProperties(group("config", portProperty));
		return new BaseTreeProperty("tree", "Tree", "", root, true, false);
	}

	/**
	 * getButtons yields plain objects, so each is cast to Button; returns the text of every
	 * selected one, in button order.
	 */
	private static List<String> selected(PropertyUIWidgetRadioButton radio) {
		List<String> selected = new ArrayList<>();
		for (Object button : radio.getButtons())
			if (((Button) button).getSelection())
				selected.add(((Button) button).getText());
		return selected;
	}

	/**
	 * Fails with ClassCastException if the property did not get a text widget.
	 */
	private static Text text(PropertyUIComposite ui, String name) {
		return ((PropertyUIWidgetText) ui.getUIWidget(name)).getText();
	}

	/** Types into the field and waits for the commit timer. */
	private static void type(Text text, String value) {
		// Tests read the model right after this returns, so they depend on the 400 wait covering
		// the commit.
		text.setText(value);
		TestUtil.pump(400);
	}

	/** A text property that records its listeners. */
	private static final class ListenedProperty extends BaseSingleValuedProperty {
		/**
		 * Only calls made through the overrides below are recorded.
		 */
		final List<IPropertyChangeListener> listeners = new ArrayList<>();

		ListenedProperty(String name) {
			super(name, name, "", new BasePropertyType(String.class));
		}

		@Override
		public void addPropertyChangeListener(IPropertyChangeListener listener) {
			super.addPropertyChangeListener(listener);
			// Skips a listener already recorded, so a repeated add shows up as one entry.
			if (!listeners.contains(listener))
				listeners.add(listener);
		}

		@Override
		public void removePropertyChangeListener(IPropertyChangeListener listener) {
			super.removePropertyChangeListener(listener);
			// Removes the recorded entry whether or not the superclass held it.
			listeners.remove(listener);
		}
	}
}
