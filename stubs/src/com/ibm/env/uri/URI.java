/* Stand-in for the outside environment plug-in (com.ibm.env.uri), written from this plug-in's calls. */
package com.ibm.env.uri;

/** A "file:" URI kept as the text it was made from; equal when the texts are equal. */
public class URI {
	public static final String FILE_SCHEME = "file:";

	private final String text_;

	/** Takes "file:" followed by a non-empty path without NUL characters, else throws URIException. */
	public URI(String text) throws URIException {
		if (text == null || !text.startsWith(FILE_SCHEME)) {
			throw new URIException("Not a \"" + FILE_SCHEME + "\" URI: " + text);
		}
		if (text.length() == FILE_SCHEME.length()) {
			throw new URIException("No path after \"" + FILE_SCHEME + "\"");
		}
		if (text.indexOf('\0') >= 0) {
			throw new URIException("A URI cannot contain a NUL character");
		}
		text_ = text;
	}

	/** The part after "file:", as it was given. */
	public String getPath() {
		return text_.substring(FILE_SCHEME.length());
	}

	public String toString() {
		return text_;
	}

	public boolean equals(Object other) {
		return other instanceof URI && ((URI) other).text_.equals(text_);
	}

	public int hashCode() {
		return text_.hashCode();
	}
}
