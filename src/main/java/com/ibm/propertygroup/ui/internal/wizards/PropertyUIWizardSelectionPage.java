package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import org.eclipse.jface.wizard.WizardSelectionPage;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>
 * This <code>WizardSelectionPage</code> is extended by pages such as
 * <code>NewProjectWizard_ProjectTypePage</code>. Like
 * <code>PropertyUIWizardBasePage</code>, it wraps the contents
 * created by the overriden <code>createContents</code> in a
 * <code>ScrolledComposite</code>.
 * </p>
 * 
 * 
 */
public abstract class PropertyUIWizardSelectionPage
    extends WizardSelectionPage {

  /**
   * Constructs a PropertyUIWizardSelectionPage.
   */
  public PropertyUIWizardSelectionPage(String pageName) {
    // The page name is also passed to the helper page built in createControl.
    super(pageName);
  }

  /**
   * Creates the contents of the
   * <code>PropertyUIWizardSelectionPage</code>, and adds optional
   * control (s) created by overriding <code>createContents()</code>.
   * 
   * @param parent
   *            parent composite.
   *  
   */
  public void createControl(Composite parent) {
    // The scroller and the widget factory come from PropertyUIWizardBasePage.createControl. A
    // helper base page, never added to a wizard, builds them and asks this page for the
    // contents; its scroller becomes this page's control.
    PropertyUIWizardBasePage body = new PropertyUIWizardBasePage(getName()) {
      public Composite createContents(
          IPropertyUIWidgetFactory widgetFactory,
          Composite parent) {
        // This page's own createContents is called, so subclasses implement only that method. They
        // get the widget factory and the parent that the helper page supplies.
        return PropertyUIWizardSelectionPage.this.createContents(
            widgetFactory,
            parent);
      }
    };
    // This must run before getControl below, which reads the scroller that createControl builds.
    body.createControl(parent);
    // The helper page is local to this method. After this line only its control is kept, as this
    // page's control.
    setControl(body.getControl());
  }

  /**
   * Creates the contents of the
   * <code>WizardSelectionPage</code>. Implemented by subclasses.
   * 
   * @param widgetFactory
   *            widget factory used to create the dialog's widgets.
   * @param parent
   *            parent composite.
   * @return control created in the
   *         <code>PropertyUIWizardSelectionPage</code>.
   *  
   */
  public abstract Composite createContents(
      IPropertyUIWidgetFactory widgetFactory,
      Composite parent);
}
/* End of PropertyUIWizardSelectionPage.java */
