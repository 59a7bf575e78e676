/*
 * Handles the server's reply to one saved crash file. A reply of "status" "ok", or "errors"
 * "request_id repeated", deletes the file, and any other successful reply keeps it for the next
 * upload pass. On failure, codes up to 500 delete it and higher codes keep it.
 */
package im.fir.sdk.crash;

import im.fir.sdk.callback.FIRResultCallback;
import im.fir.sdk.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback extends FIRResultCallback {
    final String fileName;
    final CrashHandler crashHandler;

    UploadCallback(CrashHandler crashHandler, String fileName) {
        this.fileName = fileName;
        this.crashHandler = crashHandler;
    }

    @Override
    public final void start() {
    }

    @Override
    public final void onSuccess(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            Logger2.info("send crash success" + string);
            if (jsonObject.has("status") && jsonObject.getString("status").equals("ok")) {
                new Thread(new DeleteCrashFileTask(crashHandler, fileName)).start();
            } else if (jsonObject.has("errors") && jsonObject.getString("errors").equals("request_id repeated")) {
                new Thread(new DeleteCrashFileTask(crashHandler, fileName)).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //异常成功后删除本地的crash
    }

    @Override
    public final void onFailure(String errorMsg, int StateCode) {
        // Codes up to 500 inclusive delete the file, such as 404 or 500; higher codes, such as
        // 503, keep it to be retried the next time a CrashHandler is constructed.
        if (StateCode <= 500) {
            new Thread(new DeleteCrashFileTask(crashHandler, fileName)).start();
        }
        Logger2.info("StateCode---->" + StateCode + "   errorMsg" + errorMsg);
    }

    @Override
    public final void finish() {
    }
}
