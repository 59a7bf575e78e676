/*
 * Adds nothing to BaseEntity but a fixed version id, giving the upload reply its own type.
 */
package com.brarorex.pf.vo;

/**
 * Reply of the order feedback upload (/api/order/tickling); no screen reads more than the envelope.
 */
public class OrderFeedbackResult extends BaseEntity {
	private static final long serialVersionUID = 1L;
}
