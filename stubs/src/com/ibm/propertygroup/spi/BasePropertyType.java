/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.spi), written from this plug-in's calls. */
package com.ibm.propertygroup.spi;

import java.util.Objects;

import com.ibm.propertygroup.api.IPropertyType;

/** The class of a property's values, its default and valid values and its flags (all false at first). */
public class BasePropertyType implements IPropertyType {
	private final Class<?> type_;
	private Object defaultValue_;
	private Object[] validValues_;
	private boolean hidden_;
	private boolean readOnly_;
	private boolean expert_;
	private boolean required_;
	private boolean sensitive_;
	private boolean validValuesEditable_;
	private boolean primitive_;

	public BasePropertyType(Class<?> type) {
		type_ = Objects.requireNonNull(type, "type");
	}

	public Class<?> getType() {
		return type_;
	}

	public Object getDefaultValue() {
		return defaultValue_;
	}

	public void setDefaultValue(Object defaultValue) {
		defaultValue_ = defaultValue;
	}

	/** A copy of the valid values, or null when any value goes. */
	public Object[] getValidValues() {
		return validValues_ == null ? null : validValues_.clone();
	}

	public void setValidValues(Object[] validValues) {
		validValues_ = validValues == null ? null : validValues.clone();
	}

	/** toString() of each valid value, or null when there are none. */
	public String[] getValidValuesAsStrings() {
		if (validValues_ == null) {
			return null;
		}
		String[] strings = new String[validValues_.length];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = String.valueOf(validValues_[i]);
		}
		return strings;
	}

	public boolean isHidden() {
		return hidden_;
	}

	public void setHidden(boolean hidden) {
		hidden_ = hidden;
	}

	public boolean isReadOnly() {
		return readOnly_;
	}

	public void setReadOnly(boolean readOnly) {
		readOnly_ = readOnly;
	}

	public boolean isExpert() {
		return expert_;
	}

	public void setExpert(boolean expert) {
		expert_ = expert;
	}

	public boolean isRequired() {
		return required_;
	}

	public void setRequired(boolean required) {
		required_ = required;
	}

	public boolean isSensitive() {
		return sensitive_;
	}

	public void setSensitive(boolean sensitive) {
		sensitive_ = sensitive;
	}

	public boolean isValidValuesEditable() {
		return validValuesEditable_;
	}

	public void setValidValuesEditable(boolean validValuesEditable) {
		validValuesEditable_ = validValuesEditable;
	}

	public boolean isPrimitive() {
		return primitive_;
	}

	public void setPrimitive(boolean primitive) {
		primitive_ = primitive;
	}
}
