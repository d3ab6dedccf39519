/*
 * Holds strings for a home and an away side (name, score, reason), a separator and a winner, plus
 * images that imageFor looks up by name and size.
 */
package com.renrovo.pocket.extensions;

import com.renrovo.tdmf.Image;

import java.io.Serializable;

public class Match implements Serializable {
	
	/**
	 * A single instance with every field at its default.
	 */
	public static final Match empty = new Match();

	
	//region concrete serialization fields
	private Image[] Images = new Image[0];
	/**
	 * Strings start as "" (and Images as no image) so keys missing from the JSON read as empty.
	 */
	private String HomeName = "";
	private String HomeScore = "";
	private String Separator = "";
	private String Winner = "";
	private String AwayName = "";
	private String AwayScore = "";
	private String HomeReason = "";
	private String AwayReason = "";
	//endregion

	
	public Image[] getImages() {
		return Images;
	}

	/**
	 * The array must not be null, since imageFor iterates it directly.
	 */
	public void setImages(Image[] images) {
		Images = images;
	}

	/**
	 * Scans Images in order and returns the first whose Name and Size both match exactly,
	 * case-sensitive; with no match or an empty array it returns Image.empty rather than null, so
	 * callers need no null check.
	 */
	public Image imageFor(String name, String size) {
		for (Image i : Images) {
			if (i.Name.equals(name) && i.Size.equals(size)) {
				return i;
			}
		}
		
		return Image.empty;
	}

	public String getHomeName() {
		return HomeName;
	}

	public void setHomeName(String homeName) {
		HomeName = homeName;
	}

	public String getHomeScore() {
		return HomeScore;
	}

	public void setHomeScore(String homeScore) {
		HomeScore = homeScore;
	}

	public String getSeparator() {
		return Separator;
	}

	public void setSeparator(String separator) {
		Separator = separator;
	}

	public String getAwayName() {
		return AwayName;
	}

	public void setAwayName(String awayName) {
		AwayName = awayName;
	}

	public String getAwayScore() {
		return AwayScore;
	}

	public void setAwayScore(String awayScore) {
		AwayScore = awayScore;
	}

	public String getWinner() {
		return Winner;
	}

	public void setWinner(String winner) {
		Winner = winner;
	}

	public String getHomeReason() {
		return HomeReason;
	}

	public void setHomeReason(String homeReason) {
		HomeReason = homeReason;
	}

	public String getAwayReason() {
		return AwayReason;
	}

	public void setAwayReason(String awayReason) {
		AwayReason = awayReason;
	}
	
	
	
}
