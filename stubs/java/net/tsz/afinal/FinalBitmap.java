// Stand-in for afinal's FinalBitmap (net.tsz.afinal, not served by any registry): hands on to
// Universal-Image-Loader's ImageLoader, which it sets up with its defaults when the app has not.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	private final Context context;
	private final ImageLoader imageLoader;

	private FinalBitmap(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static FinalBitmap create(Context context) {
		// A new wrapper on every call, unlike afinal, whose create keeps one shared instance built
		// on the application context; here only ImageLoader's single instance is shared.
		return new FinalBitmap(context);
	}

	public void display(ImageView imageView, String uri) {
		display(imageView, uri, null, null);
	}

	public void display(ImageView imageView, String uri, Bitmap loadingBitmap) {
		display(imageView, uri, loadingBitmap, null);
	}

	public void display(ImageView imageView, String uri, Bitmap loadingBitmap, Bitmap loadFailBitmap) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true);
		if (loadingBitmap != null) {
			options.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingBitmap));
		}
		if (loadFailBitmap != null) {
			options.showImageOnFail(new BitmapDrawable(context.getResources(), loadFailBitmap));
		}
		imageLoader.displayImage(uri, imageView, options.build());
	}
}
