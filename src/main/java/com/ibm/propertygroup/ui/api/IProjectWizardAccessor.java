/*
 * Declares a pair of calls through which a wizard and its shell are given a project name, or asked
 * for one.
 */
package com.ibm.propertygroup.ui.api;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

public interface IProjectWizardAccessor {
	public void setProject(IWizard newWizard, Shell shell, String projectName);
	public String getProject(IWizard newWizard, Shell shell);

}
