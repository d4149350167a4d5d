/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.common.properties), written from this plug-in's calls. */
package com.ibm.propertygroup.common.properties;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

/** The name or path of a Java project (String). */
public class JavaProjectProperty extends BaseSingleValuedProperty implements ICustomProperty {
	public JavaProjectProperty(String name, String displayName, String description) {
		super(name, displayName, description, new BasePropertyType(String.class));
	}
}
