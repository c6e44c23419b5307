/*
 * Helpers that act idle the main looper afterwards, type being the exception, so a test can assert
 * right after a call. store writes straight to the database before start, while the others act on
 * the started activity or its latest dialog.
 */
package com.elrivio.scores;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.scores.db.MySQLiteHelper;
import com.elrivio.scores.db.model.Game;
import com.elrivio.scores.db.model.League;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helper: starts the app as the launcher does, reads what its screens show and taps and
 * types as a user would.
 */
class Screen {

	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Stores a league and its games (score, "MM-dd-yyyy hh:mm:ss a", ...) as an earlier run would. */
	static void store(String league, String... scoresAndDates) {
		// Uses its own helper on the application context, closed at the end; games follow the
		// league name as score/date pairs.
		MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
		db.createLeague(new League(league, db.getDateTime()), null);
		for (int i = 0; i < scoresAndDates.length; i += 2) {
			db.createGame(new Game(scoresAndDates[i], scoresAndDates[i + 1], league));
		}
		db.close();
	}

	static void idle() {
		// Runs every task queued on the main looper, so posted UI work such as showing a dialog is
		// done.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of view textId in each row that list listId shows. */
	static List<String> rows(Activity activity, int listId, int textId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> texts = new ArrayList<String>();
		// Only rows laid out as children count, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void tapRow(Activity activity, int listId, int row) {
		ListView list = (ListView) activity.findViewById(listId);
		// The row index is passed as both position and id.
		list.performItemClick(list.getChildAt(row), row, row);
		idle();
	}

	static AlertDialog dialog() {
		// Date and time pickers are AlertDialog subclasses, so this also returns them once shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Sets the text without idling; the field's input filters still apply to it.
	 */
	static void type(AlertDialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	static void addLeague(Activity activity, String name) {
		tap(activity, R.id.add_new_league);
		type(dialog(), R.id.et_league_name_add, name);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
	}
}
