package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.api.IPropertyInputExtension;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 *	This class holds all extension point info for a 
 *  IPropertyInputExtension with a given id
 *
 */
public class PropertyInputExtensionPointInfo {
	
	/////////////////////////////////////////////////////////////
	//             		PRIVATE DATA MEMBERS               //
	/////////////////////////////////////////////////////////////
	private String buttonLabel_;
	/**
	 * Holds the class name as text only. getWizard does not read it.
	 */
	private String wizardClass_;
	private IConfigurationElement configElement_;
	/////////////////////////////////////////////////////////////
	//             		PUBLIC METHODS  ( getter/setter )  //
	/////////////////////////////////////////////////////////////

	/**
	 * Property buttonLabel.  
	 * getter/setter
	 * @return String
	 */
	public String getButtonLabel() {
		return buttonLabel_;
	}

	/**
	 * Sets the buttonLabel.
	 * @param buttonLabel The buttonLabel to set
	 */
	public void setButtonLabel(String buttonLabel) {
		buttonLabel_ = buttonLabel;
	}

	/**
	 * Returns the wizard.
	 * @return IPropertyInputExtension
	 */
	public IPropertyInputExtension getWizard() throws CoreException {
		// Each call instantiates a new object from the element's className attribute, so nothing
		// is cached. setConfigurationElement must be called first, or configElement_ is null and
		// this throws NullPointerException. CoreException is passed to the caller.
		return (IPropertyInputExtension)configElement_.createExecutableExtension("className");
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
	 * Returns the configurationElement.
	 * @return IConfigurationElement
	 */
	public IConfigurationElement getConfigurationElement() {
		return configElement_;
	}

	/**
	 * Sets the configurationElement.
	 * @param configurationElement The configurationElement to set
	 */
	public void setConfigurationElement(IConfigurationElement configurationElement) {
		configElement_ = configurationElement;
	}

}
