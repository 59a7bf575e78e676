package com.brarorex.pf.wm;

import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.wm.ui.main.WMActivity;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class WMActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		Wm.freshDevice();
	}

	@Test
	public void theHomeMenuOpensTheTakeawayWithTheMenuOfTheArea() {
		WMActivity wm = Wm.open();
		Wm.locate(Wm.HEPINGLI);
		Wm.shows(wm, "宫保鸡丁饭");
	}
}
