/*
 * onCreate sets the static mApplication and starts the shared ImageLoader and FIR, so other code
 * can use these only after the application is created. activityList tracks every registered page,
 * and the one added last counts as current. activityList1 is a second, separate list. exit
 * finishes the second list, then the first, and then kills the process.
 */
package com.brarorex.pf.application;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import im.fir.sdk.FIR;

/**
 * 应用入口：图片加载器、崩溃上报，以及两个 Activity 栈（全部页面 / 商品与商城页面）
 */
public class BrarorexApplication extends Application {

	public static BrarorexApplication mApplication;
	/** 启动页下载的广告图，CrossScreenActivity 显示 */
	public static Bitmap advBitmap;

	public ImageLoader imageLoader;

	private List<Activity> activityList = new LinkedList<Activity>();
	private List<Activity> activityList1 = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		FIR.init(this);
	}

	public static Application getInstance() {
		return mApplication;
	}

	public void downLoaderImg(String url, ImageView imageView, Context context, int type) {
		imageLoader.displayImage(url, imageView);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 栈顶（最后打开）的页面 */
	public Activity getCurrentActivity() {
		// Null when nothing is registered; otherwise the page added most recently and not yet
		// removed.
		return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
	}

	/** 关闭全部页面并退出 */
	public void exit() {
		exit1();
		// Iterates over a copy, so removeActivity calls made during the loop cannot change what it
		// walks through.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
		// Ends this process at once, so no code after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void addActivity1(Activity activity) {
		// Pages added here are closed by exit1 and also by exit, which calls exit1 first.
		activityList1.add(activity);
	}

	/** 关闭商品与商城页面 */
	public void exit1() {
		for (Activity activity : activityList1) {
			activity.finish();
		}
		// Cleared after finishing, so a second call finds nothing to close.
		activityList1.clear();
	}
}
