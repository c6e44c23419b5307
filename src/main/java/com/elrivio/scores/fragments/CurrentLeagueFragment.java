/*
 * Shows either the home dashboard or one league's games, chosen by whether a "league_name"
 * argument is present. The dashboard lists every league with averages worked out from its games.
 * It adds leagues through a dialog and reports each new one to the host activity. The league view
 * lists games newest first, and one dialog serves to add, edit or delete a game. Two static picker
 * fragments write the chosen date and time into that dialog's buttons. Every change goes through
 * MainActivity.db and is followed by a reload of the list and the averages.
 */
package com.elrivio.scores.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elrivio.scores.INewLeagueAdded;
import com.elrivio.scores.MainActivity;
import com.elrivio.scores.R;
import com.elrivio.scores.adapter.GameListAdapter;
import com.elrivio.scores.adapter.LeagueAvgListAdapter;
import com.elrivio.scores.db.MySQLiteHelper;
import com.elrivio.scores.db.model.Game;
import com.elrivio.scores.db.model.League;
import com.elrivio.scores.util.L;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CurrentLeagueFragment extends Fragment {

	private ListView mListView;
	private ArrayList<Game> mGamesByLeague;
	private GameListAdapter adapter;
	private LeagueAvgListAdapter leagueAvgListAdapter;

	/**
	 * Arms a delete for the open edit dialog. The delete button toggles it, OK performs and clears
	 * it, and Cancel clears it.
	 */
	boolean isDeleteClicked = false;

	private Button btDeleteGame;

	private Button mAddLeagueBtn;
	private EditText mLeagueNameEdt;
	private ArrayList<League> leagues;

	private ListView mLeagueStatsAvgList;
	private INewLeagueAdded onNewLeagueAddedListener;

	private TextView leagueAvgTV;

	private String leagueName;

	private TextView recentDayAvgTV;

	private boolean isGameUpdate;

	/**
	 * These are static so the static picker fragments can write into the buttons of whichever game
	 * dialog was opened last; each call to showGameAddDialogue rebinds them.
	 */
	private static Button btSetDate;

	private static Button btSetTime;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement INewLeagueAdded. The cast fails at attach time, not
			// later when a league is added.
			onNewLeagueAddedListener = (INewLeagueAdded) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement INewLeagueAdded");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container,  Bundle savedInstanceState) {
		
		View rootView = null;
		Bundle bundle = getArguments();
		// With no arguments, or no "league_name" key, leagueName stays null and the dashboard
		// layout is used.
		if (bundle != null) {
			leagueName = bundle.getString("league_name");
		}

		if (leagueName == null) {
			rootView = inflater.inflate(R.layout.fragment_home, container, false);
			buildDashboard(rootView);
		} else {
			rootView = inflater.inflate(R.layout.fragment_current_league, container, false);
			buildLeagueFragment(rootView,leagueName);
		}
		
		return rootView;
	}

	private void buildDashboard(View rootView) {
		mAddLeagueBtn = (Button) rootView.findViewById(R.id.add_new_league);
		mLeagueStatsAvgList = (ListView) rootView.findViewById(R.id.leagues_stats_avg_list);

		// The add-league dialog is built once per dashboard and reused for every tap on the add
		// button. Its EditText is kept in a field so addLeague can read it.
		View root = MainActivity
				.getInstance()
				.getLayoutInflater()
				.inflate(R.layout.league_add_dialogue, null);
		mLeagueNameEdt = (EditText) root.findViewById(R.id.et_league_name_add);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
		builder.setView(root);
		builder.setMessage(MainActivity.getInstance().getString(
				R.string.add_new_league_name));
		builder.setCancelable(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				addLeague();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		final AlertDialog alertDialog = builder.create();

		//set keyboard's ok button as ok for alert dialogue
		mLeagueNameEdt.setOnEditorActionListener(
				new TextView.OnEditorActionListener() {
					 
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
			            // Pressing Done on the keyboard clicks the positive button, so it follows
			            // the same addLeague path as tapping OK.
			            if (actionId == EditorInfo.IME_ACTION_DONE) {
			            	alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			                handled = true;
			            }
			            return handled;
					}
		});

		mAddLeagueBtn.setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						alertDialog.show();
					}
		});
		
		leagues = new ArrayList<League>(100);
		refreshLeaguesList();
		
		leagueAvgListAdapter = new LeagueAvgListAdapter(getActivity(),leagues);
		mLeagueStatsAvgList.setAdapter(leagueAvgListAdapter);
		mLeagueStatsAvgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The row index is shifted by one before being passed to displayView; for example,
				// tapping row 0 asks for view 1.
				final int posFinal = position + 1;
				MainActivity.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MainActivity.getInstance().displayView(posFinal);
					}
				});
			}
		});
		
		leagueAvgListAdapter.notifyDataSetChanged();
	}

	private void refreshLeaguesList() {
		// The list is cleared in place rather than replaced, so the object handed to the adapter
		// stays the one that gets refilled.
		if (leagues != null) {
			leagues.clear();
		} else {
			leagues = new ArrayList<League>(100);
		}
		List<League> tmpLeagues = MainActivity.db
				.getAllLeagues();

		for (League league : tmpLeagues) {
			// Games come back sorted newest first, which the recent-day average needs in order to
			// pick the right day.
			ArrayList<Game> gamesByLeague = getAllGamesByLeague(league.getName());

			int avgFromGames = countAvgFromGames(gamesByLeague);
			league.setTotalAvg(avgFromGames);
			int recentDayAvg = countAvgRecentDayFromGames(gamesByLeague);
			league.setRecentDayAvg(recentDayAvg);

			leagues.add(league);
		}
	}

	private void addLeague() {
		// An empty name adds nothing, yet the OK handler still dismisses the dialog.
		if(mLeagueNameEdt.getText()!=null && mLeagueNameEdt.getText().length()>0){
			String league = mLeagueNameEdt.getText().toString();
			mLeagueNameEdt.setText("");
			League leagueObj = new League(league, MainActivity.db.getDateTime());
			
			MainActivity.db.createLeague(leagueObj,null);
			
			// The host is notified before the dashboard list is reloaded and redrawn.
			onNewLeagueAddedListener.onNewLeagueAdded(leagueObj);
			refreshLeaguesList();
			leagueAvgListAdapter.notifyDataSetChanged();
		}
	}

	private void buildLeagueFragment(View rootView, String currentLeague) {

		TextView leagueNameTV = (TextView) rootView.findViewById(R.id.tv_league_name);
		leagueAvgTV = (TextView) rootView.findViewById(R.id.tv_league_avg);
		recentDayAvgTV = (TextView) rootView.findViewById(R.id.tv_recent_day_avg);
		Button addGame = (Button) rootView.findViewById(R.id.bt_game_add);
		mListView = (ListView) rootView.findViewById(R.id.game_list_view);

		// This list is kept in a field because refreshGamesList replaces it and updateLeagueAvg
		// reads it.
		mGamesByLeague = getAllGamesByLeague(currentLeague);
		adapter = new GameListAdapter(getActivity(), mGamesByLeague);
		mListView.setAdapter(adapter);

		leagueNameTV.setText(currentLeague);
		updateLeagueAvg();

		addGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGameAddDialogue(null,null);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				L.e("pos: " + position);
				Object obj = adapter.getItem(position);
				L.e("obj: " + obj);
				Game game = adapter.getGameAtPosition(position);
				TextView tv = (TextView) view.findViewById(R.id.game_row_score);
				TextView date = (TextView) view.findViewById(R.id.game_row_date);
				L.e("obj: " + tv.getText() + " / " + date.getText());
				// The score text is read from the tapped row's view. A non-null score together
				// with the game marks the dialog as an edit.
				showGameAddDialogue(tv.getText().toString(), game);
			}
		});
	}
	
	/**
	 * This is held in a field so the same listener instance is registered in onResume and
	 * unregistered in onPause. On the dashboard the adapter is null, so a preference change does
	 * nothing there.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		MainActivity.prefs.registerOnSharedPreferenceChangeListener(prefsListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MainActivity.prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
	}
	
	/**
	 * Pass null and null to add a game. For an edit, pass the row's score text and the game; a
	 * non-null game also shows the delete button and fills in the game's date and time.
	 */
	private void showGameAddDialogue(String score, final Game game) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
		View root = MainActivity
				.getInstance()
				.getLayoutInflater()
				.inflate(R.layout.game_add_dialogue, null);

		btSetDate = (Button) root.findViewById(R.id.set_date);
		btSetTime = (Button) root.findViewById(R.id.set_time);
		
		final EditText etScore = (EditText) root.findViewById(R.id.et_game_score);
		etScore.setFilters(new InputFilter[]{ new GameInputFilter("0", "300")});
		if(score!=null){
			etScore.setText(score);
		} else {
			isGameUpdate = true;
		}
		
		if(game!=null){
			// The played-at moment is split into date and time text using halves of Game's parse
			// pattern. Joining them with a space on save rebuilds text that getDateTime can parse
			// again.
			Date date = game.getDateTime();
			
			DateFormat dfDate = new SimpleDateFormat("MM-dd-yyyy",Locale.US);
			DateFormat dfTime = new SimpleDateFormat("hh:mm:ss a",Locale.US);
			
			String strDate = dfDate.format(date);
			String strTime = dfTime.format(date);
			
			btSetDate.setText(strDate);
			btSetTime.setText(strTime);
		}
		else{
			// A new game starts with the date and time given by MySQLiteHelper.
			btSetDate.setText(MySQLiteHelper.getDate());
			btSetTime.setText(MySQLiteHelper.getTime());
		}
		
		btSetDate.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(MainActivity.getInstance().getSupportFragmentManager(), "datePicker");
			}
		});
		
		btSetTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new TimePickerFragment();
				newFragment.show(MainActivity.getInstance().getSupportFragmentManager(), "timePicker");
			}
		});
		
		builder.setView(root);
		builder.setMessage(MainActivity.getInstance().getString(
				R.string.add_edit_game));
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// A pending delete disarms the flag and leaves nothing to update or add.
				if(isDeleteClicked && game != null){
					isDeleteClicked = !isDeleteClicked;
					MainActivity.db.deleteGame(game);
					refreshGamesList();

				} else if (game != null && etScore.getText() != null
						&& etScore.getText().length() > 0) {
					updateGameInfo(game, etScore);
				} else {
					addGame(etScore);
				}
				dialog.cancel();
				isGameUpdate  = false;
			}

			private void updateGameInfo(Game game, EditText etScore) {
				// The two button texts joined by a space become playedAt. This works whether they
				// were filled in from the game, from the defaults or from the pickers.
				String dateTime = btSetDate.getText().toString() + " " + btSetTime.getText().toString();
				L.e("datetime: " + dateTime);
				game.setTotalScore(etScore.getText().toString());
				game.setPlayedAt(dateTime);
				MainActivity.db.updateGame(game);
				refreshGamesList();
			}


			private void addGame(EditText etScore) {
				if(etScore != null && etScore.getText()!=null){
					
					String s = etScore.getText().toString();
					if(s.length()==0){
						return;
					}
					String dateTime = btSetDate.getText().toString() + " " + btSetTime.getText().toString();
					L.e("datetime: " + dateTime);
					// The new game is tied to this fragment's league name.
					MainActivity.db.createGame(new Game(s,dateTime, leagueName));
					
					refreshGamesList();
				}
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isGameUpdate  = false;
						// Cancelling disarms a pending delete so the next dialog opens with the
						// flag cleared.
						if(isDeleteClicked){
							isDeleteClicked = !isDeleteClicked;
						}
						dialog.cancel();
					}
				});

		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
		//set keyboard's ok button as ok for alert dialogue
		etScore.setOnEditorActionListener(
				new TextView.OnEditorActionListener() {
					 
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
			            if (actionId == EditorInfo.IME_ACTION_DONE) {
			            	alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			                handled = true;
			            }
			            return handled;
					}
		});
		btDeleteGame = (Button) root.findViewById(R.id.delete_game_btn);
		// New games have nothing to delete, so the button is hidden. For an edit, each tap toggles
		// the armed state and swaps the button's label and color to match.
		if(game == null){
			btDeleteGame.setVisibility(View.GONE);
		} else {
			btDeleteGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag lives on the fragment rather than on the dialog, which is why both
					// the OK and Cancel handlers reset it.
					isDeleteClicked = !isDeleteClicked;
					
					if (isDeleteClicked) {
						btDeleteGame.setText("Click OK to delete");
						btDeleteGame.setBackgroundColor(Color.RED);
					} else {
						btDeleteGame.setText(getActivity().getString(R.string.remove_game));
						btDeleteGame.setBackgroundResource(R.drawable.button_selector_bg);
					}
				}
			});
		}
	}

	private void updateLeagueAvg() {
		// countAvgFromGames already returns a truncated int. Math.round receives it widened to
		// float and returns the same whole number.
		leagueAvgTV.setText("League Average: " + Math.round(countAvgFromGames(mGamesByLeague)));
		recentDayAvgTV.setText("Recent day average: " + countAvgRecentDayFromGames(mGamesByLeague));
	}

	/**
	 * Calculates average from recent day of games. Works in assumption games are sorted by date.
	 * 
	 * @param tmpGames
	 * @return average number
	 */
	public static int countAvgRecentDayFromGames(ArrayList<Game> tmpGames){
		int avg = 0;
		int countedItems = 0;
		int total = 0;

		if (tmpGames.size() > 0) {
			// The first game is the newest because the list is sorted, so its day is taken as the
			// recent day. For example, scores 201 and 180 on that day and 150 on an earlier day
			// give (201 + 180) / 2 = 190 after integer division.
			Date iterationDate = tmpGames.get(0).getDateTime();
			total += Integer.parseInt(tmpGames.get(0).getTotalScore());
			countedItems++;

			for (int i = 1; i < tmpGames.size(); i++) {
				Game game = tmpGames.get(i);
				Calendar cal1 = Calendar.getInstance();
				Calendar cal2 = Calendar.getInstance();
				cal1.setTime(iterationDate);
				cal2.setTime(game.getDateTime());
				// The dates match when both the year and the day of the year agree, using the
				// default time zone of Calendar.getInstance.
				boolean sameDay = cal1.get(Calendar.YEAR) == cal2
						.get(Calendar.YEAR)
						&& cal1.get(Calendar.DAY_OF_YEAR) == cal2
								.get(Calendar.DAY_OF_YEAR);
				if (sameDay) {
					total += Integer.parseInt(game.getTotalScore());
					countedItems++;
				}
			}
			// countedItems is at least 1 here because the first game is always counted, so there
			// is no division by zero.
			avg = total / countedItems;
		}

		return avg;
	}
	
	private int countAvgFromGames(ArrayList<Game> gamesByLeague) {
		int avg = 0;
		// An empty league averages to 0 instead of dividing by zero.
		if (gamesByLeague.size() == 0) {
			return avg;
		}
		int total = 0;
		for (Game game : gamesByLeague) {
			// Scores are stored as text and parsed here. Text that is not a number makes parseInt
			// throw NumberFormatException. For example, 190, 205 and 170 give 565 / 3 = 188.
			total += Integer.parseInt(game.getTotalScore());
		}
		avg = total / gamesByLeague.size();
		return avg;
	}

	private  ArrayList<Game> getAllGamesByLeague(String currentLeague) {
		ArrayList<Game> gamesByLeague = MainActivity.db.getAllGamesByLeague(currentLeague);
		// Collections.sort is stable, so reversing first makes games with the same time appear in
		// the reverse of the database's order.
		Collections.reverse(gamesByLeague);
		Collections.sort(gamesByLeague);
		return gamesByLeague;
	}
	
	private void refreshGamesList() {
		// The list is reloaded from the database and passed to the adapter, then both averages are
		// recomputed from the new list.
		mGamesByLeague = getAllGamesByLeague(leagueName);
		adapter.swapItems(mGamesByLeague);
		updateLeagueAvg();
	}
	
	/**
	 * The picker opens on today's date, not on the date already shown on the button.
	 */
	public static class DatePickerFragment extends DialogFragment
    implements DatePickerDialog.OnDateSetListener {

 @Override
 public Dialog onCreateDialog(Bundle savedInstanceState) {
     // Use the current date as the default date in the picker
     final Calendar c = Calendar.getInstance();
     int year = c.get(Calendar.YEAR);
     int month = c.get(Calendar.MONTH);
     int day = c.get(Calendar.DAY_OF_MONTH);	

     // Create a new instance of DatePickerDialog and return it
     return new DatePickerDialog(MainActivity.getInstance(), this, year, month, day);
 }

 @Override
 public void onDateSet(DatePicker view, int year, int month, int day) {
	 // Calendar months count from zero, so one is added; for example, January arrives as 0 and is
	 // written as 1. The numbers are written with no zero padding.
	 month = month +1;
	 btSetDate.setText(String.format(Locale.getDefault(), "%d-%d-%d",
				month, day, year));
 }
}

/**
 * The picker opens on the current time, and it shows 24-hour or 12-hour style to match the device
 * setting.
 */
public static class TimePickerFragment extends DialogFragment 
                            implements TimePickerDialog.OnTimeSetListener {

 @Override
 public Dialog onCreateDialog(Bundle savedInstanceState) {
     // Use the current time as the default values for the picker
     final Calendar c = Calendar.getInstance();
     int hour = c.get(Calendar.HOUR_OF_DAY);
     int minute = c.get(Calendar.MINUTE);

     // Create a new instance of TimePickerDialog and return it
     return new TimePickerDialog(getActivity(), this, hour, minute,
             android.text.format.DateFormat.is24HourFormat(getActivity()));    
 }

 @Override
 public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	 // The chosen hour and minute are turned into text by MySQLiteHelper.getTime and written to
	 // the time button of the game dialog opened last.
	 btSetTime.setText(MySQLiteHelper.getTime(hourOfDay, minute));
 }
}

}
