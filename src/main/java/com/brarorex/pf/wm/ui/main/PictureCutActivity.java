/*
 * Lets the user crop an image given by the launching intent's data URI and hands the result back
 * as a PNG file path. onCreate starts a worker thread that decodes a screen-sized bitmap through
 * decodeBitmapStream and then signals the handler, which gives the bitmap to the CutImageView on
 * the main thread. The cut action writes the view's cropped bitmap to a fixed file and finishes
 * with RESULT_OK. onDestroy clears the handler so that a decode finishing late does not post to a
 * finished activity.
 */
package com.brarorex.pf.wm.ui.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.overall.app.Constant;
import com.brarorex.pf.wm.view.CutImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PictureCutActivity extends Activity
{
	CutImageView cutView;
	LinearLayout buttonCut;
	Uri uri;
	InputStream inputStream;
	Bitmap cutBitmap, bitmap;
	SeekBar seekBar;
	ImageView imageView;
	/**
	 * Read from the "widthHeightRatio" extra and -1 when absent; -1 also differs from 1, so a
	 * missing extra selects crop type 1 as well.
	 */
	private double widthHeightRatio;
	final String TAG = getClass().getSimpleName();

	/**
	 * Created while the activity is constructed on the main thread, so messages from the decode
	 * thread are handled there; the message carries nothing and only signals that bitmap has been
	 * set.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			if (bitmap != null)
			{
				cutView.setImageBitmap(bitmap);
				if (widthHeightRatio != 1) {
					cutView.setType(1);
				}
			}
			super.handleMessage(msg);
		}
	};

	public void cut(View v)
	{
		Log.i(TAG, "onClick");
		cutBitmap = cutView.cutPictrue();
		Intent retIntent = new Intent();
		// The file name is fixed, so each cut replaces the previous result; the caller reads the
		// path from the "filePath" extra.
		File file = new File(Constant.APP_IMAGE_PATH + "/cutPic.png");
		if (file.exists()) file.delete();
		try
		{
			FileOutputStream fos = new FileOutputStream(file);
			cutBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The cropped bitmap is recycled right after compressing, so it must not be drawn
            // again.
            cutBitmap.recycle();
		}
		catch (FileNotFoundException e)
		{
			// If the stream cannot be opened, the exception is only logged and the path is still
			// returned with RESULT_OK.
			e.printStackTrace();
		}
		retIntent.putExtra("filePath", file.toString());
		setResult(RESULT_OK, retIntent);
		finish();
	}

	public static Bitmap decodeBitmapStream(Uri uri, ContentResolver contentResolver, int maxWidth, int maxHeight)
	{
		Bitmap ret = null;
		try
		{
			InputStream inputStream = contentResolver.openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);

			// Height is measured against the larger bound and width against the smaller. Example:
			// a 4000x3000 image with bounds 1080 and 1920 gives max(3000/1920, 4000/1080) =
			// max(1.56, 3.70), rounded up to 4.
			options.inSampleSize = (int) Math.ceil(Math.max(options.outHeight * 1.0 / Math.max(maxHeight, maxWidth),
					options.outWidth * 1.0 / Math.min(maxHeight, maxWidth)));
			Log.i("inSampleSize", options.inSampleSize + "");
			options.inJustDecodeBounds = false;
			// The bounds pass consumed the stream, so a fresh stream is opened for the real
			// decode.
			inputStream.close();
			inputStream = contentResolver.openInputStream(uri);

			ret = BitmapFactory.decodeStream(inputStream, null, options);
		}
		catch (Exception e)
		{
			// Any failure, such as an unreadable URI, leaves ret null, and the handler then shows
			// nothing.
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	protected void onDestroy()
	{
		// The decode thread checks this field before posting, so nulling it stops the late
		// message.
		handler = null;
        if(null!=bitmap){
            bitmap.recycle();
        }
		super.onDestroy();
	}

	@Override
	protected void onResume(){
		Log.i("MealBox","PictureCutActivity");
		super.onResume();
		StatService.onResume(this);
		System.out.println("onResume"+System.nanoTime());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_picture_cut);
		Intent intent = getIntent();
		uri = intent.getData();
		widthHeightRatio = intent.getDoubleExtra("widthHeightRatio", -1);
		Log.i(TAG + ": widthHeightRatio", widthHeightRatio + "");

		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				Display currentDisplay = getWindowManager().getDefaultDisplay();
				int dw = currentDisplay.getHeight();
				int dh = currentDisplay.getWidth();
				// dh holds the display width and dw the height, so the width goes in as maxWidth.
				bitmap = decodeBitmapStream(uri, getContentResolver(), dh, dw);
				// the activity may have been destroyed while decoding
				Handler currentHandler = handler;
				if (currentHandler != null) {
					currentHandler.sendMessage(new Message());
				}
			}
		}).start();
		cutView = (CutImageView) findViewById(R.id.cutView);
		buttonCut = (LinearLayout) findViewById(R.id.buttonCut);
	}

	public void rotate(View view)
	{
		cutView.rotate();
	}

	@Override
	protected void onPause(){
		Log.i("MealBox","PictureCutActivity");
		super.onPause();
		StatService.onPause(this);
	}
}
