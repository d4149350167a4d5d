/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.spi), written from this plug-in's calls. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.IProperty;
import com.ibm.propertygroup.api.IPropertyChangeListener;

/** Name, display name, description, ID, enabled state (true at first) and listeners of a property. Identity equality. */
public abstract class BaseProperty implements IProperty {
	private final String name_;
	private final String displayName_;
	private final String description_;
	private String id_;
	private boolean enabled_ = true;
	private ListenerList listeners_ = new ListenerList();

	protected BaseProperty(String name, String displayName, String description) {
		name_ = name;
		displayName_ = displayName;
		description_ = description;
	}

	public String getID() {
		return id_;
	}

	public void setID(String id) {
		id_ = id;
	}

	public String getName() {
		return name_;
	}

	public String getDisplayName() {
		return displayName_;
	}

	public String getDescription() {
		return description_;
	}

	public boolean isEnabled() {
		return enabled_;
	}

	/** Fires 1 (old, new Boolean) when the state changes. */
	public void setEnabled(boolean enabled) {
		if (enabled_ != enabled) {
			enabled_ = enabled;
			firePropertyChange(1, Boolean.valueOf(!enabled), Boolean.valueOf(enabled));
		}
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		listeners_.add(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		listeners_.remove(listener);
	}

	/** Tells the listeners now, in this thread, with this property as the source. */
	protected void firePropertyChange(int type, Object oldValue, Object newValue) {
		listeners_.fire(this, type, oldValue, newValue);
	}

	/** The copy has no listeners. */
	protected Object clone() throws CloneNotSupportedException {
		BaseProperty copy = (BaseProperty) super.clone();
		copy.listeners_ = new ListenerList();
		return copy;
	}

	/** The label used in messages: the display name, else the name. */
	String label() {
		return displayName_ == null || displayName_.isEmpty() ? name_ : displayName_;
	}
}
