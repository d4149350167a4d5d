/*
 * Minimal implementations of the plug-in's UI extension interfaces for the tests. Most record what
 * they were given in a static field (lastProperty, lastGroup, last) or return a fixed result, so a
 * test can check that the factory called them and with which descriptor or group. Input and both
 * project wizards show a single LabelPage, and Accessor reads and writes the project name on
 * ProjectWizard.
 */
package com.ibm.propertygroup.ui.tests;

import java.util.ArrayList;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.api.IProjectWizardAccessor;
import com.ibm.propertygroup.ui.api.IPropertyGroupUIExtension;
import com.ibm.propertygroup.ui.api.IPropertyInputExtension;
import com.ibm.propertygroup.ui.api.IPropertyUIExtension;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/** The classes the test fragment's fragment.xml contributes, as a caller of the plug-in would. */
public final class TestContributions {
	private TestContributions() {
	}

	/** PropertyUIContributor: builds the factory's own widget and remembers the property. */
	public static class PropertyUI implements IPropertyUIExtension {
		/**
		 * Static and not reset here, so it holds the descriptor from the most recent call,
		 * whichever test made it.
		 */
		static IPropertyDescriptor lastProperty;

		public PropertyUIWidget property2Widget(PropertyUIFactory factory, Composite parent, IPropertyDescriptor pd,
				int style, boolean readOnly) {
			lastProperty = pd;
			// Hands the work to the factory's base rendering, so the widget looks the same as it
			// would without this contributor.
			return factory.baseProperty2Widget(parent, pd, style, readOnly);
		}

		public int numberOfColumn(IPropertyDescriptor pd) {
			return 2;
		}
	}

	/** PropertyGroupUIContributor: shows one label for the whole group. */
	public static class GroupUI implements IPropertyGroupUIExtension {
		static IPropertyGroup lastGroup;

		public ArrayList generateWidgets(PropertyUIFactory factory, Composite parent, IPropertyGroup pg,
				boolean readOnly, int flags) {
			lastGroup = pg;
			new Label(parent, SWT.NONE).setText("contributed " + pg.getName());
			// The empty list gives the caller no widgets for the group's properties, only the
			// label.
			return new ArrayList();
		}
	}

	/** PropertyInputContributor: a one-page wizard whose value is "picked " + the property's name. */
	public static class Input extends Wizard implements IPropertyInputExtension {
		private IPropertyDescriptor property;
		private String value;

		public void initialize(IPropertyDescriptor descriptor) {
			property = descriptor;
		}

		public void addPages() {
			addPage(new LabelPage("input"));
		}

		public boolean performFinish() {
			// initialize must have set property before Finish; after Cancel, value stays null.
			value = "picked " + property.getName();
			return true;
		}

		public Object getValue() {
			return value;
		}

		public String getValueAsString() {
			return value;
		}
	}

	/** A project type's wizard of NewProjectContributor; its name is set and read by Accessor. */
	public static class ProjectWizard extends Wizard {
		static ProjectWizard last;
		String projectName;

		public ProjectWizard() {
			// Each new instance, OtherProjectWizard included, replaces last, so tests read the
			// most recently created wizard.
			last = this;
		}

		public void addPages() {
			addPage(new LabelPage("project"));
		}

		public boolean performFinish() {
			return true;
		}
	}

	/** The wizard of a second project type. */
	public static class OtherProjectWizard extends ProjectWizard {
	}

	public static class Accessor implements IProjectWizardAccessor {
		/**
		 * The cast accepts ProjectWizard and OtherProjectWizard; any other wizard throws
		 * ClassCastException.
		 */
		public void setProject(IWizard newWizard, Shell shell, String projectName) {
			((ProjectWizard) newWizard).projectName = projectName;
		}

		public String getProject(IWizard newWizard, Shell shell) {
			return ((ProjectWizard) newWizard).projectName;
		}
	}

	static class LabelPage extends WizardPage {
		LabelPage(String name) {
			super(name, name, null);
		}

		public void createControl(Composite parent) {
			Label label = new Label(parent, SWT.NONE);
			// getName returns the name given to the constructor, so the page shows "input" or
			// "project".
			label.setText(getName());
			setControl(label);
		}
	}
}
