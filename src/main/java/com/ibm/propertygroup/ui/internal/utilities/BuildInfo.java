package com.ibm.propertygroup.ui.internal.utilities;

public class BuildInfo {

	/**
	 * Copyright notice.
	 */
	public static final String copyright =
		"Licensed Materials -- Property of Acme Software\n" + 
		"(c) Copyright Acme Software, 2001,2005\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Acme Software.";
}
