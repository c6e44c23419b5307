/*
 * Supplies list rows for a list of games, each showing the game's total score, its date and a
 * coloured ball icon. getView reuses the row it is given, or inflates a new one, and fills it from
 * the game at that position. It then parses the score back out of the text view and compares it
 * with two thresholds read from MainActivity to pick the icon. swapItems replaces the whole
 * backing list and asks the list view to redraw.
 */
package com.elrivio.scores.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivio.scores.MainActivity;
import com.elrivio.scores.R;
import com.elrivio.scores.db.model.Game;
import com.elrivio.scores.util.L;

import java.util.ArrayList;

/**
 * This class represents an adapter for display list of Games. Basing on score total it sets
 * game ball icon: red, yellow or green
 * 
 */
public class GameListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Game> mGamesByLeagueId;

	public GameListAdapter(Context context, ArrayList<Game> list) {
		this.context = context;
		mGamesByLeagueId = list;
	}

	/**
	 * Typed access to the same list that getItem reads; a position outside the list makes
	 * ArrayList.get throw.
	 */
	public Game getGameAtPosition(int position){
		return mGamesByLeagueId.get(position);
	}
	@Override
	public int getCount() {
		return mGamesByLeagueId.size();
	}

	@Override
	public Object getItem(int position) {
		return mGamesByLeagueId.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so a game's id changes whenever the list is swapped or
		// reordered.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.game_list_row, null);
		}

		ImageView imgIcon = (ImageView) convertView
				.findViewById(R.id.game_row_icon);
		TextView tvGamesScore = (TextView) convertView
				.findViewById(R.id.game_row_score);
		TextView tvGameDate = (TextView) convertView
				.findViewById(R.id.game_row_date);

		tvGamesScore.setText(mGamesByLeagueId.get(position).getTotalScore());
		tvGameDate.setText(mGamesByLeagueId.get(position).getDateForRow());

		// The checks are strict greater-than, highest threshold first. With a good threshold of
		// 180 and a normal one of 150, a score of 181 gets green, 180 gets yellow and 150 gets
		// red. Text that is not a whole number makes parseInt throw.
		if (tvGamesScore.getText() != null && tvGamesScore.getText().length() > 0 ) {
			int score = Integer.parseInt(tvGamesScore.getText().toString());
			L.e("SCORE: "+score);
			if (score > MainActivity.getInstance().getGoodGamePoints())
				imgIcon.setImageResource(R.drawable.game_ball_green);
			else if (score > MainActivity.getInstance().getNormGamePoints())
				imgIcon.setImageResource(R.drawable.game_ball_yellow);
			else
				imgIcon.setImageResource(R.drawable.game_ball_red);
		} else {
			L.e("WHY?");
		}
		return convertView;
	}

	/**
	 * Keeps the given list by reference rather than copying it, then triggers a redraw of every
	 * visible row.
	 */
	public void swapItems(ArrayList<Game> list) {
		mGamesByLeagueId = list;
		notifyDataSetChanged();
	}
}
