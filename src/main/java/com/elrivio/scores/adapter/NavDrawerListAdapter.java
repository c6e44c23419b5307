/*
 * Supplies rows for the navigation drawer: row 0 is a home entry, and every other row is a league
 * title with a menu icon. Pressing the menu icon opens a dialog on MainActivity in which the
 * league can be renamed or marked for deletion. On OK, the dialog deletes the league or renames it
 * through MainActivity.db, then reports the change through MainActivity.onLeaguesChanged. The
 * delete toggle state lives in a field shared by every dialog the adapter opens.
 */
package com.elrivio.scores.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivio.scores.MainActivity;
import com.elrivio.scores.R;
import com.elrivio.scores.model.NavDrawerItem;
import com.elrivio.scores.util.L;

import java.util.ArrayList;

/**
 * List adapter for Left Navigation Drawer, displays League names.
 * 
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;
	/**
	 * Is true while the delete button in the open dialog is armed. The OK handler decides by the
	 * button's label, not by this flag.
	 */
	private boolean isDeleteClicked = false;

	public NavDrawerListAdapter(Context context,
			ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.drawer_list_item, null);
		}

		// Left Nav list item Click handler
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		final TextView txtTitle = (TextView) convertView
				.findViewById(R.id.title);

		ImageView leagueMenu = (ImageView) convertView
				.findViewById(R.id.item_settings);
		// A new listener is attached on each getView call, so a reused row's menu icon is bound to
		// its current title view.
		leagueMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				L.e("MENU MENU MENU!");
				// Builds and shows the dialog on MainActivity's UI thread, using the activity as
				// the dialog's context and inflater.
				MainActivity.getInstance().runOnUiThread(new Runnable() {
					public void run() {

						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
						 LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
		                 View root = inflater.inflate(R.layout.league_popup_menu, null);
	                 
						final EditText etLeagueName = (EditText) root.findViewById(R.id.modify_league_name);
						
						final Button btnDeleteLeague = (Button)root.findViewById(R.id.delete_game_btn);

						// every new dialog starts with delete not armed, matching the button's initial text
						isDeleteClicked = false;

						btnDeleteLeague.setOnClickListener (new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each press flips between armed (red, "Click OK to delete") and
								// disarmed (default label and background), so two presses cancel
								// each other.
								isDeleteClicked = !isDeleteClicked;
								if (isDeleteClicked){
									btnDeleteLeague.setText("Click OK to delete");
									btnDeleteLeague.setBackgroundColor(Color.RED);
								} else {
									btnDeleteLeague.setText(MainActivity.getInstance().getString(R.string.remove_league));
									btnDeleteLeague.setBackgroundResource(R.drawable.button_selector_bg);
								}
								
							}
						});
						etLeagueName.setText(txtTitle.getText().toString());
						// The name is captured before the user edits it, so the database row can
						// still be found under its old name.
						final String originalLeagueName = etLeagueName.getText()
								.toString();
						builder.setView(root);

						builder.setMessage("Rename or delete league");
						builder.setCancelable(true);

						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										applyChanges(originalLeagueName,
												etLeagueName, btnDeleteLeague);
										dialog.cancel();
									}

									private void applyChanges(String originalLeague,
											EditText etLeague, Button deleteButton) {
										
										// Delete is chosen whenever the button label differs from
										// the remove_league string, ignoring case, which is the
										// case when the button shows the armed label. The league
										// id is looked up by the old name. MainActivity is then
										// told about the change with a null new name and the
										// delete flag set.
										if (!deleteButton.getText().toString().equalsIgnoreCase(MainActivity.getInstance().getString(R.string.remove_league))){
											MainActivity.db.deleteLeague(MainActivity.db
													.getLeagueIdByName(originalLeague));
											MainActivity.getInstance()
											.onLeaguesChanged(originalLeagueName, null, true);
										} else {
											String newLeagueName = etLeague.getText()
													.toString();
											// If the name is unchanged and delete is not armed,
											// nothing is written and no notification is sent.
											if (!newLeagueName
													.equals(originalLeague)) {
												MainActivity.db.updateLeagueName(
														MainActivity.db
																.getLeagueIdByName(originalLeague),
														newLeagueName);
										
												MainActivity.getInstance()
														.onLeaguesChanged(
																originalLeagueName,
																etLeague.getText()
																		.toString(),
																false);
											}
										}
									}

								});
						builder.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}
				});
			}
		});

		txtTitle.setText(navDrawerItems.get(position).getTitle());
		leagueMenu.setVisibility(View.VISIBLE);
		// Row 0 is the home entry, so it hides the league menu and shows the home icon. Every
		// other row makes the menu visible again, because a reused view may have come from row 0.
		if (position == 0) {
			leagueMenu.setVisibility(View.GONE);
			imgIcon.setImageResource(R.drawable.ic_home);
		} else
			imgIcon.setImageResource(R.drawable.black_ball);

		return convertView;
	}

}
