/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

/** Ordered properties; fires 6 added, 7 removed, 8 replaced, 9 all removed. */
public interface IPropertyGroup extends IPropertyDescriptor {
	IPropertyDescriptor[] getProperties();
}
