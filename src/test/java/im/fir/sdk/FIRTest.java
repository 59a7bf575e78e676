/*
 * Checks FIR against the test server. Starting it with the key read from the manifest, or with a
 * key of the same shape that is refused, must leave crash reporting off. Both version checks must
 * return the server's newest release. tearDown resets the static GENERAL_KEY so that the next init
 * reads the key again.
 */
package im.fir.sdk;

import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Screens;

import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.crash.CrashHandler;
import stubserver.State;

/** The crash reporter: its key check at the start, and its two version checks. */
@RunWith(AppTestRunner.class)
public class FIRTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	@After
	public void tearDown() {
		FIR.GENERAL_KEY = null;
	}

	private void assertReportingOff() {
		// Reporting counts as off when the default handler is not a CrashHandler, no custom values
		// exist, and the server saw no /actived request.
		assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertNull(FIR.getCustomizeValue());
		assertFalse(server.requests.contains("/actived"));
	}

	@Test
	public void theStartRefusesThePlaceholderKeyAndAWrongOneAndLeavesReportingOff() {
		// as the application starts it: the key from the manifest
		FIR.GENERAL_KEY = null;
		FIR.init(app);
		assertEquals("YOUR_GENERAL_KEY", FIR.GENERAL_KEY);
		assertReportingOff();

		FIR.GENERAL_KEY = "0123456789abcdef0123456789abcdef";
		FIR.init(app);
		assertReportingOff();
		// the custom values stay safe to clear
		FIR.removeCustomizeValue("user");
		FIR.removeAllCustomizeValue();
	}

	/** Calls one version check and gives back the body it answered. */
	private static String check(boolean store) {
		// A one-element array lets the anonymous callback store its result, because captured
		// locals must be effectively final. onFailure also fills it, with "failed " and the code,
		// so waitFor ends on a failure too and the assertion shows the code.
		final String[] body = new String[1];
		VersionCheckCallback callback = new VersionCheckCallback() {
			public void start() {
			}

			public void onSuccess(String s) {
				body[0] = s;
			}

			public void onFailure(String errorMsg, int code) {
				body[0] = "failed " + code;
			}

			public void finish() {
			}
		};
		if (store) {
			FIR.checkForUpdateInAppStore(RuntimeEnvironment.getApplication(), callback);
		} else {
			FIR.checkForUpdateInFIR(RuntimeEnvironment.getApplication(), "token1", callback);
		}
		waitFor("the version", new Callable<Boolean>() {
			public Boolean call() {
				return body[0] != null;
			}
		});
		return body[0];
	}

	@Test
	public void theStoreAndFirChecksAnswerTheNewestRelease() {
		// The server first reports maxversion 1. After maxVersion is set to 2 and releaseName to
		// 1.1, the store check gives version_name 1.1, the FIR check gives maxversion 2, and the
		// FIR check's request is the version path carrying the package name.
		assertEquals(1, JSON.parseObject(check(true)).getIntValue("maxversion"));
		server.maxVersion = 2;
		server.releaseName = "1.1";
		assertEquals("1.1", JSON.parseObject(check(true)).getString("version_name"));
		assertEquals(2, JSON.parseObject(check(false)).getIntValue("maxversion"));
		assertEquals("/api/v2/app/version/com.brarorex.pf", server.requests.get(server.requests.size() - 1));
	}
}
