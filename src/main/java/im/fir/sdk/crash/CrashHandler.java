/*
 * Installs itself as the process-wide uncaught exception handler, writes each crash as JSON to a
 * file under the app's files directory in "crashLog", named by a random request id, and then
 * passes the crash to the previously installed handler. Reports are not sent at crash time: when a
 * handler is constructed and a network is connected, every saved file is uploaded with its own
 * UploadCallback, which deletes that file through DeleteCrashFileTask once the server accepts it.
 * Each report reads the custom values from FIR and signs the timestamp with FIR.GENERAL_KEY.
 */
package im.fir.sdk.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import im.fir.sdk.FIR;
import im.fir.sdk.data.ApiClient;
import im.fir.sdk.module.AppInfo;
import im.fir.sdk.module.CrashInfo;
import im.fir.sdk.utils.DeviceUtils;
import im.fir.sdk.utils.HashUtils;
import im.fir.sdk.utils.JsonUtils;
import im.fir.sdk.utils.Logger2;
import im.fir.sdk.utils.SignUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Package-visible because DeleteCrashFileTask reads it to find the files directory.
     */
    Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 在{@link FIR}类中进行初始化
     * @param context
     */
    public CrashHandler(Context context) {
        this.context = context;
        // The current default is captured before this handler replaces it, so every crash is still
        // forwarded down the chain.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Saved crashes are uploaded only here, that is once per successful FIR.init.
        uploadSavedCrashes();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (ex != null) {
                // The id serves as both the file name and the "request_id" field, which lets
                // UploadCallback treat "request_id repeated" as already received and delete the
                // file.
                String request_id = UUID.randomUUID().toString();
                String crash = buildCrashReport(ex, request_id);
                Logger2.debug("crash---> " + crash);
                write2Local(request_id, crash);
            }

            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                Logger2.error("FirCrashHandler is disable,please check.");
            }
        } catch (Throwable t) {
            // If building or writing the report throws, the previous handler still gets the
            // original exception.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }


    /**
     * After the top-level trace, which already lists its causes, each cause in the chain is
     * printed again as a full trace of its own.
     */
    private static String stackTraceToString(Throwable throwable) {
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        throwable.printStackTrace(pw);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        return errors.toString();
    }

    private String buildCrashReport(Throwable ex, String request_id) {
        String jsonString = null;
        try {
            JSONObject device = DeviceUtils.getDeviceInfo(context);

            AppInfo.packageName = context.getPackageName();
            AppInfo.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode+"";
            AppInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            JSONObject app = AppInfo.toJson();

            String stackTrace = stackTraceToString(ex);
            CrashInfo.message = ex.toString();
            CrashInfo.stackTrace = stackTrace;
            // The version code and name are hashed together with the trace, so the same trace in
            // another app version yields a different hash.
            CrashInfo.hash = HashUtils.hash(stackTrace + AppInfo.versionCode + AppInfo.versionName);
            JSONObject crash = CrashInfo.toJson();


            long time = System.currentTimeMillis() / 1000;

            JSONObject jsonObject = new JSONObject();

            // "customize" is added only for a non-null, non-empty result; getCustomizeJson returns
            // null if anything throws, for example when the map is still null before init.
            if(getCustomizeJson()!=null && getCustomizeJson().length() > 0)
                jsonObject.put("customize",getCustomizeJson());
            
            jsonObject.put("app", app);
            jsonObject.put("crash", crash);
            jsonObject.put("device", device);
            jsonObject.put("ts", String.valueOf(time));
            jsonObject.put("key", FIR.GENERAL_KEY);
            jsonObject.put("request_id", request_id);
            jsonObject.put("sign", SignUtils.sign(time + "", FIR.GENERAL_KEY));
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Converts FIR's live custom map with JsonUtils, swallowing any exception and returning null
     * instead.
     */
    private static JSONObject getCustomizeJson() {
        JSONObject customizeJson = null;
        try {
            Map defCustomize;
            defCustomize = FIR.getCustomizeValue();
            defCustomize.putAll(defCustomize);
            customizeJson = JsonUtils.toJson(defCustomize);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return customizeJson;
    }

    /**
     * 读出本地crash保存的文件
     * @return Map
     */
    private HashMap readCrashLogs() {
        // Maps each file name in crashLog to its contents; the map is empty when the directory
        // does not exist.
        HashMap mapFilenameToJsonStr = new HashMap();
        try {
            String path = context.getFilesDir() + "/crashLog";
            Log.e("path", path);
            File dirFile = new File(path);
            if (dirFile.exists()) {
                File[] files = dirFile.listFiles();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {//遍历crash目录下所有crash文件
                        String filename = files[i].getName();
                        String filepath = path + "/" + filename;
                        FileInputStream fin = new FileInputStream(filepath);

                        DataInputStream in = new DataInputStream(fin);
                        // Each file is read in one call sized by available(); an IOException on
                        // any file ends the loop and returns the files read so far.
                        byte[] buffer = new byte[in.available()];
                        in.read(buffer);
                        String crashStr = EncodingUtils.getString(buffer, "UTF-8");
                        fin.close();
                        mapFilenameToJsonStr.put(filename, crashStr);
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return mapFilenameToJsonStr;
    }

    /**
     * App启动时尝试上传保存在本地的crash
     */
    private void uploadSavedCrashes() {
        boolean isConnected = false;
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A single network in the CONNECTED state is enough to attempt the uploads.
        NetworkInfo[] info = conMan.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    isConnected = true;
                    break;
                }
            }

        }
        if (isConnected == false) {
            Logger2.info("CrashHandler", "please check your network");
        } else {
            // 有网络

            HashMap hashMap = readCrashLogs();
            Iterator it = hashMap.keySet().iterator();
            ApiClient mApiClient = ApiClient.getInstance();
            // One request per file, each with a callback bound to its own file name, so a response
            // deletes only that file.
            while (it.hasNext()) {
                String fileName = (String) it.next();
                StringEntity entity;
                String crashStr = (String) hashMap.get(fileName);
                Logger2.debug(crashStr);
                try {
                    entity = new StringEntity(crashStr);
                    mApiClient.reportCrash(context, entity, new UploadCallback(this, fileName));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void write2Local(String fileName, String contentStr) { // 异常需要本地化重新发送
        try {
            // Same directory that readCrashLogs lists and DeleteCrashFileTask deletes from.
            String path = context.getFilesDir() + "/crashLog/";
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            String filePath = path + fileName;
            OutputStream output;
            try {
                // Opened in append mode; because names are random UUIDs, each file normally holds
                // one report.
                output = new BufferedOutputStream(new FileOutputStream(filePath, true));
                output.write((new String(contentStr)).getBytes());
                output.flush();
                output.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Logger2.error("an error occured while writing file... " + e);
        }
    }
}
