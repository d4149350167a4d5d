package com.ibm.propertygroup.ui.listener;

import java.util.EventListener;

/**
 * Receives the PropertyUIStatusChangedEvent a widget sends when its status changes without a value
 * being committed, for example while a table cell is being edited.
 *
 * @see com.ibm.propertygroup.ui.internal.utilities.PropertyUIStatusChangedEventSender
 */
public interface IPropertyUIStatusChangedListener extends EventListener {
	/**
	 * Called when the status of a widget has changed.
	 *
	 * @param evt the source widget and its new status; the status may be null, meaning cleared
	 */
	public void propertyUIStatusChanged(PropertyUIStatusChangedEvent evt);
}
