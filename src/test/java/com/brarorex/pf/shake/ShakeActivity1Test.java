/*
 * Tests of the shake page against the stub server State. Shake is enabled and the stored user id
 * is cleared before each test, so a test is a guest until member() logs it in. A fake
 * accelerometer is registered with the shadow SensorManager, and shake() feeds it readings that
 * the page takes as a shake. The tests then check the vibration time, dialogs, toasts, and the
 * server's recorded wins and requests. Asynchronous answers are awaited with Screens.waitFor.
 */
package com.brarorex.pf.shake;

import static com.brarorex.pf.Screens.dialog;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.ui.SafetyActivity;
import com.brarorex.pf.ui.ShakeDetailActivity;
import com.brarorex.pf.ui.UserCardActivity;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.widget.DialogShake;
import com.brarorex.pf.widget.DialogSpecialRule;

import stubserver.State;

/** The shake game: from the home button, the phone and card it needs, a shake's draw, the rules. */
@RunWith(AppTestRunner.class)
public class ShakeActivity1Test {

	private State server;
	private Sensor accelerometer;

	@Before
	public void setUp() {
		server = Screens.server();
		server.shake = true;
		MainActivity.currentTab = 0;
		// The static switch is turned off here so that no test inherits the value
		// FloatBtnServiceTest leaves behind.
		MainActivity.yykaiguan = false;
		MySharedPreferences.clearUserid(RuntimeEnvironment.getApplication());
		// The accelerometer is added explicitly, so the page has a sensor to register its listener
		// on, and the events from shake() have a listener to reach.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** A logged-in member with a bound phone and card. */
	private State.User member() {
		// The phone and card are set on the server's user record after login, so a test can clear
		// one of them to reach the binding prompts.
		State.User user = Screens.loggedIn(server, "shaker", "secret123");
		user.mobile = "13800000000";
		user.crmCardNo = "8800001";
		return user;
	}

	/** The shake page as MainActivity's button opens it, once its tips show. */
	private ShakeActivity1 open(String tip) {
		// A null tip skips the wait, for tests in which the page leaves before any tip shows.
		ShakeActivity1 shake = start(ShakeActivity1.class);
		if (tip != null) {
			showing(shake, tip);
		}
		return shake;
	}

	/** Two accelerometer readings 100 ms apart (ShakeListener reads the wall clock), 40 m/s² apart, then the page's 500 ms wait. */
	private void shake() throws InterruptedException {
		// Sends {0, 0, 9.8} and then {40, 0, 9.8}: only x changes, by 40, between two readings
		// roughly 100 ms apart.
		for (float x : new float[] { 0, 40 }) {
			Thread.sleep(100);
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0, 9.8f }).build());
		}
		// Moves the looper's clock 500 ms forward, so messages the page posts with that delay run
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static AlertDialog alert(final String message) {
		waitFor(message, new Callable<Boolean>() {
			public Boolean call() {
				// Matches on the latest alert's message, so an older alert with another message
				// does not end the wait.
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				return alert != null && message.equals(shadowOf(alert).getMessage().toString());
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The milliseconds the shadow Vibrator recorded. Resetting ShadowVibrator makes a later 0
	 * prove that no vibration happened.
	 */
	private static long vibrated() {
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds();
	}

	/** A finger's tap on the view. */
	static void tap(View view) {
		// Both events share one down time. The up event comes 50 ms later at a point 2 px away, so
		// the view gets a complete gesture.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 12, 0));
	}

	@Test
	public void theHomeShakeButtonOpensTheShakePageOnlyForAUserLoggedIn() {
		final MainActivity main = launchHome();
		waitFor("the shake button", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.shakebtn).getVisibility() == View.VISIBLE;
			}
		});
		// As a guest, the button leads to the login. After member() logs in, the same tap opens
		// the shake page.
		tap(main.findViewById(R.id.shakebtn));
		nextStarted(LoginActivity.class);

		member();
		tap(main.findViewById(R.id.shakebtn));
		nextStarted(ShakeActivity1.class);
	}

	@Test
	public void aShakeVibratesDrawsAndAWinOpensThePrizeAndItsDetail() throws Exception {
		member();
		// shakeChance is set to 1 and every prize except the first is removed, so any prize the
		// draw gives must be that one.
		server.shakeChance = 1;
		server.shakePrizes.subList(1, server.shakePrizes.size()).clear();
		ShakeActivity1 shake = open("您当前还可以摇3次");
		shake();
		// A draw vibrates for 300 ms in all. This is checked before the prize dialog.
		assertEquals(300, vibrated());
		Dialog prize = dialog(DialogShake.class);
		assertEquals("平价定制环保袋", ((TextView) prize.findViewById(R.id.title_tv_shakedialog)).getText().toString());
		assertEquals("未领取", ((TextView) prize.findViewById(R.id.unget_tv_shakedialog)).getText().toString());
		showing(shake, "您当前还可以摇2次");
		// One recorded win and a stock read back as 19 show that the draw was booked on the
		// server, not only shown.
		assertEquals(1, server.shakeWins.size());
		assertEquals(19, ((Number) server.shakePrizes.get(0).get("stock")).intValue());

		prize.findViewById(R.id.detail_tv_shakedialog).performClick();
		// The detail click's effect is delayed, and 200 ms of looper time lets it run. The prize
		// dialog is dismissed in the same step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent detailIntent = nextStarted(ShakeDetailActivity.class);
		assertFalse(prize.isShowing());
		ShakeDetailActivity detail = start(ShakeDetailActivity.class, detailIntent);
		showing(detail, "领奖地点：平价超市各门店服务台");
		assertTrue(texts(detail.getWindow().getDecorView()).contains("奖项类型：实物奖"));
		assertTrue(texts(detail.getWindow().getDecorView()).contains("领取状态：未领取"));
	}

	@Test
	public void withoutABoundPhoneOrCardTheShakeLeadsToBindingThem() {
		State.User user = member();
		// With no phone, the alert's positive button leads to SafetyActivity and the page
		// finishes.
		user.mobile = null;
		ShakeActivity1 shake = open(null);
		alert("请先绑定手机号").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		nextStarted(SafetyActivity.class);
		assertTrue(shake.isFinishing());

		// The second round keeps the phone and clears the card, which leads to UserCardActivity
		// instead.
		user.mobile = "13800000000";
		user.crmCardNo = null;
		shake = open(null);
		alert("请先绑定会员卡").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		nextStarted(UserCardActivity.class);
		assertTrue(shake.isFinishing());
	}

	@Test
	public void theServerRefusingADrawShowsWhy() throws Exception {
		member();
		// The page's tip follows shakeDraws: at 2 it shows two, and after one shake it shows one.
		server.shakeChance = 0;
		server.shakeDraws = 2;
		ShakeActivity1 shake = open("您当前还可以摇2次");
		shake();
		showing(shake, "您当前还可以摇1次");

		// The page still believes one draw is left, so only the server's answer to the draw can
		// produce the used-up toast.
		server.shakeDraws = 1; // used up meanwhile, e.g. on another phone
		shake();
		toast("今天的摇奖次数已用完");
		final TextView next = (TextView) shake.findViewById(R.id.nextTime_tv_shakemain);
		waitFor("the time of the next round", new Callable<Boolean>() {
			public Boolean call() {
				return next.getVisibility() == View.VISIBLE && server.shakeNextTime.equals(next.getText().toString());
			}
		});
		ShadowVibrator.reset();
		shake(); // no draws left: the page draws no more
		assertEquals(0, vibrated());
		// The third shake sent no request: only two calls reached the draw endpoint, and neither
		// gave a win.
		assertEquals(2, Collections.frequency(server.requests, "/api/shooks/wInfo"));
		assertTrue(server.shakeWins.isEmpty());

		server.shakeDraws = 3;
		// A fresh page is opened first, and shakeInTime is turned off only after it has loaded, so
		// the refusal comes with the draw rather than with the page.
		ShakeActivity1 again = open("您当前还可以摇2次");
		server.shakeInTime = false;
		shake();
		toast("摇奖活动已结束");
		final TextView tip = (TextView) again.findViewById(R.id.shake_tips);
		waitFor("the next round", new Callable<Boolean>() {
			public Boolean call() {
				return server.shakeNextTime.equals(tip.getText().toString());
			}
		});
	}

	@Test
	public void aSessionThatEndedLeadsToTheLogin() {
		State.User user = member();
		// The server ends the session while the app still holds the user id. Opening the page then
		// leads to the login, and the page finishes.
		server.logout(user.userid);
		ShakeActivity1 shake = open(null);
		nextStarted(LoginActivity.class);
		assertTrue(shake.isFinishing());
	}

	@Test
	public void theRulesButtonShowsTheServersRules() {
		member();
		ShakeActivity1 shake = open("您当前还可以摇3次");
		shake.findViewById(R.id.active_btn_shakemain).performClick();
		Dialog rules = dialog(DialogSpecialRule.class);
		// The dialog shows the server's shakeRule text exactly as given.
		assertEquals(server.shakeRule, ((TextView) rules.findViewById(R.id.content)).getText().toString());
		rules.findViewById(R.id.close).performClick();
		assertFalse(rules.isShowing());
	}
}
