/*
 * Holds a single ParamName string behind a plain getter and setter.
 */
package net.bravera.bean;

public class ConfigParamlist {

	private String ParamName;

	public String getParamName() {
		return ParamName;
	}

	public void setParamName(String ParamName) {
		this.ParamName = ParamName;
	}
}
