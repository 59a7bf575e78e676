/*
 * Static helpers that send HTTP requests with the Apache client and turn a successful response
 * body into an object through the parser carried by a RequestVo. Callers build the header array
 * with setHeader first, whose content depends on isLogin, then pass it with a RequestVo to post,
 * get, put, delete or uploadPic. Each of those creates its own client, sets timeouts and executes
 * the request. It hands the UTF-8 body to reqVo.parserJson only on the expected status and
 * otherwise returns null. post can also serialize an order feedback with pictures to JSON, and
 * smaller helpers check connectivity, probe a URL and write a string to external storage.
 */
package com.brarorex.pf.fw.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.vo.OrderFeedback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class NetUtil {

	/**
	 * Log tag used for all request logging here, and the tag whose level decides D.
	 */
	static final String BRAROREX = "brarorex";

	/**
	 * Evaluated once when the class is initialized, so changing the log level for the tag
	 * afterwards does not switch request logging on or off within the same process.
	 */
	static final boolean D = Log.isLoggable(BRAROREX, Log.DEBUG);

	/**
	 * Set by setHeader to the last context it received.
	 */
	static Context context;

	public static int code = 0;
	/**
	 * Used by the feedback upload in post: returning false drops a property from the JSON, and
	 * that happens only for list values that are empty, so a feedback whose picture list is set
	 * but holds no entries is written without that field.
	 */
	static PropertyFilter propertyFilter = new PropertyFilter() {

		@Override
		public boolean apply(Object object, String name, Object value) {
			boolean record = true;
			if (value instanceof List) {
				// Only isEmpty is called on the result, so the element type is never touched and
				// the list of byte arrays set on the feedback passes this cast without error.
				@SuppressWarnings("unchecked")
				List<String> item = ((List<String>) value);
				if (item.isEmpty()) {
					record = false;
				}
			}

			return record;
		}
	};

	/** 设置HTTP请求头信息 */
	public static Header[] setHeader(Context context) {
		// The logged-in case (see isLogin) adds user id, session and user name to the five common
		// headers, giving eight headers instead of five; every stored value is read from
		// MySharedPreferences with an empty string as default.
		NetUtil.context = context;

		Header[] reqHeader = null;
		if (isLogin(context)) {
			reqHeader = new Header[] {
					new BasicHeader("Appkey", "YOUR_APP_KEY"),
					new BasicHeader("Os", "android"),
					new BasicHeader("Osversion", MySharedPreferences.getString(context, MySharedPreferences.osVersion, "")),
					new BasicHeader("Appversion", MySharedPreferences.getString(context, MySharedPreferences.appVersion, "")),
					new BasicHeader("Userid", MySharedPreferences.getString(context, MySharedPreferences.userId, "")),
					new BasicHeader("Usersession", MySharedPreferences.getString(context, MySharedPreferences.userSession, "")),
					new BasicHeader("Unique", MySharedPreferences.getString(context, MySharedPreferences.uuid, "")),
					new BasicHeader("UserName", MySharedPreferences.getString(context, MySharedPreferences.userName, "")), };

			// Debug output repeats every header value except the session, which is masked.
			if (D) {
				Log.e(BRAROREX, "header-->Appkey=YOUR_APP_KEY");
				Log.e(BRAROREX, "header-->Os=android");
				Log.e(BRAROREX, "header-->Osversion=" + MySharedPreferences.getString(context, MySharedPreferences.osVersion, ""));
				Log.e(BRAROREX, "header-->Appversion=" + MySharedPreferences.getString(context, MySharedPreferences.appVersion, ""));
				Log.e(BRAROREX, "header-->Userid=" + MySharedPreferences.getString(context, MySharedPreferences.userId, ""));
				// 会话令牌不写入日志
				Log.e(BRAROREX, "header==Usersession=***");
				Log.e(BRAROREX, "header==Unique=" + MySharedPreferences.getString(context, MySharedPreferences.uuid, ""));
				Log.e(BRAROREX, "header==UserName=" + MySharedPreferences.getString(context, MySharedPreferences.userName, ""));
			}
		} else {
			reqHeader = new Header[] { new BasicHeader("Appkey", "YOUR_APP_KEY"), new BasicHeader("Os", "android"),
					new BasicHeader("Osversion", MySharedPreferences.getString(context, MySharedPreferences.osVersion, "")),
					new BasicHeader("Appversion", MySharedPreferences.getString(context, MySharedPreferences.appVersion, "")),

					new BasicHeader("Unique", MySharedPreferences.getString(context, MySharedPreferences.uuid, "")), };

			if (D) {
				Log.e(BRAROREX, "header-->Appkey=YOUR_APP_KEY");
				Log.e(BRAROREX, "header-->Os=android");
				Log.e(BRAROREX, "header-->Osversion=" + MySharedPreferences.getString(context, MySharedPreferences.osVersion, ""));
				Log.e(BRAROREX, "header-->Appversion=" + MySharedPreferences.getString(context, MySharedPreferences.appVersion, ""));
				Log.e(BRAROREX, "header-->Unique=" + MySharedPreferences.getString(context, MySharedPreferences.uuid, ""));
			}
		}

		return reqHeader;
	}

	/**
	 * 发送post请求
	 * 
	 * @param reqVo
	 * @param reqHeader
	 * @throws IOException
	 */
	public static Object post(RequestVo reqVo, Header[] reqHeader) throws IOException {
		// A new client is created per call, so connections and cookies are not shared between
		// requests.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		/**
		 * 设置连接超时和 Socket 超时
		 */
		HttpParams httpParams = httpClient.getParams();
		// 20 * 2000 ms gives 40 seconds for both the connect and the read timeout, unlike
		// uploadPic, which uses 20 and 25 seconds.
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 2000);
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 2000);
		String baseUrl = reqVo.requestUrl;
		if (D) {
			Log.e(BRAROREX, "post-->" + reqVo.requestUrl);
		}
		HttpPost post = new HttpPost(baseUrl);

		post.setHeaders(reqHeader);
		Object data = null;
		try {
			// Form branch: each reqMap entry becomes one URL-encoded UTF-8 form field, for example
			// {oid=7} is sent as oid=7.
			if (reqVo.reqMap != null) {
				HashMap<String, String> params = reqVo.reqMap;
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : params.entrySet()) {
					NameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
					if (D) {
						Log.e(BRAROREX, "post-->" + entry.getKey() + "===" + entry.getValue());
					}
					pairs.add(pair);
				}
				HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");

				post.setEntity(entity);
				HttpResponse res = httpClient.execute(post);
				if (D) {
					Log.e(BRAROREX, "statusCode==" + res.getStatusLine().getStatusCode());
				}
				// Only 200 counts as success here, and a parse failure is printed and yields null.
				// On any other status the method does not return yet and continues to the upload
				// branch below.
				if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(res.getEntity(), "UTF-8");
					if (D) {
						Log.e(BRAROREX, "post-->result==" + result);
					}
					try {
						data = reqVo.parserJson.parseJson(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return data;
				}
			}
			// Upload branch: oid, type, message and phonenum are read as strings and pic as a map
			// of Bitmaps; a value of another type makes the cast throw, which the catch-all below
			// turns into a null result.
			if (reqVo.upload != null) {

				OrderFeedback info = new OrderFeedback();
				info.setOid((String) reqVo.upload.get("oid"));
				info.setType((String) reqVo.upload.get("type"));
				info.setMessage((String) reqVo.upload.get("message"));
				info.setPhonenum((String) reqVo.upload.get("phonenum"));
				HashMap<Integer, Bitmap> app = (HashMap<Integer, Bitmap>) reqVo.upload.get("pic");
				// Each bitmap becomes one byte array via Util.bitmapToByte, in the map's iteration
				// order, so two pictures give a list of two arrays; with a null or empty map
				// setList is not called.
				if (app != null && app.size() > 0) {
					List<byte[]> list = new ArrayList<byte[]>();
					for (Entry<Integer, Bitmap> entry : app.entrySet()) {
						list.add(Util.bitmapToByte(entry.getValue()));
					}
					info.setList(list);
				}

				// The feedback is serialized with fastjson using propertyFilter and sent as the
				// single form field data, so the body is data= followed by the URL-encoded JSON
				// text.
				JSONSerializer serializer = new JSONSerializer();
				serializer.getPropertyFilters().add(propertyFilter);
				serializer.write(info);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("data", serializer.toString());

				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : params.entrySet()) {
					NameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
					if (D) {
						Log.e(BRAROREX, "post-->" + entry.getKey() + "===" + entry.getValue());
					}
					pairs.add(pair);
				}
				HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");

				post.setEntity(entity);
				HttpResponse res = httpClient.execute(post);
				if (D) {
					Log.e(BRAROREX, "statusCode==" + res.getStatusLine().getStatusCode());
				}
				// This branch treats 201, not 200, as success; any other status leaves data null.
				if (res.getStatusLine().getStatusCode() == 201) {
					String result = EntityUtils.toString(res.getEntity(), "UTF-8");
					if (D) {
						Log.e(BRAROREX, "post-->result==" + result);
					}
					try {
						data = reqVo.parserJson.parseJson(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			// Because this catches Exception, I/O failures from execute or reading the body end
			// here too, so post reports failure by returning null rather than by throwing.
			e1.printStackTrace();
		}
		// Also reached when both reqMap and upload are null, in which case no request is sent and
		// null is returned.
		return data;
	}

	/**
	 * 
	 * @param reqVo
	 * @param reqHeader
	 * @throws IOException
	 */
	public static Object get(RequestVo reqVo, Header[] reqHeader) throws IOException {
		// Only ClientProtocolException is caught below, so other IOExceptions from execute or
		// reading the body reach the caller; the body is parsed only on status 200, otherwise null
		// is returned.
		Object data = null;
		String baseUrl = reqVo.requestUrl;
		if (D) {
			Log.e(BRAROREX, "get-->" + baseUrl);
		}
		try {
			HttpGet get = new HttpGet(baseUrl);
			get.setHeaders(reqHeader);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			/**
			 * 设置连接超时和 Socket 超时
			 */
			HttpParams httpParams = httpClient.getParams();
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 2000);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 2000);

			HttpResponse res = httpClient.execute(get);
			if (D) {
				Log.e(BRAROREX, "statusCode==" + res.getStatusLine().getStatusCode());
			}
			if (res != null && res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is decoded as UTF-8 and passed whole to the parser; a parse failure is
				// printed and the method returns null.
				String result = EntityUtils.toString(res.getEntity(), "UTF-8");
				if (D) {
					Log.e(BRAROREX, "get-->" + result);
				}
				try {
					data = reqVo.parserJson.parseJson(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * put请求，修改数据
	 */
	public static Object put(RequestVo reqVo, Header[] reqHeader) throws IOException {
		// Same flow as get, but with PUT; no entity is set, so only the URL and headers are sent.
		Object data = null;
		String baseUrl = reqVo.requestUrl;
		if (D) {
			Log.e(BRAROREX, "put-->" + baseUrl);
		}
		try {
			HttpPut put = new HttpPut(baseUrl);
			put.setHeaders(reqHeader);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			/**
			 * 设置连接超时和 Socket 超时
			 */
			HttpParams httpParams = httpClient.getParams();
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 2000);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 2000);

			HttpResponse res = httpClient.execute(put);
			if (D) {
				Log.e(BRAROREX, "statusCode==" + res.getStatusLine().getStatusCode());
			}
			if (res != null && res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(res.getEntity(), "UTF-8");
				if (D) {
					Log.e(BRAROREX, "get-->" + result);
				}
				try {
					data = reqVo.parserJson.parseJson(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 
	 * @param reqVo
	 * @param reqHeader
	 * @throws IOException
	 */
	public static Object delete(RequestVo reqVo, Header[] reqHeader) throws IOException {
		// Same flow as get with DELETE: status 200 yields the parsed body, other statuses give
		// null, and IOExceptions other than ClientProtocolException propagate.
		Object data = null;
		String baseUrl = reqVo.requestUrl;
		if (D) {
			Log.e(BRAROREX, "delete-->" + baseUrl);
		}
		try {
			HttpDelete delete = new HttpDelete(baseUrl);
			delete.setHeaders(reqHeader);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			/**
			 * 设置连接超时和 Socket 超时
			 */
			HttpParams httpParams = httpClient.getParams();
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 2000);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 2000);

			HttpResponse res = httpClient.execute(delete);
			if (D) {
				Log.e(BRAROREX, "statusCode==" + res.getStatusLine().getStatusCode());
			}
			if (res != null && res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(res.getEntity(), "UTF-8");
				if (D) {
					Log.e(BRAROREX, "delete-->" + result);
				}
				try {
					data = reqVo.parserJson.parseJson(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 
	 * @param reqVo
	 * @param reqHeader
	 * @throws IOException
	 */
	public static Object uploadPic(RequestVo reqVo, Header[] reqHeader) throws IOException {
		// Posts reqMap as a form like the first branch of post, with shorter timeouts and no
		// upload branch; when reqMap is null nothing is sent and null is returned.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		/**
		 * 设置连接超时和 Socket 超时
		 */
		HttpParams httpParams = httpClient.getParams();
		// 20 * 1000 ms is a 20-second connect timeout; the read timeout below is 25 seconds.
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 25 * 1000);
		String baseUrl = reqVo.requestUrl;
		if (D) {
			Log.e(BRAROREX, "uploadPic==" + reqVo.requestUrl);
		}
		HttpPost post = new HttpPost(baseUrl);

		post.setHeaders(reqHeader);
		Object data = null;
		try {
			if (reqVo.reqMap != null) {
				String eId = reqVo.reqMap.get("oid");
				HashMap<String, String> params = reqVo.reqMap;
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : params.entrySet()) {
					NameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
					if (D) {
						Log.e(BRAROREX, "uploadPic==" + entry.getKey() + "===" + entry.getValue());
					}
					pairs.add(pair);
				}
				HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");

				post.setEntity(entity);
				HttpResponse res = httpClient.execute(post);
				if (D) {
					Log.e(BRAROREX, "statusCode==" + res.getStatusLine().getStatusCode());
				}
				// Status 200 is the only success here; any other status returns null.
				if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(res.getEntity(), "UTF-8");
					if (D) {
						Log.e(BRAROREX, "uploadPic==result==" + result);
					}
					// Only JSONException from parsing is caught here, while post, get, put and
					// delete catch any Exception from the parser.
					try {
						data = reqVo.parserJson.parseJson(result);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		return data;

	}

	/**
	 * 判断是否存在网络
	 */
	public static boolean hasNetwork(Context context) {
		// Returns true only when an active network exists and reports itself available; a null
		// active network gives false.
		ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo workinfo = con.getActiveNetworkInfo();
		if (workinfo != null && workinfo.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否登录
	 */
	public static boolean isLogin(Context context) {
		// Login state comes solely from the stored user id: any non-empty value counts as logged
		// in, and the session value is not checked.
		boolean isLogin = false;
		String userid = MySharedPreferences.getString(context, MySharedPreferences.userId, "");
		if (userid != null && !userid.equals("")) {
			isLogin = true;
		}
		return isLogin;
	}

	/**
	 * Writes the string to a file of that name in the external storage root, replacing any
	 * existing content; the bytes use the platform default charset, and failures are printed and
	 * ignored.
	 */
	public static void saveToSDCard(String filename, String filecontent) {
		File file = new File(Environment.getExternalStorageDirectory(), filename);
		try {
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(filecontent.getBytes());
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only for a response code of exactly 200; a 301 or 404, a malformed URL or an
	 * I/O error all give false.
	 */
	public static boolean checkURL(String url) {
		boolean value = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(1000 * 6); // 设置超时间为6秒
			// This local variable shadows the static field code, which stays unchanged.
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
}
