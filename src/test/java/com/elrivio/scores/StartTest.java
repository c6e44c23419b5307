/*
 * Checks that a cold start reads leagues stored beforehand and shows them in store order, under
 * Dashboard in the drawer and alone in the Dashboard stats list.
 */
package com.elrivio.scores;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsDashboardWithTheStoredLeagues() {
		// Stored before start, so the activity finds them when it loads.
		Screen.store("Monday");
		Screen.store("Friday");

		MainActivity activity = Screen.start();

		assertEquals("Dashboard", activity.getActionBar().getTitle());
		assertEquals(Arrays.asList("Dashboard", "Monday", "Friday"),
				Screen.rows(activity, R.id.list_slidermenu, R.id.title));
		assertEquals(Arrays.asList("Monday", "Friday"),
				Screen.rows(activity, R.id.leagues_stats_avg_list, R.id.league_avg_stats_name));
	}
}
