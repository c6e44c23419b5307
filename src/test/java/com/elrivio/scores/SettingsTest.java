/*
 * Drives the Settings dialog opened from the options menu, which sets the good and normal game
 * lower borders kept in default shared preferences. Tests check those preferences directly, the
 * hints the dialog shows and the colour of the score balls on the league screen.
 */
package com.elrivio.scores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static AlertDialog openSettings(MainActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Screen.idle();
		return Screen.dialog();
	}

	private static void setBorders(MainActivity activity, String good, String normal) {
		AlertDialog dialog = openSettings(activity);
		Screen.type(dialog, R.id.set_good_game_points, good);
		Screen.type(dialog, R.id.set_norm_game_points, normal);
		Screen.press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	private static List<String> hints(AlertDialog dialog) {
		return Arrays.asList(((EditText) dialog.findViewById(R.id.set_good_game_points)).getHint().toString(),
				((EditText) dialog.findViewById(R.id.set_norm_game_points)).getHint().toString());
	}

	private static String borders() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// -1 would show a key that was never written.
		return prefs.getInt("GOOD_GAME_LOWER_BORDER", -1) + " " + prefs.getInt("NORM_GAME_LOWER_BORDER", -1);
	}

	@Test
	public void settingsAreSavedKeptWhenEmptyAndReadAgainOnRestart() {
		MainActivity activity = Screen.start();
		AlertDialog dialog = openSettings(activity);
		// Before any save the hints show 220 and 200; an empty normal field then leaves 200 in
		// place.
		assertEquals(Arrays.asList("Current good game: 220", "Current normal game: 200"), hints(dialog));
		setBorders(activity, "230", "");
		assertEquals("230 200", borders());

		// A fresh activity reads the saved 230 back, and Cancel must not store the typed 100.
		dialog = openSettings(Screen.start());
		assertEquals(Arrays.asList("Current good game: 230", "Current normal game: 200"), hints(dialog));
		Screen.type(dialog, R.id.set_good_game_points, "100");
		Screen.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("230 200", borders());
	}

	@Test
	public void settingThatIsNoNumberIsIgnored() {
		MainActivity activity = Screen.start();
		// 99999999999 lies beyond int range, so the good border stays 220 while 190 is saved.
		setBorders(activity, "99999999999", "190");
		assertEquals("220 190", borders());
		assertEquals(Arrays.asList("Current good game: 220", "Current normal game: 190"), hints(openSettings(activity)));
	}

	@Test
	public void scoreBallsFollowTheBordersAndRedrawWhenTheyChange() {
		Screen.store("Monday", "221", "03-10-2015 08:00:00 PM", "220", "03-09-2015 08:00:00 PM",
				"201", "03-08-2015 08:00:00 PM", "200", "03-07-2015 08:00:00 PM");
		MainActivity activity = Screen.start();
		Screen.tapRow(activity, R.id.list_slidermenu, 1);
		int green = R.drawable.game_ball_green, yellow = R.drawable.game_ball_yellow, red = R.drawable.game_ball_red;
		// Newest first: 221, 220, 201, 200. With borders 220 and 200, 221 is green, 220 and 201
		// yellow and 200 red, so a score equal to a border takes the lower colour.
		assertEquals(Arrays.asList(green, yellow, yellow, red), balls(activity));

		setBorders(activity, "219", "199");
		// Lowering the borders to 219 and 199 must redraw the open list at once: 220 turns green
		// and 200 yellow.
		assertEquals(Arrays.asList(green, green, yellow, yellow), balls(activity));
	}

	private static List<Integer> balls(MainActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.game_list_view);
		List<Integer> balls = new ArrayList<Integer>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView ball = (ImageView) list.getChildAt(i).findViewById(R.id.game_row_icon);
			// The shadow gives the resource id the drawable was built from, which tells the ball's
			// colour.
			balls.add(shadowOf(ball.getDrawable()).getCreatedFromResId());
		}
		return balls;
	}
}
