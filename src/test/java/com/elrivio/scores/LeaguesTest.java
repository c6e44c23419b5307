/*
 * Covers the league list end to end: adding leagues through the Dashboard dialog, opening them
 * from the drawer and the Dashboard list, renaming and deleting them from a drawer row's settings
 * menu, and toggling the drawer from the home icon. Tests either add leagues through the UI after
 * start or store them first with Screen.store so the activity reads them on start. Drawer rows put
 * Dashboard at index 0, so league rows start at 1, while the Dashboard stats list holds only
 * leagues.
 */
package com.elrivio.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.elrivio.scores.db.model.League;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaguesTest {

	private static void openLeagueMenu(MainActivity activity, int row) {
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		// item_settings is the per-row icon that opens the league's rename and delete dialog;
		// idling lets that dialog show.
		drawer.getChildAt(row).findViewById(R.id.item_settings).performClick();
		Screen.idle();
	}

	@Test
	public void addLeagueWithOkAndDoneButNotWithAnEmptyName() {
		MainActivity activity = Screen.start();
		Screen.addLeague(activity, "Monday");
		// An empty name must add no league; the next dialog's field must start empty, and Done on
		// it adds Friday.
		Screen.addLeague(activity, "");
		Screen.tap(activity, R.id.add_new_league);
		EditText name = (EditText) Screen.dialog().findViewById(R.id.et_league_name_add);
		assertEquals("", name.getText().toString());
		name.setText("Friday");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Screen.idle();

		assertEquals(Arrays.asList("Dashboard", "Monday", "Friday"), Screen.rows(activity, R.id.list_slidermenu, R.id.title));
		// With no games, each league's averages read 0.
		assertEquals(Arrays.asList("Average: 0", "Average: 0"),
				Screen.rows(activity, R.id.leagues_stats_avg_list, R.id.league_avg_stats_avg_league));
		assertEquals("Recent day average: 0",
				Screen.rows(activity, R.id.leagues_stats_avg_list, R.id.league_avg_stats_avg_rec_day).get(1));
		assertNotNull(MainActivity.db.getAllLeagues().get(1).getCreatedAt());
	}

	@Test
	public void leagueAddedCallbackRightAfterStartAddsDrawerRow() {
		MainActivity activity = Screen.start();
		// Calls the add callback directly right after start, with no creation stamp, and expects
		// the drawer to gain the row.
		activity.onNewLeagueAdded(new League("Monday", null));
		Screen.idle();
		assertEquals(Arrays.asList("Dashboard", "Monday"), Screen.rows(activity, R.id.list_slidermenu, R.id.title));
	}

	@Test
	public void openLeagueFromDrawerAndDashboardAndGoBack() {
		Screen.store("Monday");
		Screen.store("Friday");
		MainActivity activity = Screen.start();

		// Drawer row 2 is Friday; the action bar title and the league header both follow it.
		Screen.tapRow(activity, R.id.list_slidermenu, 2);
		assertEquals("Friday", activity.getActionBar().getTitle());
		assertEquals("Friday", Screen.text(activity, R.id.tv_league_name));
		assertEquals("League Average: 0", Screen.text(activity, R.id.tv_league_avg));
		activity.onBackPressed();
		Screen.idle();
		assertEquals("Dashboard", activity.getActionBar().getTitle());

		// In the Dashboard list, row 0 is already Monday.
		Screen.tapRow(activity, R.id.leagues_stats_avg_list, 0);
		assertEquals("Monday", Screen.text(activity, R.id.tv_league_name));
		// Back from a league returns to the Dashboard without finishing; only a back press on the
		// Dashboard finishes the activity.
		activity.onBackPressed();
		Screen.idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dashboardShowsTruncatedAverageAndRecentDayAverage() {
		// Average 305 / 3 truncates to 101; the recent day is 03-08-2015 with 101 and 104, whose
		// mean 102.5 truncates to 102.
		Screen.store("Monday", "100", "03-07-2015 08:00:00 PM", "101", "03-08-2015 07:00:00 PM",
				"104", "03-08-2015 09:00:00 PM");
		MainActivity activity = Screen.start();

		assertEquals(Arrays.asList("Average: 101"),
				Screen.rows(activity, R.id.leagues_stats_avg_list, R.id.league_avg_stats_avg_league));
		assertEquals(Arrays.asList("Recent day average: 102"),
				Screen.rows(activity, R.id.leagues_stats_avg_list, R.id.league_avg_stats_avg_rec_day));
	}

	@Test
	public void renameLeagueFromDrawerMenu() {
		Screen.store("Monday");
		MainActivity activity = Screen.start();
		openLeagueMenu(activity, 1);
		AlertDialog dialog = Screen.dialog();
		// The rename dialog starts filled with the current name.
		assertEquals("Monday", ((EditText) dialog.findViewById(R.id.modify_league_name)).getText().toString());
		Screen.type(dialog, R.id.modify_league_name, "Tuesday");
		Screen.press(dialog, AlertDialog.BUTTON_POSITIVE);

		assertEquals(Arrays.asList("Dashboard", "Tuesday"), Screen.rows(activity, R.id.list_slidermenu, R.id.title));
		assertEquals("Tuesday", MainActivity.db.getAllLeagues().get(0).getName());
	}

	@Test
	public void renamedOpenLeagueKeepsTakingGames() {
		Screen.store("Monday");
		MainActivity activity = Screen.start();
		Screen.tapRow(activity, R.id.list_slidermenu, 1);
		// Renaming the league that is open must carry over to the open screen: its header, the
		// title and new games all use the new name.
		openLeagueMenu(activity, 1);
		Screen.type(Screen.dialog(), R.id.modify_league_name, "Tuesday");
		Screen.press(Screen.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Tuesday", Screen.text(activity, R.id.tv_league_name));
		assertEquals("Tuesday", activity.getActionBar().getTitle());

		Screen.tap(activity, R.id.bt_game_add);
		Screen.type(Screen.dialog(), R.id.et_game_score, "180");
		Screen.press(Screen.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("180"), Screen.rows(activity, R.id.game_list_view, R.id.game_row_score));
		assertEquals(1, MainActivity.db.getAllGamesByLeague("Tuesday").size());
	}

	@Test
	public void deleteOpenLeagueWithItsGames() {
		Screen.store("Monday", "150", "03-07-2015 08:00:00 PM");
		Screen.store("Friday");
		MainActivity activity = Screen.start();
		Screen.tapRow(activity, R.id.list_slidermenu, 1);
		openLeagueMenu(activity, 1);
		AlertDialog dialog = Screen.dialog();
		// The league dialog reuses the delete_game_btn id; one click arms it and OK confirms.
		dialog.findViewById(R.id.delete_game_btn).performClick();
		Screen.press(dialog, AlertDialog.BUTTON_POSITIVE);

		// Deleting the open league removes its games as well and falls back to the Dashboard,
		// whose add button is present again.
		assertEquals(Arrays.asList("Dashboard", "Friday"), Screen.rows(activity, R.id.list_slidermenu, R.id.title));
		assertEquals(1, MainActivity.db.getLeaguesCount());
		assertEquals(0, MainActivity.db.getAllGames().size());
		assertEquals("Dashboard", activity.getActionBar().getTitle());
		assertNotNull(activity.findViewById(R.id.add_new_league));
	}

	@Test
	public void recycledDashboardRowKeepsLeagueMenu() {
		Screen.store("Monday");
		MainActivity activity = Screen.start();
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		// Builds the Dashboard row first and hands it back as the convert view for the league row,
		// so whatever the Dashboard row set on item_settings must not carry over.
		View dashboardRow = drawer.getAdapter().getView(0, null, drawer);
		View leagueRow = drawer.getAdapter().getView(1, dashboardRow, drawer);
		assertEquals(View.VISIBLE, leagueRow.findViewById(R.id.item_settings).getVisibility());
	}

	@Test
	public void homeIconTogglesDrawerAndHidesSettings() {
		MainActivity activity = Screen.start();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		View menuList = activity.findViewById(R.id.list_slidermenu);

		shadowOf(activity).clickMenuItem(android.R.id.home);
		draw(activity);
		// While the drawer is open the title switches to the app name and Settings is hidden;
		// closing restores both.
		assertTrue(drawer.isDrawerOpen(menuList));
		assertEquals("Bowling Scores", activity.getActionBar().getTitle());
		assertFalse(settingsShown(activity));

		shadowOf(activity).clickMenuItem(android.R.id.home);
		draw(activity);
		assertFalse(drawer.isDrawerOpen(menuList));
		assertEquals("Dashboard", activity.getActionBar().getTitle());
		assertTrue(settingsShown(activity));
	}

	/** Builds the options menu as the window does and says whether Settings shows in it. */
	private static boolean settingsShown(MainActivity activity) {
		// A PopupMenu serves only to get an empty Menu; calling create before prepare keeps the
		// order the window uses.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.frame_container)).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.action_settings).isVisible();
	}

	private static void draw(MainActivity activity) {
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// Advances the looper 50 ms at a time, 1 s in all, and draws after each step, since the
		// drawer moves its slide forward as it is drawn, so its open or closed state has settled
		// before the asserts.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			decor.draw(canvas);
		}
	}
}
