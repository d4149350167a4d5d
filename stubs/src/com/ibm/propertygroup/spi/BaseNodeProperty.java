/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.spi), written from this plug-in's calls. */
package com.ibm.propertygroup.spi;

import java.util.ArrayList;
import java.util.List;

import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IPropertyGroup;

/**
 * A tree node: children in order, enabled (true at first), selected (false at first) and a configuration group bound to
 * the node. setEnabled fires 1, setSelected fires 10 / 11, with the node as source. Identity equality.
 */
public class BaseNodeProperty implements INodeProperty {
	private final String displayName_;
	private final List<INodeProperty> children_ = new ArrayList<>();
	private boolean enabled_ = true;
	private boolean selected_;
	private IPropertyGroup configuration_;
	private final ListenerList listeners_ = new ListenerList();

	public BaseNodeProperty(String displayName) {
		displayName_ = displayName;
	}

	public String getDisplayName() {
		return displayName_;
	}

	public void addChild(BaseNodeProperty child) {
		if (child == null) {
			throw new IllegalArgumentException("A node cannot have a null child");
		}
		children_.add(child);
	}

	/** A copy; empty for a leaf. */
	public INodeProperty[] getChildren() {
		return children_.toArray(new INodeProperty[0]);
	}

	public boolean isEnabled() {
		return enabled_;
	}

	/** Fires 1 (old, new Boolean) when the state changes. */
	public void setEnabled(boolean enabled) {
		if (enabled_ != enabled) {
			enabled_ = enabled;
			listeners_.fire(this, 1, Boolean.valueOf(!enabled), Boolean.valueOf(enabled));
		}
	}

	public boolean isSelected() {
		return selected_;
	}

	/** Fires 10 when the node becomes selected, 11 when it becomes deselected. */
	public void setSelected(boolean selected) {
		if (selected_ != selected) {
			selected_ = selected;
			listeners_.fire(this, selected ? 10 : 11, Boolean.valueOf(!selected), Boolean.valueOf(selected));
		}
	}

	/** Gives the node its configuration group (null = none). */
	public void setConfigurationProperties(IPropertyGroup group) {
		configuration_ = group;
	}

	/** The node's configuration group itself (not a copy), or null when it has none. */
	public IPropertyGroup createConfigurationProperties() {
		return configuration_;
	}

	/** Binds the group to the node: later edits of its properties are the node's configuration. */
	public void applyConfigurationProperties(IPropertyGroup group) {
		configuration_ = group;
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		listeners_.add(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		listeners_.remove(listener);
	}
}
