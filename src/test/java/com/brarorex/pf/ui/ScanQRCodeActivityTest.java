/*
 * Drives the scan screen without a camera. Each test draws a barcode or QR code into a greyscale
 * preview frame and hands it to the screen's preview callback, as a camera would. It then checks
 * where the decoded text leads. A known goods barcode opens that goods' detail and finishes the
 * scan. An unrecognised code leaves a toast and keeps the screen open, and a web address opens the
 * web page.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;

/** The scan: a camera frame (the test is the camera) with a barcode, an unknown code or a web address. */
@RunWith(AppTestRunner.class)
public class ScanQRCodeActivityTest {

	private ScanQRCodeActivity screen;

	@Before
	public void setUp() {
		Browsing.server();
		screen = start(ScanQRCodeActivity.class);
	}

	/** Shows the code to the screen as one preview frame (NV21: the luminance plane, then colour). */
	private void show(String text, BarcodeFormat format) throws Exception {
		// QR codes are square, so they get 400×400. A linear barcode gets a wide, short 400×160
		// strip.
		int width = 400, height = format == BarcodeFormat.QR_CODE ? 400 : 160;
		BitMatrix code = new MultiFormatWriter().encode(text, format, width, height);
		// NV21 holds width×height luminance bytes, then half as many colour bytes: 400×160 gives
		// 64000 + 32000 = 96000. Only the luminance plane is written: a dark module becomes 0
		// (black) and a light one 255.
		byte[] frame = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// The frame bytes carry no size, so the preview size travels with the camera passed
		// alongside them.
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(width, height);
		camera.setParameters(parameters);
		screen.onPreviewFrame(frame, camera);
	}

	@Test
	public void aGoodsBarcodeOpensItsGoods() throws Exception {
		show("6901234510010", BarcodeFormat.EAN_13);
		assertEquals("1001", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anUnknownCodeSaysSo() throws Exception {
		show("PF-0000", BarcodeFormat.QR_CODE);
		toast("未找到该商品");
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aWebAddressOpensThePage() throws Exception {
		show("http://www.mall.example/zt/bz/bz.html", BarcodeFormat.QR_CODE);
		assertEquals("http://www.mall.example/zt/bz/bz.html", nextStarted(NormalWebActivity.class).getStringExtra("url"));
	}
}
