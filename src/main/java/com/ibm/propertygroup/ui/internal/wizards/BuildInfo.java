package com.ibm.propertygroup.ui.internal.wizards;

/**
 * <p>
 * This class is used to contain the copyright notice.
 * </p>
 *  
 */
public class BuildInfo {
    /**
     * copyright notice
     */
    public static final String copyright =
        "Licensed Materials -- Property of Acme\n"
            + "(c) Copyright Acme Software Group, 2001,2005"
            + "\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme.";
}
/* End of BuildInfo.java */
