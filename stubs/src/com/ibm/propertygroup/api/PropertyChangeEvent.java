/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

import java.util.EventObject;

public class PropertyChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	public static final int VALUE_CHANGED = 0;
	public static final int ENABLED_CHANGED = 1;
	public static final int READ_ONLY_CHANGED = 2;
	public static final int VALID_VALUES_CHANGED = 3;
	public static final int PROPERTY_ADDED = 6;
	public static final int PROPERTY_REMOVED = 7;
	public static final int PROPERTIES_REPLACED = 8;
	public static final int ALL_PROPERTIES_REMOVED = 9;
	public static final int NODE_SELECTED = 10;
	public static final int NODE_DESELECTED = 11;

	private final int type_;
	private final Object oldValue_;
	private final Object newValue_;

	public PropertyChangeEvent(Object source, int type, Object oldValue, Object newValue) {
		super(source);
		type_ = type;
		oldValue_ = oldValue;
		newValue_ = newValue;
	}

	public int getPropertyChangeType() {
		return type_;
	}

	public Object getOldValue() {
		return oldValue_;
	}

	public Object getNewValue() {
		return newValue_;
	}
}
