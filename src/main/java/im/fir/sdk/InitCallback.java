/*
 * Receives the activation response; on success it sets the "bughd" flag in the "FIR_SDK"
 * preferences so sendRequest stops sending, while a failure leaves the flag unset and the next
 * init tries again.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import im.fir.sdk.callback.FIRResultCallback;
import im.fir.sdk.utils.Logger2;

final class InitCallback extends FIRResultCallback {
    final Context context;

    InitCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void start() {
    }

    @Override
    public final void onSuccess(String string) {
        Logger2.debug("init success: " + string.toString());
        SharedPreferences.Editor editor = context.getSharedPreferences("FIR_SDK", 0).edit();
        editor.putBoolean("bughd", true);//返回成功，不再发送init
        // commit writes synchronously, so the flag is stored before this callback returns.
        editor.commit();
    }

    @Override
    public final void onFailure(String errorMsg, int StateCode) {
    }

    @Override
    public final void finish() {
    }
}
