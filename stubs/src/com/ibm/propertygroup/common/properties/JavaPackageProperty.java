/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.common.properties), written from this plug-in's calls. */
package com.ibm.propertygroup.common.properties;

import org.eclipse.jdt.core.IJavaProject;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

/** A Java package name (String) inside a Java project (null until set). */
public class JavaPackageProperty extends BaseSingleValuedProperty implements ICustomProperty {
	private IJavaProject javaProject_;

	public JavaPackageProperty(String name, String displayName, String description) {
		super(name, displayName, description, new BasePropertyType(String.class));
	}

	public IJavaProject getJavaProject() {
		return javaProject_;
	}

	public void setJavaProject(IJavaProject javaProject) {
		javaProject_ = javaProject;
	}
}
