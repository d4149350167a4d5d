/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.common.properties), written from this plug-in's calls. */
package com.ibm.propertygroup.common.properties;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

/** A Java class name (String). */
public class JavaClassNameProperty extends BaseSingleValuedProperty implements ICustomProperty {
	public JavaClassNameProperty(String name, String displayName, String description) {
		super(name, displayName, description, new BasePropertyType(String.class));
	}
}
