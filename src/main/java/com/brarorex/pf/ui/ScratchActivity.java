/*
 * Shows an image given by a Scratch object passed in the starting intent, sized to 85% of the
 * screen width with its aspect ratio kept. The image is loaded asynchronously through the
 * application's shared image loader, and its size is set only when loading completes. Tapping the
 * image opens NormalWebActivity with the Scratch's action URL and closes this activity; tapping
 * the delete icon just closes it. Touching outside the window does not close it.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.vo.Scratch;

public class ScratchActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgvDel;
	private ImageView imgvPic;
	private Scratch scratch;
	/**
	 * swidth is the screen width in pixels, read in onCreate before init starts loading, so the
	 * load callback can use it.
	 */
	private int swidth, sheght;
	/**
	 * Fraction of the screen width given to the image.
	 */
	private Double size = 0.85;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_scratch);
		// The intent must carry a Scratch under the key "Scratch", because init reads its image
		// URL right away.
		scratch = (Scratch) getIntent().getSerializableExtra("Scratch");
		swidth = getWindowManager().getDefaultDisplay().getWidth();
		// Keeps the activity open when the user touches outside its window, so only the two icons
		// close it.
		setFinishOnTouchOutside(false);
		init();
	}

	private void init() {
		imgvDel = (ImageView) findViewById(R.id.del_imgv_mainscratch);
		imgvPic = (ImageView) findViewById(R.id.pic_imgv_mainscratch);
		imgvDel.setOnClickListener(this);
		imgvPic.setOnClickListener(this);
		initImageLoder(scratch.getImgUrl());
	}

	public void initImageLoder(String uri) {
		// Cached in memory and on disk; RGB_565 takes 2 bytes per pixel and has no alpha channel.
		DisplayImageOptions options2 = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		BrarorexApplication.mApplication.imageLoader.loadImage(uri, options2,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Failed or cancelled loads do nothing, so the image view keeps whatever
						// the layout gives it.
						imgvPic.setImageBitmap(loadedImage);
						ViewGroup.LayoutParams lp = imgvPic.getLayoutParams();
						// The height keeps the bitmap's aspect ratio: with a 1080 px screen, the
						// width is 918, and a 600x400 bitmap gives 918 / 600 * 400 = 612.
						lp.width = (int) (swidth * size);
						lp.height = (int) (swidth * size
								/ loadedImage.getWidth() * loadedImage
								.getHeight());
						imgvPic.setLayoutParams(lp);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_imgv_mainscratch:
			// The activity finishes after starting the page, so going back does not return to this
			// image.
			Intent intent = new Intent(this, NormalWebActivity.class);
			intent.putExtra("url", scratch.getActUrl());
			startActivity(intent);
			finish();
			break;
		case R.id.del_imgv_mainscratch:
			finish();
			break;

		default:
			break;
		}
	}
}
