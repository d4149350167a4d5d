package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.api.IMultiValuedProperty;
import com.ibm.propertygroup.api.IProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.IPropertyType;
import com.ibm.propertygroup.api.ISingleTypedProperty;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.PropertyHelper;

/**
 * Static helpers that read facts about any IPropertyDescriptor. The type facts come from the
 * property type of a single-typed property; other descriptors (groups, trees, tables) have no type
 * and report false or null. A null descriptor is treated like one without a type.
 */
public final class PropertyUtil {

	private PropertyUtil() {
	}

	public static boolean isHidden(IPropertyDescriptor ipd) {
		IPropertyType type = getPropertyType(ipd);
		return type != null && type.isHidden();
	}

	public static boolean isExpert(IPropertyDescriptor ipd) {
		IPropertyType type = getPropertyType(ipd);
		return type != null && type.isExpert();
	}

	public static boolean isRequired(IPropertyDescriptor ipd) {
		IPropertyType type = getPropertyType(ipd);
		return type != null && type.isRequired();
	}

	/**
	 * The enabled state of the model: IProperty.isEnabled() for a property, true for anything else
	 * (a property group has no enabled state).
	 */
	public static boolean isEnabled(IPropertyDescriptor ipd) {
		if (ipd instanceof IProperty)
			return ((IProperty)ipd).isEnabled();
		return true;
	}

	/**
	 * The value of a single-valued property, the values array of a multi-valued one, null for
	 * anything else.
	 */
	public static Object getValue(IPropertyDescriptor ipd) {
		if (PropertyHelper.isSingleValuedProperty(ipd))
			return ((ISingleValuedProperty)ipd).getValue();
		else if (PropertyHelper.isMultiValuedProperty(ipd))
			return ((IMultiValuedProperty)ipd).getValues();
		else
			return null;
	}

	/**
	 * Null both when the descriptor has no type and when its type has no default, so callers
	 * cannot tell the two cases apart.
	 */
	public static Object getDefaultValue(IPropertyDescriptor ipd) {
		IPropertyType type = getPropertyType(ipd);
		if (type != null)
			return type.getDefaultValue();
		return null;
	}

	/**
	 * Finds a descriptor by name. The direct children of the group are searched first, then the
	 * nested groups, recursively and in order. Returns null when nothing matches.
	 */
	public static IPropertyDescriptor getProperty(IPropertyGroup group, String name) {
		if (group == null || name == null)
			return null;
		IPropertyDescriptor[] properties = group.getProperties();
		// A group that reports null properties is treated as empty rather than failing on the
		// loops below.
		if (properties == null)
			return null;
		for (int i = 0; i < properties.length; i++) {
			// Null entries are skipped. With duplicate names the first in order wins, and a direct
			// child always beats a nested match of the same name.
			if (properties[i] != null && name.equals(properties[i].getName()))
				return properties[i];
		}
		// Each nested group is searched fully before the next one. For example, with children [A,
		// B], where A holds a group C that has "x" and B has "x", C's "x" is returned.
		for (int i = 0; i < properties.length; i++) {
			if (PropertyHelper.isPropertyGroup(properties[i])) {
				IPropertyDescriptor found = getProperty((IPropertyGroup)properties[i], name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * The property name made usable as the last part of a help context id: every character other
	 * than an ASCII letter, an ASCII digit or '_' (periods and blanks included) becomes '_'. A null
	 * name gives an empty string.
	 */
	public static String getPropertyNameForHelp(IPropertyDescriptor ipd) {
		String name = (ipd == null) ? null : ipd.getName();
		if (name == null)
			return "";
		// The output has exactly one char per input char, so the name's length is the final
		// length.
		StringBuffer helpName = new StringBuffer(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Only ASCII ranges count, so "é" and each half of a surrogate pair become '_'.
			// Distinct names can collide: "a.b" and "a b" both give "a_b".
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_')
				helpName.append(c);
			else
				helpName.append('_');
		}
		return helpName.toString();
	}

	private static IPropertyType getPropertyType(IPropertyDescriptor ipd) {
		// May still be null when a single-typed property has no type; every caller checks for
		// null.
		if (PropertyHelper.isSingleTypedProperty(ipd))
			return ((ISingleTypedProperty)ipd).getPropertyType();
		return null;
	}
}
