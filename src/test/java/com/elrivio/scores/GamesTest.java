/*
 * Drives the league screen through its game dialog as a user would: each test opens a fresh league
 * Monday from the Dashboard, adds, edits or removes games through the dialog and its date and time
 * pickers, then checks the list rows, the games stored in MainActivity.db and the averages shown.
 * The helpers chain in order: openNewLeague, then gameDialog, then pickDate and the score, then
 * OK.
 */
package com.elrivio.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.elrivio.scores.db.model.Game;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/** Starts the app, adds league Monday through the Dashboard and opens it. */
	private static MainActivity openNewLeague() {
		MainActivity activity = Screen.start();
		Screen.addLeague(activity, "Monday");
		// Row 1, as row 0 of the drawer is Dashboard.
		Screen.tapRow(activity, R.id.list_slidermenu, 1);
		return activity;
	}

	private static AlertDialog gameDialog(MainActivity activity) {
		Screen.tap(activity, R.id.bt_game_add);
		return Screen.dialog();
	}

	/** Picks a date (month from 0) in the game dialog's date picker. */
	private static void pickDate(AlertDialog gameDialog, int year, int month, int day) {
		// The picker opens as a second dialog, so idling first makes it the latest one
		// Screen.dialog returns.
		gameDialog.findViewById(R.id.set_date).performClick();
		Screen.idle();
		DatePickerDialog picker = (DatePickerDialog) Screen.dialog();
		picker.updateDate(year, month, day);
		Screen.press(picker, AlertDialog.BUTTON_POSITIVE);
	}

	private static void addGame(MainActivity activity, String score, int year, int month, int day) {
		AlertDialog dialog = gameDialog(activity);
		pickDate(dialog, year, month, day);
		Screen.type(dialog, R.id.et_game_score, score);
		Screen.press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	/** Opens a new league, adds a game of 200 on 03-07-2015 and taps its row. */
	private static MainActivity tapTheOnlyGame() {
		MainActivity activity = openNewLeague();
		// Month 2 counts from 0, so the game is dated 03-07-2015.
		addGame(activity, "200", 2015, 2, 7);
		Screen.tapRow(activity, R.id.game_list_view, 0);
		return activity;
	}

	private static List<String> scores(MainActivity activity) {
		return Screen.rows(activity, R.id.game_list_view, R.id.game_row_score);
	}

	@Test
	public void addGameWithOkAndDoneButNotWithAnEmptyScore() {
		MainActivity activity = openNewLeague();
		AlertDialog dialog = gameDialog(activity);
		Screen.type(dialog, R.id.et_game_score, "200");
		Screen.press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Pressing OK with the score still empty must add nothing; the Done key on the next dialog
		// adds the second game, so the average is (200 + 150) / 2 = 175.
		Screen.press(gameDialog(activity), AlertDialog.BUTTON_POSITIVE);
		EditText score = (EditText) gameDialog(activity).findViewById(R.id.et_game_score);
		score.setText("150");
		score.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Screen.idle();

		assertEquals(2, scores(activity).size());
		assertEquals(2, MainActivity.db.getAllGamesByLeague("Monday").size());
		assertEquals("League Average: 175", Screen.text(activity, R.id.tv_league_avg));
	}

	@Test
	public void scoreFieldTakesOnlyZeroToThreeHundred() {
		EditText score = (EditText) gameDialog(openNewLeague()).findViewById(R.id.et_game_score);
		// Each append runs the filter: "3" and "30" pass, "301" is above 300 and "30a" is no
		// number, so both are refused.
		score.getText().append("3").append("0").append("1").append("a");
		assertEquals("30", score.getText().toString());
	}

	@Test
	public void pickedDateAndTimeAreShownAndStored() {
		MainActivity activity = openNewLeague();
		AlertDialog dialog = gameDialog(activity);
		pickDate(dialog, 2015, 2, 7);
		dialog.findViewById(R.id.set_time).performClick();
		Screen.idle();
		TimePickerDialog picker = (TimePickerDialog) Screen.dialog();
		// 20:15 in 24-hour form must show as 08:15 PM; the seconds are matched as any two digits.
		picker.updateTime(20, 15);
		Screen.press(picker, AlertDialog.BUTTON_POSITIVE);
		String time = ((Button) dialog.findViewById(R.id.set_time)).getText().toString();
		assertEquals("3-7-2015", ((Button) dialog.findViewById(R.id.set_date)).getText().toString());
		assertTrue(time, time.matches("08:15:\\d\\d PM"));
		Screen.type(dialog, R.id.et_game_score, "180");
		Screen.press(dialog, AlertDialog.BUTTON_POSITIVE);

		// The stored played-at string joins the two button texts with a space, while the row shows
		// the date as 03/07/2015.
		assertEquals("3-7-2015 " + time, MainActivity.db.getAllGames().get(0).getPlayedAt());
		assertEquals(Arrays.asList("03/07/2015"), Screen.rows(activity, R.id.game_list_view, R.id.game_row_date));
	}

	@Test
	public void editGameFromItsRow() {
		MainActivity activity = tapTheOnlyGame();
		AlertDialog dialog = Screen.dialog();
		assertEquals("200", ((EditText) dialog.findViewById(R.id.et_game_score)).getText().toString());
		// Editing shows the date zero-padded, unlike the 3-7-2015 the date button shows after a
		// pick.
		assertEquals("03-07-2015", ((Button) dialog.findViewById(R.id.set_date)).getText().toString());
		pickDate(dialog, 2015, 2, 9);
		Screen.type(dialog, R.id.et_game_score, "210");
		Screen.press(dialog, AlertDialog.BUTTON_POSITIVE);

		assertEquals(Arrays.asList("210"), scores(activity));
		Game game = MainActivity.db.getAllGamesByLeague("Monday").get(0);
		assertEquals("210", game.getTotalScore());
		assertEquals("03/09/2015", game.getDateForRow());
	}

	@Test
	public void removeButtonArmsAndDisarmsAndOnlyOkDeletes() {
		MainActivity activity = tapTheOnlyGame();
		AlertDialog dialog = Screen.dialog();
		Button remove = (Button) dialog.findViewById(R.id.delete_game_btn);
		// The first click arms the button, red and relabelled; the second disarms it, the third
		// arms it again, and Cancel must still delete nothing.
		remove.performClick();
		assertEquals("Click OK to delete", remove.getText().toString());
		assertEquals(Color.RED, ((ColorDrawable) remove.getBackground()).getColor());
		remove.performClick();
		assertEquals("Remove game", remove.getText().toString());
		remove.performClick();
		Screen.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, scores(activity).size());

		Screen.tapRow(activity, R.id.game_list_view, 0);
		dialog = Screen.dialog();
		// Armed and confirmed with OK, the game leaves both the list and the database, and the
		// average falls back to 0.
		dialog.findViewById(R.id.delete_game_btn).performClick();
		Screen.press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, scores(activity).size());
		assertEquals(0, MainActivity.db.getAllGames().size());
		assertEquals("League Average: 0", Screen.text(activity, R.id.tv_league_avg));
	}

	@Test
	public void leagueShowsItsAverageAndRecentDayAverageNewestFirst() {
		MainActivity activity = openNewLeague();
		addGame(activity, "101", 2015, 2, 8);
		addGame(activity, "100", 2015, 2, 7);
		// League average is 305 / 3 = 101.67, truncated to 101; the recent day holds 101 and 104
		// of 03-08-2015, giving 102.5, so 102; the 03-07 game is the oldest and lists last.
		addGame(activity, "104", 2015, 2, 8);

		assertEquals("League Average: 101", Screen.text(activity, R.id.tv_league_avg));
		assertEquals("Recent day average: 102", Screen.text(activity, R.id.tv_recent_day_avg));
		assertEquals("100", scores(activity).get(2));
	}
}
