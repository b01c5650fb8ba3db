/*
 * Holds a single SRC string with a plain getter and setter.
 */
package net.bravera.bean;

public class ServicePoint {

	private String SRC;

	public String getSRC() {
		return SRC;
	}

	public void setSRC(String SRC) {
		this.SRC = SRC;
	}
}
