package com.elrivio.scores;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elrivio.scores.adapter.NavDrawerListAdapter;
import com.elrivio.scores.db.MySQLiteHelper;
import com.elrivio.scores.db.model.League;
import com.elrivio.scores.fragments.CurrentLeagueFragment;
import com.elrivio.scores.model.NavDrawerItem;
import com.elrivio.scores.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the nav drawer and swaps league fragments into the content frame. Drawer row 0 is the
 * Dashboard and row n shows mAvailableLeagues index n-1, so both lists must stay in the same
 * order.
 */
public class MainActivity extends FragmentActivity implements INewLeagueAdded {
	// for singleton
	private static MainActivity instance = null;
	// for database
	public static MySQLiteHelper db;

	/**
	 * Its order decides which drawer row opens which league.
	 */
	List<League> mAvailableLeagues = new ArrayList<League>();

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu icons
	private TypedArray navMenuIcons;

	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;

	/* settings */
	public static SharedPreferences prefs;
	/**
	 * Both borders stay -1 until onResume reads preferences, so the getters return -1 before the
	 * first resume.
	 */
	private int mGoodGamePoints = -1;
	private int mNormGamePoints = -1;
	// default values
	private int mGoodGamePoints_DEFAULT = 220;
	private int mNormGamePoints_DEFAULT = 200;
	// preferences keys
	private String good_game_lower_border = "GOOD_GAME_LOWER_BORDER";
	/**
	 * Changing these keys makes previously saved borders fall back to the defaults.
	 */
	private String norm_game_lower_border = "NORM_GAME_LOWER_BORDER";

	/**
	 * Returns the most recently created MainActivity; null until an onCreate has finished, because
	 * instance is assigned as its last step.
	 */
	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database must exist before the leagues are loaded, and the leagues must be loaded
		// before the drawer rows are built from them.
		setContentView(R.layout.activity_main);

		// init database
		db = new MySQLiteHelper(getApplicationContext());

		// read leagues from db
		updateLeaguesList();

		// Both titles start as the activity title; the drawer shows mDrawerTitle while open and
		// mTitle once closed.
		mTitle = mDrawerTitle = getTitle();

		// nav drawer icons from resources
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		// Row 0 is always Dashboard and leagues follow in the order the database returns them,
		// matching the offset displayView applies.
		navDrawerItems = new ArrayList<NavDrawerItem>();

		// adding nav drawer items to array
		// Home
		navDrawerItems.add(new NavDrawerItem("Dashboard", navMenuIcons
				.getResourceId(0, -1)));

		// add leagues which exist in db
		if (mAvailableLeagues != null) {
			for (League l : mAvailableLeagues) {
				L.e("LEAGUE: " + l.getName() + " / " + l.getCreatedAt());
				navDrawerItems.add(new NavDrawerItem(l.getName(), navMenuIcons
						.getResourceId(1, -1)));
			}
		}

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		// setting the nav drawer list adapter
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);

		// enabling action bar app icon and behaving it as toggle button
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
 
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, // nav menu toggle icon
				R.string.app_name, // nav drawer open - description for
									// accessibility
				R.string.app_name // nav drawer close - description for
									// accessibility
		) {
			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				// calling onPrepareOptionsMenu() to show action bar
				// icons
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				// calling onPrepareOptionsMenu() to hide action bar
				// icons
				invalidateOptionsMenu();
				// Keeps the soft keyboard from staying open over the drawer.
				hideKeyboard();
			}
			
			/**
			 * Hide keyboard if opened.
			 */
		    private void hideKeyboard() {
		        // Check if no view has focus:
		        View view = MainActivity.this.getCurrentFocus();
		        // Without a focused view there is no window token to hide the keyboard from.
		        if (view != null) {
		            InputMethodManager inputManager = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
		                    InputMethodManager.HIDE_NOT_ALWAYS);
		        }
		    }
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// On recreation the fragment manager restores the previous fragment, so the Dashboard is
		// forced only on a fresh start.
		if (savedInstanceState == null) {
			// on first time display view for first nav item
			displayView(0);
		}

		instance = this;

	}

	@Override
	protected void onResume() {
		// Preferences are re-read on every resume, not only on create.
		super.onResume();

		// read settings
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// get game points border from preferences
		readGameBorderPoints();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycle the typed array only here: onNewLeagueAdded reads it while the activity lives
		navMenuIcons.recycle();
	}

	/**
	 * Reading data from shared preferences.
	 */
	private void readGameBorderPoints() {
		// A missing key yields the default, so a fresh install uses 220 and 200.
		mGoodGamePoints = prefs.getInt(good_game_lower_border,
				mGoodGamePoints_DEFAULT);
		mNormGamePoints = prefs.getInt(norm_game_lower_border,
				mNormGamePoints_DEFAULT);
	}

	/**
	 * Writing data to shared preferences.
	 */
	private void writeGameBorderPoints() {
		// Writes both borders even if only one changed; apply persists in the background without
		// blocking the UI thread.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(good_game_lower_border, mGoodGamePoints);
		editor.putInt(norm_game_lower_border, mNormGamePoints);
		editor.apply();
	}

	/**
	 * Method for reading all leagues from database and passing it to local
	 * available leagues list.
	 */
	public void updateLeaguesList() {
		// Only reloads the list; callers must update navDrawerItems and notify the adapter
		// themselves.
		mAvailableLeagues = db.getAllLeagues();
	}

	/**
	 * The row is appended last, so row order matches mAvailableLeagues only if the database also
	 * returns the new league last.
	 */
	@Override
	public void onNewLeagueAdded(League league) {
		// put league to the list
		navDrawerItems.add(new NavDrawerItem(league.getName(), navMenuIcons
				.getResourceId(1, -1)));

		// re-read leagues from db
		updateLeaguesList();

		// notify change
		adapter.notifyDataSetChanged();

	}

	/**
	 * Method for renaming or removing the league with given name
	 * 
	 * @param originalLeagueName
	 *            Original league name
	 * @param newLeagueName
	 *            New league name, used when the league is renamed
	 * @param removedLeague
	 *            true if the league was removed
	 */
	public void onLeaguesChanged(String originalLeagueName, String newLeagueName, boolean removedLeague) {	
		// Matching is exact and case-sensitive, and the first matching row wins.
		int leagueItemIndex = -1;
		// find item with original league name, e.g. title and it's index
		for (int i = 0; i < navDrawerItems.size(); i++) {
			NavDrawerItem item = navDrawerItems.get(i);
			if (item.getTitle().equals(originalLeagueName)) {
				leagueItemIndex = i;
				break;
			}
		}

		// remove item in list
		if (removedLeague) {
			navDrawerItems.remove(leagueItemIndex);
		} else {
			// modify existing item
			navDrawerItems.get(leagueItemIndex).setTitle(newLeagueName);
		}

		// re-read leagues from db
		updateLeaguesList();

		// notify change
		adapter.notifyDataSetChanged();
		
		// check if dashboard fragment with removed or renamed league is opened, if - close it or
		// reopen it under the new name. Runs after the lists are refreshed, so displayView works
		// against the updated leagues.
		closeOpenedRemovedLeague(originalLeagueName, removedLeague ? 0 : leagueItemIndex);

	}

	/**
	 * Method used to check if opened frament with league is removed or renamed, if yes - show
	 * the given drawer row instead.
	 * @param removedLeagueName String with name of removed or renamed league
	 * @param position drawer row to show: 0 (Dashboard) after a removal, the league's row after a rename
	 */
	private void closeOpenedRemovedLeague(String removedLeagueName, int position) {
		// fragment manager - used to find the opened league fragment
		FragmentManager fm = getFragmentManager();
		// Only league fragments carry this tag; the Dashboard is tagged CURRENT_LEAGUE_HOME and is
		// never closed here.
		CurrentLeagueFragment myFragment = (CurrentLeagueFragment) fm.findFragmentByTag("CURRENT_LEAGUE");
		if (myFragment != null && myFragment.isVisible()) {
			// get visible fragment league name
			String currentLeagueName = myFragment.getArguments().getString("league_name");
			// Names are compared ignoring case.
			if (currentLeagueName != null && currentLeagueName.equalsIgnoreCase(removedLeagueName)) {
				displayView(position);
			}
		}
	}

	/**
	 * Method for getting game lower border for thinking game is good, e.g. 220
	 * by default or as setted in settings.
	 * 
	 * @return value
	 */
	public int getGoodGamePoints() {
		return mGoodGamePoints;
	}

	/**
	 * Method for getting game lower border for normal game, e.g. 200 by default
	 * or as setted in settings.
	 * 
	 * @return value
	 */
	public int getNormGamePoints() {
		return mNormGamePoints;
	}

	/*
	 * OPTIONS MENU REGION
	 */

	/**
	 * Creates the options menu.
	 * 
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/* Called when an options menu item is selected */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onHandle = true;
		// The toggle consumes home-icon taps to open or close the drawer, so it is checked before
		// the menu items.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
		case R.id.action_settings:
			// settings
			showSettingsDialogue();
			break;
		default:
			onHandle = super.onOptionsItemSelected(item);
			break;
		}
		return onHandle;
	}

	/**
	 * Open settings dialogue
	 */
	private void showSettingsDialogue() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.getInstance());

		View dialogue_settings = MainActivity.getInstance().getLayoutInflater()
				.inflate(R.layout.settings_dialogue, null);
		final EditText etSetGood = (EditText) dialogue_settings
				.findViewById(R.id.set_good_game_points);
		final EditText etSetNorm = (EditText) dialogue_settings
				.findViewById(R.id.set_norm_game_points);

		// set current values
		etSetGood
				.setHint("Current good game: "
						+ getGoodGamePoints());
		etSetNorm
				.setHint("Current normal game: " + getNormGamePoints());

		builder.setView(dialogue_settings);

		builder.setMessage("Settings");
		// Closes only through OK or Cancel.
		builder.setCancelable(false);
		// Each field is parsed and saved on its own: an empty field keeps the current value, and
		// text that fails to parse, including numbers beyond int range, is logged and ignored.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				// get values
				if (etSetGood.getText() != null
						&& etSetGood.getText().length() > 0) {
					try {
						int points = Integer.parseInt(etSetGood.getText()
								.toString());
						// save
						mGoodGamePoints = points;
						writeGameBorderPoints();
					} catch (Exception e) {
						L.e("unable to save game points borders");
					}
					
				}

				if (etSetNorm.getText() != null
						&& etSetNorm.getText().length() > 0) {
					try {
						int points = Integer.parseInt(etSetNorm.getText()
								.toString());
						// save
						mNormGamePoints = points;
						writeGameBorderPoints();
					} catch (Exception e) {
						L.e("unable to save game points borders");
					}
				}

			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// if nav drawer is opened, hide all items
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		// The drawer callbacks call invalidateOptionsMenu, which brings this here to hide settings
		// while the drawer is open.
		menu.findItem(R.id.action_settings).setVisible(!drawerOpen);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {

		// check which one fragment is opened
		FragmentManager fm = getFragmentManager();
		CurrentLeagueFragment myFragment = (CurrentLeagueFragment) fm
				.findFragmentByTag("CURRENT_LEAGUE_HOME");
		// Back leaves through the default handling only from the Dashboard; from a league view it
		// returns to the Dashboard first.
		if (myFragment != null && myFragment.isVisible()) {
			super.onBackPressed();
		} else {
			displayView(0);
		}
	}

	/*
	 * OPTIONS MENU REGION ENDS
	 */

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	public void displayView(int position) {

		L.e("position: " + position);
		L.e("Leagues: " + mAvailableLeagues.size());

		// update the main content by replacing fragments
		CurrentLeagueFragment fragment = null;

		// fragment tag
		String tag = "CURRENT_LEAGUE";

		// for home class has different tag, to separate it from other ones
		if (position != 0) {
			// go through all list of leagues
			for (int i = 0; i < mAvailableLeagues.size(); i++) {
				// size will determine current choosen league
				// position goes as 0, 1, 2... and i will start from 0,
				// compare this
				if (i + 1 == position) {
					// edit fragment, and give a data with current league
					// name
					League league = mAvailableLeagues.get(i);
					// Reached when i + 1 == position, e.g. drawer row 2 opens mAvailableLeagues
					// index 1.
					fragment = new CurrentLeagueFragment();

					// set arguments and send league with it
					Bundle args = new Bundle();
					args.putString("league_name", league.getName());
					fragment.setArguments(args);
					break;
				}
			}
		} else {

			// we have a home fragment

			fragment = new CurrentLeagueFragment();
			// The distinct tag lets onBackPressed and closeOpenedRemovedLeague tell the Dashboard
			// apart from league fragments.
			tag += "_HOME";
		}

		// Null when position is past the last league; then the view, selection and title stay
		// unchanged and only an error is logged.
		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment, tag).commit();

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);

			// set title
			// if we are on HOME page we have "Dashboard" as title
			if (position == 0) {
				setTitle("Dashboard");
			} else {
				// The list selection above used the raw row; the title needs the league index,
				// e.g. row 3 titles index 2.
				position--;
				setTitle(mAvailableLeagues.get(position).getName());
			}

			// after all done, we close the drawer view
			mDrawerLayout.closeDrawer(mDrawerList);
		} else {
			// error in creating fragment
			L.e("Error in creating fragment");
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stored so onDrawerClosed can restore this title after the drawer showed mDrawerTitle.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

}
