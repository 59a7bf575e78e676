/*
 * Loads images for display by checking, in order, an in-memory cache of soft references, then a
 * file under Constant.APP_IMAGE_PATH named after the last path segment of the URL, and finally an
 * HTTP GET. Disk reads and downloads run as tasks on the shared ThreadPoolManager and hand the
 * result back through a Handler. That Handler sets the image on the ImageView only if imageViews
 * still maps that view to the same URL. Every successful download is put in the cache and written
 * to disk as PNG, so a later call finds it earlier in the chain. The cache, pool and view map are
 * static, so all instances share them.
 */
package com.brarorex.pf.wm.overall.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.brarorex.pf.net.ThreadPoolManager;
import com.brarorex.pf.wm.net.NetUtil;
import com.brarorex.pf.wm.overall.app.Constant;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapHelper {

    private Context context;
    /**
     * Keyed by the full URL string and guarded by synchronized (cache) at every access; values are
     * soft references, so an entry can remain while its bitmap has been reclaimed.
     */
    private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
    private static ThreadPoolManager pool = ThreadPoolManager.getInstance();
    /** 默认图片 */
    private Bitmap defaultBmp;
    /**
     * Holds the latest URL requested for each view; weak keys let views be collected, and handlers
     * compare against it to drop results for a URL the view no longer wants.
     */
    private static Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    public BitmapHelper(Context context) {
        this.context = context;
    }

    public BitmapHelper(Context context, Bitmap def) {
        this.context = context;
        this.defaultBmp = def;
    }

    public void setDefaultBmp(Bitmap bmp) {
        defaultBmp = bmp;
    }

    /**
     * Blocking variant with no view: any disk read and any download run on the calling thread, and
     * the bitmap is returned rather than posted. It returns null when there is no file and no
     * network, or when the download fails.
     */
    @SuppressWarnings("deprecation")
    public Bitmap loadBitmap(final String url) {
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap == null) {
            String filename = getFileName(url.trim());
            String filepath = Constant.APP_IMAGE_PATH + "/" + filename;
            File file = new File(filepath);

            if (file.exists()) {
                Bitmap bmp = null;
                try {
                    bmp = getBitmapFromSD(filename);
                } catch (Exception e) {
                    // Posting to the main looper lets the toast show even when this method runs on
                    // a worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "请检查SD卡是否存在", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                synchronized (cache) {
                    cache.put(url, new SoftReference<Bitmap>(bmp));
                    bitmap = bmp;
                }
            }else{
				if(NetUtil.hasNetwork(context)){
					Log.i("----", "加载网络图片...");
					// Passing 0, 0 skips scaling; downloadBitmap itself fills the cache and writes
					// the file.
					bitmap = (Bitmap) downloadBitmap(url, 0, 0);
				} else {
                    bitmap = null;
                }
			}
        }
        return bitmap;
    }

    /**
     * The five-argument form calls url.trim(), so null URLs are filtered out here; 0, 0 means the
     * downloaded image is not scaled.
     */
    @SuppressWarnings("deprecation")
    public void loadBitmap(String url, ImageView imageView) {
        if (url != null) {
            loadBitmap(url, imageView, defaultBmp, 0, 0);
        }
    }

    /**
     * Same as the two-argument form but with a per-call placeholder instead of the instance's
     * defaultBmp.
     */
    @SuppressWarnings("deprecation")
    public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp) {
        if (url != null) {
            loadBitmap(url, imageView, defaultBmp, 0, 0);
        }
    }

    @SuppressWarnings("deprecation")
    public void loadBitmap(final String url, final ImageView imageView,
                           Bitmap defaultBmp, int width, int height) {
        // Registered before any lookup so that an earlier, still-running load for this view sees
        // the new URL and does not overwrite it.
        imageViews.put(imageView, url);
        Bitmap bitmap = this.getBitmapFromCache(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            String filename = getFileName(url.trim());
            String filepath = Constant.APP_IMAGE_PATH + "/" + filename;
            File file = new File(filepath);

            if (file.exists()) {
                // A Handler built without a Looper binds to the calling thread's looper, so this
                // method needs a thread that has one, normally the UI thread, and the callbacks
                // run there.
                final Handler temp = new Handler() {
                    public void handleMessage(Message msg) {
                        String tag = imageViews.get(imageView);
                        if (tag != null && tag.equals(url)) {
                            imageView.setImageBitmap((Bitmap) msg.obj);
                        }
                    }
                };
                // The file decode runs on the pool so the calling thread does not block on disk
                // I/O.
                pool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = null;
                        try {
                            bmp = getBitmapFromSD(filename);
                        } catch (Exception e) {
                            temp.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "请检查SD卡是否存在", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // This lock is on the shared cache, so it serializes writes with
                        // other threads.
                        synchronized (cache) {
                            cache.put(url, new SoftReference<Bitmap>(bmp));
                        }
                        // The handler checks imageViews, so a recycled view that has been given
                        // another URL does not show this image.
                        temp.sendMessage(temp.obtainMessage(0, bmp));
                    }
                });
            } else {
                // The placeholder shows at once; with no network it stays, and no retry is
                // scheduled.
                imageView.setImageBitmap(defaultBmp);
                if (NetUtil.hasNetwork(context)) {
                    Log.i("----", "加载网络图片...");
                    queueJob(url, imageView, width, height);
                }
            }
        }
    }

	/**
	 * Returns null both when the URL was never cached and when its soft reference was cleared, so
	 * callers treat either case as a miss and reload.
	 */
	public Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = null;
		synchronized (cache) {
			if (cache.containsKey(url)) {
				bitmap = cache.get(url).get();
			}
		}
		return bitmap;
	}

    /**
     * Removes only the memory entry; the file under APP_IMAGE_PATH stays, so the next load reads
     * it back from disk.
     */
    public void deleteBitmapFromCache(String url) {
        synchronized (cache) {
            if (cache.containsKey(url)) {
                cache.remove(url);
            }
        }
    }

    /**
     * Downloads on the pool and fades the result into the view on the thread that called this
     * method; width and height pass through to downloadBitmap for optional scaling.
     */
    private void queueJob(final String url, final ImageView imageView, final int width,
                          final int height) {
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                String tag = imageViews.get(imageView);
                if (tag != null && tag.equals(url)) {
                    // A failed download sends null, which leaves the placeholder in place.
                    if (msg.obj != null) {
                        //淡入淡出
                        Drawable[] layers = new Drawable[2];
                        layers[0] = new ColorDrawable(android.R.color.transparent);
                        Bitmap _bmp = (Bitmap) msg.obj;
                        layers[1] = new BitmapDrawable(imageView.getResources(), _bmp);
                        // The first layer is transparent, so startTransition(300) cross-fades from
                        // empty to the bitmap over 300 ms.
                        TransitionDrawable td = new TransitionDrawable(layers);
                        imageView.setImageDrawable(td);
                        td.startTransition(300);
                    }
                }
            }
        };

        pool.addTask(new Runnable() {
            public void run() {
                Message message = Message.obtain();
                message.obj = downloadBitmap(url, width, height);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Fetches with getNetBitmap and scales only when both width and height are positive. It then
     * caches the bitmap under the URL and saves it as PNG before returning. A failed save is only
     * logged; a non-200 response or any other exception yields null. The return type is Object, so
     * callers cast it to Bitmap.
     */
    private Object downloadBitmap(String url, int width, int height) {
        try {
            Bitmap bitmap = getNetBitmap(url);
            if (bitmap == null) {
                return null;
            } else {
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                synchronized (cache) {
                    cache.put(url, new SoftReference<Bitmap>(bitmap));
                }
                try {
                    // The scaled bitmap is what gets written, so a later disk hit returns the
                    // scaled size.
                    BitmapHelper.saveImageToSD(getFileName(url), bitmap, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return null;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Static download-to-file helper that bypasses the cache: returns the absolute path of the
     * saved file, or null when the response is not 200, decoding fails or an exception occurs.
     */
    public static String downloadSaveBitmap(String url) {
        String imgUrl = null;
        try {
            Bitmap bitmap = getNetBitmap(url);
            if (bitmap == null) {
                return null;
            } else {
                String filename = url.substring(url.lastIndexOf(java.io.File.separator) + 1);

                File file = new File(Constant.APP_IMAGE_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(file.getAbsolutePath() + "/" + filename);//自定义文件名
                imgUrl = file.getAbsolutePath() + "/" + filename;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] bytes = stream.toByteArray();
                fos.write(bytes);
                fos.close();
                return imgUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgUrl;
    }

    /**
     * Returns the text after the last separator, or the whole string when there is none; when
     * StringUtils.isEmpty reports the trimmed input empty, it returns an empty name.
     */
    public String getFileName(String filePath) {
        return StringUtils.isEmpty(filePath.trim()) ? "" : filePath
                .substring(filePath.lastIndexOf(java.io.File.separator) + 1);
    }

    /**
     * Throws a plain Exception when external storage is not mounted, which the callers turn into a
     * toast; a missing file throws FileNotFoundException from the stream constructor, and
     * undecodable data gives null.
     */
    public static Bitmap getBitmapFromSD(String fileName) throws Exception {
        if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState())) {
            throw new Exception();
        }
        File file = new File(Constant.APP_IMAGE_PATH, fileName);

		FileInputStream fis = new FileInputStream(file);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(fis);
		} finally {
			// Close errors are swallowed so they cannot replace the decoded result or the decode
			// exception.
			try {
                fis.close();
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

    /**
     * Picks the encoder from the text after the last '.': exactly 'jpg' or 'jpeg' (case-sensitive)
     * gives JPEG at the given quality, anything else gives PNG. A null name or bitmap returns
     * silently, and an existing file with the same name is overwritten.
     */
    public static void saveImageToSDcard(String fileName, Bitmap bitmap,
                                         int quality) throws IOException {
		if (bitmap == null || fileName == null) {
			return;
		}

        File file = new File(Constant.APP_IMAGE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

        FileOutputStream fos = new FileOutputStream(file.getAbsolutePath() + "/" + fileName);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
        String imageType = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        if (imageType.equals("jpg") || imageType.equals("jpeg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
        }
        byte[] bytes = stream.toByteArray();
        Log.i("压缩后Bitmap size", "压缩后Bitmap size" + bytes.length);
        fos.write(bytes);
        fos.close();
    }

    /**
     * Like saveImageToSDcard but always PNG, which is lossless, so the quality argument does not
     * change the output.
     */
    public static void saveImageToSD(String fileName, Bitmap bitmap,
                                     int quality) throws IOException {
        if (bitmap == null || fileName == null) {
            return;
        }

        File file = new File(Constant.APP_IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        FileOutputStream fos = new FileOutputStream(file.getAbsolutePath() + "/" + fileName);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
        byte[] bytes = stream.toByteArray();
        fos.write(bytes);
        fos.close();
    }

    /**
     * Makes a single GET with a 5-second connect timeout and no read timeout set. Only status 200
     * is decoded; any other status returns null, and URL or connection errors propagate to the
     * caller.
     */
    public static Bitmap getNetBitmap(String url) throws Exception {
        URL myfileurl = null;
        Bitmap bit = null;
        myfileurl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) myfileurl
                .openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        int code = conn.getResponseCode();
        if (code == 200) {
            InputStream inputstream = conn.getInputStream();
            bit = BitmapFactory.decodeStream(inputstream);
            inputstream.close();
        }
        return bit;
    }

    /**
     * Streams the URL to path and reports success; an existing file counts as success without any
     * request, and synchronized serializes downloads only on this instance.
     */
    public synchronized boolean downLoad(String urlString, String path) {
        URL url;
        boolean isSuccessed = false;

        int fileSize;
        int downFileSize = 0;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        FileOutputStream fileOutputStream = null;
        File file;

        try {
            file = new File(path);
            if (file.exists()) {
                // 已经存在了
                isSuccessed = true;
            } else {
                url = new URL(urlString);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Identity encoding keeps the body uncompressed, so the content length and the
                // bytes counted below measure the same thing.
                httpURLConnection.setRequestProperty("Accept-Encoding",
                        "identity");
                httpURLConnection.setConnectTimeout(5 * 1000);
                httpURLConnection.setReadTimeout(5 * 1000);
                httpURLConnection.connect();

                fileSize = httpURLConnection.getContentLength();

                inputStream = httpURLConnection.getInputStream();
                fileOutputStream = new FileOutputStream(file);

                byte buffer[] = new byte[1024];

                int numread;
                while ((numread = inputStream.read(buffer)) != -1) {
                    downFileSize += numread;

                    fileOutputStream.write(buffer, 0, numread);
                }

                // An unknown length (-1) counts as success; otherwise, for example, 1000 bytes
                // read of 2048 expected is a failure.
                isSuccessed = fileSize < 0 || downFileSize >= fileSize;

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The partial file is deleted only when the output stream was opened, so an
                // incomplete transfer does not leave a file for the exists() shortcut to accept
                // later.
                if (!isSuccessed) {
                    new File(path).delete();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return isSuccessed;
    }

    /**
     * 通过小图地址获取大图地址
     */
    public static String getBigImageUrl(String smallImageUrl) {
        // Keeps everything up to and including the last '/', then drops the next five characters,
        // so 'a/b/12345x.png' becomes 'a/b/x.png'; a null input returns an empty string.
        String result = "";
        if (smallImageUrl != null) {
            int index = smallImageUrl.lastIndexOf("/");
            result = smallImageUrl.substring(0, index + 1) + smallImageUrl.substring(index + 6, smallImageUrl.length());
        }
        return result;
    }
}
