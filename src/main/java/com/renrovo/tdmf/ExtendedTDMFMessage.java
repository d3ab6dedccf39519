/*
 * Adds a load state to a TDMFMessage, so callers can tell a ready message from loading, error and
 * empty ones. The state constructor builds a message with no sections, version 1.0.0 and the
 * current time; the copy constructor reuses the source's sections array and marks the result
 * READY.
 */
package com.renrovo.tdmf;

import java.io.Serializable;

import org.joda.time.DateTime;

public class ExtendedTDMFMessage extends TDMFMessage implements Serializable {

	private static final long serialVersionUID = -8250782986951274501L;
	/**
	 * These shared instances can be changed through setMessageState, and any change is seen by
	 * every holder.
	 */
	public static final ExtendedTDMFMessage empty = new ExtendedTDMFMessage(STATE.EMPTY);
	public static final ExtendedTDMFMessage loading = new ExtendedTDMFMessage(STATE.LOADING);
	public static final ExtendedTDMFMessage error = new ExtendedTDMFMessage(STATE.ERROR);

    public static enum STATE {
        READY, LOADING, ERROR, EMPTY,
    }

    private STATE messageState;

    public ExtendedTDMFMessage(STATE messageState) {
        this.Sections = new Section[0];
        this.BuildDate = DateTime.now();
        this.Version = "1.0.0";
        this.ID = "";
    	this.messageState = messageState;
    }

    public ExtendedTDMFMessage(TDMFMessage message) {
    	this.Sections = message.Sections;
    	this.BuildDate = message.BuildDate;
        this.Version = message.Version;
        this.ID = message.ID;
    	this.messageState = STATE.READY;
    }

    @Override
    public Section getSection(String sectionID){
        for (Section sect: Sections){
            // IDs match ignoring case; the first match wins, and Section.empty is returned when
            // none matches.
            if (sect.ID.equalsIgnoreCase(sectionID)){
                return sect;
            }
        }
        return Section.empty;
    }

    public STATE getMessageState() {
        return messageState;
    }

    public void setMessageState(STATE messageState) {
        this.messageState = messageState;
    }
}
