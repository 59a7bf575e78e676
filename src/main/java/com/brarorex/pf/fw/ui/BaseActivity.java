/*
 * Runs server requests for activities on a worker pool and delivers each outcome back as a
 * callback. getDataFromServer wraps the caller's DataCallback in a BaseHandler, builds a BaseTask
 * around the request, records the task in the shared list and hands it to the ThreadPoolManager.
 * When the task runs, it performs the HTTP call chosen by its type code and posts a Message to the
 * handler. The Message's what value is 0 for a non-empty result, 1 for an empty result or failure,
 * 2 for a connect timeout and 3 for no network. The handler turns that value into one processData
 * call and, for errors, a toast.
 */
package com.brarorex.pf.fw.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.fw.net.NetUtil;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.net.ThreadPoolManager;
import com.brarorex.pf.wm.overall.util.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class BaseActivity extends FragmentActivity {

	private ThreadPoolManager threadPoolManager;
	/**
	 * Static and shared by every activity; entries are added per request and removed when the task
	 * starts running.
	 */
	private static List<BaseTask> record = new Vector<BaseTask>(); // 任务记录器
	private BrarorexApplication app;

	/**
	 * The pool manager is obtained in the constructor rather than in onCreate, so the field is set
	 * before any lifecycle callback runs.
	 */
	public BaseActivity() {
		threadPoolManager = ThreadPoolManager.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each activity registers itself with the application object as it is created.
		app = (BrarorexApplication) BrarorexApplication.getInstance();
		app.addActivity(this);
	}

	/**
	 * Call this from a thread with a Looper, normally the UI thread, because BaseHandler binds to
	 * the calling thread's Looper and the callback runs there. When the network is up, a type
	 * outside 0 to 3 runs no request and reports code 1 with a null result.
	 */
	public void getDataFromServer(int type, RequestVo reqVo, DataCallback callback) {
		// 1.创建Handler
		BaseHandler handler = new BaseHandler(this, callback);
		// 2.创建任务
		BaseTask taskThread = new BaseTask(type, this, reqVo, handler);
		record.add(taskThread);

		// 3.把任务交给任务管理器
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * Works like the overload above, but also stores addHeader on the task.
	 */
	public void getDataFromServer(Boolean addHeader, int type, RequestVo reqVo, DataCallback callback) {
		// 1.创建Handler
		BaseHandler handler = new BaseHandler(this, callback);
		// 2.创建任务
		BaseTask taskThread = new BaseTask(addHeader, type, this, reqVo, handler);
		record.add(taskThread);

		// 3.把任务交给任务管理器
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * 任务
	 */
	class BaseTask implements Runnable {
		private int type;
		private Context context;
		private RequestVo reqVo;
		private Handler handler;
		private Boolean addHeader = false;

		public BaseTask(int type, Context context, RequestVo reqVo, Handler handler) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
			this.type = type;
		}

		public BaseTask(Boolean setHeader, int type, Context context, RequestVo reqVo, Handler handler) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
			this.type = type;
			this.addHeader = setHeader;
		}

		@Override
		public void run() {
			record.remove(this);
			// The Message comes from this task's own handler, so sendMessage delivers it to that
			// handler's handleMessage.
			Message msg = handler.obtainMessage();
			// Without a network no request is made, and code 3 carries the request URL.
			if (NetUtil.hasNetwork(context)) {
				try {
					Object result = null;
					// 0:GET 1:POST 2:PUT 3:DELETE
					if (type == 0) {
						// Every branch builds fresh headers from the context just before its call.
						Header[] headers = NetUtil.setHeader(context);
						result = NetUtil.get(reqVo, headers);
					} else if (type == 1) {
						Header[] headers = NetUtil.setHeader(context);
						result = NetUtil.post(reqVo, headers);
					} else if (type == 2) {
						Header[] headers = NetUtil.setHeader(context);
						result = NetUtil.put(reqVo, headers);
					} else if (type == 3) {
						Header[] headers = NetUtil.setHeader(context);
						result = NetUtil.delete(reqVo, headers);
					}
					// A null or empty-string result gives code 1 and anything else gives code 0.
					// For example, a response of "" gives what=1, while "{}" gives what=0 with the
					// string as obj.
					if (result == null || result.equals("")) {
						msg.what = 1;
						msg.obj = result;
						handler.sendMessage(msg);
					} else {
						msg.what = 0;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					// Connect timeouts are reported as code 2; any other IOException is reported
					// as an empty result (code 1).
					if (e instanceof ConnectTimeoutException) {
						msg.what = 2;
						msg.obj = reqVo.requestUrl;
						handler.sendMessage(msg);
					} else {
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			} else {
				msg.what = 3;
				msg.obj = reqVo.requestUrl;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Maps each message code to exactly one processData call. The success flag is true only for
	 * code 0 with a non-null object, and any code other than 0 to 3 is ignored.
	 */
	class BaseHandler extends Handler {

		private DataCallback callback;
		private Context context;

		public BaseHandler(Context context, DataCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		@SuppressWarnings("unchecked")
		@Override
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
				// NetUtil.code is read here on the handler's thread. When it equals 200, an empty
				// result is passed on without a toast.
				if (NetUtil.code != 200) {
					ToastUtil.show(context, "网络错误:" + NetUtil.code);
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

	/**
	 * The callback is invoked on the handler's thread. paramBoolean is true only when a non-null
	 * result arrived, and paramObject is then that result, cast unchecked to T.
	 */
	public interface DataCallback<T> {
		void processData(T paramObject, boolean paramBoolean);
	}

}
