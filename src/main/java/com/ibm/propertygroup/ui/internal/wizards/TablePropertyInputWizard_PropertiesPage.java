package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>
 * This is the wizard page that displays
 * properties in a <code>PropertyUIComposite</code>.
 * </p>
 * 
 */
public class TablePropertyInputWizard_PropertiesPage
	extends PropertyUIWizardDynamicPage {

  /**
   * Constructs a TablePropertyInputWizard_PropertiesPage.
   */
  public TablePropertyInputWizard_PropertiesPage(String pageName) {
    super(pageName);

  }

  /**
   * Creates the contents of this
   * <code>TablePropertyInputWizard_PropertiesPage</code> in a
   * <code>PropertyUIComposite</code>.
   * 
   * @param widgetFactory
   *            widget factory used to create the dialog's widgets.
   * @param parent
   *            parent composite.
   * @return control created in the
   *         <code>PropertyUIWizardDynamicPage</code>.
   *  
   */
  public Composite createContents(
      IPropertyUIWidgetFactory widgetFactory,
      Composite parent) {

    TablePropertyInputWizard wizard = (TablePropertyInputWizard) getWizard();

    // The wrapper holds the clones made by the wizard's constructor, so edits here do not touch
    // the caller's properties.
    IPropertyGroup props = wizard.propertiesWrapper_;

    Composite mainComposite = widgetFactory.createComposite(parent,
        SWT.NONE);

    GridLayout compositeLayout = new GridLayout();
    mainComposite.setLayout(compositeLayout);

    GridData compositeData =
        new GridData(GridData.FILL_BOTH);
    mainComposite.setLayoutData(compositeData);
    PropertyUIFactory propertyUIFactory = PropertyUIFactory.instance();
    uiComposite_ = propertyUIFactory.generatePropertyUI(
        mainComposite,
        props);

    // Registered so that every value change revalidates the page and updates its messages.
    uiComposite_.addPropertyUIChangeListener(this);

    // The initial completion is computed after the widgets exist, so a page with an invalid
    // default value opens with Finish disabled.
    setPageComplete(determinePageCompletion());

    return mainComposite;

  }
}
/* End of TablePropertyInputWizard_PropertiesPage.java */
