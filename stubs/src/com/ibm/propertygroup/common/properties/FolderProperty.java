/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.common.properties), written from this plug-in's calls. */
package com.ibm.propertygroup.common.properties;

import org.eclipse.core.runtime.CoreException;

import com.ibm.env.uri.URI;
import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

/** A folder path (String). */
public class FolderProperty extends BaseSingleValuedProperty implements ICustomProperty {
	public FolderProperty(String name, String displayName, String description) {
		super(name, displayName, description, new BasePropertyType(String.class));
	}

	/** Takes a URI (its path is stored), a path String, or null (clears). */
	public void setValue(Object value) throws CoreException {
		super.setValue(value instanceof URI ? ((URI) value).getPath() : value);
	}
}
