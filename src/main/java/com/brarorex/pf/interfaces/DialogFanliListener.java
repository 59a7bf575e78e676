/*
 * Callback pair: doExecfinli receives one string, jumpinli takes no arguments.
 */
package com.brarorex.pf.interfaces;

public interface DialogFanliListener {

	public void doExecfinli(String Str);
	public void jumpinli();
}
