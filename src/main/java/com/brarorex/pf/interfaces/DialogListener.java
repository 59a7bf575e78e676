/*
 * Callback pair: doExec receives an account and a password, jump takes none.
 */
package com.brarorex.pf.interfaces;

public interface DialogListener {

	public void doExec(String account,String pass);
	public void jump();
}
