package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

/**
 * <p>
 * This <code>Wizard</code> edits copies of the given properties in a
 * <code>PropertyUIComposite</code> and runs a validation check. On
 * finish the edited values are written back to the given properties.
 * </p>
 * 
 */
public class TablePropertyInputWizard extends Wizard
	implements org.eclipse.ui.INewWizard {

  protected TablePropertyInputWizard_PropertiesPage propertiesPage_;
  protected ISingleValuedProperty[] properties_;
  protected BasePropertyGroup propertiesWrapper_;
  protected int type_;

  /**
   * Constructs a TablePropertyInputWizard.
   */
  public TablePropertyInputWizard(ISingleValuedProperty[] properties,
      int changeOptions) throws CoreException, CloneNotSupportedException {
    super();
    // Turns on the progress monitor area of the wizard dialog.
    setNeedsProgressMonitor(true);
    properties_ = properties;
    propertiesWrapper_ =
        new BasePropertyGroup(
            "PropertiesWrapper", "", "");

    // The page edits clones, so the original properties stay unchanged until Finish. Cancelling
    // leaves them as they were.
    for (int i = 0; i < properties.length; i++) {
      propertiesWrapper_.addProperty((ISingleValuedProperty) properties[i]
          .clone());
    }
  }

  /**
   * Adds the pages to this wizard.
   *  
   */
  public void addPages() {
    // The table property input page containing
    // PropertyUIWidgets
    propertiesPage_ =
        new TablePropertyInputWizard_PropertiesPage(
            "com.ibm.propertygroup.ui.wizards.TablePropertyModificationWizard_PropertiesPage");
    propertiesPage_.setTitle(PropertyUIPlugin
        .getMessage("PROPERTY_UI_WIZARDS_TITLE_TABLEPROPERTYMODIFICATION"));
    propertiesPage_
        .setDescription(PropertyUIPlugin
            .getMessage("PROPERTY_UI_WIZARDS_TITLE_TABLEPROPERTYMODIFICATION_DESC"));
    addPage(propertiesPage_);
  }

  /**
   * Called when the wizard's 'Finish' button is pressed.
   * 
   * @return true to indicate that no error occurred.
   *  
   */
  public boolean performFinish() {
    // Values are copied back by property name. A name the wrapper does not hold is skipped, and a
    // setValue that throws is ignored, so Finish always returns true.
    for (int i = 0; i < properties_.length; i++) {
      String name = properties_[i].getName();
      ISingleValuedProperty ipd =
          (ISingleValuedProperty) PropertyUtil.getProperty(propertiesWrapper_, name);
      if (ipd != null) {
        try {
          properties_[i].setValue(ipd.getValue());
        } catch (Exception e) {
          // Ignore
        }
      }
    }

    return true;
  }

  /**
   * Initializes this wizard using the passed workbench and selection.
   * 
   * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
   */
  public void init(IWorkbench workbench, IStructuredSelection selection) {
    setWindowTitle(PropertyUIPlugin
        .getMessage("PROPERTY_UI_WIZARDS_WIN_TITLE_TABLEPROPERTYMODIFICATION"));
  }
}
/* End of TablePropertyInputWizard.java */
