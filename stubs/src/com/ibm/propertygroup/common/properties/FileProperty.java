/* Stand-in for the outside property-group model plug-in (com.ibm.propertygroup.common.properties), written from this plug-in's calls. */
package com.ibm.propertygroup.common.properties;

import org.eclipse.core.runtime.CoreException;

import com.ibm.env.uri.URI;
import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

/** A file path (String), with the file extensions to offer, e.g. {"xml", "xsd"}; null or empty means any file. */
public class FileProperty extends BaseSingleValuedProperty implements ICustomProperty {
	private final String[] fileExtensions_;

	public FileProperty(String name, String displayName, String description, String[] fileExtensions) {
		super(name, displayName, description, new BasePropertyType(String.class));
		fileExtensions_ = fileExtensions == null ? null : fileExtensions.clone();
	}

	public String[] getFileExtensions() {
		return fileExtensions_ == null ? null : fileExtensions_.clone();
	}

	/** Takes a URI (its path is stored), a path String, or null (clears). */
	public void setValue(Object value) throws CoreException {
		super.setValue(value instanceof URI ? ((URI) value).getPath() : value);
	}
}
