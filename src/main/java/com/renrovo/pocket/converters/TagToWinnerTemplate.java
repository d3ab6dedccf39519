/*
 * Abstract one-way binding converter that turns a match item into the label for one side, in bold
 * when that side won. Each convert call stores the parameter as the element tag and the item's
 * match extension, refills a tag-to-label map from the subclass's home and away values, then looks
 * up the tag. The tag, match and map are instance fields overwritten on every call.
 */
package com.renrovo.pocket.converters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.binding.interfaces.IBinding;
import com.renrovo.pocket.extensions.Match;
import com.renrovo.tdmf.Item;

import java.util.HashMap;
import java.util.Locale;

public abstract class TagToWinnerTemplate implements IValueConverter {
    private final StyleSpan boldSpan;
    private Match match;
    private String currentlyBoundElementTag;
    private HashMap<String,String> correspondenceMap;

    public TagToWinnerTemplate(Context context) {
        this.boldSpan = new StyleSpan(Typeface.BOLD);
        this.correspondenceMap = new HashMap<>(3);
    }

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        // The parameter must be a String tag and the value an Item; any other types throw
        // ClassCastException here.
        bindParameters((String)parameter, (Item)value);
        populateCorrespondenceMap();

        return getTagWinnerTeam();
    }

    private Object getTagWinnerTeam() {
        String labelValueForBoundElement = getLabelValueForBoundElement();
        return isTaggedViewTheWinner() ? createBoldVersionOf(labelValueForBoundElement) : labelValueForBoundElement;
    }

    private boolean isTaggedViewTheWinner() {
        // A null winner gives false; an empty tag matches only an empty winner string.
        return currentlyBoundElementTag.equalsIgnoreCase(match.getWinner());
    }

    private void bindParameters(String currentlyBoundElementTag, Item currentItem) {
        this.currentlyBoundElementTag = currentlyBoundElementTag;
        this.match = (Match) currentItem.getExtension(Keys.MATCH_EXTENSION);
    }

    private void populateCorrespondenceMap() {
        correspondenceMap.put(Keys.HOME_TEAM, getHomeValue(match));
        correspondenceMap.put(Keys.AWAY_TEAM, getAwayValue(match));
        // The empty tag maps to an empty label, so a neutral slot shows nothing; any tag not in
        // the map yields null from the lookup.
        correspondenceMap.put(Keys.NO_TEAM, "");
    }

    private String getLabelValueForBoundElement() {
        return correspondenceMap.get(currentlyBoundElementTag);
    }

    private SpannableString createBoldVersionOf(String tagValueToString) {
        SpannableString winnerValueText = new SpannableString(tagValueToString);
        // The shared bold span covers the whole label, from 0 to its length, with no flags.
        winnerValueText.setSpan(boldSpan, 0, winnerValueText.length(), 0);
        return winnerValueText;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return IBinding.noValue;
    }

    abstract String getHomeValue(@NonNull Match match);

    abstract String getAwayValue(@NonNull Match match);

    private static class Keys {
        static final String HOME_TEAM = "home";
        static final String AWAY_TEAM = "away";
        static final String NO_TEAM = "";
        static final String MATCH_EXTENSION = "Match";
    }
}
