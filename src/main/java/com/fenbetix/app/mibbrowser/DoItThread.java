/*
 * Runs a new ScriptRunner's doIt on the given directory and name on a separate thread, so the
 * caller is not blocked.
 */
package com.fenbetix.app.mibbrowser;

class DoItThread extends Thread {
	final ScriptOpenListener listener;
	final String dir;
	final String name;

	DoItThread(ScriptOpenListener scriptOpenListener, String dir, String name) {
		this.listener = scriptOpenListener;
		this.dir = dir;
		this.name = name;
	}

	public void run() {
		new ScriptRunner().doIt(dir, name);
	}
}
