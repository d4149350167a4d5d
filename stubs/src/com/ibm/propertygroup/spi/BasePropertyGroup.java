/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.spi), written from this plug-in's calls. */
package com.ibm.propertygroup.spi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;

/**
 * Properties in order, names unique. Fires, after the change and with the group as source: 6 added (new = descriptor),
 * 7 removed (old = descriptor), 8 replaced (old, new IPropertyDescriptor[]), 9 all removed (old IPropertyDescriptor[]).
 * Events of the children are not passed on. Identity equality.
 */
public class BasePropertyGroup implements IPropertyGroup {
	private final String name_;
	private final String displayName_;
	private final String description_;
	private String id_;
	private final List<IPropertyDescriptor> properties_ = new ArrayList<>();
	private final ListenerList listeners_ = new ListenerList();

	public BasePropertyGroup(String name, String displayName, String description) {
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

	/** A copy, in order; never null. */
	public IPropertyDescriptor[] getProperties() {
		return properties_.toArray(new IPropertyDescriptor[0]);
	}

	/** Appends the property and fires 6; IllegalArgumentException for null or a name already in the group. */
	public void addProperty(IPropertyDescriptor property) {
		checkNew(property, properties_);
		properties_.add(property);
		listeners_.fire(this, 6, null, property);
	}

	/** Removes the property and fires 7; false (and no event) when it is not in the group. */
	public boolean removeProperty(IPropertyDescriptor property) {
		if (!properties_.remove(property)) {
			return false;
		}
		listeners_.fire(this, 7, property, null);
		return true;
	}

	/** Replaces all properties by the given ones (null = none) and fires 8; names must be unique. */
	public void setProperties(IPropertyDescriptor[] properties) {
		List<IPropertyDescriptor> replacement = new ArrayList<>();
		if (properties != null) {
			for (IPropertyDescriptor property : properties) {
				checkNew(property, replacement);
				replacement.add(property);
			}
		}
		IPropertyDescriptor[] old = getProperties();
		properties_.clear();
		properties_.addAll(replacement);
		listeners_.fire(this, 8, old, getProperties());
	}

	/** Removes every property and fires 9 when there were any. */
	public void removeAllProperties() {
		if (!properties_.isEmpty()) {
			IPropertyDescriptor[] old = getProperties();
			properties_.clear();
			listeners_.fire(this, 9, old, null);
		}
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		listeners_.add(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		listeners_.remove(listener);
	}

	private void checkNew(IPropertyDescriptor property, List<IPropertyDescriptor> list) {
		if (property == null) {
			throw new IllegalArgumentException("A property group cannot hold null");
		}
		for (IPropertyDescriptor present : list) {
			if (Objects.equals(present.getName(), property.getName())) {
				throw new IllegalArgumentException("The group " + name_ + " already has a property named " + property.getName());
			}
		}
	}
}
