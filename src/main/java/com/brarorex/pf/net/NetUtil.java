/*
 * Sends the app's HTTP requests through Apache HttpClient and hands each 200 response body to the
 * parser carried in a RequestVo. Callers first build a header array with setHeader, which also
 * stores the Context in the shared static field that getUserInfo and the 204 branch of get later
 * read, so setHeader must run before post or get. post sends either form fields or a
 * JSON-serialized feedback with images, get issues a plain request, and uploadPic sends form
 * fields only. Responses from the user-info endpoints are also cached into shared preferences by
 * getUserInfo. Small helpers check connectivity, login state and URL reachability.
 */
package com.brarorex.pf.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.brarorex.pf.ui.AppStartActivity;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.vo.OrderFeedback;
import com.brarorex.pf.vo.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求相关的类
 */
public class NetUtil {
	// 调试开关
	final static boolean D = true;

	/**
	 * Log entries go to the logger registered under AppStartActivity's class, so they appear in
	 * that category rather than one named after this class.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(AppStartActivity.class);

	/**
	 * Tag used for every Log.e call in this class except the one in checkURL.
	 */
	static final String BRAROREX = "shopnet";

	/**
	 * Last Context passed to setHeader; getUserInfo uses it to write preferences and get casts it
	 * to Activity to send a broadcast, so it stays null until setHeader has been called once.
	 */
	static Context context;

	// 获取请求日期
	public static String getDate() {
		// Minute resolution (year-month-day hour:minute) is only used to prefix log lines; a new
		// formatter is built on every call.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(new Date());
	}

	/**
	 * 设置请求头
	 */
	public static Header[] setHeader(Context context) {
		// 获取请求日期
		String date = getDate();
		// Stored before anything else so that later response handling in post and get can reach
		// preferences with the same Context.
		NetUtil.context = context;
		Header[] header;
		// Login is decided only by a non-empty stored user id; a logged-in request gets eight
		// headers, adding Userid and Usersession between Appversion and Unique, while an anonymous
		// one gets six.
		if (isLogin(context)) { // 已经登陆有userid
			header = new Header[8];
			header[0] = new BasicHeader("Appkey", "850226");
			Log.e(BRAROREX, "header-->Appkey=850226");

			header[1] = new BasicHeader("Os", "android");
			Log.e(BRAROREX, "header-->Os=android");

			// Preference values default to an empty string, so a missing value still produces the
			// header, with an empty value, rather than leaving it out.
			header[2] = new BasicHeader("Osversion", MySharedPreferences
					.getString(context, MySharedPreferences.osVersion, ""));
			Log.e(BRAROREX,
					"header-->Osversion="
							+ MySharedPreferences.getString(context,
									MySharedPreferences.osVersion, ""));
			logger.warn(date
					+ " header-->Osversion="
					+ MySharedPreferences.getString(context,
							MySharedPreferences.osVersion, ""));

			header[3] = new BasicHeader("Appversion", MySharedPreferences
					.getString(context, MySharedPreferences.appVersion, ""));
			Log.e(BRAROREX,
					"header-->Appversion="
							+ MySharedPreferences.getString(context,
									MySharedPreferences.appVersion, ""));
			logger.warn(date
					+ " header-->Appversion="
					+ MySharedPreferences.getString(context,
							MySharedPreferences.appVersion, ""));

			header[4] = new BasicHeader("Userid", MySharedPreferences
					.getString(context, MySharedPreferences.userId, ""));
			Log.e(BRAROREX,
					"header-->Userid="
							+ MySharedPreferences.getString(context,
									MySharedPreferences.userId, ""));
			logger.warn(date
					+ " header-->Userid="
					+ MySharedPreferences.getString(context,
							MySharedPreferences.userId, ""));

			// The session value is sent but, unlike the other stored values, never written to
			// either log.
			header[5] = new BasicHeader("Usersession", MySharedPreferences
					.getString(context, MySharedPreferences.userSession, ""));

			header[6] = new BasicHeader("Unique", MySharedPreferences
					.getString(context, MySharedPreferences.uuid, ""));
			Log.e(BRAROREX,
					"header==Unique="
							+ MySharedPreferences.getString(context,
									MySharedPreferences.uuid, ""));

			header[7] = new BasicHeader("servername", "online");
		} else { // 未登陆
			// Same order as the logged-in array minus Userid and Usersession, so Unique moves to
			// index 4 and servername to index 5.
			header = new Header[6];
			header[0] = new BasicHeader("Appkey", "850226");
			Log.e(BRAROREX, "header-->Appkey=850226");

			header[1] = new BasicHeader("Os", "android");
			Log.e(BRAROREX, "header-->Os=android");

			header[2] = new BasicHeader("Osversion", MySharedPreferences
					.getString(context, MySharedPreferences.osVersion, ""));
			Log.e(BRAROREX,
					"header-->Osversion="
							+ MySharedPreferences.getString(context,
									MySharedPreferences.osVersion, ""));
			logger.warn(date
					+ " header-->Osversion="
					+ MySharedPreferences.getString(context,
							MySharedPreferences.osVersion, ""));

			header[3] = new BasicHeader("Appversion", MySharedPreferences
					.getString(context, MySharedPreferences.appVersion, ""));
			Log.e(BRAROREX,
					"header-->Appversion="
							+ MySharedPreferences.getString(context,
									MySharedPreferences.appVersion, ""));
			logger.warn(date
					+ " header-->appVersion="
					+ MySharedPreferences.getString(context,
							MySharedPreferences.appVersion, ""));

			header[4] = new BasicHeader("Unique", MySharedPreferences
					.getString(context, MySharedPreferences.uuid, ""));
			Log.e(BRAROREX,
					"header-->Unique="
							+ MySharedPreferences.getString(context,
									MySharedPreferences.uuid, ""));

			header[5] = new BasicHeader("servername", "online");
		}

		return header;
	}

	/**
	 * Serialization filter for fastjson: returning false drops that property, so an empty list
	 * (for example a feedback with no pictures) is left out of the JSON while every other
	 * property, including non-empty lists, is kept.
	 */
	static PropertyFilter propertyFilter = new PropertyFilter() {
		@Override
		public boolean apply(Object object, String name, Object value) {
			// Only emptiness is checked, so the unchecked cast to List<String> never touches the
			// elements and works for any list type, such as the list of byte arrays.
			if (value instanceof List) {
				@SuppressWarnings("unchecked")
				List<String> list = (List<String>) value;
				if (list.isEmpty()) {
					return false;
				}
			}
			return true;
		}
	};

	/**
	 * 以post方式请求url返回String类型的json数据
	 * 
	 * @param reqVo
	 *            请求封装
	 */
	public static Object post(RequestVo reqVo, Header header[])
			throws IOException {
		// 获取日志日期
		String date = getDate();

		DefaultHttpClient client = new DefaultHttpClient();
		// Both the connect and the read timeout are 40000 ms, i.e. 40 seconds each.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				40000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 40000);

		String postUrl = reqVo.requestUrl;
		Log.e(BRAROREX, "post-->" + reqVo.requestUrl);
		logger.warn(date + " postUrl-->" + reqVo.requestUrl);

		HttpPost post = new HttpPost(postUrl);
		post.setHeaders(header);

		Object result = null;
		try {
			// 提交信息
			if (reqVo.reqMap != null) {
				// Form branch: each map entry becomes one name/value pair; only the keys, not the
				// values, are logged.
				HashMap<String, String> reqMap = reqVo.reqMap;
				List<NameValuePair> pair = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : reqMap.entrySet()) {

					BasicNameValuePair basicPair = new BasicNameValuePair(
							entry.getKey(), entry.getValue());
					Log.e(BRAROREX, "post-->" + entry.getKey());
					logger.warn(date + " post-->" + entry.getKey());
					pair.add(basicPair);
				}
				// The request body is URL-encoded in GBK, while the response below is read with
				// UTF-8 as the fallback charset, so the two directions use different encodings.
				HttpEntity entity = new UrlEncodedFormEntity(pair, "GBK");
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				// 响应的状态码
				if (D) {
					Log.e(BRAROREX,
							"statusCode=="
									+ response.getStatusLine().getStatusCode());
					logger.warn(date + " statusCode=="
							+ response.getStatusLine().getStatusCode());
				}
				// On any other status this branch does not return, so control continues to the
				// upload branch and, if upload is null, ends with a null result.
				if (response.getStatusLine().getStatusCode() == 200) {
					String json = EntityUtils.toString(response.getEntity(),
							HTTP.UTF_8);
					Log.e(BRAROREX, "post-->result==" + json);

					// Runs before parsing, so user info is cached even when the parser then
					// throws; a parser exception is swallowed and null is returned.
					getUserInfo(postUrl, json);

					try {
						result = reqVo.parserJson.parseJson(json);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}
			}

			// 图片上传到服务器
			if (reqVo.upload != null) {

				// Upload branch: the upload map must hold String values under oid, type, message
				// and phonenum, and an optional HashMap<Integer, Bitmap> under pic; a value of
				// another type fails the cast and is caught by the generic handler below, giving
				// null.
				OrderFeedback feedback = new OrderFeedback();
				feedback.setOid((String) reqVo.upload.get("oid"));
				feedback.setType((String) reqVo.upload.get("type"));
				feedback.setMessage((String) reqVo.upload.get("message"));
				feedback.setPhonenum((String) reqVo.upload.get("phonenum"));
				@SuppressWarnings("unchecked")
				HashMap<Integer, Bitmap> bitMaps = (HashMap<Integer, Bitmap>) reqVo.upload
						.get("pic");
				// Each bitmap is converted to bytes in the map's iteration order; the Integer keys
				// are not sent, and with no pictures the list is never set on the feedback.
				if (bitMaps != null && bitMaps.size() > 0) {
					List<byte[]> list = new ArrayList<byte[]>();
					for (Entry<Integer, Bitmap> entry : bitMaps.entrySet()) {
						list.add(Util.bitmapToByte(entry.getValue()));
					}
					feedback.setList(list);
				}

				// Serializes the feedback with the empty-list filter, then sends the whole JSON
				// text as a single form field named data.
				JSONSerializer js = new JSONSerializer();
				js.getPropertyFilters().add(propertyFilter); // 过滤掉空列表字段
				js.write(feedback);
				HashMap<String, String> reqMap = new HashMap<String, String>();
				reqMap.put("data", js.toString());
				List<NameValuePair> pair = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : reqMap.entrySet()) {

					BasicNameValuePair basicPair = new BasicNameValuePair(
							entry.getKey(), entry.getValue());
					Log.e(BRAROREX, "post-->" + entry.getKey());
					logger.warn(date + " post-->" + entry.getKey());
					pair.add(basicPair);
				}

				HttpEntity entity = new UrlEncodedFormEntity(pair, "GBK");
				post.setEntity(entity);
				HttpResponse response = client.execute(post);

				// 响应的状态码
				if (D) {
					Log.e(BRAROREX,
							"statusCode=="
									+ response.getStatusLine().getStatusCode());
					logger.warn(date + "statusCode=="
							+ response.getStatusLine().getStatusCode());
				}
				// Unlike the form branch, this path does not call getUserInfo; a non-200 status
				// falls through to the final return of null.
				if (response.getStatusLine().getStatusCode() == 200) {
					String json = EntityUtils.toString(response.getEntity(),
							HTTP.UTF_8);
					Log.e(BRAROREX, "post-->result==" + json);
					logger.warn("post-->result==" + json);
					try {
						result = reqVo.parserJson.parseJson(json);
					} catch (Exception e) {
						e.printStackTrace();
						logger.error(date + " " + e.toString());
					}
					return result;
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			logger.error(date + " " + e.toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			logger.error(date + " " + e.toString());
		} catch (Exception e) {
			// Every exception, including network failures and cast errors, is logged and turned
			// into a null result, so post never throws the IOException it declares.
			e.printStackTrace();
			logger.error(date + " " + e.toString());
		}
		return result;
	}

	/**
	 * 以get方式请求url返回String类型的json数据
	 * 
	 * @param reqVo
	 *            参数封装
	 */
	public static Object get(RequestVo reqVo, Header header[])
			throws IOException {

		// 获取日志日期
		String date = getDate();

		// Unlike post, only ClientProtocolException is caught here, so other IOExceptions, such as
		// a timeout from execute, propagate to the caller.
		String requestUrl = reqVo.requestUrl;
		Log.e(BRAROREX, "get-->" + requestUrl);
		logger.warn(date + " " + "get-->" + requestUrl);
		try {
			HttpGet get = new HttpGet(requestUrl);
			get.setHeaders(header);
			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 40000);
			client.getParams()
					.setParameter(CoreConnectionPNames.SO_TIMEOUT, 40000);
			HttpResponse response = client.execute(get);
			Log.e(BRAROREX, "statusCode==" + response.getStatusLine().getStatusCode());
			if (response != null) {
				if (response.getStatusLine().getStatusCode() == 200) {
					String json = EntityUtils.toString(response.getEntity(),
							HTTP.UTF_8);

					if (reqVo.requestUrl
							.equals("http://api.shop.example/api/offlinecard/getOfflineCards")) {
						// For the offline-card endpoint the two-character sequence backslash-r in
						// the body is replaced by a real newline before parsing.
						json = json.replace("\\r", "\n");
					}

					Log.e(BRAROREX, "get-->result==" + json);
					if (D) {
						// Only when the debug switch is on and the URL matches the test index
						// endpoint exactly is the raw body written to indexJson1.txt on external
						// storage.
						if (reqVo.requestUrl
								.equals("http://api.shop.example/api/index_new?servername=ftest")) {
							saveToSDCard("indexJson1.txt", json); // save to
																	// SDCard
						}
					}

					Object result = null;
					try {
						// A parser exception returns null at once and skips getUserInfo, so only
						// successfully parsed bodies are cached as user info.
						result = reqVo.parserJson.parseJson(json);
					} catch (Exception e) {
						e.printStackTrace();
						return result;
					}
					getUserInfo(requestUrl, json);
					return result;
				} else {
					// A 204 from the group-order detail path broadcasts the action
					// groupOrderDetail through the stored Context; every non-200 status ends with
					// a null result.
					if (requestUrl
							.startsWith("http://api.shop.example/api/tuan/order/detail")
							&& response.getStatusLine().getStatusCode() == 204) {
						// 204 获取到的数据为空
						Intent intent = new Intent("groupOrderDetail");
						((Activity) context).sendBroadcast(intent);
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			logger.error(date + " " + e.toString());
		}
		return null;
	}

	/**
	 * 上传图片
	 */
	@SuppressWarnings("unused")
	public static Object uploadPic(RequestVo reqVo, Header header[])
			throws IOException {
		String date = getDate();
		// Uses shorter timeouts than post and get: 20 seconds to connect and 25 seconds to read.
		DefaultHttpClient client = new DefaultHttpClient();
		// 设置连接超时
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				20000);
		// 设置超时
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 25000);
		String postUrl = reqVo.requestUrl;
		Log.e(BRAROREX, "uploadPic==" + reqVo.requestUrl);
		HttpPost post = new HttpPost(postUrl);
		post.setHeaders(header);
		Object result = null;
		try {
			// 如果没有信息要提交服务器，不作处理
			if (reqVo.reqMap != null) {
				// Only form fields are sent here; the upload map of the RequestVo is not read, and
				// with a null reqMap nothing is sent and null is returned.
				String id = reqVo.reqMap.get("oid");
				// 提交信息
				HashMap<String, String> reqMap = reqVo.reqMap;

				List<NameValuePair> pair = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : reqMap.entrySet()) {
					BasicNameValuePair basicPair = new BasicNameValuePair(
							entry.getKey(), entry.getValue());

					Log.e(BRAROREX, "uploadPic==" + entry.getKey());
					pair.add(basicPair);
				}

				HttpEntity entity = new UrlEncodedFormEntity(pair, "GBK");
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				// 响应的状态码
				Log.e(BRAROREX, "statusCode=="
						+ response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == 200) {
					String json = EntityUtils.toString(response.getEntity(),
							HTTP.UTF_8);
					Log.e(BRAROREX, "uploadPic==result==" + json);
					// Only a JSONException from the parser is caught; any other exception from the
					// parser, and any IOException other than the two caught below, propagates to
					// the caller.
					try {
						result = reqVo.parserJson.parseJson(json);
					} catch (JSONException e) {
						e.printStackTrace();
						logger.error(date + " " + e.toString());
					}
					return result;
				}
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			logger.error(date + " " + e1.toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			logger.error(date + " " + e.toString());
		}
		return result;
	}

	/**
	 * 判断网络
	 * 
	 * @param context
	 */
	public static boolean hasNetwork(Context context) {
		// 获得网络连接服务
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, or one reported as unavailable, counts as offline; the result says
		// nothing about whether the server itself is reachable.
		NetworkInfo workinfo = con.getActiveNetworkInfo();
		if (workinfo == null || !workinfo.isAvailable()) {
			return false;
		}
		return true;
	}

	/**
	 * 判断用户是否登陆
	 */
	public static boolean isLogin(Context context) {
		boolean isLogin = false;
		String userId = MySharedPreferences.getString(context,
				MySharedPreferences.userId, "");
		// Any non-empty stored user id counts as logged in; the session value is not checked.
		if (userId != null && !userId.equals("")) {
			isLogin = true;
		}
		return isLogin;
	}

	public static void saveToSDCard(String filename, String filecontent) {

		// 获取日志日期
		String date = getDate();

		// Writes to the root of external storage, replacing any existing file of that name; the
		// bytes use the platform default charset.
		File file = new File(Environment.getExternalStorageDirectory(),
				filename);
		try {
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(filecontent.getBytes());
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			logger.error(date + " " + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			logger.error(date + " " + e.toString());
		}
	}

	/**
	 * Returns true only when the URL answers with status 200 within a 6000 ms connect timeout; a
	 * malformed URL, any I/O failure or any other status yields false.
	 */
	public static boolean checkURL(String path) {
		boolean value = false;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			int code = conn.getResponseCode();
			Log.e("advertisementcode", code + "----------------------------");
			if (code != 200) {
				value = false;
			} else {
				value = true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param postUrl
	 * @param json
	 */
	public static void getUserInfo(String postUrl, String json) {
		// Only responses from the seven listed user and registration endpoints are treated as
		// carrying user info; the comparison is exact, so a URL with added query parameters is
		// ignored.
		if (postUrl.equals("http://api.shop.example/api/userinfo/info")
				|| postUrl.equals("http://api.shop.example/api/user/signin")
				|| postUrl.equals("http://api.shop.example/api/user/login")
				|| postUrl
						.equals("http://api.shop.example/api/crmregister/register")
				|| postUrl.equals("http://api.shop.example/api/regist/register")
				|| postUrl.equals("http://api.shop.example/api/user/moblienum")
				|| postUrl.equals("http://api.shop.example/api/user/register")) { // 以下接口都含有用户信息
			// 请求状态
			String rsponse = null;
			try {
				JSONObject object = new JSONObject(json);
				if (object != null) {
					// getString throws JSONException when the body has no response key, and a body
					// that is not a JSON object throws in the constructor; both are caught below
					// and nothing is stored.
					rsponse = object.getString("response");
				}
				if (rsponse != null && !rsponse.equals("error")) {
					// The raw JSON text, not the parsed object, is stored; the parse only checks
					// the user id, e.g. a response of ok with userid 123 is saved, while a
					// response of error is never saved.
					UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
					if (userInfo != null && !"".equals(userInfo.getUserid())) {
						// 保存用户信息
						MySharedPreferences.setString(context,
								MySharedPreferences.userInfo, json);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
