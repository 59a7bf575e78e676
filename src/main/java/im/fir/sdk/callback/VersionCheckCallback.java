package im.fir.sdk.callback;

/**
 * Callback of FIR.checkForUpdateInAppStore / checkForUpdateInFIR: onSuccess receives the version
 * endpoint's response body as it came.
 */
public abstract class VersionCheckCallback extends FIRResultCallback {
}
