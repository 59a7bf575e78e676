/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class PricesLs implements Serializable{
}
