/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

public interface IPropertyType {
	Object getDefaultValue();
	Object[] getValidValues();
	String[] getValidValuesAsStrings();
	Class getType();
	boolean isHidden();
	boolean isReadOnly();
	boolean isExpert();
	boolean isRequired();
	boolean isSensitive();
	boolean isValidValuesEditable();
	boolean isPrimitive();
}
