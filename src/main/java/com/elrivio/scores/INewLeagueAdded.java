package com.elrivio.scores;

import com.elrivio.scores.db.model.League;

/**
 * Interface which is used to send information about added league
 */
public interface INewLeagueAdded {

    /**
     * Implementers may re-read stored leagues, so call this once the league is saved.
     */
    public void onNewLeagueAdded(League league);

}
