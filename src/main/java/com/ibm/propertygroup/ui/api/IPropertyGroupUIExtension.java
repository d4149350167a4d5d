package com.ibm.propertygroup.ui.api;

import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

public interface IPropertyGroupUIExtension {
	
	/**
	 * Bit flags meant to be OR-ed into the flags argument; values are 2 and 4, so bit 0 is unused.
	 */
	public static final int PRIMARY = 1<<1;
	public static final int ADVANCED = 1<<2;
	
	/**
	 * build widgets for the UI, based on the given PropertyGroup
	 * 
	 * @param factory the PropertyUIFactory to create the UI.
	 * @param parent parent composite
	 * @param pg property group is the model used to generate UI.
	 * @param readOnly indicates whether the final UI is for view-only or editable.
	 * @param flags style flags such as PRIMARY or ADVANCED
	 * @return list of the generated PropertyUIWidgets.
	 */
	public ArrayList /*< PropertyUIWidget >*/ generateWidgets(
			PropertyUIFactory factory,
			Composite parent,
			IPropertyGroup pg,
			boolean readOnly,
			int flags);	
}
