/*
 * Adds no fields or methods to MerchantFoods; it is only a separate type.
 */
package com.brarorex.pf.wm.model.vo.main;

/**
 * A merchant of the located area (lyProviderList): the same merchant fields as MerchantFoods.
 */
public class Provider extends MerchantFoods {
	private static final long serialVersionUID = 1L;
}
