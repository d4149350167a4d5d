/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

/** Root of every element of a property group. Identity equality. */
public interface IPropertyDescriptor {
	String getID();
	String getName();
	String getDisplayName();
	String getDescription();
	void addPropertyChangeListener(IPropertyChangeListener listener);
	void removePropertyChangeListener(IPropertyChangeListener listener);
}
