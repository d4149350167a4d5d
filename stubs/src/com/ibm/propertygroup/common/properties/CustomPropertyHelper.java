/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.common.properties), written from this plug-in's calls. */
package com.ibm.propertygroup.common.properties;

import com.ibm.propertygroup.api.ICustomProperty;

/** Kind tests of custom properties by their class; null is of no kind. */
public class CustomPropertyHelper {
	public static boolean isJavaProjectProperty(ICustomProperty p) {
		return p instanceof JavaProjectProperty;
	}

	public static boolean isJavaPackageNameProperty(ICustomProperty p) {
		return p instanceof JavaPackageProperty;
	}

	public static boolean isJavaClassNameProperty(ICustomProperty p) {
		return p instanceof JavaClassNameProperty;
	}

	public static boolean isSingleFileProperty(ICustomProperty p) {
		return p instanceof FileProperty;
	}

	public static boolean isSingleFolderProperty(ICustomProperty p) {
		return p instanceof FolderProperty;
	}

	public static boolean isMultiFileProperty(ICustomProperty p) {
		return p instanceof MultiFileProperty;
	}

	public static boolean isMultiFolderProperty(ICustomProperty p) {
		return p instanceof MultiFolderProperty;
	}
}
