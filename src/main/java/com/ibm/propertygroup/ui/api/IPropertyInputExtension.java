/*
 * Declares a wizard that is initialized from a property descriptor and then yields its gathered
 * value, either as an object or as a string.
 */
package com.ibm.propertygroup.ui.api;

import com.ibm.propertygroup.api.IPropertyDescriptor;

import org.eclipse.jface.wizard.IWizard;

public interface IPropertyInputExtension extends IWizard {
	public void initialize(IPropertyDescriptor descriptor);
	public Object getValue();
	public String getValueAsString();
}
