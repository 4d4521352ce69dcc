/*
 * Both values start empty, so an unset one adds nothing to the key.
 */
package com.pelmedor.business.vo;

/**
 * The first and second attribute values of a SKU; their concatenation is the SKU's lookup key.
 */
public class ConditionType {
	public String condition1 = "";
	public String condition2 = "";
}
