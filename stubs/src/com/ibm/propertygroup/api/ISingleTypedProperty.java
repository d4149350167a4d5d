/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

public interface ISingleTypedProperty extends IPropertyDescriptor {
	IPropertyType getPropertyType();
}
