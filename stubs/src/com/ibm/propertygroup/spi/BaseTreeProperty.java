/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.spi), written from this plug-in's calls. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.ITreeProperty;

/** A tree of nodes under one root (may be null); its value is the selection of the nodes. */
public class BaseTreeProperty extends BaseProperty implements ITreeProperty {
	private final INodeProperty root_;
	private final boolean showRoot_;
	private final boolean selectable_;

	public BaseTreeProperty(String name, String displayName, String description, INodeProperty root, boolean showRoot, boolean selectable) {
		super(name, displayName, description);
		root_ = root;
		showRoot_ = showRoot;
		selectable_ = selectable;
	}

	public INodeProperty getRoot() {
		return root_;
	}

	public boolean showRoot() {
		return showRoot_;
	}

	public boolean isSelectableTree() {
		return selectable_;
	}

	/** Deselects every node (each fires 11), then fires 0 when any was selected. */
	public void unSet() {
		if (deselect(root_)) {
			firePropertyChange(0, null, null);
		}
	}

	private static boolean deselect(INodeProperty node) {
		if (node == null) {
			return false;
		}
		boolean changed = node.isSelected();
		node.setSelected(false);
		for (INodeProperty child : node.getChildren()) {
			changed |= deselect(child);
		}
		return changed;
	}
}
