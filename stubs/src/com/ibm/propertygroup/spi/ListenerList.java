/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.spi), written from this plug-in's calls. */
package com.ibm.propertygroup.spi;

import java.util.ArrayList;
import java.util.List;

import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.PropertyChangeEvent;

/** Listeners of one model object: no duplicates, synchronous delivery over a copy of the list. */
final class ListenerList {
	private final List<IPropertyChangeListener> listeners_ = new ArrayList<>();

	void add(IPropertyChangeListener listener) {
		if (listener != null && !listeners_.contains(listener)) {
			listeners_.add(listener);
		}
	}

	void remove(IPropertyChangeListener listener) {
		listeners_.remove(listener);
	}

	void fire(Object source, int type, Object oldValue, Object newValue) {
		if (listeners_.isEmpty()) {
			return;
		}
		IPropertyChangeListener[] copy = listeners_.toArray(new IPropertyChangeListener[0]);
		PropertyChangeEvent event = new PropertyChangeEvent(source, type, oldValue, newValue);
		for (IPropertyChangeListener listener : copy) {
			listener.propertyChange(event);
		}
	}
}
