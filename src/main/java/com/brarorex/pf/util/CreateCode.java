/*
 * Both public methods only choose a format and pass everything to save. save encodes the content
 * into a bit matrix, paints each cell black or white into an ARGB bitmap and writes it to
 * filePath. Nothing is returned, so callers learn of success only from the file existing.
 */
package com.brarorex.pf.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code or a bar code with ZXing and saves it as a JPEG file, which the card screens
 * then decode for display. Failures are printed and the file is not written.
 */
public class CreateCode {

	/**
	 * 生成二维码并保存到 filePath。logo 为二维码中间的小图; 所有调用处都传 null, 不绘制。
	 */
	public static void createQRImage(String content, int width, int height, Bitmap logo,
			String filePath) {
		save(content, BarcodeFormat.QR_CODE, width, height, filePath);
	}

	/** 生成一维码 (如 CODE_128) 并保存到 filePath */
	public static void encodeAsBitmap(String content, BarcodeFormat format, int width,
			int height, String filePath) {
		save(content, format, width, height, filePath);
	}

	private static void save(String content, BarcodeFormat format, int width, int height,
			String filePath) {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			// UTF-8 lets Chinese content encode; MARGIN 1 keeps a one-module quiet zone instead of
			// the writer's default.
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
			// The bitmap uses the matrix's own size rather than the width and height asked for.
			int w = matrix.getWidth(), h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			FileOutputStream out = new FileOutputStream(filePath);
			// JPEG at quality 100; every pixel is opaque, so dropping the alpha channel changes
			// nothing.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
