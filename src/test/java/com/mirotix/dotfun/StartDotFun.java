package com.mirotix.dotfun;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts Dot Fun the way the host does: Robolectric builds DotFunActivity, its main looper runs
 * the menu's animations, and what the window shows is written to target/dotfun.png. README's
 * start command runs it; the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDotFun {

	@Test
	public void start() throws Exception {
		DotFunActivity activity = Robolectric.setupActivity(DotFunActivity.class);
		// Two seconds on the looper clock let the menu's animations reach their end before the
		// picture is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View window = activity.getWindow().getDecorView();
		// The size is the decor view's size after layout.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory. FileOutputStream throws if target does
		// not exist.
		File file = new File("target/dotfun.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Dot Fun's window: " + file.getAbsolutePath());
	}
}
