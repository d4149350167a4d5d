/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.api), written from this plug-in's calls. */
package com.ibm.propertygroup.api;

/** Kind tests; a null argument is of no kind. */
public class PropertyHelper {
	public static boolean isPropertyGroup(IPropertyDescriptor p) {
		return p instanceof IPropertyGroup;
	}

	public static boolean isSingleTypedProperty(IPropertyDescriptor p) {
		return p instanceof ISingleTypedProperty;
	}

	public static boolean isSingleValuedProperty(IPropertyDescriptor p) {
		return p instanceof ISingleValuedProperty;
	}

	public static boolean isMultiValuedProperty(IPropertyDescriptor p) {
		return p instanceof IMultiValuedProperty;
	}

	public static boolean isCustomProperty(IPropertyDescriptor p) {
		return p instanceof ICustomProperty;
	}

	public static boolean isTreeProperty(IPropertyDescriptor p) {
		return p instanceof ITreeProperty;
	}

	public static boolean isTableProperty(IPropertyDescriptor p) {
		return p instanceof ITableProperty;
	}
}
