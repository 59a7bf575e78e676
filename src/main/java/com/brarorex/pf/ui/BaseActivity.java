/*
 * Base activity that runs HTTP requests on a shared thread pool and delivers their results on the
 * thread that started them. getDataFromServer wraps a RequestVo in a BaseTask that runs on a pool
 * thread, then posts a coded Message to a BaseHandler, which dismisses the progress dialog and
 * routes the result to the caller's DataCallback. The index response is serialized to a private
 * file and read back when that request fails. Each instance registers itself with the application
 * and a connectivity receiver in onCreate and undoes both in onDestroy. MyHandler shows or hides a
 * network-error banner shared by all activities.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.net.NetStateReceiver;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.net.ThreadPoolManager;
import com.brarorex.pf.shake.ShakeActivity1;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.BaseEntity;
import com.brarorex.pf.vo.Index;
import com.brarorex.pf.widget.CustomProgressDialog;
import com.brarorex.pf.widget.DialogException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * @description:
 * 
 *                          Activity 的基类
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {
	private ThreadPoolManager threadPoolManager;
	private DialogException dialog;
	/**
	 * URL of the most recently completed request, written by BaseTask.run after it posts its
	 * result and read by BaseHandler.
	 */
	private String requestStr = "";
	private static Context context;
	public static BaseActivity baseActivity;
	private static BrarorexApplication application;
	/**
	 * Static and shared by all activities, so a Vector is used: tasks are added on the calling
	 * thread and removed from pool threads.
	 */
	private static List<BaseTask> record = new Vector<BaseTask>();
	/**
	 * Static, so the network banner is inflated once and then only toggled, staying attached to
	 * the activity that first received it.
	 */
	public static View view;
	protected CustomProgressDialog progressDialog;
	/**
	 * Replaced in every onCreate, so it always refers to the handler of the most recently created
	 * activity.
	 */
	public static MyHandler myHandler;
	NetStateReceiver receiver;

	public BaseActivity() {
		this.threadPoolManager = ThreadPoolManager.getInstance();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		baseActivity = this;
		application = (BrarorexApplication) getApplication();
		application.addActivity(this);
		myHandler = new MyHandler();
		RegisterNetWorkListener();
		Log.e("CLASS_NAME",getClass().getName());
	}

	public void setContentView(View view) {
		super.setContentView(view);
	}

	/** 注册网络变化监听 */
	private void RegisterNetWorkListener() {
		receiver = new NetStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
		// Invokes the receiver once directly, with a null Intent, so the current connectivity is
		// handled at startup and not only on the next change.
		receiver.onReceive(this, null);
	}

	/** 初始化网络界面提示 */
	private void InitInterNetView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates and attaches the banner only the first time; later calls leave the existing
		// static view alone.
		if (view == null) {
			view = inflater.inflate(R.layout.new_dialog_network_exception, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			application.getCurrentActivity().addContentView(view, params);
		}
	}

	/** 获取数据 */
	public void getDataFromServer(int type, boolean isVisibility,
			RequestVo reqVo, DataCallback callback) {
		if (isVisibility)
			startProgressDialog();
		// Handler's no-argument constructor binds to the current thread's Looper, so this must be
		// called from a Looper thread such as the main thread for handleMessage to run there.
		BaseHandler handler = new BaseHandler(BaseActivity.this, callback,
				isVisibility);
		@SuppressWarnings({ "rawtypes", "unchecked" })
		BaseTask taskThread = new BaseTask(type, BaseActivity.this, reqVo,
				handler);
		record.add(taskThread);
		threadPoolManager.addTask(taskThread);
	}

	class BaseTask implements Runnable {
		private Handler handler;
		private Context context;
		private RequestVo reqVo;
		private int type;

		public BaseTask(int type, Context mContext, RequestVo reqVo,
				Handler handler) {
			this.context = mContext;
			this.reqVo = reqVo;
			this.handler = handler;
			this.type = type;
		}

		public void run() {
			Message msg = handler.obtainMessage();
			// With no network the task skips the request and reports code 3, the same code as a
			// failed request.
			if (NetUtil.hasNetwork(context)) {
				try {
					Object obj;
					if (type == 0) {
						// Headers are built from the activity that is current when the task runs,
						// which may differ from the one that queued it.
						Header[] headerGet = NetUtil
								.setHeader(BaseActivity.application
										.getCurrentActivity());
						obj = NetUtil.get(reqVo, headerGet);
					} else {
						Header[] headerPost = NetUtil
								.setHeader(BaseActivity.application
										.getCurrentActivity());
						obj = NetUtil.post(reqVo, headerPost);
					}
					msg.what = 0;
					msg.obj = obj;
					handler.sendMessage(msg);
					// Set only after the message is sent, so it records successes; the failure
					// paths leave the previous URL in place.
					requestStr = reqVo.requestUrl;

					// Only the index response is cached, and only when non-null; its result is
					// cast to Index.
					if (reqVo.requestUrl.equals("http://pf.shop.example/api/index")) {
						if (obj != null) {
							Index index = (Index) obj;
							saveObject(index, "brarorex_index");
						}
					}
				} catch (IOException e) {
					// ConnectTimeoutException is an IOException subclass, so connect timeouts
					// become code 2 and every other I/O failure becomes code 3.
					if (e instanceof ConnectTimeoutException) {
						msg.what = 2;
						msg.obj = reqVo.requestUrl;
						handler.sendMessage(msg);
					} else {
						msg.what = 3;
						msg.obj = reqVo.requestUrl;
						handler.sendMessage(msg);
					}
				}
			} else {
				// error
				msg.what = 3;
				msg.obj = reqVo.requestUrl;
				handler.sendMessage(msg);
			}
			// Runs after every path that sends a message, so a finished task always leaves the
			// shared list.
			record.remove(this);
		}
	}

	class BaseHandler extends Handler {
		private Context context;
		private DataCallback callback;
		private boolean isVisibility = true;

		public BaseHandler(Context context, DataCallback callback,
				boolean isVisibility) {
			this.context = context;
			this.callback = callback;
			this.isVisibility = isVisibility;
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isVisibility)
				stopProgressDialog();
			// 返回正常,获取到数据
			if (msg.what == 0) {
				if (msg.obj != null) {
					BaseEntity entity = (BaseEntity) msg.obj;
					// Results go to the callback when the error text is null, or when the last
					// completed request was the pay-password update, in which case the error is
					// not checked.
					if (requestStr
							.equals("http://pf.shop.example/api/paypassword/update")
							|| entity.getError().getText() == null) {
						callback.processData(msg.obj, true);
					} else {
						// That exact error text clears the stored user id, opens LoginActivity and
						// finishes any ShakeActivity1 instance. Any other error text is only
						// toasted, and the callback is not called in either case.
						if (entity.getError().getText().equals("用户未登录")) {
							MySharedPreferences.clearUserid(context);
							if ((application != null)
									&& (application.getCurrentActivity() != null)) {
								Intent intent = new Intent(
										application.getCurrentActivity(),
										LoginActivity.class);
								startActivity(intent);
							}
							if (ShakeActivity1.shakeActivity != null) {
								ShakeActivity1.shakeActivity.finish();
							}
						}else{
							ToastUtils.show(context, entity.getError().getText());
						}
					}
				}
			} else if (msg.what == 3) {
				// 网络有问题,走缓存
				stopProgressDialog();
				// Only the index request falls back to the cache. readObject returns null when no
				// file exists, so the callback may receive null; for every other URL it is not
				// called on failure.
				if (((String) msg.obj).equals("http://pf.shop.example/api/index")) {
					Index index = (Index) readObject("brarorex_index");
					callback.processData(index, true);
				}
			} else if (msg.what == 2) {
				// 网络有问题,走缓存
				stopProgressDialog();
				if (((String) msg.obj).equals("http://pf.shop.example/api/index")) {
					Index index = (Index) readObject("brarorex_index");
					callback.processData(index, true);
				}
			}
		}
	}

	public interface DataCallback<T> {
		public void processData(T paramObject, boolean paramBoolean);
	}

	protected void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			// The dialog can be cancelled by the user, but that does not stop the queued task.
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					if (BaseActivity.application.getCurrentActivity() instanceof MainActivity)
						return;
				}
			});
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void stopProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
				// Nulling the field makes the next startProgressDialog create a fresh dialog. If
				// dismiss throws, the exception is swallowed and the old reference is kept.
				progressDialog = null;
			} catch (Exception e) {
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		application.removeActivity(this);
		unregisterReceiver(receiver);
	}

	/**
	 * 对象持久化存储
	 * 
	 * */
	public boolean saveObject(Serializable ser, String file) {
		boolean flag = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE overwrites any earlier file, so the cache always holds the latest
			// index.
			fos = openFileOutput(file, MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			// Returns true only after the write and flush succeed; any exception leaves false.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If opening failed, oos or fos is null, and the resulting NullPointerException is
				// swallowed by these catches.
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * 对象持久化读取
	 * 
	 * */
	public Serializable readObject(String file) {
		// A missing file returns null without opening a stream.
		if (!isExistDataCache(file))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Serializable data = null;
		try {
			fis = openFileInput(file);
			ois = new ObjectInputStream(fis);
			data = (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// An InvalidClassException means the stored object no longer matches its class, so the
			// file is deleted and later reads return null at once.
			if (e instanceof InvalidClassException) {
				File temp = getFileStreamPath(file);
				temp.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return (Serializable) data;
	}

	/**
	 * 判断缓存文件是否存在
	 */
	private boolean isExistDataCache(String cachefile) {
		boolean exist = false;
		// Resolves the name inside the app's private files directory, the same place
		// openFileOutput writes.
		File data = getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}

	protected void onResume() {
		super.onResume();
		// Reports to StatService with the static context field, which is the most recently created
		// BaseActivity.
		StatService.onResume(this.context);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this.context);
	}

	protected void onStop() {
		super.onStop();
	}

	public class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 显示异常
				// Code 0 shows the banner: it reuses the shared view when present, otherwise
				// inflates it, wires its button and attaches it to the current activity.
				if (BaseActivity.view != null) // 表示已经创建好了。放最顶层了
					BaseActivity.view.setVisibility(View.VISIBLE);
				else {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					BaseActivity.view = inflater.inflate(
							R.layout.new_dialog_network_exception, null);
					BaseActivity.view.findViewById(R.id.netBut)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent it = new Intent(
											BaseActivity.application
													.getCurrentActivity(),
											NoNetWorkActivity.class);
									// Hides the banner before opening NoNetWorkActivity so it is
									// not visible on return.
									BaseActivity.view
											.setVisibility(View.GONE);
									startActivity(it);
								}
							});
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					if (BaseActivity.application != null) {
						BaseActivity.application.getCurrentActivity()
								.addContentView(BaseActivity.view, params);
					}
					BaseActivity.view.setVisibility(View.VISIBLE);
				}
				break;
			case 1:// 隐藏异常
				// Code 1 only hides the banner; it stays attached for reuse.
				if (BaseActivity.view != null) {
					BaseActivity.view
							.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	static public void addView(int type) {
	}

}
