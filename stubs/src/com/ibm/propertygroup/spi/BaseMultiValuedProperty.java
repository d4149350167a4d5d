/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.spi), written from this plug-in's calls. */
package com.ibm.propertygroup.spi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.CoreException;

import com.ibm.propertygroup.api.IMultiValuedProperty;
import com.ibm.propertygroup.api.IPropertyType;

/** An ordered list of non-null values of the type's class. Changes fire 0 (old, new Object[]). */
public class BaseMultiValuedProperty extends BaseProperty implements IMultiValuedProperty {
	private final IPropertyType type_;
	private final List<Object> values_ = new ArrayList<>();

	public BaseMultiValuedProperty(String name, String displayName, String description, IPropertyType type) {
		super(name, displayName, description);
		type_ = Objects.requireNonNull(type, "type");
	}

	public IPropertyType getPropertyType() {
		return type_;
	}

	/** The values in order; an empty array when there are none. */
	public Object[] getValues() {
		return values_.toArray();
	}

	/** String.valueOf of each value, index for index with getValues() and get(int). */
	public String[] getValuesAsStrings() {
		String[] strings = new String[values_.size()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = String.valueOf(values_.get(i));
		}
		return strings;
	}

	public Object get(int index) {
		return values_.get(index);
	}

	/** Appends a value of the type's class or a String parsed into it; null, empty text or a bad value throw CoreException. */
	public void addValue(Object value) throws CoreException {
		Object typed = Values.toTyped(value, type_.getType(), label());
		if (typed == null) {
			throw Values.error("No value given for " + label());
		}
		Object[] old = getValues();
		values_.add(typed);
		firePropertyChange(0, old, getValues());
	}

	public void addValueAsString(String value) throws CoreException {
		addValue(Values.parse(value, type_.getType(), label()));
	}

	/** Removes the first equal value; false when there is none. */
	public boolean removeValue(Object value) {
		Object[] old = getValues();
		if (!values_.remove(value)) {
			return false;
		}
		firePropertyChange(0, old, getValues());
		return true;
	}

	public void unSet() {
		if (!values_.isEmpty()) {
			Object[] old = getValues();
			values_.clear();
			firePropertyChange(0, old, getValues());
		}
	}
}
