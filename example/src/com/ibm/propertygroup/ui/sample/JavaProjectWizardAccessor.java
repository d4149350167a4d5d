package com.ibm.propertygroup.ui.sample;

import com.ibm.propertygroup.ui.api.IProjectWizardAccessor;

import org.eclipse.jdt.ui.wizards.NewJavaProjectWizardPageOne;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * Sets and reads the project name of JDT's New Java Project wizard
 * through its first page, <code>NewJavaProjectWizardPageOne</code>.
 * </p>
 */
public class JavaProjectWizardAccessor implements IProjectWizardAccessor {

  /**
   * Does nothing when the wizard has no such page or the name is null, so the wizard keeps the
   * name it already has.
   */
  public void setProject(IWizard newWizard, Shell shell, String projectName) {
    NewJavaProjectWizardPageOne page = getFirstPage(newWizard);
    if (page != null && projectName != null) {
      page.setProjectName(projectName);
    }
  }

  /**
   * Returns null when the page cannot be found. Neither method uses the shell.
   */
  public String getProject(IWizard newWizard, Shell shell) {
    NewJavaProjectWizardPageOne page = getFirstPage(newWizard);
    return page == null ? null : page.getProjectName();
  }

  /**
   * @return the wizard's NewJavaProjectWizardPageOne, or null when the
   *         wizard is null or its pages are not added yet.
   */
  private NewJavaProjectWizardPageOne getFirstPage(IWizard wizard) {
    if (wizard == null) {
      return null;
    }
    IWizardPage[] pages = wizard.getPages();
    // The page is found by type, not by position, so added or reordered pages do not matter. A
    // wizard without pages gives an empty array and null.
    for (int i = 0; i < pages.length; i++) {
      if (pages[i] instanceof NewJavaProjectWizardPageOne) {
        return (NewJavaProjectWizardPageOne) pages[i];
      }
    }
    return null;
  }
}
/* End of JavaProjectWizardAccessor.java */
