package com.ibm.propertygroup.ui.listener;

import java.util.EventObject;

/**
 * Sent to IPropertyUIChangeListeners after a widget has committed a value to its property. The
 * source is the PropertyUIWidget; the values are as the widget passed them and either may be null
 * (null old value for an added value, null new value for a removed one).
 */
public class PropertyUIChangeEvent extends EventObject {
	/**
	 * EventObject keeps its source transient, so a deserialized event has a null source. Only the
	 * three fields below are written.
	 */
	private static final long serialVersionUID = 1L;

	private String propertyName_;
	private Object oldValue_;
	private Object newValue_;

	/**
	 * @param source the widget that changed; must not be null
	 * @param propertyName the name of the widget's property
	 * @param oldValue the value before the change, may be null
	 * @param newValue the value after the change, may be null
	 */
	public PropertyUIChangeEvent(Object source, String propertyName, Object oldValue, Object newValue) {
		// EventObject throws IllegalArgumentException when the source is null.
		super(source);
		propertyName_ = propertyName;
		oldValue_ = oldValue;
		newValue_ = newValue;
	}

	public String getPropertyName() {
		return propertyName_;
	}

	public Object getOldValue() {
		return oldValue_;
	}

	public Object getNewValue() {
		return newValue_;
	}
}
