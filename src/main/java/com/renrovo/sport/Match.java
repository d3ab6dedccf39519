/*
 * Holds the display fields of one match between two sides, with its images; every field starts as
 * an empty string or empty array, so none is null on a new object.
 */
package com.renrovo.sport;

import com.renrovo.tdmf.Image;

import java.io.Serializable;

public class Match implements Serializable {
	
	private static final long serialVersionUID = 6963293169292040072L;
	
	public static final Match empty = new Match();
	public String HomeName = "";
    public String HomeScore = "";
    public String Winner = "";
	public String Separator = "";
	public String AwayName = "";
    public String AwayScore = "";
	public Image[] Images = new Image[0];

    /**
     * Scans the images in order and returns the first whose Name and Size both equal the arguments
     * exactly, else the shared Image.empty.
     */
    public Image imageFor(String name, String size) {
        for (Image img : Images) {
            if (img.Name.equals(name) && img.Size.equals(size)) {
                return img;
            }
        }
        return Image.empty;
    }
}
