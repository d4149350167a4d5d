/* Stand-in for the outside environment plug-in (com.ibm.env.context), written from this plug-in's calls. */
package com.ibm.env.context;

/** A resource context kept in memory only; this plug-in only hands it to ConsoleEclipseEnvironment. */
public class TransientResourceContext {
	public TransientResourceContext() {
	}
}
