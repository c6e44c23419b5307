/*
 * Starts MainActivity with native graphics and idles the main looper, then prints the action bar
 * title, each drawer row title and every non-empty text in the shown view tree, and saves a PNG of
 * the decor view.
 */
package com.elrivio.scores;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher, not a test: Robolectric plays the host, starting MainActivity as the launcher
 * entry does. It prints what the screen shows and writes target/screenshot.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Title: " + activity.getActionBar().getTitle());
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		for (int i = 0; i < drawer.getChildCount(); i++) {
			TextView title = (TextView) drawer.getChildAt(i).findViewById(R.id.title);
			System.out.println("Drawer row: " + title.getText());
		}
		View decor = activity.getWindow().getDecorView();
		print(decor);
		// The bitmap is as large as the decor view that setup laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect; the stream closes
			// when the try block ends.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	private void print(View view) {
		// A hidden view, or one with a hidden ancestor, is skipped with its whole subtree.
		if (!view.isShown()) {
			return;
		}
		// EditText and Button are TextViews too, so field and button texts print as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("Shows: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
