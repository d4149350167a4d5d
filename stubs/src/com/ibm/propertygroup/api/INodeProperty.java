/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

/** A tree node; setSelected fires 10 (selected) or 11 (deselected) with the node as source. */
public interface INodeProperty {
	INodeProperty[] getChildren();
	String getDisplayName();
	boolean isEnabled();
	boolean isSelected();
	void setSelected(boolean selected);
	IPropertyGroup createConfigurationProperties();
	void applyConfigurationProperties(IPropertyGroup group);
	void addPropertyChangeListener(IPropertyChangeListener listener);
	void removePropertyChangeListener(IPropertyChangeListener listener);
}
