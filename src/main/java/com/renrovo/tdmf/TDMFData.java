/*
 * Pairs a load state with the message it carries through the view model stream. The shared failed
 * and loading instances carry TDMFMessage.empty, while ready and noMoreData wrap a new instance
 * around the given message.
 */
package com.renrovo.tdmf;

public class TDMFData{

    public enum State{
        Loading,
        Ready,
        Failed,
        NoMoreData
    }
	
	private State state;
	private TDMFMessage message;
	
	public static final TDMFData failed = new TDMFData(State.Failed, TDMFMessage.empty);
	
	public static final TDMFData loading = new TDMFData(State.Loading, TDMFMessage.empty);
	
	public TDMFData(State state, TDMFMessage message){
		this.state = state;
		this.message =  message;
	}

	public State getState() {
		return state;
	}

	public TDMFMessage getMessage() {
		return message;
	}

    public static final TDMFData noMoreData(TDMFMessage message){
        return new TDMFData(State.NoMoreData, message);
    }

    public static TDMFData ready(TDMFMessage message){
        return new TDMFData(State.Ready, message);
    }
}
