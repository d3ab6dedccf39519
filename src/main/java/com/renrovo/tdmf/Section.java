/*
 * Holds one typed, titled group of items and finds items by ID, state or category ID with linear
 * scans. Misses give the shared empty sentinels or -1 rather than null.
 */
package com.renrovo.tdmf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Section implements Serializable {
    private static final long serialVersionUID = -6816812771201638374L;
	
	public String Type;
	public Item[] Items = new Item[0];
	public String ID = "";
	public String Title = "";
	
    public static final Section empty = new Section(); 
    
    /**
     * Returns the first exact ID match, else the shared Item.empty, so callers never get null.
     */
    public Item getItem(String id){
    	for (Item item : Items)
    		if (item.ID.equals(id))
    			return  item;
    	return Item.empty;
    }
    
    public int indexForState(String state){
    	for (int i=0; i<Items.length; i++)
    		if (Items[i].hasState(state))
    			return i;
    	return -1;
    }
    
    public int indexForID(String ID){
    	for (int i=0; i<Items.length; i++)
    		if (Items[i].ID.equals(ID))
    			return i;
    	return -1;
    }
    
    public List<Item> forCategory(String categoryId) {
    	List<Item> result = new ArrayList<Item>();
    	for (Item item : Items)
    		if (item.category.ID.equals(categoryId))
    			result.add(item);
		return result;
	}
    
	/**
	 * Arrays.asList gives a fixed-size view backed by Items: set writes through to the array,
	 * while add and remove throw.
	 */
	public List<Item> getItems() {
		return Arrays.asList(Items);
	}

	public String getTitle() {
		return Title;
	}
	
	public String getID() {
		return ID;
	}
}
