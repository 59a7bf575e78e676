/*
 * Offers the camera or the album, then turns whichever image comes back into one downscaled JPEG
 * in the app cache and returns its path. For the camera, an empty media-store entry is created
 * first and handed over as the output target. Its Uri is kept in the saved state, because this
 * activity may be recreated while the camera is open. onActivityResult picks the Uri by request
 * code, decodes it at no more than screen size through PictureCutActivity.decodeBitmapStream,
 * writes the file and finishes.
 */
package com.brarorex.pf.wm.ui.main;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照或从相册选择一张图片. The picture, scaled down to the screen, is saved as a JPEG in the
 * cache directory and its path goes back in the extra "img_big" with RESULT_OK.
 */
public class GetPhotoActivitiy extends BaseActivity implements View.OnClickListener {

	/**
	 * These request codes tell onActivityResult whether the image is at cameraUri or in the
	 * returned Intent's data.
	 */
	private static final int REQ_CAMERA = 1;
	private static final int REQ_ALBUM = 2;

	// 相机写入的图片 (媒体库中新建的一条)
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target after recreation. Without it, onActivityResult would find
		// null and return nothing.
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("camera_uri");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_get_photo);
		findViewById(R.id.tv_camera_getphoto).setOnClickListener(this);
		findViewById(R.id.tv_album_getphoto).setOnClickListener(this);
		findViewById(R.id.tv_cancel_getphoto).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("camera_uri", cameraUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_camera_getphoto:
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(camera, REQ_CAMERA);
			break;
		case R.id.tv_album_getphoto:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_ALBUM);
			break;
		case R.id.tv_cancel_getphoto:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a cancel or failure the activity stays open on the chooser, so the user can try
		// again.
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = null;
		if (requestCode == REQ_CAMERA) {
			uri = cameraUri;
		} else if (requestCode == REQ_ALBUM && data != null) {
			uri = data.getData();
		}
		// A missing Uri, such as an album result with no data, ends silently, like a cancel.
		if (uri == null) {
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Bitmap bitmap = PictureCutActivity.decodeBitmapStream(uri, getContentResolver(),
				dm.widthPixels, dm.heightPixels);
		if (bitmap == null) {
			ToastUtil.show(this, "图片读取失败");
			return;
		}
		// The file name is fixed, so each pick overwrites the previous file. A caller must use the
		// file before asking for another picture.
		File file = new File(getCacheDir(), "img_big.jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (IOException e) {
			ToastUtil.show(this, "图片保存失败");
			return;
		}
		Intent ret = new Intent();
		ret.putExtra("img_big", file.getPath());
		setResult(RESULT_OK, ret);
		finish();
	}

	@Override
	protected void onResume() {
		Log.i("速购私厨", "GetPhotoActivitiy");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "GetPhotoActivitiy");
		super.onPause();
		StatService.onPause(this);
	}
}
