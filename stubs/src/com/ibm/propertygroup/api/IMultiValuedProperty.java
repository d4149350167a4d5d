/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

import org.eclipse.core.runtime.CoreException;

public interface IMultiValuedProperty extends IProperty, ISingleTypedProperty {
	Object[] getValues();
	String[] getValuesAsStrings();
	Object get(int index);
	void addValue(Object value) throws CoreException;
	void addValueAsString(String value) throws CoreException;
	boolean removeValue(Object value);
}
