package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.ui.internal.utilities.NewProjectExtensionPointInfo;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

/**
 * <p>
 * This class is used to create the 'New Project' wizard.
 * </p>
 * 
 */
public class NewProjectWizard extends Wizard
	implements org.eclipse.ui.INewWizard {

  // New project type wizard page
  NewProjectWizard_ProjectTypePage ProjectTypePage_;
  // Name of new project
  private String projectName_;
  
  NewProjectExtensionPointInfo extInfo_;

  /**
   * Constructs a NewProjectWizard.
   */
  public NewProjectWizard(NewProjectExtensionPointInfo extInfo) {
    // Forces Next and Previous buttons even though this wizard adds only one page; the following
    // pages come from the selected project type's wizard.
    setForcePreviousAndNextButtons(true);
    extInfo_ = extInfo;
  }

  /**
   * Adds the project type page to this wizard.
   *  
   */
  public void addPages() {
    // The page name is also its page id within this wizard.
    ProjectTypePage_ =
        new NewProjectWizard_ProjectTypePage(
            "com.ibm.propertygroup.ui.wizards.NewProjectWizard_ProjectTypePage");
    // pass the project name on to the project type page
    ProjectTypePage_.setProjectName(projectName_);
    addPage(ProjectTypePage_);
  }

  /**
   * Called when the wizard's 'Finish' button is pressed.
   * 
   * @return true - indicates that no error occurred
   *  
   */
  public boolean performFinish() {
    // With no selected node, or a node whose wizard could not be created, Finish still returns
    // true and the project name is left unchanged.
    IWizardNode currNode = ProjectTypePage_.getSelectedNode();
    if (currNode == null)
      return true;
    IWizard wizard = currNode.getWizard();
    if (wizard == null)
      return true;
    // The name is read back from the selected project type's wizard, so it can differ from the one
    // passed in through setProjectName.
    projectName_ =
        ProjectTypePage_.selectedProject_.getAccessor().getProject(
            wizard,
            getShell());
    return true;
  }

  /**
   * Initailizes this wizard. This method is invoked before opening the
   * wizard.
   * 
   * @param desktop
   *            from which the new wizard accesses info.
   * @param selection
   *            info from user.
   *  
   */
  public void init(IWorkbench desktop, IStructuredSelection selection) {
    // Called before the wizard is opened, so the page image and title are in place before any page
    // is drawn.
    setDefaultPageImageDescriptor(
        PropertyUIPlugin.getImageDescriptor("icons/source_prjct_wiz.gif"));
    setWindowTitle(
        PropertyUIPlugin.getMessage(
            "PROPERTY_UI_WIZARDS_WIN_TITLE_NEW_SPROJECT"));
  }

  /**
   * @return Returns the name of the new project.
   */
  public String getProjectName() {
    return projectName_;

  }

  /**
   * Sets the name of the new project.
   * 
   * @param projectName
   *            name of the new project.
   *  
   */
  public void setProjectName(String projectName) {
    projectName_ = projectName;
  }
}
/* End of NewProjectWizard.java */
