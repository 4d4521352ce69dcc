/*
 * Holds one attribute pair as parsed from the service's JSON, with getters only.
 */
package com.pelmedor.business.vo;

/**
 * One attribute of a goods or SKU: its name (e.g. 尺码) and its value (e.g. L).
 */
public class MyComAttibutes {
	private String Attribute;
	private String SecondAttribute;

	public String getAttribute() {
		return Attribute;
	}

	public String getSecondAttribute() {
		return SecondAttribute;
	}
}
