/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.spi), written from this plug-in's calls. */
package com.ibm.propertygroup.spi;

import java.util.Objects;
import java.util.function.Function;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

import com.ibm.propertygroup.api.IPropertyType;
import com.ibm.propertygroup.api.ISingleValuedProperty;

/** One value of the type's class, or null. Value changes fire 0 (old, new value). */
public class BaseSingleValuedProperty extends BaseProperty implements ISingleValuedProperty {
	private final IPropertyType type_;
	private Object value_;
	private Function<Object, IStatus> validator_;

	public BaseSingleValuedProperty(String name, String displayName, String description, IPropertyType type) {
		super(name, displayName, description);
		type_ = Objects.requireNonNull(type, "type");
	}

	public IPropertyType getPropertyType() {
		return type_;
	}

	public Object getValue() {
		return value_;
	}

	/** String.valueOf(value), or null when there is no value. */
	public String getValueAsString() {
		return value_ == null ? null : String.valueOf(value_);
	}

	/**
	 * Takes a value of the type's class, a String (parsed as by setValueAsString) or null. A wrong value or a non-OK
	 * status from the validator is thrown as CoreException: on ERROR the old value stays, on WARNING/INFO the value is
	 * stored first.
	 */
	public void setValue(Object value) throws CoreException {
		Object typed = Values.toTyped(value, type_.getType(), label());
		IStatus status = validator_ == null ? null : validator_.apply(typed);
		if (status != null && status.getSeverity() >= IStatus.ERROR) {
			throw new CoreException(status);
		}
		store(typed);
		if (status != null && !status.isOK()) {
			throw new CoreException(status);
		}
	}

	public void setValueAsString(String value) throws CoreException {
		setValue(Values.parse(value, type_.getType(), label()));
	}

	public void unSet() {
		store(null);
	}

	/** Checks each new value; a non-OK status is thrown from setValue. null means no check. */
	public void setValidator(Function<Object, IStatus> validator) {
		validator_ = validator;
	}

	/** Sets the type's read-only flag and fires 2 (old, new Boolean) when it changes; the type must be a BasePropertyType. */
	public void setReadOnly(boolean readOnly) {
		boolean old = type_.isReadOnly();
		if (old != readOnly) {
			baseType().setReadOnly(readOnly);
			firePropertyChange(2, Boolean.valueOf(old), Boolean.valueOf(readOnly));
		}
	}

	/** Sets the type's valid values and fires 3 (old, new arrays); the type must be a BasePropertyType. */
	public void setValidValues(Object[] validValues) {
		Object[] old = type_.getValidValues();
		baseType().setValidValues(validValues);
		firePropertyChange(3, old, type_.getValidValues());
	}

	/** A copy with its own value and no listeners; the type and the validator are shared. */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	private void store(Object value) {
		Object old = value_;
		value_ = value;
		if (!Objects.equals(old, value)) {
			firePropertyChange(0, old, value);
		}
	}

	private BasePropertyType baseType() {
		if (type_ instanceof BasePropertyType) {
			return (BasePropertyType) type_;
		}
		throw new UnsupportedOperationException("The property type of " + label() + " cannot be changed");
	}
}
