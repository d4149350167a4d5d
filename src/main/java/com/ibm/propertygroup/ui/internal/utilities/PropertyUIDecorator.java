/*
 * Decorates an image by overlaying a severity icon, where the element being decorated is an
 * Integer holding an IStatus severity. Overlay icons are loaded from the plug-in once per file
 * name and cached in a Hashtable. dispose releases them. Text passes through unchanged.
 */
package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class PropertyUIDecorator
	extends LabelProvider
	implements ILabelDecorator {

	/**
	 * Maps an icon file name to its loaded Image. Entries are added by getImage and disposed in
	 * dispose.
	 */
	private Hashtable AllocatedImages_ = new Hashtable ();

	/**
	 * element must be an Integer, because any other type, or null, makes the cast or unboxing
	 * throw.
	 */
	public Image decorateImage(Image image, Object element) {
		Image retImage = null;
		// element is the problem severity: IStatus.ERROR, WARNING or INFO
		switch ( ((Integer)element).intValue() ){
			// Each call builds a new composite image with PropertyUIOverlayIcon. That image is not
			// stored in AllocatedImages_, so dispose does not release it.
			case IStatus.ERROR:
				Image overlay = getImage("icons/error_ovr.gif");
				retImage =
					new PropertyUIOverlayIcon(image, overlay).createImage();
				break;
	
			case IStatus.WARNING:
				overlay = getImage("icons/warning_ovr.gif");
				retImage =
					new PropertyUIOverlayIcon(image, overlay).createImage();
				break;
	
			case IStatus.INFO:
				overlay = getImage("icons/info_ovr.gif");
				retImage =
					new PropertyUIOverlayIcon(image, overlay).createImage();
				break;
			
			// Severities other than the three handled, such as OK, return the given image itself.
			default:
				retImage = image;
				break;
				
		}

		return retImage;
	}

	public String decorateText(String text, Object element) {
		return text;
	}

	/**
	 * Returns the image associated with the given relative file name.
	 */
	private Image getImage(String imageFileName) {
		if ( imageFileName != null ){
			Image im = (Image) (AllocatedImages_.get(imageFileName));
			if(im != null){
				return im;
			}
			// Loaded only on the first request for a file name, and every later call returns the
			// cached Image.
			im = PropertyUIPlugin.getImageDescriptor(imageFileName).createImage();
			AllocatedImages_.put(imageFileName, im);
			return im;
		}
		return null;
	}

	/**
	 * Dispose all of the images.
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose(){
		super.dispose();
		Enumeration ims = AllocatedImages_.elements();
		while(ims.hasMoreElements()){
			Image i = ((Image)ims.nextElement());
			// Skips images already disposed elsewhere, so none is disposed twice.
			if(!i.isDisposed()){
				i.dispose();
			}
		}
	}
}
