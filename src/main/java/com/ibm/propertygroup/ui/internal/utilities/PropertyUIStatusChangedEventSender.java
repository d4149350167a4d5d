package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.io.Serializable;
import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;

/**
 * This class can be used to send a PropertyUIStatusChangedEvent to the 
 * PropertyUIStatusChangedListeners
 * 
 */
public class PropertyUIStatusChangedEventSender	implements Serializable {
	/**
	 * Holds each listener at most once, in registration order. Initial capacity is 6.
	 */
	private ArrayList listeners_ = new ArrayList(6);
	private PropertyUIWidget source_ = null;
	
	public PropertyUIStatusChangedEventSender(PropertyUIWidget source){
		// A null source is rejected here so that every fired event carries a source.
		if ( null == source) throw new NullPointerException();

		source_ = source;
	}
	/**
	 * Adds a new IPropertyUIStatusChangedListener if it is not already
	 * registered.
	 */
	public synchronized void addPropertyUIStatusChangedListener(IPropertyUIStatusChangedListener listener ) {
		// Duplicates are detected with equals().
		if (listeners_.indexOf(listener) == -1) {
			listeners_.add(listener);
		}
	}
	/**
	 * Removes an IPropertyUIStatusChangedListener from the list of registered
	 * listeners.
	 */
	public synchronized void removePropertyUIStatusChangedListener(IPropertyUIStatusChangedListener listener) {
		listeners_.remove(listener);
	}
	/**
	 * Notifies all registered listeners about the event.
	 *
	 * @param status - The new status passed on in the event.
	 */
	public void firePropertyUIStatusChanged(IStatus status) {
		firePropertyUIStatusChanged(new PropertyUIStatusChangedEvent(source_,status));
	}
	

	
	/**
	 * Listeners are copied under the lock and called outside it. A listener can then add or remove
	 * listeners during notification without disturbing this loop. A listener removed meanwhile may
	 * still receive this event. An exception from one listener skips the remaining ones.
	 */
	private void firePropertyUIStatusChanged(PropertyUIStatusChangedEvent event) {
		ArrayList listenersClone=null;
		synchronized (this) {
			if (listeners_!= null){
				listenersClone = (ArrayList)listeners_.clone();
			}
		}
		if (listenersClone != null){
			for (int i = 0; i < listenersClone.size(); i++) {
				IPropertyUIStatusChangedListener target= (IPropertyUIStatusChangedListener) listenersClone.get(i);
				target.propertyUIStatusChanged(event);
			}
		}
	}



}
