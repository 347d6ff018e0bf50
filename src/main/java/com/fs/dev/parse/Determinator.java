/*
 * Holds a determiner name and a settled flag; the flag starts true, changes only through
 * setDetermined and is read through isSettled.
 */
package com.fs.dev.parse;

public class Determinator implements Determinable {

	private boolean settle = true;
	private String determiner = null;

	public Determinator() {
		super();
	}

	public Determinator(String determiner) {
		super();
		this.determiner = determiner;
	}

	public void setDetermined(boolean determine) {
		this.settle = determine;
	}
	
	public boolean isSettled() {
		return settle;
	}

	public void setDeterminer(String determiner) {
		this.determiner = determiner;
	}
	
	public String getDeterminer() {
		return determiner;
	}

}
