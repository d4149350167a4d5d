package com.ibm.propertygroup.ui.listener;

import java.util.EventObject;

import org.eclipse.core.runtime.IStatus;

/**
 * Sent to IPropertyUIStatusChangedListeners when the status of a widget changes. The source is the
 * PropertyUIWidget. A null status means the earlier status has been cleared.
 */
public class PropertyUIStatusChangedEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient because IStatus is not Serializable. A deserialized event returns null, which
	 * reads as a cleared status.
	 */
	private transient IStatus status_;

	/**
	 * @param source the widget whose status changed; must not be null
	 * @param status the new status, or null when it is cleared
	 */
	public PropertyUIStatusChangedEvent(Object source, IStatus status) {
		super(source);
		status_ = status;
	}

	/**
	 * @return the new status, or null when the status has been cleared
	 */
	public IStatus getStatus() {
		return status_;
	}
}
