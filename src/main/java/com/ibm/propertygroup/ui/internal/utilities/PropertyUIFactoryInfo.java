package com.ibm.propertygroup.ui.internal.utilities;

import org.eclipse.swt.widgets.Shell;

/**
 * This class contains parameters used by the Property UI factory.
 * <br>
 */
public class PropertyUIFactoryInfo  {
	
	/////////////////////////////////////////////////////////////////////
	//                 PUBLIC DATA MEMBERS                             //
	/////////////////////////////////////////////////////////////////////

	/**
	 * If true show all properties, both set and unset.
	 */
	public boolean showAll_;

	/**
	 * Style (int).
	 */
	public int	style_;

	/**
	 * Nested Property Group style. Used on the group in which the properties are displayed (int).
	 */
	public int  nestedGroupStyle_;
	
	/**
	 * The incremental indent (int).
	 * This is used to keep track of the increasing indent for any
	 * nested property groups that must be displayed for a property (property
	 * groups can contain other property groups).
	 */
	public int  indent_;
	
	/**
	 * Modification Type (int).
	 */
	public int modificationType_;
	
	/** Help Context Id Prefix.
	 *  Other parts of the help context id are appended to this prefix by the uis.
	 */
	public String helpContextIdPrefix_;
	
	/**
	 * Shell. The parent shell.
	 */
	public Shell shell_;

	/**
	 * Property Separators. Is a separator necessary after a property (boolean).
	 *  Used in rare instances to generate a separator after properties.
	 *  Property should set it while processing the properties to request the
	 *  caller to generate a separator.
	 */
	public boolean needSeparatorForProperty_;

	/**
	 * Radio Button. If necessary generate radio button for property.
	 */
	public boolean generateRadioButton_;

	/**
	 * copyData
	 *
	 * DESC: Copies data from another PropertyUIFactoryInfo to this 
	 * object so that target and destination don't point to the same location in memory
	 */
	public void copyData(PropertyUIFactoryInfo newInfo)
	{
		// Shallow, field-by-field copy. The Shell and the prefix string are shared by reference. A
		// null argument throws NullPointerException. Any public field added to this class must
		// also be copied here, or copies will keep their previous value for it.
		showAll_					= newInfo.showAll_; 
		style_						= newInfo.style_;
		nestedGroupStyle_	= newInfo.nestedGroupStyle_;
		indent_						= newInfo.indent_;
		modificationType_ = newInfo.modificationType_;
		helpContextIdPrefix_ = newInfo.helpContextIdPrefix_;
		shell_						= newInfo.shell_;
		needSeparatorForProperty_ = newInfo.needSeparatorForProperty_; 
		generateRadioButton_		  = newInfo.generateRadioButton_;
	}
	
}
