/*
 * Holds a built message as an array of sections plus ID, version and build date, and finds or
 * replaces sections in place by exact ID.
 */
package com.renrovo.tdmf;

import java.io.Serializable;
import java.util.Arrays;

import org.joda.time.DateTime;

public class TDMFMessage implements Serializable {
	private static final long serialVersionUID = -8250782965591274501L;

    public static final TDMFMessage empty = new TDMFMessage(); 
    
	public Section[] Sections = new Section[0];
	/**
	 * Defaults to the time of construction; equals and hashCode leave it out, so copies built at
	 * different times still compare equal.
	 */
	public DateTime BuildDate = DateTime.now();
    public String Version = "1.0.0";
	public String ID ="";

    @Override
    public String toString() {
        return "TDMFMessage [ID=" + ID + ", Version=" + Version + ", BuildDate=" + BuildDate + ", Sections=" + Arrays.toString(Sections) + "]";
    }

    public Section getSection(String id){
		for (Section section : Sections)
			if (section.ID.equals(id))
				return section;
		return Section.empty;	
	}

	/**
	 * Replaces only the first section with a matching ID, inside the shared array; with no match
	 * it does nothing and never appends.
	 */
	public void replaceSection(String id, Section section){
		int replacePosition = -1;
		for (int i = 0; i<Sections.length; i++){
			Section sectionCurrent = Sections[i];
			if (sectionCurrent.ID.equals(id)) {
				replacePosition = i;
				break;
			}
		}

		if (replacePosition != -1) {
			Sections[replacePosition] = section;
		}
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + ((ID == null) ? 0 : ID.hashCode());
		result = 31 * result + Arrays.hashCode(Sections);
		result = 31 * result + ((Version == null) ? 0 : Version.hashCode());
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
		TDMFMessage other = (TDMFMessage) obj;
		if (ID == null) {
			if (other.ID != null)
				return false;
		} else if (!ID.equals(other.ID))
			return false;
		// Section does not override equals, so sections compare by identity: two messages are
		// equal only if they hold the same Section objects in the same order.
		if (!Arrays.equals(Sections, other.Sections))
			return false;
		if (Version == null) {
			if (other.Version != null)
				return false;
		} else if (!Version.equals(other.Version))
			return false;
		return true;
	}

}
