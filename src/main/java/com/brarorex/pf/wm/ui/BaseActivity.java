/*
 * Base screen that registers itself with the application object when created, runs server requests
 * on the shared thread pool and delivers each result back through a Handler to a DataCallback.
 * Each getDataFromServer call wraps the callback in a BaseHandler, builds a BaseTask, records it
 * in the shared list and queues it. On a pool thread the task checks connectivity, picks GET or
 * POST by type and posts a Message. The handler turns the Message's what code into one callback
 * call, plus a toast for some failures.
 */
package com.brarorex.pf.wm.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.wm.net.NetUtil;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.net.ThreadPoolManager;
import com.brarorex.pf.wm.overall.util.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class BaseActivity extends FragmentActivity {
	private ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
	private BrarorexApplication app;
	/**
	 * Static and shared by every instance; tasks are added here and removed when they start running.
	 */
	private static List<BaseTask> record = new Vector<BaseTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app is first set here, and BaseTask.run reads it to build headers, so a task needs
		// onCreate to have run first.
		app = (BrarorexApplication) BrarorexApplication.getInstance();
		app.addActivity(this);
	}

	/**
	 * The boolean is true only when the reply came back with what 0 and a non-null object; every
	 * other outcome passes null and false.
	 */
	public interface DataCallback<T> {
		void processData(T paramObject, boolean paramBoolean);
	}

	/**
	 * A type of 0 sends a GET and any other value sends a POST; this overload leaves addHeader
	 * false, so the task uses NetUtil.get or NetUtil.post.
	 */
	public void getDataFromServer(int type, RequestVo reqVo,
			DataCallback callback) {
		// new Handler() with no Looper argument binds to the thread that creates it, so this must
		// run on a thread with a Looper, normally the UI thread, where the callback then runs.
		BaseHandler handler = new BaseHandler(this, callback);
		BaseTask taskThread = new BaseTask(type, this, reqVo, handler);
		record.add(taskThread);
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * Passing true selects NetUtil.getRequest or NetUtil.postRequest instead of get or post; both
	 * paths still send the headers from NetUtil.setHeader.
	 */
	public void getDataFromServer(Boolean addHeader, int type, RequestVo reqVo,DataCallback callback) {
		BaseHandler handler = new BaseHandler(this, callback);
		BaseTask taskThread = new BaseTask(addHeader,type, this, reqVo, handler);
		record.add(taskThread);
		threadPoolManager.addTask(taskThread);
	}

	@SuppressLint("HandlerLeak")
	class BaseHandler extends Handler {
		private Context context;
		private DataCallback callback;

		public BaseHandler(Context context, DataCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		/**
		 * what codes: 0 means data came back, 1 means an empty or null reply or another I/O error,
		 * 2 means a connect timeout, 3 means no network. Every branch calls the callback, with false
		 * for each failure.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (msg.obj == null) {
					callback.processData(null, false);
				} else {
					callback.processData(msg.obj, true);
				}
			} else if (msg.what == 1) {
				callback.processData(null, false);
				// NetUtil.code is read from NetUtil when the message is handled, not carried in
				// the message; a value of 200 suppresses the toast.
				if (NetUtil.code != 200) {
					ToastUtil.show(context, "网络错误:"+NetUtil.code);
				}
			} else if (msg.what == 3) {
				callback.processData(null, false);
				ToastUtil.show(context, "无网络");
			} else if (msg.what == 2) {
				callback.processData(null, false);
				ToastUtil.show(context, "超时");
			}
		}
	}

	class BaseTask implements Runnable {
		private Context context;
		private RequestVo reqVo;
		private Handler handler;
		private int type;
		private Boolean addHeader = false;

		public BaseTask(int type, Context context, RequestVo reqVo,
				Handler handler) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
			this.type = type;
		}
		public BaseTask(Boolean setHeader,int type, Context context, RequestVo reqVo,
				Handler handler) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
			this.type = type;
			this.addHeader=setHeader;
		}

		public void run() {
			// Removing the task before any work means record holds only tasks that are queued and
			// not yet started.
			record.remove(this);
			Message msg = handler.obtainMessage();
			if (NetUtil.hasNetwork(context)) {
				try {
					Object obj = null;
					if (type == 0) {
						// Headers are built from whatever activity the application reports as
						// current, which need not be the activity that queued the task.
						Header[] headerGet = NetUtil.setHeader(app.getCurrentActivity());
						if(addHeader){
							 obj = NetUtil.getRequest(reqVo,headerGet);
						}else{
							 obj = NetUtil.get(reqVo,headerGet);
						}
					} else {
						Header[] headerPost = NetUtil.setHeader(app.getCurrentActivity());
						if(addHeader){
							obj = NetUtil.postRequest(reqVo,headerPost);
						}else{
							obj  = NetUtil.post(reqVo,headerPost);
						}
					}
					// An empty-string reply is treated the same as null and reported as what 1.
					if (obj == null || obj.equals("")) {
						msg.what = 1;
						msg.obj = obj;
						handler.sendMessage(msg);
					} else {
						msg.what = 0;
						msg.obj = obj;
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					// A connect timeout is reported as what=2; any other IOException is reported
					// as what=1, so the callback is always called.
					if (e instanceof ConnectTimeoutException) {
						msg.what = 2;
					} else {
						msg.what = 1;
					}
					// On failure msg.obj holds the request URL rather than data; the handler
					// ignores obj for every code except 0.
					msg.obj = reqVo.requestUrl;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 3;
				msg.obj = reqVo.requestUrl;
				handler.sendMessage(msg);
			}
		}
	}

}
