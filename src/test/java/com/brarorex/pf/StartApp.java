/*
 * One test that brings the app up from its launcher to the home screen, then records what the home
 * screen shows both as text and as a picture.
 */
package com.brarorex.pf;

import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import com.brarorex.pf.ui.AppStartActivity;
import com.brarorex.pf.ui.CrossScreenActivity;
import com.brarorex.pf.ui.MainActivity;

/**
 * Starts the program (README: mvn -B test -Dtest=StartApp): the launcher under Robolectric against stubs/server,
 * through the splash to the home screen; prints the texts it shows and saves it to target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws IOException {
		Screens.server();
		start(AppStartActivity.class);
		// Unlike Screens.launchHome, this test never taps the splash's skip button. It waits up to
		// nextStarted's limit for the splash to start the home screen by itself.
		start(CrossScreenActivity.class, nextStarted(CrossScreenActivity.class));
		MainActivity main = start(MainActivity.class, nextStarted(MainActivity.class));
		final View screen = main.getWindow().getDecorView();
		waitFor("the home page", new Callable<Boolean>() {
			public Boolean call() {
				// More than eight shown texts is the sign this wait looks for that the home page
				// has filled in.
				return texts(screen).size() > 8;
			}
		});
		for (String text : texts(screen)) {
			System.out.println(text);
		}
		// Drawing the decor view into a bitmap the size of the screen gives real pixels because
		// the class runs in NATIVE graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		// PNG is lossless, so the quality value has no effect. The target directory must already
		// exist, since FileOutputStream does not create it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved target/start.png");
	}
}
