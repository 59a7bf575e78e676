/*
 * Small static helpers shared by screens: dp-to-pixel conversion, a short toast, and JPEG encoding
 * of a bitmap for upload.
 */
package com.brarorex.pf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * Multiplies by the screen density and adds 0.5 before the int cast, rounding to the nearest
	 * pixel: 10 dp at density 1.5 gives 15.5, which becomes 15.
	 */
	public static int convertDpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 图片压缩为 JPEG 字节, 用于上传 */
	public static byte[] bitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail, which also makes the largest output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
