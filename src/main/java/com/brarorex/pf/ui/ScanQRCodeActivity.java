/*
 * Drives the camera through the SurfaceHolder callbacks: the camera opens and previews once the
 * surface exists, and is released when the surface is destroyed. Frames arrive one at a time
 * through a one-shot preview callback, which onPreviewFrame re-arms only after a failed decode, so
 * scanning stops once a code is read. The decoded text then either opens a web page or is sent to
 * the server, whose answer opens the goods page.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.brarorex.pf.R;
import com.brarorex.pf.net.BaseUrl;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ScanCodeParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.ScanCodeResult;

import java.io.IOException;
import java.util.HashMap;

/**
 * 扫码 (home menu type 4): shows the camera preview and decodes QR codes and barcodes from its
 * frames with ZXing. A code holding a web address opens it in NormalWebActivity and the screen
 * closes; any other code is looked up with the server (scancode), and the goods it names open.
 */
@SuppressWarnings("deprecation")
public class ScanQRCodeActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	/**
	 * Reused for every frame; with no hints set it tries every format it supports.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_qr_code);
		findViewById(R.id.back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("扫一扫");
		SurfaceView preview = new SurfaceView(this);
		((FrameLayout) findViewById(R.id.frame)).addView(preview);
		preview.getHolder().addCallback(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		// Turns only the displayed preview upright for portrait; the frame bytes keep the sensor's
		// orientation.
		camera.setDisplayOrientation(90);
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			ToastUtils.show(this, "无法打开相机");
			finish();
			return;
		}
		camera.startPreview();
		// Asks for a single frame; onPreviewFrame decides whether to ask for another.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The callback is cleared first so no frame is delivered to a released camera.
		camera.setOneShotPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	/**
	 * Decodes one preview frame; when it holds no readable code the next frame is asked for.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The luminance source covers the whole frame and reads its first width x height bytes,
		// the brightness plane of the default NV21 preview format; e.g. 640 x 480 uses 307200
		// bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// No code in this frame: request the next one and keep scanning.
			cam.setOneShotPreviewCallback(this);
			return;
		}
		// Only http and https text counts as a web address; anything else, including other
		// schemes, goes to the server as a code.
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, NormalWebActivity.class);
			intent.putExtra("url", text);
			startActivity(intent);
			finish();
			return;
		}
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseUrl + BaseUrl.scancode;
		reqVo.reqMap = new HashMap<String, String>();
		reqVo.reqMap.put("code", text);
		reqVo.parserJson = new ScanCodeParser();
		// No further frames are requested while waiting, so one scan makes one request.
		getDataFromServer(1, true, reqVo, new DataCallback<ScanCodeResult>() {
			@Override
			public void processData(ScanCodeResult result, boolean ok) {
				Intent intent = new Intent(ScanQRCodeActivity.this, GoodsDetailActivity.class);
				intent.putExtra("pid", result.getPid());
				startActivity(intent);
				finish();
			}
		});
	}
}
