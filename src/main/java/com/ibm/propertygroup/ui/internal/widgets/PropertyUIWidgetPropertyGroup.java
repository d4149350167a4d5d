/*
 * Abstract base for widgets built on an IPropertyGroup; it only passes the group and the widget
 * factory to PropertyUIWidget.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

public abstract class PropertyUIWidgetPropertyGroup extends PropertyUIWidget {

	public PropertyUIWidgetPropertyGroup(IPropertyGroup pro, IPropertyUIWidgetFactory factory) {
		super(pro,factory);
	}
}
