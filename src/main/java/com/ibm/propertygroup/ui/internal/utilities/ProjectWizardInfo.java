package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.api.IProjectWizardAccessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.wizard.IWizard;

/**
 *	This class holds the extension point info of one project type
 *  (a ProjectWizardConfiguration element of a NewProjectContributor)
 *
 */
public class ProjectWizardInfo {

	/////////////////////////////////////////////////////////////
	//             		PRIVATE DATA MEMBERS               //
	/////////////////////////////////////////////////////////////
	private String displayName_;
	/**
	 * Holds the class name as text only. getWizard does not read it.
	 */
	private String wizardClass_;
	/**
	 * Set separately from the configuration element; getWizard does not pass it to the wizard it
	 * creates.
	 */
	private IProjectWizardAccessor accessor_;
	/**
	 * Null until setConfigurationElement runs, and getWizard dereferences it without a check.
	 */
	private IConfigurationElement configElement_;
	/////////////////////////////////////////////////////////////
	//             		PUBLIC METHODS  ( getter/setter )  //
	/////////////////////////////////////////////////////////////

	/**
	 * Property displayName.  
	 * getter/setter
	 * @return String
	 */
	public String getDisplayName() {
		return displayName_;
	}

	/**
	 * Sets the displayName.
	 * @param displayName The displayName to set
	 */
	public void setDisplayName(String displayName) {
		displayName_ = displayName;
	}

	/**
	 * Returns the wizardClass.
	 * @return String
	 */
	public String getWizardClass() {
		return wizardClass_;
	}

	/**
	 * Sets the wizardClass.
	 * @param wizardClass The wizardClass to set
	 */
	public void setWizardClass(String wizardClass) {
		wizardClass_ = wizardClass;
	}

	/**
	 * Returns the accessor.
	 * @return IProjectWizardAccessor
	 */
	public IProjectWizardAccessor getAccessor() {
		return accessor_;
	}

	/**
	 * Sets the accessor.
	 * @param accessor The accessor to set
	 */
	public void setAccessor(IProjectWizardAccessor accessor) {
		accessor_ = accessor;
	}

	/**
	 * Returns a new wizard.
	 * @return IWizard
	 */
	public IWizard getWizard() throws CoreException {
		// Each call instantiates a new wizard from the element's className attribute, so nothing
		// is cached. setConfigurationElement must be called first. CoreException is passed to the
		// caller.
		return (IWizard)configElement_.createExecutableExtension("className");
	}

	/**
	 * Sets the configurationElement.
	 * @param configurationElement The configurationElement to set
	 */
	public void setConfigurationElement(IConfigurationElement configurationElement) {
		// Replacing the element changes only the wizards created by later getWizard calls.
		configElement_ = configurationElement;
	}

}
