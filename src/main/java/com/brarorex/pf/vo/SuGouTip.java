/*
 * Serializable BaseEntity with a public int size and a string uid.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class SuGouTip extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int size;
    public String uid;
}
