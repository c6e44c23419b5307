/*
 * Checks three rules without opening any screen: how the 0–300 score filter acts on an editable
 * field, how Game parses, shows and orders its played-at strings, and how the recent day average
 * comes out of a game list. The games helper turns flat score/date pairs into Game objects of
 * league Monday.
 */
package com.elrivio.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;

import com.elrivio.scores.db.model.Game;
import com.elrivio.scores.fragments.CurrentLeagueFragment;
import com.elrivio.scores.fragments.GameInputFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/**
	 * Returns what the field holds after appending typed to before through a 0–300 filter; a
	 * refused edit leaves before unchanged.
	 */
	private static String typed(String before, String typed) {
		Editable field = new SpannableStringBuilder(before);
		field.setFilters(new InputFilter[] { new GameInputFilter("0", "300") });
		field.append(typed);
		return field.toString();
	}

	private static ArrayList<Game> games(String... scoresAndDates) {
		ArrayList<Game> games = new ArrayList<Game>();
		for (int i = 0; i < scoresAndDates.length; i += 2) {
			games.add(new Game(scoresAndDates[i], scoresAndDates[i + 1], "Monday"));
		}
		return games;
	}

	@Test
	public void scoreFilterKeepsBothEndsOfTheRange() {
		assertEquals("0", typed("", "0"));
		assertEquals("300", typed("30", "0"));
		// "-" alone fails Integer.parseInt, so the filter refuses it, while deleting the field
		// down to empty below is let through.
		assertEquals("", typed("", "-"));
		Editable field = new SpannableStringBuilder("300");
		field.setFilters(new InputFilter[] { new GameInputFilter("0", "300") });
		field.delete(0, 3);
		assertEquals("", field.toString());
	}

	@Test
	public void gameDatesParseUnpaddedAndSortNewestFirst() {
		// Game 1 at 8:15 PM is later on the same day than game 2 at 9:00 AM, so it sorts first,
		// and the unpadded 3-7-2015 still shows padded.
		ArrayList<Game> games = games("1", "03-07-2015 08:15:00 PM", "2", "3-7-2015 09:00:00 AM",
				"3", "12-31-2014 11:59:00 PM");
		Collections.sort(games);
		assertEquals(Arrays.asList("03/07/2015", "03/07/2015", "12/31/2014"),
				Arrays.asList(games.get(0).getDateForRow(), games.get(1).getDateForRow(), games.get(2).getDateForRow()));
		assertEquals("1", games.get(0).getTotalScore());
		assertNull(new Game("1", "2015-03-07", "Monday").getDateTime());
	}

	@Test
	public void recentDayAverageTakesOnlyTheNewestGamesDay() {
		assertEquals(0, CurrentLeagueFragment.countAvgRecentDayFromGames(games()));
		// Only the two games of 03-08-2015 count: (200 + 207) / 2 = 203.5, truncated to 203; the
		// 90 of 03-08-2014 shares month and day but not year.
		assertEquals(203, CurrentLeagueFragment.countAvgRecentDayFromGames(games(
				"200", "03-08-2015 10:00:00 PM", "207", "03-08-2015 01:00:00 AM",
				"100", "03-07-2015 11:00:00 PM", "90", "03-08-2014 10:00:00 PM")));
	}
}
