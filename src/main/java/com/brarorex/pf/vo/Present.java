/*
 * Declares no fields, only a fixed version id, so a Present carries no data of its own.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Gift attached to a promotion rule. Callers only collect these lists and hand them on.
 */
public class Present implements Serializable {
	private static final long serialVersionUID = 1L;
}
