/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.common.properties), written from this plug-in's calls. */
package com.ibm.propertygroup.common.properties;

import org.eclipse.core.runtime.CoreException;

import com.ibm.env.uri.URI;
import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.spi.BaseMultiValuedProperty;
import com.ibm.propertygroup.spi.BasePropertyType;

/** Folder paths (Strings). */
public class MultiFolderProperty extends BaseMultiValuedProperty implements ICustomProperty {
	public MultiFolderProperty(String name, String displayName, String description) {
		super(name, displayName, description, new BasePropertyType(String.class));
	}

	/** Takes a URI (its path is stored) or a path String. */
	public void addValue(Object value) throws CoreException {
		super.addValue(value instanceof URI ? ((URI) value).getPath() : value);
	}

	/** Takes a URI (its path is looked for) or a path String. */
	public boolean removeValue(Object value) {
		return super.removeValue(value instanceof URI ? ((URI) value).getPath() : value);
	}
}
