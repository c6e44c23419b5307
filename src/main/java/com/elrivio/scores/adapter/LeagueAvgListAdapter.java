/*
 * Supplies list rows that show each league's name, its overall average and its recent-day average.
 * A row the list view passes back is reused; otherwise one is inflated from the league row layout.
 * The adapter keeps the league list it is given at construction and never replaces it.
 */
package com.elrivio.scores.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivio.scores.R;
import com.elrivio.scores.db.model.League;

import java.util.ArrayList;

public class LeagueAvgListAdapter extends BaseAdapter {

	/**
	 * This class represents an adapter for display Leagues and their average score.
	 *
	 */
    private Context context;
    private ArrayList<League> mLeagues;

    public LeagueAvgListAdapter(Context context, ArrayList<League> leagues) {
    	this.context = context;
    	mLeagues = leagues;
    }

    @Override
    public int getCount() {
        return mLeagues.size();
    }

    @Override
    public Object getItem(int position) {
        return mLeagues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position in the league list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater)
									context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.league_avg_list_row, null);
        }
 
        TextView leagueAvgName = (TextView) convertView.findViewById(R.id.league_avg_stats_name);
        TextView leagueAvgLeag = (TextView) convertView.findViewById(R.id.league_avg_stats_avg_league);
        TextView leagueAvgDay = (TextView) convertView.findViewById(R.id.league_avg_stats_avg_rec_day);
        
	    // When the list is empty, getCount is zero, so no row is requested and this guard never
	    // skips a real row.
	    if (mLeagues != null && mLeagues.size() > 0) {
	        leagueAvgName.setText(mLeagues.get(position).getName());
	        // Both averages are rounded to the nearest whole number for display, so 187.5 shows as
	        // "Average: 188" and 187.4 as "Average: 187".
	        leagueAvgLeag.setText("Average: "+Math.round(mLeagues.get(position).getTotalAvg()));
	        leagueAvgDay.setText("Recent day average: "+Math.round(mLeagues.get(position).getRecentDayAvg()));
		}
        
        return convertView;
    }
}
