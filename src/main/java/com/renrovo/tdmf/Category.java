/*
 * Names a category by ID and description and keeps its images, which imageFor finds by name and
 * size. Equality and hashing use only ID, so two categories with the same ID but different
 * descriptions or images count as equal, and toString shows only the description.
 */
package com.renrovo.tdmf;

import java.io.Serializable;

public class Category implements Serializable {
	
	private static final long serialVersionUID = 7341391565882860351L;
	/**
	 * Shared instance with an empty ID and no images; it equals any other Category whose ID is
	 * empty.
	 */
	public static final Category empty = new Category();
	public String ID;
	public String Description;
	public Image[] Images;

    public Category() {
		this.ID = "";
		this.Description = "";
		this.Images = new Image[0];
	}

    public Image[] getImages() {
        return Images;
    }

    public void setImages(Image[] images) {
        this.Images = images;
    }

    /**
     * Starts with no images, as the no-arg form does.
     */
    public Category(String id, String description) {
		super();
		this.ID = id;
		this.Description = description;
		this.Images = new Image[0];
	}
	
	/**
	 * The array is stored as given, so passing null makes imageFor throw when it iterates.
	 */
	public Category(String id, String description, Image[] images) {
		super();
		this.ID = id;
		this.Description = description;
		this.Images = images;
	}
	
	/**
	 * Hashes only ID to agree with equals; a null or empty ID gives 31*1+0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ID == null) ? 0 : ID.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Category other = (Category) obj;
		if (ID == null) {
			if (other.ID != null)
				return false;
		} else if (!ID.equals(other.ID))
			return false;
		return true;
	}
	
	public Image imageFor(String name, String size){
        for(Image img: Images){
            if(img.Name.equals(name) && img.Size.equals(size)){
                return img;
            }
        }
        return Image.empty;
    }

	@Override
	public String toString() {
		return "Category [Description=" + Description + "]";
	}

}
