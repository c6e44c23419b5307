/*
 * Keeps a local SQLite database of leagues and their games, with create, read, update and delete
 * helpers and a few date and time formatters. Each game points at its league through
 * owner_league_id. Finding a league by name scans all leagues in memory, and filtering games by
 * league scans all games. Each method gets the database from the helper itself, and closeDB closes
 * it.
 */
package com.elrivio.scores.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrivio.scores.db.model.Game;
import com.elrivio.scores.db.model.League;
import com.elrivio.scores.util.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MySQLiteHelper extends SQLiteOpenHelper {

	// Database Info
	private static final String DATABASE_NAME = "bowling.db";
	/**
	 * Raising this number makes the helper call onUpgrade, which here discards every stored row.
	 */
	private static final int DATABASE_VERSION = 3;

	// Table Names
	public static final String TABLE_GAMES = "games";
	public static final String TABLE_LEAGUES = "leagues";

	// Games Table - column names
	public static final String GAMES_COLUMN_ID = "game_id";
	public static final String GAMES_COLUMN_PLAYED_AT = "game_played_at";
	public static final String GAMES_COLUMN_TOTAL_SCORE = "game_total_score";
	public static final String GAMES_COLUMN_LEAGUE = "owner_league_id";

	// Leagues Table - column names
	public static final String LEAGUES_COLUMN_ID = "league_id";
	public static final String LEAGUES_COLUMN_NAME = "league_name";
	public static final String LEAGUES_COLUMN_DATE_CREATED = "league_created_at";
	
	// Games table create statement
	private static final String CREATE_TABLE_GAMES = "CREATE TABLE " 
														+ TABLE_GAMES + "("
														+ GAMES_COLUMN_ID	+ " INTEGER PRIMARY KEY,"
														+ GAMES_COLUMN_TOTAL_SCORE + " INTEGER,"
														+ GAMES_COLUMN_PLAYED_AT + " DATETIME,"
														+ GAMES_COLUMN_LEAGUE + " INTEGER,"
														+ "FOREIGN KEY" + "(" + GAMES_COLUMN_LEAGUE + ") REFERENCES " + TABLE_LEAGUES + "(" + LEAGUES_COLUMN_ID + ")"
														+ ")";

	// Leagues table create statement
	private static final String CREATE_TABLE_LEAGUES = "CREATE TABLE " 
														+ TABLE_LEAGUES + "("
														+ LEAGUES_COLUMN_ID	+ " INTEGER PRIMARY KEY,"
														+ LEAGUES_COLUMN_NAME + " TEXT,"
														+ LEAGUES_COLUMN_DATE_CREATED	+ " DATETIME"
														+ ")";
	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The leagues table is created first, then games, whose owner column references the league
		// id.
		db.execSQL(CREATE_TABLE_LEAGUES);
		db.execSQL(CREATE_TABLE_GAMES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		L.e("Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");

		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEAGUES);
		// Both tables are dropped and rebuilt empty, so any version change loses all leagues and
		// games.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAMES);

		// create new tables
		onCreate(db);
	}

	// ------------------------ "leagues" table methods ----------------//

	/*
	 * Creating a league.
	 */
	public long createLeague(League league, long[] gameIds) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(LEAGUES_COLUMN_NAME, league.getName());
		values.put(LEAGUES_COLUMN_DATE_CREATED, league.getCreatedAt());

		// insert row
		long league_id = db.insert(TABLE_LEAGUES, null, values);

		// Returns the new row id, or -1 if the insert failed, as SQLiteDatabase.insert does.
		return league_id;
	}

	/*
	 * get single league
	 */
	public League getLeague(long league_id) {
		SQLiteDatabase db = this.getReadableDatabase();

		// The id is written straight into the SQL text; as a long it can only hold digits and a
		// minus sign.
		String selectQuery = "SELECT  * FROM " + TABLE_LEAGUES + " WHERE "
				+ LEAGUES_COLUMN_ID + " = " + league_id;
		
		L.e(selectQuery);

		Cursor c = db.rawQuery(selectQuery, null);

		// The column reads below assume the cursor sits on a row, so callers must pass an id that
		// exists.
		if (c != null)
			c.moveToFirst();

		League league = new League();
		league.setId(c.getInt(c.getColumnIndex(LEAGUES_COLUMN_ID)));
		league.setName(c.getString(c.getColumnIndex(LEAGUES_COLUMN_NAME)));
		league.setCreatedAt(c.getString(c.getColumnIndex(LEAGUES_COLUMN_DATE_CREATED)));
		c.close();

		return league;
	}

	/*
	 * getting all leagues
	 */
	public List<League> getAllLeagues() {
		List<League> leagues = new ArrayList<League>();
		String selectQuery = "SELECT  * FROM " + TABLE_LEAGUES;
		
		L.e(selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				League league = new League();
				league.setId(c.getInt(c.getColumnIndex(LEAGUES_COLUMN_ID)));
				league.setName(c.getString(c.getColumnIndex(LEAGUES_COLUMN_NAME)));
				league.setCreatedAt(c.getString(c.getColumnIndex(LEAGUES_COLUMN_DATE_CREATED)));

				// adding to leagues list
				leagues.add(league);
			} while (c.moveToNext());
		}
		c.close();

		return leagues;
	}

	/*
	 * getting leagues count
	 */
	public int getLeaguesCount() {
		// Counts by fetching every league row and asking the cursor for its size.
		String countQuery = "SELECT  * FROM " + TABLE_LEAGUES;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	/*
	 * Deleting a league
	 */
	public void deleteLeague(long league_id) {
		// The league row is removed first, then every game whose owner column matches; these are
		// two separate statements.
		SQLiteDatabase db = this.getWritableDatabase();
		// now delete the league
		db.delete(TABLE_LEAGUES, LEAGUES_COLUMN_ID  + " = ?",
				new String[] { String.valueOf(league_id) });

		// delete all children
		db.delete(TABLE_GAMES, GAMES_COLUMN_LEAGUE + " = ?",
				new String[] { String.valueOf(league_id) });
	}

	// ------------------------ "games" table methods ----------------//

	/*
	 * Creating a game
	 */
	public long createGame(Game game) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(GAMES_COLUMN_PLAYED_AT, game.getPlayedAt());
		values.put(GAMES_COLUMN_TOTAL_SCORE, game.getTotalScore());
		// The league is resolved by name at insert time. An unknown name stores -1 as the owner
		// id, which matches no league row.
		values.put(GAMES_COLUMN_LEAGUE, getLeagueIdByName(game.getLeague()));
		
		long game_id = db.insert(TABLE_GAMES, null, values);

		return game_id;
	}
	
	/**
	 * Loads all leagues and returns the id of the first whose name is exactly equal
	 * (case-sensitive), in query order; returns -1 if none matches.
	 */
	public Integer getLeagueIdByName(String leagueName){
		for (League l : getAllLeagues()){
			if (l.getName().equals(leagueName))
				return l.getId();
		}
		return -1;
	}

	/**
	 * getting all Games
	 * */
	public List<Game> getAllGames() {
		List<Game> games = new ArrayList<Game>();
		String selectQuery = "SELECT  * FROM " + TABLE_GAMES;
		L.e(selectQuery);

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				Game game = new Game();
				game.setId(c.getInt(c.getColumnIndex(GAMES_COLUMN_ID)));
				game.setLeagueId(c.getInt(c.getColumnIndex(GAMES_COLUMN_LEAGUE)));
				game.setTotalScore(c.getString(c.getColumnIndex(GAMES_COLUMN_TOTAL_SCORE)));
				game.setPlayedAt(c.getString(c.getColumnIndex(GAMES_COLUMN_PLAYED_AT)));

				// adding to games list
				games.add(game);
			} while (c.moveToNext());
		}
		c.close();

		return games;
	}


	// closing database
	public void closeDB() {
		// Gets the helper's database and closes it if it is open; a later getter call opens it
		// again.
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null && db.isOpen())
			db.close();
	}

	/**
	 * get datetime
	 * */
	public String getDateTime() {
		// The pattern hh gives 12-hour hours with the default locale's AM/PM marker, so 13:05
		// prints as 01:05 with the PM marker.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss a", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

	public void updateLeagueName( Integer leagueId,
			String newLeagueName) {
		// The new name is bound as an argument, so quotes in it need no escaping; the id is
		// written into the SQL text.
		String strSQL = "UPDATE " + TABLE_LEAGUES + " SET "
				+ LEAGUES_COLUMN_NAME + " = ?"
				+ " WHERE " + LEAGUES_COLUMN_ID + " = "
				+ leagueId;
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(strSQL, new Object[] { newLeagueName });
	}

	
	public ArrayList<Game> getAllGamesByLeague(String leagueName) {
		// Keeps each game whose getLeague() equals the given name. The 100 is only the list's
		// starting capacity, not a limit.
		ArrayList<Game> result = new ArrayList<Game> (100);
		for (Game game : getAllGames()){
			if (game.getLeague().equals(leagueName)){
				result.add(game);
			}
		}
		return result;
	}

	public static String getDate() {
		// Formats the date month first, dash separated, with the US locale so the output does not
		// depend on the device's locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy",Locale.US);
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	public static String getTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a",Locale.US);
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	public static String getTime(int hourOfDay, int minute) {
		 // Only the hour and minute of the current time are replaced, so the seconds are those of
		 // the call. For example, hourOfDay 14 and minute 5 give "02:05:", the current seconds and
		 // "PM"; hourOfDay 0 gives hour 12 with "AM".
		 Calendar cal = Calendar.getInstance();
		    cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		    cal.set(Calendar.MINUTE, minute );
		    Date date = cal.getTime(); 
		SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a",Locale.US);
		return dateFormat.format(date);
	}
	
	/**
	 * delete single game
	 */
	public void deleteGame(Game game) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes by the game's id alone; the other fields of the Game passed in are ignored.
		db.delete(TABLE_GAMES, GAMES_COLUMN_ID + " = ?",
				new String[] { String.valueOf(game.getId()) });
	}

	public void updateGame(Game game) {
		// Only the played-at time and the total score change, and the owner league stays as it
		// was. Both values are bound as arguments, while the id is written into the SQL text.
		String strSQL = "UPDATE " + TABLE_GAMES + " SET "
				+ GAMES_COLUMN_PLAYED_AT + " = ?"
				+ ", " + GAMES_COLUMN_TOTAL_SCORE + " = ?"
				+ " WHERE " + GAMES_COLUMN_ID
				+ " = " + game.getId();
		L.e("GAME UPDATE SQL: " + strSQL);
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(strSQL, new Object[] { game.getPlayedAt(), game.getTotalScore() });
	}

}
