/*
 * Declares no fields of its own, so all it carries comes from BaseEntity.
 */
package com.brarorex.pf.vo;

/**
 * Reply of /api/product/details: the product's picture-and-text page, as HTML in "response".
 */
public class TuWenXiangQing extends BaseEntity {
	private static final long serialVersionUID = 1L;
}
