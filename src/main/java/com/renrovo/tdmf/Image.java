package com.renrovo.tdmf;

import java.io.Serializable;

/**
 * One picture of an item or category, picked by Name and Size (e.g. "thumb", "hdpi"). Fields
 * start as "", never null. Equal by value.
 */
public class Image implements Serializable {

    private static final long serialVersionUID = 2370921451877421396L;

    public static final Image empty = new Image();

    public String Name = "";
    public String Size = "";
    public String Url = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Image image = (Image) o;
        return Name.equals(image.Name) && Size.equals(image.Size) && Url.equals(image.Url);
    }

    @Override
    public int hashCode() {
        return (Name.hashCode() * 31 + Size.hashCode()) * 31 + Url.hashCode();
    }

    @Override
    public String toString() {
        return "Image [Name=" + Name + ", Size=" + Size + ", Url=" + Url + "]";
    }
}
