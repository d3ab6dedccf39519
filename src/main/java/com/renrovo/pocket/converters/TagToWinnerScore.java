package com.renrovo.pocket.converters;

import android.content.Context;

import com.renrovo.pocket.extensions.Match;

/**
 * The score of the side given as parameter, bold for the winner.
 */
public class TagToWinnerScore extends TagToWinnerTemplate {

    public TagToWinnerScore(Context context) {
        super(context);
    }

    @Override
    String getHomeValue(Match match) {
        return match.getHomeScore();
    }

    @Override
    String getAwayValue(Match match) {
        return match.getAwayScore();
    }
}
