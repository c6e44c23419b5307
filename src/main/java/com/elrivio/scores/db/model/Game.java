/*
 * Holds one game's score, its played-at text and its league, and turns the played-at text into a
 * Date for sorting and display. getDateTime and getDateForRow both parse playedAt with the pattern
 * "MM-dd-yyyy hh:mm:ss a" in the US locale, and a parse failure makes them return null. When no
 * league name was set, getLeague looks it up once through MainActivity.db by leagueId.
 */
package com.elrivio.scores.db.model;

import com.elrivio.scores.MainActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Game  implements Comparable<Game>{

	private int id;
	private String totalScore;
	private String playedAt;
	private String league;
	private int leagueId;

	@Override
	public int compareTo(Game another) {
		// Comparing the other game's date against this one's puts later games first, so a game
		// played at 9 PM sorts ahead of one played at 8 PM on the same day.
		return another.getDateTime().compareTo(getDateTime());
	}
	
	public Date getDateTime() {
		Date result = null;
		try {
			DateFormat df = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss a",Locale.US);
			result = df.parse(getPlayedAt());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getDateForRow() {
		String result = null;
		try {
			DateFormat df1 = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss a",Locale.US);
			Date date = df1.parse(getPlayedAt());
			// The time of day is dropped and only month, day and year are kept, with slashes
			// instead of dashes.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
			result = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public Game(String totalScore, String playedAt,String league) {
		setTotalScore(totalScore);
		setPlayedAt(playedAt);
		setLeague(league);
	}
	
	public Game() {	}

    public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setPlayedAt(String playedAt) {
		this.playedAt = playedAt;
	}

	public String getPlayedAt() {
		return playedAt;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public String getLeague() {
		// The name is cached in the field after the first lookup, so later calls make no further
		// database query.
		if(league == null) {
			league = MainActivity.db.getLeague(getLeagueId()).getName();
		}
		return league;
	}

	public int getLeagueId() {
		return leagueId;
	}

	public void setLeagueId(int id) {
		this.leagueId = id;
	}
	
	@Override
	public String toString() {
		return String.format("Date: %s; Score: %s; League: %s", getPlayedAt(),getTotalScore(),MainActivity.db.getLeague(getLeagueId()).getName());
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
}
