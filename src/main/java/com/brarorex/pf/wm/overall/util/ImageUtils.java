package com.brarorex.pf.wm.overall.util;

/**
 * Picture helpers: bitmapToByte (JPEG bytes for upload) comes from the shop's Util.
 */
public class ImageUtils extends com.brarorex.pf.util.Util {
}
