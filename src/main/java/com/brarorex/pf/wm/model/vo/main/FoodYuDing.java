/*
 * Adds no fields of its own, so only the result and msg values of the envelope are kept.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

/**
 * The "yu_ding" (预订) rule of the settings answer. The app reads none of its keys.
 */
public class FoodYuDing extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
