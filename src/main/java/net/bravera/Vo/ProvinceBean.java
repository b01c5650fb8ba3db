/*
 * Holds one province name, read and written only through its getter and setter.
 */
package net.bravera.Vo;

public class ProvinceBean {
	private String provinceName;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
