/*
 * Base for widgets that edit one property: it writes values into a single- or multi-valued
 * property, records the outcome in errorMessage_ and status_, and reads the descriptor flags
 * through propertyType_, with fixed fallbacks when that is null. A write replaces the value of a
 * single-valued property and adds to a multi-valued one. A CoreException is caught and its message
 * and severity become the widget status, while success resets them. getStatus and setFocus read
 * that state and the current value, and getWidgetLabel builds label text with a required marker
 * and a locale-dependent colon.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.IMultiValuedProperty;
import com.ibm.propertygroup.api.IProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.util.ArrayList;
import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class PropertyUIWidgetProperty extends PropertyUIWidget {
	/**
	 * Hidden padding button from addFillers; it stays null until one is created, and subclasses
	 * may dispose and clear it.
	 */
	Button filler_;
	
	public PropertyUIWidgetProperty(IProperty pro, IPropertyUIWidgetFactory factory) {
		super(pro,factory);
	}

	public PropertyUIWidgetProperty(IPropertyDescriptor pro, IPropertyUIWidgetFactory factory) {
		super(pro,factory);
	}
	
	/**
	 * Subclasses load their controls from the current property here; setProperty calls it after
	 * the descriptor is replaced.
	 */
	public abstract void initDefaultValue();

	/**
	 * Values are reloaded only when getUIControls gives a non-empty array.
	 */
	public void setProperty(final IPropertyDescriptor pro) {
		super.setProperty(pro);
		Control[] controls = getUIControls();
		if (controls != null && controls.length > 0) {
			initDefaultValue();
			// Passes change type 1 to update, which in PropertyUIWidgetList re-evaluates
			// enablement.
			update(1);
		}
	}

	/**
	 * Multi-valued properties yield their values array, so null here means an unset single value
	 * or a property of neither kind.
	 */
	public Object getValue() {
		if (PropertyHelper.isSingleValuedProperty(property_)) {
			return ((ISingleValuedProperty)property_).getValue();
		}
		else if (PropertyHelper.isMultiValuedProperty(property_)) {
			return ((IMultiValuedProperty)property_).getValues();
		}
		else
			return null;
	}

	/**
	 * Only single-valued properties have a string form here; multi-valued ones and unset values
	 * give null.
	 */
	public String getValueAsString() {
		if (PropertyHelper.isSingleValuedProperty(property_)) {
			ISingleValuedProperty prop = (ISingleValuedProperty)property_;
			if (prop.getValue() != null)
				return prop.getValueAsString();
		}
		return null;
	}

	/**
	 * A single-valued property gives a one-element array even when its value is null.
	 */
	public Object[] getValues() {
		if (PropertyHelper.isSingleValuedProperty(property_)) {
			return new Object[]{ ((ISingleValuedProperty)property_).getValue() };
		}
		else if (PropertyHelper.isMultiValuedProperty(property_))
			return ((IMultiValuedProperty)property_).getValues();
		else
			return null;
	}

	/**
	 * Strings go to setValue(String) so the property parses them; other objects are stored as they
	 * are. While disabled nothing is written and status_ keeps its old value. A property of
	 * neither kind is not written but still gets status OK.
	 */
	public void setValue(Object newValue) {
		if (!isEnabled())
			return;
		if (newValue instanceof String) {
			setValue((String)newValue);
			return;
		}
		try { // Set the value for SingleValuedProperty or add for MultiValuedProperty.
			if (PropertyHelper.isSingleValuedProperty(property_)) {
				((ISingleValuedProperty)property_).setValue(newValue);
			}
			else if (PropertyHelper.isMultiValuedProperty(property_))
				((IMultiValuedProperty)property_).addValue(newValue);
			// Set the property status only when no exception occours.
			errorMessage_ = null;
			status_ = IStatus.OK;
		} catch (CoreException e) {
			// The exception's severity becomes status_, so an ERROR stays until a later successful
			// write resets it.
			IStatus status = e.getStatus();
			errorMessage_ = status.getMessage();
			status_ = status.getSeverity();
		}
	}

	/**
	 * Same flow as setValue(Object), but through setValueAsString and addValueAsString.
	 */
	public void setValue(String newValue) {
		if (!isEnabled())
			return;
		try { // Set the value for SingleValuedProperty or add for MultiValuedProperty.
			if (PropertyHelper.isSingleValuedProperty(property_))
				((ISingleValuedProperty)property_).setValueAsString(newValue);
			else if (PropertyHelper.isMultiValuedProperty(property_))
				((IMultiValuedProperty)property_).addValueAsString(newValue);
			// Set the property status only when no exception occours.
			errorMessage_ = null;
			status_ = IStatus.OK;
		} catch (CoreException e) {
			IStatus status = e.getStatus();
			errorMessage_ = status.getMessage();
			status_ = status.getSeverity();
		}
	}

	/**
	 * A single-valued property takes only the first element, so the list must not be empty there.
	 * A multi-valued one adds each element in order, and a failure stops the loop with the earlier
	 * elements already added.
	 */
	public void setValues(ArrayList newValues) {
		if (newValues == null || !isEnabled())
			return;
		try { // Set the value for SingleValuedProperty or add for MultiValuedProperty.
			if (PropertyHelper.isSingleValuedProperty(property_)) {
				((ISingleValuedProperty)property_).setValue(newValues.get(0));
			}
			else if (PropertyHelper.isMultiValuedProperty(property_)) {
				for (int i = 0; i < newValues.size(); i++)
					((IMultiValuedProperty)property_).addValue(newValues.get(i));
			}
			// Set the property status only when no exception occours.
			errorMessage_ = null;
			status_ = IStatus.OK;
		} catch (CoreException e) {
			IStatus status = e.getStatus();
			errorMessage_ = status.getMessage();
			status_ = status.getSeverity();
		}
	}

	protected String getWidgetLabel(IPropertyDescriptor ipd, boolean isForRequired) {
		return getWidgetLabel(super.getWidgetLabel(ipd, isForRequired), isForRequired);
	}
	
	protected String getWidgetLabel(String name, boolean isForRequired) {
		StringBuffer label = new StringBuffer(name);
		return getWidgetLabel(label, isForRequired).toString();
	}

	/**
	 * The label must be non-empty because its last char is read. E.g. "Name" or "Name:" on a
	 * required property gives "Name*:". An optional "Name" gives "Name:", "Name :" in French or
	 * "Name" plus a fullwidth colon in Chinese. A label that already ends in either colon is left
	 * as it is when no marker is added.
	 */
	protected StringBuffer getWidgetLabel(StringBuffer label, boolean isForRequired) {
		char lastChar = label.charAt(label.length()-1);
		if (lastChar == ':' || lastChar == '\uff1a') {
			if (isRequired() && isForRequired) {
				int length = label.length(); // Replace the trailing colon with "*:"
				label.replace(length-1, length, "*:");
			}
		} else {
			if (isRequired() && isForRequired)
				label.append("*:");
			else {
			String language = Locale.getDefault().getLanguage();

			if (language.equals("zh")) //$NON-NLS-1$
				label.append('\uFF1A'); // Chinese.
			else if (language.equals("fr")) //$NON-NLS-1$
				label.append(" :");		// French.
			else
				label.append(":");
			}
		}
		return label;
	}

	/**
	 * A disabled widget reports OK. A required property with a null value turns status_ into
	 * ERROR, and that ERROR is returned until a later successful write resets it.
	 */
	public int getStatus() {
		if (!isEnabled())
			return IStatus.OK;
		
		if (status_ == IStatus.ERROR)
			return status_;

		// if the value is required but the currect value is empty,
		// report an error first
		if (isRequired() && getValue() == null) {
			errorMessage_ = PropertyUIPlugin.getMessage("ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY");
			status_ = IStatus.ERROR;
		}
	
		return status_;
	}
	
	/**
	 * Returns true only when it moves focus: a single-valued property must be unset, editable and
	 * enabled, a multi-valued one must have no values, and any other property always takes focus.
	 * With no default control it returns false.
	 */
	public boolean setFocus() {
		Control control = getDefaultFocusControl();
		if (control == null)
			return false;

		Object value = getValue();
		if (PropertyHelper.isSingleValuedProperty(property_)) {
			if (value != null || isReadOnly() || !isEnabled())
				return false;
			else
				control.setFocus();
		} else if (PropertyHelper.isMultiValuedProperty(property_)) {
			if (value == null || (value instanceof Object[] && ((Object[])value).length < 1))
				control.setFocus();
			else
				return false;
		} else
			control.setFocus();
		
		return true;
	}
	
	// Get methods: from propertyType_
	protected Object getDefaultValue() {
		// Here and in the getters below, a null propertyType_ gives null or false.
		if (propertyType_ != null)
			return propertyType_.getDefaultValue();
		else
			return null;
	}
	
	protected Object[] getValidValues() {
		if (propertyType_ != null)
			return propertyType_.getValidValues();
		else
			return null;
	}
	
	String[] getValidValuesAsStrings() {
		if (propertyType_ != null)
			return propertyType_.getValidValuesAsStrings();
		else
			return null;
	}

	/**
	 * Returns the type of the property's value.
	 */
	Class getClassType() {
		if (propertyType_ != null)
			return propertyType_.getType();
		else
			return null;
	}

	boolean isHidden() {
		if (propertyType_ != null)
			return propertyType_.isHidden();
		else
			return false;
	}

	boolean isReadOnly() {
		if (propertyType_ != null)
			return propertyType_.isReadOnly();
		else
			return false;
	}

	boolean isExpert() {
		if (propertyType_ != null)
			return propertyType_.isExpert();
		else
			return false;
	}

	boolean isPrimitive() {
		if (propertyType_ != null)
			return propertyType_.isPrimitive();
		else
			return false;
	}

	boolean isSensitive() {
		if (propertyType_ != null)
			return propertyType_.isSensitive();
		else
			return false;
	}

	boolean isRequired() {
		if (propertyType_ != null)
			return propertyType_.isRequired();
		else
			return false;
	}
	
	// Compares the property value with the widget value, ignoring case.
	boolean isValueSyn() {
		// An empty widget string counts as matching a null property value, e.g. widget "" and
		// property null give true.
		String propertyValue = getValueAsString();
		String widgetValue = getWidgetValue();

		if (propertyValue == null && widgetValue == null)
			return true;
		else if (widgetValue != null && widgetValue.length() < 1 && propertyValue == null)
			return true;
		else if ((propertyValue != null && propertyValue.equalsIgnoreCase(widgetValue)) || (widgetValue != null && widgetValue.equalsIgnoreCase(propertyValue)))
			return true;
		else
			return false;
	}

	boolean isValidValuesEditable() {
		if (propertyType_ != null)
			return propertyType_.isValidValuesEditable();
		else
			return false;
	}

	// Common methods
	void addFillers(Composite parent, int columnNo) {
		// rowNo 0 keeps the default single-row span.
		addFillers(parent, columnNo, 0);
	}
	
	/**
	 * Creates an invisible, empty push button that still takes grid cells: columnNo columns and,
	 * when rowNo is above 1, rowNo rows. A columnNo of 0 or less creates nothing; otherwise the
	 * new button replaces the one held in filler_.
	 */
	void addFillers(Composite parent, int columnNo, int rowNo) {
		if (columnNo > 0) {
			filler_ = factory_.createButton(parent, "", SWT.PUSH);
			GridData gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			gd.horizontalSpan = columnNo;
			if (rowNo > 1)
				gd.verticalSpan = rowNo;
			filler_.setLayoutData(gd);
			filler_.setVisible(false);
		}
	}
	
}
