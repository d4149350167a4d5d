package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Handles communication to all the listeners that a Change has occured
 * in a property contained in the PropertyGroup.
 * 
 *
 */


public class PropertyUIChangeEventSender implements Serializable
{
    //////////////////////////////////////////////////////
    // 								Private Fields 		   //
    //////////////////////////////////////////////////////
	


	/**
	 * List of listeners.
	 */
    private ArrayList listeners_ = new ArrayList(6);
    
    /**
     * Source (the user of this class)
     */
    private PropertyUIWidget source_ = null;
    /**
     * Creates an instance for communication to the listeners.
     */
    public PropertyUIChangeEventSender(PropertyUIWidget source)
    {
    	// Rejected here because firing an event dereferences source_ to get the property name.
    	if (source == null) {
    		throw new NullPointerException();
    	}
    	
    	source_ = source;
    }

	/**
	 * Registers PropertyUIChangeListener to receive events.
	 * @param listener The listener to register.
	 */
	public synchronized void addPropertyUIChangeListener(IPropertyUIChangeListener listener)
	{
		// Duplicates, compared with equals, are ignored, so a listener added twice is notified
		// once.
		if(listeners_.indexOf(listener) == -1)
		{
			listeners_.add(listener);
		}
	}
	/**
	 * Removes PropertyUIChangeListener so it does no longer receive events.
	 * @param listener The listener to remove.
	 */
	public synchronized void removePropertyUIChangeListener(IPropertyUIChangeListener listener)
	{
		// Removing a listener that was never added changes nothing.
		listeners_.remove(listener);
	}
	/**
	 * Fires PropertyUIChangeEvent to all 
	 * listeners that have been added to this
	 * instance.
	 */
	public void firePropertyUIChange(Object oldVal, Object newVal)
	{
		// No lock is held here. The list is copied inside the private overload before delivery.
		PropertyUIChangeEvent event = new PropertyUIChangeEvent(
			source_, 
			source_.getProperty().getName(), 
			oldVal, 
			newVal);
			
	    firePropertyUIChange(event);
	}	
	
	/**
	 * Fires PropertyUIChangeEvent to all 
	 * listeners that have been added to this
	 * instance.
	 */
	private void firePropertyUIChange(PropertyUIChangeEvent event)
	{
		/*
		 * The listener list is copied while holding the lock, so
		 * listeners may be added or removed while the event is
		 * being delivered without affecting this notification.
		 */
		ArrayList targets = null;
	
	    synchronized ( this ) {
			if ( listeners_ != null ) {
				targets = (ArrayList) listeners_.clone();
			}
	    }
	        
		if ( targets != null ) {	
			for ( int i = 0; i < targets.size(); i++) {
				IPropertyUIChangeListener target = 
					(IPropertyUIChangeListener)targets.get(i);
			    // If a listener throws, the listeners after it receive nothing for this event.
			    target.propertyUIChange(event);
			}
		}	    	
	}
}
