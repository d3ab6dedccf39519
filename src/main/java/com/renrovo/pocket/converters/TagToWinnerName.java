package com.renrovo.pocket.converters;

import android.content.Context;

import com.renrovo.pocket.extensions.Match;

/**
 * The team name of the side given as parameter, bold for the winner.
 */
public class TagToWinnerName extends TagToWinnerTemplate {

    public TagToWinnerName(Context context) {
        super(context);
    }

    @Override
    String getHomeValue(Match match) {
        return match.getHomeName();
    }

    @Override
    String getAwayValue(Match match) {
        return match.getAwayName();
    }
}
