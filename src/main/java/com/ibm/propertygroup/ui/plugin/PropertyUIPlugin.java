package com.ibm.propertygroup.ui.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The bundle activator of the property group UI plug-in. It gives access to the
 * messages in the plug-in's <code>plugin.properties</code> file and to the images
 * shipped in the plug-in.
 */
public class PropertyUIPlugin extends AbstractUIPlugin {

	/**
	 * The plug-in id, which is also the namespace of the plug-in's extension points.
	 */
	public static final String PLUGIN_ID = "com.ibm.propertygroup.ui";

	/**
	 * The message file, relative to the plug-in root.
	 */
	private static final String MESSAGE_FILE = "plugin.properties";

	/////////////////////////////////////////////////////////////
	//             		PRIVATE DATA MEMBERS               //
	/////////////////////////////////////////////////////////////
	private static PropertyUIPlugin plugin_;
	/**
	 * Read once, on the first getMessage call. Stays null when the file cannot be read.
	 */
	private static ResourceBundle resourceBundle_;
	/**
	 * Kept apart from resourceBundle_ so a failed read is not retried. A null bundle with this
	 * flag set means the read was tried and failed.
	 */
	private static boolean resourceBundleLoaded_ = false;

	/**
	 * Constructs the plug-in. The framework creates the one instance when the bundle
	 * starts.
	 */
	public PropertyUIPlugin() {
		super();
		// This is a static handle, so getDefault returns the most recently constructed instance.
		plugin_ = this;
	}

	/**
	 * Returns the shared instance.
	 * @return PropertyUIPlugin, or null before the bundle has been started
	 */
	public static PropertyUIPlugin getDefault() {
		return plugin_;
	}

	/**
	 * Returns the text of a message in <code>plugin.properties</code>.
	 * @param key the message key
	 * @return String the message, or the key itself when it has no message
	 */
	public static String getMessage(String key) {
		ResourceBundle bundle = getResourceBundle();
		// A null key is returned as it is, because ResourceBundle.getString throws
		// NullPointerException for null.
		if (bundle == null || key == null) {
			return key;
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the image descriptor of an image in the plug-in.
	 * @param path the image path, relative to the plug-in root, e.g. "icons/node.gif"
	 * @return ImageDescriptor, never null; the missing-image descriptor when no such
	 *         image is found
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		Optional<ImageDescriptor> descriptor =
			ResourceLocator.imageDescriptorFromBundle(PLUGIN_ID, path);
		// An absent image gives the shared missing-image descriptor instead of null, so callers
		// need no null check.
		return descriptor.orElse(ImageDescriptor.getMissingImageDescriptor());
	}

	/**
	 * Reads <code>plugin.properties</code> from the root of this plug-in.
	 */
	private static synchronized ResourceBundle getResourceBundle() {
		// Synchronized so the one-time load runs once even when messages are first read from
		// several threads.
		if (!resourceBundleLoaded_) {
			// The flag is set before the read, so an absent file or a failing stream leaves the
			// bundle null for good. Every later call then returns keys.
			resourceBundleLoaded_ = true;
			// Resolved through a platform:/plugin URL. Outside a running platform the URL
			// cannot be made, and every message falls back to its key.
			Optional<URL> url = ResourceLocator.locate(PLUGIN_ID, MESSAGE_FILE);
			if (url.isPresent()) {
				// PropertyResourceBundle reads the whole stream in its constructor, so closing it
				// here loses nothing.
				try (InputStream in = url.get().openStream()) {
					resourceBundle_ = new PropertyResourceBundle(in);
				} catch (IOException e) {
					resourceBundle_ = null;
				}
			}
		}
		return resourceBundle_;
	}
}
