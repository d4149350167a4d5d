/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

import org.eclipse.core.runtime.CoreException;

public interface ISingleValuedProperty extends IProperty, ISingleTypedProperty, Cloneable {
	Object getValue();
	String getValueAsString();
	void setValue(Object value) throws CoreException;
	void setValueAsString(String value) throws CoreException;
	Object clone() throws CloneNotSupportedException;
}
