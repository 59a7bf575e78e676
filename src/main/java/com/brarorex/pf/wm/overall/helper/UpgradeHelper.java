/*
 * Checks a server for a newer app version and shows an update dialog. checkUpgrade queues GetNew
 * on a ThreadPoolManager thread, which downloads and parses the version XML into the shared map
 * field. It then posts message 0 to MyHandler, whose handleMessage calls handleSuccess on the
 * handler's thread. There the installed versionCode, read in the constructor, is compared with
 * maxversion and minversion to choose the DialogClientUpdate type. The no-argument Handler binds
 * to the Looper of the thread that constructs the helper, so construction must happen on a thread
 * with a Looper, usually the main thread, for the dialog to show.
 */
package com.brarorex.pf.wm.overall.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.ThreadPoolManager;
import com.brarorex.pf.wm.view.DialogClientUpdate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpgradeHelper {
	private final static String TAG = "UpgradeHelper";
	/**
	 * Written by the pool thread in GetNew and read by handleSuccess after the message is
	 * delivered.
	 */
	private Map<String, String> map;
	private Context context;
	/**
	 * Empty after construction and at the start of each fetch; holds the status line or a
	 * connection message after a failure.
	 */
	private String errMsg = null;
	/**
	 * Stays 0 if the package lookup fails, so any positive maxversion then counts as newer.
	 */
	private int versionCode = 0;
	private String versionName;
	private MyHandler myhander = new MyHandler();

	/**
	 * <br>
	 * 功能简述: 构造方法，读取当前应用的版本号和版本名
	 * 
	 * @param context
	 */
	public UpgradeHelper(Context context) {
		errMsg = "";
		this.context = context;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <br>
	 * 功能简述: 获取版本信息后处理事件|显示更新消息
	 */
	public void handleSuccess() {
		if (map.get("maxversion") == null || map.get("minversion") == null) {
			return;
		}
		int newVersion = Integer.parseInt(map.get("maxversion"));
		int minVersion = Integer.parseInt(map.get("minversion"));
		String s = map.get("version_name");
		String apkurl = map.get("apkurl");
		// Built from the installed versionName, not the server's version_name.
		String versionString = "v" + versionName;
		// 大于最低版本则可不升级，直接可以使用，小于最低版本弹出强制升级对话框
		int type = -1;
		if (versionCode < newVersion) {
			if (versionCode < minVersion) {
				type = 1;// 强制更新
			} else {
				type = 0;
			}
		}
		// getClass equality matches MainActivity exactly and not its subclasses. On any other
		// context an up-to-date check still opens the dialog, with type "-1".
		if (versionCode >= newVersion
				&& context.getClass() == MainActivity.class) {
			Log.e("版本相同", "位置在首页");
		} else {
			DialogClientUpdate update = new DialogClientUpdate(context, type
					+ "", map.get("log"), versionString, apkurl);
			update.setCanceledOnTouchOutside(false);
			update.show();
		}
	}

	class GetNew implements Runnable {
		@Override
		public void run() {
			map = getRemoteVersionInfo();
			// No message is sent on failure, so a caller learns of it only through getErrMsg; an
			// XML body without the tags still yields an empty map, and handleSuccess then returns
			// early.
			if (null != map) {
				Message msg = new Message();
				msg.what = 0;
				myhander.sendMessage(msg);
			}
		}
	}

	/**
	 * <br>
	 * 功能简述: 检查升级新版本
	 */
	public void checkUpgrade() {
		// Returns at once; the fetch and any dialog happen later.
		ThreadPoolManager.getInstance().addTask(new GetNew());
	}

	/**
	 * <br>
	 * 功能简述: 访问URL获取服务器端最新版本信息|从服务器的url中获取推送的服务器最新版本信息
	 */
	@SuppressWarnings("deprecation")
	private Map<String, String> getRemoteVersionInfo() {
		Log.i(TAG, "UpdateHttp.getVersionInfo methed into...");
		clear();
		Map<String, String> map = null;

		HttpGet httpRequest = new HttpGet(BaseUrl.baseurl + BaseUrl.upgrade);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			httpResponse.setHeader("Content-Encoding", "UTF-8");
			// Any status other than 200 records the status line and yields null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String xml = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.d("xml", xml);
				try {
					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser parser = factory.newPullParser();
					ByteArrayInputStream bais = new ByteArrayInputStream(
							xml.getBytes());
					// Created before parsing, so a well-formed document with none of the expected
					// tags gives an empty map rather than null.
					map = new HashMap<String, String>();
					parser.setInput(bais, "UTF-8");
					int eventType = parser.getEventType();
					// nextText reads a simple element's text; a repeated tag overwrites the
					// earlier value.
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							if ("maxversion".equals(parser.getName())) {
								map.put("maxversion", parser.nextText());
							} else if ("minversion".equals(parser.getName())) {
								map.put("minversion", parser.nextText());
							} else if ("apkurl".equals(parser.getName())) {
								map.put("apkurl", parser.nextText());
							} else if ("version_name".equals(parser.getName())) {
								map.put("version_name", parser.nextText());
							} else if ("log".equals(parser.getName())) {
								String s = parser.nextText();
								// Turns "|" separators into line breaks for the dialog, for
								// example "fix a|fix b" becomes two lines.
								map.put("log", this.replace(s, "|", "\n"));
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						default:
							break;
						}
						eventType = parser.next();
					}
				} catch (XmlPullParserException e) {
					// A parse failure returns null while errMsg stays "".
					map = null;
					e.printStackTrace();
				} catch (IOException e) {
					map = null;
					e.printStackTrace();
				}
			} else {
				Log.e(TAG, "error msg:" + httpResponse.getStatusLine().toString());
				errMsg = httpResponse.getStatusLine().toString();
				return null;
			}
		} catch (ClientProtocolException e) {
			// Leaves the result null and errMsg as "".
			e.printStackTrace();
		} catch (IOException e) {
			errMsg = "无法连接服务器，请检查网络配置！";
			Log.e(TAG, "UpgradeHttp.getVersionInfo connect server failed.");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The map is non-null only when the body was fetched with status 200 and parsed without
		// error.
		return map;
	}

	/**
	 * <br>
	 * 功能简述: 清空错误信息
	 */
	private void clear() {
		errMsg = "";
	}

	/**
	 * <br>
	 * 功能简述: 返回错误信息
	 * 
	 * @return
	 */
	public String getErrMsg() {
		return errMsg;
	}

	/**
	 * <br>
	 * 功能简述: 将字符串中间的某个指定字符串，替换成另外一个指定字符串 例如：将abcdefgabcd中的bcd换成aabbcc
	 * 
	 * @param source
	 *            被操作字符串
	 * @param search
	 *            被替换字符串
	 * @param replacement
	 *            替换字符串
	 * @return String 替换之后的新字符串
	 */
	public String replace(String source, String search, String replacement) {
		// A null source gives "".
		String desc = "";
		if (source == null) {
			return desc;
		}
		int posstart = 0;
		int posend = source.indexOf(search, 0);
		int len = source.length();
		// Copies each stretch before a match and then the replacement. For "a|b|" with "|" and a
		// newline: "a" plus newline, then "b" plus newline; posstart reaches 4, the length, so the
		// loop ends with nothing left.
		while (posend >= 0 && posstart < len) {
			desc += source.substring(posstart, posend) + replacement;
			posstart = posend + search.length();
			posend = source.indexOf(search, posstart);
		}
		// Appends the text after the last match, or the whole source when there is no match.
		if (posstart < len) {
			desc += source.substring(posstart, len);
		}
		return desc;
	}

	/**
	 * Only message 0 is acted on, and it runs handleSuccess on the Looper this handler was bound
	 * to.
	 */
	public class MyHandler extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				handleSuccess();
				break;
			default:
				break;
			}
		}
	}

}
