/*
 * Exercises the takeaway's me tab: the location setting, the help page, feedback and the service
 * phone. setUp opens the shell at Hepingli and switches to the me tab. Each test then taps a row
 * there and starts the screen that row's Intent names. Feedback is checked on the stub server's
 * wmFeedback list, and settings through MySharedPreferences.
 */
package com.brarorex.pf.wm;

import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.ui.main.WMActivity;
import com.brarorex.pf.wm.ui.person.CallPhoneActivity;
import com.brarorex.pf.wm.ui.person.FAQActivity;
import com.brarorex.pf.wm.ui.person.FeedBackActivity;
import com.brarorex.pf.wm.ui.person.HelpFeedBackActivity;
import com.brarorex.pf.wm.ui.person.SettingActivity;

import stubserver.State;

/** The takeaway's me tab: settings, help and feedback, the service phone. */
@RunWith(AppTestRunner.class)
public class MeTest {

	private State server;
	private WMActivity wm;

	@Before
	public void setUp() {
		server = Wm.server();
		wm = Wm.openAtHepingli(server);
		wm.findViewById(R.id.lin_personcenter_main).performClick();
		// Idling the main looper runs work posted by the tab switch, so the me tab's rows exist
		// before a test taps them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSettingTurnsAutoLocationOffAndOn() {
		wm.findViewById(R.id.rel_setting_personcenter).performClick();
		SettingActivity setting = start(SettingActivity.class, nextStarted(SettingActivity.class));
		setting.findViewById(R.id.rel_location_setting).performClick();
		assertEquals("自动定位已关闭", ShadowToast.getTextOfLatestToast());
		// The preference is read with a default of true, so false proves a stored false. The
		// second read below uses a default of false, so true proves a stored true.
		assertFalse(MySharedPreferences.getString(setting, "autoLocation", true));
		setting.findViewById(R.id.rel_location_setting).performClick();
		assertEquals("自动定位已打开", ShadowToast.getTextOfLatestToast());
		assertTrue(MySharedPreferences.getString(setting, "autoLocation", false));
	}

	@Test
	public void helpShowsThePageTheServerNames() {
		wm.findViewById(R.id.rel_feedback_personcenter).performClick();
		HelpFeedBackActivity help = start(HelpFeedBackActivity.class, nextStarted(HelpFeedBackActivity.class));
		help.findViewById(R.id.rel_FAQ_helpfeedback).performClick();
		final FAQActivity faq = start(FAQActivity.class, nextStarted(FAQActivity.class));
		final WebView page = (WebView) faq.findViewById(R.id.webv_FAQ_FAQ);
		// The load is waited for rather than checked once, since it may come after the screen
		// starts.
		Screens.waitFor("the help page", () -> "http://www.mall.example/wm/faq.html".equals(shadowOf(page).getLastLoadedUrl()));
	}

	@Test
	public void feedbackIsCheckedThenSent() {
		wm.findViewById(R.id.rel_feedback_personcenter).performClick();
		HelpFeedBackActivity help = start(HelpFeedBackActivity.class, nextStarted(HelpFeedBackActivity.class));
		help.findViewById(R.id.rel_feedback_helpfeedback).performClick();
		FeedBackActivity feedback = start(FeedBackActivity.class, nextStarted(FeedBackActivity.class));
		EditText text = (EditText) feedback.findViewById(R.id.edt_feedback_feedback);
		EditText phone = (EditText) feedback.findViewById(R.id.edt_phone_feedback);
		text.setText("太好吃");
		// Each tap checks, in order: at least 5 characters of text, then a non-empty phone, then
		// the phone's format. The test passes one check per step; 太好吃 is 3 characters, so it fails
		// the first.
		feedback.findViewById(R.id.menu).performClick();
		assertEquals("意见或建议不能少于5个字！", ShadowToast.getTextOfLatestToast());
		text.setText("希望多一些素菜");
		feedback.findViewById(R.id.menu).performClick();
		assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
		// 12345 is present but not a valid number, so only the format check fails.
		phone.setText("12345");
		feedback.findViewById(R.id.menu).performClick();
		assertEquals("您输入手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		phone.setText("13912345678");
		feedback.findViewById(R.id.menu).performClick();
		toast("感谢您的反馈");
		assertTrue(feedback.isFinishing());
		// The server stores the text and the phone joined by a space, after a prefix.
		assertEquals("1:希望多一些素菜 13912345678", server.wmFeedback.get(0));
	}

	@Test
	public void theServicePhoneOpensTheDialler() {
		wm.findViewById(R.id.tv_servicetel_personcenter).performClick();
		// The service phone opens CallPhoneActivity; the shared helper checks the dialler.
		Screens.callsTheHotline(CallPhoneActivity.class);
	}
}
