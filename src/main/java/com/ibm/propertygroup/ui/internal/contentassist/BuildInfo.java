package com.ibm.propertygroup.ui.internal.contentassist;

public class BuildInfo {

	/**
	 * A string constant containing the copyright notice information.
	 */
	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
									   	 + "(c) Copyright Example Vendor Ltd., " + "2001"
									   	 + ","
									   	 + "2005" + "\n"
									   	 + "US Government " + "Users Restricted Rights - Use, duplication "
									   	 + "or disclosure "
									   	 + "restricted by GSA ADP Schedule Contract with "
									   	 + "Example Vendor Ltd.";

}
