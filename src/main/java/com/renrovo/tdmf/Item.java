/*
 * Carries one content entry: text fields, a category, a time, a link, string states and behaviors,
 * images and named extensions, with lookups for images, tags and extensions. The no-arg
 * constructor builds an item flagged as empty, with every field non-null except DateTime. The full
 * constructor stores its arguments as given and flags the item as not empty. equals and hashCode
 * cover every public field, comparing arrays by content, but not isEmpty, so a full-constructor
 * item built from the same values as an empty one equals it.
 */
package com.renrovo.tdmf;

import com.renrovo.reactive.Func;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class Item implements Serializable {

	private static final long serialVersionUID = -6397721676196567485L;
	public static final Item empty = new Item();
	
	/**
	 * Maps an item to its category for grouping, returning Category.empty for a null item or a
	 * null category so callers never receive null.
	 */
	public static final Func<Item, Category> ByCategory = new Func<Item, Category>() {
		@Override
		public Category invoke(Item obj) {
			return obj == null ? Category.empty : obj.category == null ? Category.empty : obj.category;
		}
	};
	
	/**
	 * Set only at construction and never recomputed, so an item built empty and then filled in
	 * still reports isEmpty.
	 */
	private final boolean isEmpty;

    public boolean isEmpty() {
		return isEmpty;
	}

	public String ID;
    public String Title;
    public String Subtitle;
    public String Description;
    public Category category;
    public DateTime DateTime;
    public String Url;
    public String ContentType;
    public String LinkTitle;
    public String States[];
    public String Behaviors[];
    public String StateLabel;
    public Image Images[];
    public Map<String, Object> Extensions;

    public Item() {
		this.isEmpty = true;
		this.States = new String[0];
		this.Behaviors = new String[0];
		this.Images = new Image[0];
		this.Extensions = new HashMap<String, Object>();
		this.ID = "";
		this.Title = "";
		this.Subtitle = "";
		this.Description = "";
		this.category = new Category();
		this.Url = "";
		this.ContentType = "";
		this.LinkTitle = "";
		this.StateLabel = "";
    }

	/**
	 * Arrays and the map are kept by reference, not copied; a null array makes imageFor, hasState
	 * or hasBehavior throw when it iterates.
	 */
	public Item(
                String ID,
                String title,
                String subtitle,
                String description,
                Category category,
                DateTime dateTime,
                String url,
                String contentType,
                String linkTitle,
                String[] states,
                String[] behaviors,
                String stateLabel,
                Image[] images,
                Map<String, Object> extensions) {

			this.ID = ID;
            Title = title;
            Subtitle = subtitle;
            Description = description;
            this.category = category;
            DateTime = dateTime;
            Url = url;
            ContentType = contentType;
            LinkTitle = linkTitle;
            States = states;
            Behaviors = behaviors;
            StateLabel = stateLabel;
            Images = images;
            Extensions = extensions;

		this.isEmpty = false;
	}

    public Image imageFor(String name, String size) {
		// The first image whose Name and Size both equal the arguments exactly wins; Image.empty
		// is returned when none does or the array is empty.
		for (Image img : Images) {
			if (img.Name.equals(name)
					&& img.Size.equals(size)) {
				return img;
			}
		}
		return Image.empty;
	}

    public boolean hasState(String state) {
		for (String itemState : States) {
			if (itemState.equals(state))
				return true;
		}
		return false;
	}

    public boolean hasBehavior(String behavior) {
		for (String itemBehavior : Behaviors) {
			if (itemBehavior.equals(behavior))
				return true;
		}
		return false;
	}

    /**
     * A tag counts if it appears among either the states or the behaviors; states are checked
     * first.
     */
    public boolean hasTag(String tag) {
		return hasState(tag) || hasBehavior(tag);
	}
	
	/**
	 * Returns null both for a missing key and for a key mapped to null, so callers can't tell
	 * those cases apart.
	 */
	public Object getExtension(String extensionName){
		if (Extensions.containsKey(extensionName))
			return Extensions.get(extensionName);
		
		return null;
	}

	@Override
	public String toString() {
		return "Item{" +
				"ID='" + ID + '\'' +
				", Title='" + Title + '\'' +
				", Subtitle='" + Subtitle + '\'' +
				", Description='" + Description + '\'' +
				", Category=" + category +
				", DateTime=" + DateTime +
				", Url='" + Url + '\'' +
				", ContentType='" + ContentType + '\'' +
				", LinkTitle='" + LinkTitle + '\'' +
				", States=" + Arrays.toString(States) +
				", Behaviors=" + Arrays.toString(Behaviors) +
				", StateLabel='" + StateLabel + '\'' +
				", Images=" + Arrays.toString(Images) +
				", Extensions=" + Extensions +
				'}';
	}

	/**
	 * Stops at the first differing field; category compares by ID only, through Category.equals,
	 * and arrays compare element by element.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Item item = (Item) o;

		if (!Arrays.equals(Behaviors, item.Behaviors)) return false;
		if (category != null ? !category.equals(item.category) : item.category != null) return false;
		if (ContentType != null ? !ContentType.equals(item.ContentType) : item.ContentType != null) return false;
		if (DateTime != null ? !DateTime.equals(item.DateTime) : item.DateTime != null) return false;
		if (Description != null ? !Description.equals(item.Description) : item.Description != null) return false;
		if (Extensions != null ? !Extensions.equals(item.Extensions) : item.Extensions != null) return false;
		if (ID != null ? !ID.equals(item.ID) : item.ID != null) return false;
		if (!Arrays.equals(Images, item.Images)) return false;
		if (LinkTitle != null ? !LinkTitle.equals(item.LinkTitle) : item.LinkTitle != null) return false;
		if (StateLabel != null ? !StateLabel.equals(item.StateLabel) : item.StateLabel != null) return false;
		if (!Arrays.equals(States, item.States)) return false;
		if (Subtitle != null ? !Subtitle.equals(item.Subtitle) : item.Subtitle != null) return false;
		if (Title != null ? !Title.equals(item.Title) : item.Title != null) return false;
		if (Url != null ? !Url.equals(item.Url) : item.Url != null) return false;

		return true;
	}

	/**
	 * Hashes the same fields equals compares, so equal items hash alike; each step multiplies by
	 * 31 and adds the next field's hash, with null counting as 0, and int overflow simply wraps.
	 */
	@Override
	public int hashCode() {
		int result = ID != null ? ID.hashCode() : 0;
		result = 31 * result + (Title != null ? Title.hashCode() : 0);
		result = 31 * result + (Subtitle != null ? Subtitle.hashCode() : 0);
		result = 31 * result + (Description != null ? Description.hashCode() : 0);
		result = 31 * result + (category != null ? category.hashCode() : 0);
		result = 31 * result + (DateTime != null ? DateTime.hashCode() : 0);
		result = 31 * result + (Url != null ? Url.hashCode() : 0);
		result = 31 * result + (ContentType != null ? ContentType.hashCode() : 0);
		result = 31 * result + (LinkTitle != null ? LinkTitle.hashCode() : 0);
		result = 31 * result + (States != null ? Arrays.hashCode(States) : 0);
		result = 31 * result + (Behaviors != null ? Arrays.hashCode(Behaviors) : 0);
		result = 31 * result + (StateLabel != null ? StateLabel.hashCode() : 0);
		result = 31 * result + (Images != null ? Arrays.hashCode(Images) : 0);
		result = 31 * result + (Extensions != null ? Extensions.hashCode() : 0);
		return result;
	}
}
