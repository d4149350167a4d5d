/* Stand-in for the outside environment plug-in (com.ibm.env.eclipse), written from this plug-in's calls. */
package com.ibm.env.eclipse;

import com.ibm.env.context.TransientResourceContext;
import com.ibm.env.uri.URIFactory;

/** An environment without a UI; this plug-in uses only its URI factory. */
public class ConsoleEclipseEnvironment {
	private final URIFactory uriFactory_ = new URIFactory();

	/** Called as new ConsoleEclipseEnvironment(null, new TransientResourceContext(), null, null); the arguments are not used. */
	public ConsoleEclipseEnvironment(Object unused1, TransientResourceContext context, Object unused3, Object unused4) {
	}

	public URIFactory getURIFactory() {
		return uriFactory_;
	}
}
