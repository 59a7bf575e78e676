/*
 * Holds three picture strings and an int id as public fields, with no accessors.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class ProductLsBanner implements Serializable{
    private static final long serialVersionUID = 1L;
    public String pic;
    public String pic2;
    public String pic3;
    public int id;
}
