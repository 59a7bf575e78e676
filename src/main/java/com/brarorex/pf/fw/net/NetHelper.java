/*
 * Runs requests on a pool thread and hands their outcome back through a Handler to a DataCallback.
 * Each call wraps the callback in a BaseHandler and the request in a BaseTask, records the task
 * and queues it. The task sends one coded message, which BaseHandler turns into processData, with
 * a toast for errors.
 */
package com.brarorex.pf.fw.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brarorex.pf.wm.overall.util.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class NetHelper {

	private ThreadPoolManager threadPoolManager;
	private Context context;
	private List<BaseTask> record = new Vector<>();

	public NetHelper(Context context) {
		this.context = context;
		threadPoolManager = ThreadPoolManager.getInstance();
	}

	public void getDataFromServer(int type, RequestVo reqVo, DataCallback callback) {
		// Handler's no-argument constructor binds to the calling thread's Looper, so call this
		// from a Looper thread, where the callback will then run.
		Handler handler = new BaseHandler(context, callback);
		BaseTask taskThread = new BaseTask(type, context, reqVo, handler);
		record.add(taskThread);// 记录执行的任务
		threadPoolManager.addTask(taskThread);// 将任务添加到线程池
	}

	public void getDataFromServer(Boolean addHeader, int type, RequestVo reqVo,
			DataCallback callback) {
		Handler handler = new BaseHandler(context, callback);
		BaseTask taskThread = new BaseTask(addHeader, type, context, reqVo, handler);
		record.add(taskThread);// 记录执行的任务
		threadPoolManager.addTask(taskThread);// 将任务添加到线程池
	}

	class BaseTask implements Runnable {

		private Context context;
		private RequestVo reqVo;
		private Handler handler;
		private int type = 0;
		private Boolean addHeader = false;

		public BaseTask(int type, Context context, RequestVo reqVo, Handler handler) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
			this.type = type;
		}

		public BaseTask(Boolean setHeader, int type, Context context, RequestVo reqVo,
				Handler handler) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
			this.type = type;
			this.addHeader = setHeader;
		}

		// 消息类型 0:成功 1:失败 2:超时 3:无网络
		@Override
		public void run() {
			// obtainMessage reuses a pooled Message that already targets this handler.
			Message msg = handler.obtainMessage();
			// Connectivity is checked first, so with no network code 3 is sent and no request is
			// made; this check uses the NetUtil from com.brarorex.pf.net, while the requests use
			// the one in this package.
			if (com.brarorex.pf.net.NetUtil.hasNetwork(context)) {
				// Only IOException is caught below; any other exception ends run() without sending
				// a message, so the callback never fires.
				try {
					Object responseInfo = null;
					// 0 为 GET 请求，其余为 POST
					if (type == 0) {
						Header[] header = NetUtil.setHeader(context);
						responseInfo = NetUtil.get(reqVo, header);
					} else {
						Header[] header = NetUtil.setHeader(context);
						responseInfo = NetUtil.post(reqVo, header);
					}
					// A null response, or one equal to the empty string, is reported as failure
					// with what = 1.
					if (responseInfo == null || responseInfo.equals("")) {
						msg.what = 1;
						msg.obj = responseInfo;
						handler.sendMessage(msg);
					} else {
						msg.what = 0;
						msg.obj = responseInfo;
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					// Connect timeouts report what = 2; any other IOException reports failure
					// with what = 1.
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

	class BaseHandler extends Handler {

		private Context context;
		private DataCallback callback;

		public BaseHandler(Context context, DataCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		/**
		 * 回调过程，子线程运行，主线程更新UI
		 */
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// run() sends what = 0 only with a non-null obj, so this branch is a guard.
				if (msg.obj == null) {
					callback.processData(null, false);
				} else {
					callback.processData(msg.obj, true);
				}

			} else if (msg.what == 1) {
				// The callback runs first, then the toast. When NetUtil.code is 200 the failure
				// shows nothing to the user; otherwise, for example, 404 shows "网络错误:404".
				callback.processData(null, false);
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
		};
	}

	/**
	 * Held raw here, so data is whatever run() put in msg.obj, unchecked; it is null whenever
	 * success is false.
	 */
	public interface DataCallback<T> {
		public void processData(T data, boolean success);
	}
}
