package com.ibm.propertygroup.ui.internal.utilities;

import java.util.ArrayList;

/**
 * Plain holder with no validation. Both fields stay null until their setters run.
 */
public class NewProjectExtensionPointInfo {
	
	/////////////////////////////////////////////////////////////
	//             		PRIVATE DATA MEMBERS               //
	/////////////////////////////////////////////////////////////	
	
	private String helpContextID_;
	/**
	 * The getter returns this same list, not a copy, so changes made by callers show up here.
	 */
	private ArrayList projectsInfo_;
	
	
	/////////////////////////////////////////////////////////////
	//             		PUBLIC METHODS  ( getter/setter )  //
	/////////////////////////////////////////////////////////////

	/**
	 * Property helpContextID.  
	 * getter/setter
	 * @return String
	 */
	public String getHelpContextID() {
		return helpContextID_;
	}

	/**
	 * Sets the helpContextID.
	 * @param helpContextID The helpContextID to set
	 */
	public void setHelpContextID(String helpContextID) {
		helpContextID_ = helpContextID;
	}

	/**
	 * Property projectsInfo.  
	 * getter/setter
	 * @return ArrayList
	 */
	public ArrayList getProjectsInfo() {
		return projectsInfo_;
	}
	

	/**
	 * Sets the projectsInfo.
	 * @param projectsInfo The projectsInfo to set
	 */
	public void setProjectsInfo(ArrayList projectsInfo) {
		projectsInfo_ = projectsInfo;
	}

}
