/*
 * Checks the scratch-card pop-up that the home screen starts when the server's scratch flag is on.
 * The same start intent is used twice: once to follow the picture to the promotion page, and once
 * to leave through the close button.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** The scratch-card pop-up the home screen opens: its picture leads to the promotion's page, its close button closes it. */
@RunWith(AppTestRunner.class)
public class ScratchActivityTest {

	@Test
	public void thePictureOpensThePromotionPageAndCloseCloses() {
		State server = Screens.server();
		server.scratchState = "true";
		// With the server flag above, this stored scratch type is the setup under which launching
		// home is expected to start the pop-up.
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.scratchType, "-1");
		launchHome();
		Intent intent = nextStarted(ScratchActivity.class);
		ScratchActivity scratch = start(ScratchActivity.class, intent);
		final ImageView picture = (ImageView) scratch.findViewById(R.id.pic_imgv_mainscratch);
		// The picture is filled in after the screen starts, so the test waits for its drawable
		// before tapping it.
		waitFor("the picture", new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() != null;
			}
		});
		picture.performClick();
		assertEquals(server.scratchActUrl, nextStarted(NormalWebActivity.class).getStringExtra("url"));
		assertTrue(scratch.isFinishing());

		// A fresh screen is started from the same intent, because the first one has already
		// finished.
		scratch = start(ScratchActivity.class, intent);
		scratch.findViewById(R.id.del_imgv_mainscratch).performClick();
		assertTrue(scratch.isFinishing());
	}
}
