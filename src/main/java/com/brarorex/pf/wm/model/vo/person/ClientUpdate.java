/*
 * Adds no fields or methods; only its own serialVersionUID is declared.
 */
package com.brarorex.pf.wm.model.vo.person;

/**
 * The shop's update-check answer under the takeaway module's name.
 */
public class ClientUpdate extends com.brarorex.pf.vo.ClientUpdate {
	private static final long serialVersionUID = 1L;
}
