/*
 * Starts, from hand-built Intents, three screens the takeaway itself never opens: picture cut,
 * user centre and change password. Picture cut is fed a picture through Robolectric's content
 * resolver. The other two are checked on what they send to the shop's server.
 */
package com.brarorex.pf.wm;

import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import android.app.Activity;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.ui.main.PictureCutActivity;
import com.brarorex.pf.wm.ui.person.ChangePWDActivity;
import com.brarorex.pf.wm.ui.person.UserCenterActivity;

import stubserver.State;

/** Screens nothing in the takeaway starts, started as their Intents would: picture cut, user centre, new password. */
@RunWith(AppTestRunner.class)
public class OrphanTest {

	private State server;

	@Before
	public void setUp() {
		server = Wm.server();
	}

	@Test
	public void thePictureCutShowsThePictureAndHandsBackWhereItSavedTheCut() throws Exception {
		// The PNG bytes are read once; each open of the content URI then gets a new stream over
		// them.
		final byte[] png = Files.readAllBytes(new File("stubs/server/www/upload/wm/s11.png").toPath());
		Uri picture = Uri.parse("content://media/external/images/media/8");
		// Robolectric's content resolver serves the registered stream when the screen opens the
		// URI set as the Intent's data.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture,
				() -> new ByteArrayInputStream(png));
		final PictureCutActivity cut = start(PictureCutActivity.class,
				intent(PictureCutActivity.class).setData(picture));
		// The picture is shown after the screen starts, so the test waits for the drawable before
		// cutting.
		Screens.waitFor("the picture", () -> ((android.widget.ImageView) cut.findViewById(R.id.cutView)).getDrawable() != null);
		// cut saves the cut picture, sets RESULT_OK with its path under filePath, and finishes.
		cut.cut(null);
		assertTrue(cut.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
		// Only the end of the path is checked, as the directory in front of it may differ.
		assertTrue(shadowOf(cut).getResultIntent().getStringExtra("filePath").endsWith("/image/cutPic.png"));
	}

	@Test
	public void theUserCentreShowsTheUserAndLogsOutOnTheShopsServer() {
		Screens.loggedIn(server, "13912345678", "secret123");
		// The user name is set in preferences because the centre shows that value.
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userName, "13912345678");
		UserCenterActivity centre = start(UserCenterActivity.class);
		assertEquals("13912345678", ((TextView) centre.findViewById(R.id.tv_username_usercenter)).getText().toString());
		centre.findViewById(R.id.rel_changepwd_usercenter).performClick();
		// The change-password screen is given the user's phone as its phone extra.
		assertEquals("13912345678", nextStarted(ChangePWDActivity.class).getStringExtra("phone"));
		centre.findViewById(R.id.tv_logout_usercenter).performClick();
		// Logout goes to /api/user/logout, a lowercase path unlike the takeaway's /Api calls.
		answered(server, "/api/user/logout", 1);
	}

	@Test
	public void aNewPasswordIsCheckedBeforeItIsSent() {
		ChangePWDActivity change = start(ChangePWDActivity.class,
				intent(ChangePWDActivity.class).putExtra("phone", "13912345678"));
		EditText pwd = (EditText) change.findViewById(R.id.edt_newpwd_changepwd);
		EditText again = (EditText) change.findViewById(R.id.edt_renewpwd_changepwd);
		// Tapping with nothing typed stops at the first check.
		change.findViewById(R.id.tv_comment_changepwd).performClick();
		assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
		pwd.setText("abc12");
		change.findViewById(R.id.tv_comment_changepwd).performClick();
		// abc12 has 5 characters, below the 8 to 16 the message asks for.
		assertEquals("密码必须长度为8-16位，最少包含2个字符和2个数字！", ShadowToast.getTextOfLatestToast());
		pwd.setText("abcd1234");
		again.setText("abcd1235");
		change.findViewById(R.id.tv_comment_changepwd).performClick();
		// abcd1234 passes the rule, but the repeat differs in its last digit.
		assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());
		again.setText("abcd1234");
		change.findViewById(R.id.tv_comment_changepwd).performClick();
		// Only a password that passes every check is sent to /api/user/findPassword.
		answered(server, "/api/user/findPassword", 1);
	}
}
