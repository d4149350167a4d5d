/*
 * Lets outside code turn a property descriptor into a widget built through the given factory, at
 * the given style and read-only setting. It also reports how many layout columns that descriptor
 * occupies.
 */
package com.ibm.propertygroup.ui.api;

import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import org.eclipse.swt.widgets.Composite;

/**
 * <p><u>Description:</u><p>
 * <p>This interface provides an extension mechanism for converting
 * PropertyDescriptors into PropertyUIWidgets</p>
 */
public interface IPropertyUIExtension {
	public PropertyUIWidget property2Widget(PropertyUIFactory factory,
											Composite parent,
											IPropertyDescriptor pd,
											int style,
											boolean readOnly);
	
	public int numberOfColumn(IPropertyDescriptor pd);
}
