/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

import org.eclipse.core.runtime.CoreException;

public interface IProperty extends IPropertyDescriptor {
	void unSet() throws CoreException;
	boolean isEnabled();
}
