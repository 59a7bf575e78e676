/*
 * Empty public class in the view package, with no members.
 */
package com.brarorex.pf.fw.view;

public class Test {
}
