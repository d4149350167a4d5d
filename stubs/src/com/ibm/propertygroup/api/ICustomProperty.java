/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

/** Marks a property whose kind com.ibm.propertygroup.common.properties.CustomPropertyHelper tells. */
public interface ICustomProperty extends IPropertyDescriptor {
}
