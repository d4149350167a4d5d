/* Stand-in for the outside environment plug-in (com.ibm.env.uri), written from this plug-in's calls. */
package com.ibm.env.uri;

/** Makes URIs; the rules are those of the URI constructor. */
public class URIFactory {
	public URI newURI(String text) throws URIException {
		return new URI(text);
	}
}
