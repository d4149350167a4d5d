/* Stand-in for the outside environment plug-in (com.ibm.env.uri), written from this plug-in's calls. */
package com.ibm.env.uri;

/** Thrown for a string that is not a URI this stand-in can take. */
public class URIException extends Exception {
	private static final long serialVersionUID = 1L;

	public URIException(String message) {
		super(message);
	}
}
