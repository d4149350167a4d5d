/*
 * Builds, on first use, a single shared registry from three Eclipse extension points, keyed by the
 * id each contribution declares after trimming. Property group and property UI contributions are
 * instantiated at load time and kept only if they implement the expected interface. Property input
 * contributions are not instantiated. Their label, class name and configuration element are stored
 * in a PropertyInputExtensionPointInfo so that getWizard can create the class later. Lookups then
 * read the three Hashtables.
 */
package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.api.IPropertyGroupUIExtension;
import com.ibm.propertygroup.ui.api.IPropertyUIExtension;

import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class PropertyUIExtensionRegistry {
	/**
	 * Created lazily by instance(). Every later call returns this same object without rereading
	 * the extension registry.
	 */
	private static PropertyUIExtensionRegistry registry_;
	
	private Hashtable propertyGroupExtensions_;
	private Hashtable propertyExtensions_;
	private Hashtable propertyInputExtensions_;
	
	/**
	 * The first call fills all three tables before returning, so the lookup methods below need
	 * instance() to have run.
	 */
	public static PropertyUIExtensionRegistry instance()
	{
		if(registry_ == null)
		{
			registry_ = new PropertyUIExtensionRegistry();
			
			registry_.propertyGroupExtensions_ = new Hashtable();
			IConfigurationElement[] pgExts = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.propertygroup.ui.PropertyGroupUIContributor");
			if(pgExts != null){
				for ( int i = 0 ; i < pgExts.length ; i++ ){
					IConfigurationElement ce = pgExts[i];
					String id 				 = ce.getAttribute("propertygroupID");
					// Surrounding whitespace is trimmed, so " a " and "a" register under the same
					// key. A later contribution with the same id replaces the earlier one in the
					// table.
					if (id != null) id = id.trim();
					Object classObj 		 = null;
					try {
						// The class is created before the id and type are checked, so an element
						// with a blank id is still instantiated and then dropped.
						classObj = ce.createExecutableExtension("className");
						if(id != null && id.length() > 0 && classObj instanceof IPropertyGroupUIExtension)
						{
							registry_.propertyGroupExtensions_.put(id, classObj);	
						}
					} catch ( CoreException e ) {}		
				}
			}
			
			registry_.propertyExtensions_ = new Hashtable();
			// Property UI contributions are read from the attribute propertyID rather than
			// propertygroupID.
			IConfigurationElement[] pExts = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.propertygroup.ui.PropertyUIContributor");
			if(pExts != null){
				for ( int i = 0 ; i < pExts.length ; i++ ){
					IConfigurationElement ce = pExts[i];
					String id 				 = ce.getAttribute("propertyID");
					if (id != null) id = id.trim();
					Object classObj 		 = null;
					try {
						classObj = ce.createExecutableExtension("className");
						if(id != null && id.length() > 0 && classObj instanceof IPropertyUIExtension)
						{
							registry_.propertyExtensions_.put(id, classObj);	
						}
					} catch ( CoreException e ) {}		
				}
			}
			
			registry_.propertyInputExtensions_ = new Hashtable();
			// Input contributions are not instantiated here, and failures surface only when
			// getWizard is called.
			IConfigurationElement[] piExts = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.propertygroup.ui.PropertyInputContributor");
			if(piExts != null){
				for ( int i = 0 ; i < piExts.length ; i++ ){
					IConfigurationElement ce = piExts[i];
					String id  				 = ce.getAttribute("propertyID");
					String label 			 = ce.getAttribute("buttonLabel");
					String className		 = ce.getAttribute("className");
					if (id != null) id = id.trim();
					if (label != null) label = label.trim();
					if (className != null) className = className.trim();
					// All three attributes must be non-empty after trimming. For example, a blank
					// buttonLabel drops the entry entirely.
					if(  id != null && 
						 id.length() > 0 && 
						 className != null && 
						 className.length() > 0 && 
						 label != null && label.length() > 0)
					{
						PropertyInputExtensionPointInfo info = new PropertyInputExtensionPointInfo();
						info.setButtonLabel(label);
						info.setWizardClass(className);
						info.setConfigurationElement(ce);
						registry_.propertyInputExtensions_.put(id, info);	
					}
				}
			}
		}
		return registry_;
	}
	
	/**
	 * Returns null for an id that was never registered, and a null id throws because Hashtable
	 * rejects null keys.
	 */
	public IPropertyGroupUIExtension getPropertyGroupUIExtension(String id)
	{
		return (IPropertyGroupUIExtension) propertyGroupExtensions_.get(id);
	}

	public IPropertyUIExtension getPropertyUIExtension(String id)
	{
		return (IPropertyUIExtension) propertyExtensions_.get(id);
	}
	
	public PropertyInputExtensionPointInfo getPropertyInputExtension(String id)
	{
		return (PropertyInputExtensionPointInfo) propertyInputExtensions_.get(id);
	}
	
	/**
	 * Returns the table itself rather than a copy, so any change a caller makes alters the
	 * registry's contents.
	 */
	public Hashtable getPropertyGroupUIExtensions()
	{
		return propertyGroupExtensions_;
	}

	public Hashtable getPropertyUIExtensions()
	{
		return propertyExtensions_;
	}
	
	public Hashtable getPropertyInputExtensions()
	{
		return propertyInputExtensions_;
	}
}
