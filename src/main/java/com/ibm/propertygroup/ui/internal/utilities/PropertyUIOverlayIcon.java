package com.ibm.propertygroup.ui.internal.utilities;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;

/**
 * Image descriptor of a base image with an overlay image drawn in its bottom left
 * corner. The drawing is done by JFace's <code>DecorationOverlayIcon</code>; the
 * image has the size of the base image.
 */
public class PropertyUIOverlayIcon extends DecorationOverlayIcon {

	/**
	 * Constructs a PropertyUIOverlayIcon.
	 * @param base the image to decorate
	 * @param overlay the image drawn over the bottom left corner of base
	 */
	public PropertyUIOverlayIcon(Image base, Image overlay) {
		// Neither image is disposed here, so the caller still owns both the base and the overlay.
		super(base, ImageDescriptor.createFromImage(overlay), IDecoration.BOTTOM_LEFT);
	}
}
