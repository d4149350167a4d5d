package com.ibm.propertygroup.ui.internal.widgets;

public class BuildInfo {
	/**
	 * Legal notice held as a constant. The class has no behaviour.
	 */
	public static final String copyright = 
		"Licensed Materials -- Property of Sample Vendor" + "\n" +
		"(c) Copyright Sample Vendor, 2001,2005"  + "\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Sample Vendor.";
 }
