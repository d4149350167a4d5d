package com.ibm.propertygroup.ui.listener;

import java.util.EventListener;

/**
 * Receives the PropertyUIChangeEvent a widget sends after the user has changed its value.
 *
 * @see com.ibm.propertygroup.ui.internal.utilities.PropertyUIChangeEventSender
 */
public interface IPropertyUIChangeListener extends EventListener {
	/**
	 * Called after a widget has committed a new value to its property.
	 *
	 * @param evt the source widget, the property name and the old and new values
	 */
	public void propertyUIChange(PropertyUIChangeEvent evt);
}
