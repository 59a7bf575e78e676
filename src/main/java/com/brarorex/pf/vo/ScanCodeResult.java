package com.brarorex.pf.vo;

/**
 * Reply of /api/scancode; no screen reads more than the envelope.
 */
public class ScanCodeResult extends BaseEntity {
	private static final long serialVersionUID = 1L;
}
