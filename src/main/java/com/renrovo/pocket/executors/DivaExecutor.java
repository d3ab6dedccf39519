/*
 * Reads an item's Diva JSON extension, turns it into a StartingConfiguration and broadcasts it
 * through the Bridge, but only for items with the hasDiva behavior that pass the premium check.
 * Premium status comes from the stored flag read by AuthExecutor.checkToken. The executor reports
 * false to its caller on every path.
 */
package com.renrovo.pocket.executors;

import android.content.Context;

import com.renrovo.diva.bridge.Bridge;
import com.renrovo.diva.bridge.StartingConfiguration;
import com.renrovo.pocket.extensions.Diva;
import com.renrovo.pocket.extensions.datatypes.TrackingParameters;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.executors.ItemExecutorBase;
import com.google.gson.Gson;

public class DivaExecutor extends ItemExecutorBase{

	/**
	 * Stored because the base class is built without a context; it serves both the broadcast and
	 * the token lookup.
	 */
	private final Context realContext;

	public DivaExecutor(Context context) {
        super();
		this.realContext = context;
	}
	
	@Override
	protected boolean internalExecute(Item item, String sessionToken) {
		
		boolean hasDiva = item.hasBehavior("hasDiva");
		
    	if(hasDiva && isAuthenticated(item)){
			String extension = (String) item.getExtension(Diva.DIVA_EXTENSION);
			StartingConfiguration config = getDivaStartingConfigFrom(extension);
			Bridge.sendBroadcast(realContext, config);
    	}
    	
    	return false;
	}
	
	/**
	 * Items without the isPremium behavior pass; premium ones pass only when the stored token flag
	 * is true.
	 */
	private boolean isAuthenticated(Item item){
		boolean isPremium = item.hasBehavior("isPremium");
		boolean isAuthenticated = true;
		if(isPremium){
			isAuthenticated = AuthExecutor.checkToken(realContext);
		}
		
		return isAuthenticated;
	}
	
    private StartingConfiguration getDivaStartingConfigFrom(String extension) {

        StartingConfiguration.Builder builder = new StartingConfiguration.Builder();

        Gson gson = new Gson();

        TrackingParameters tp = null;
        // Gson returns null for a null or empty JSON string, so a default Diva is used instead,
        // giving empty strings, MatchMode false and no tracking parameters.
        Diva diva = gson.fromJson(extension, Diva.class);
        if (diva != null)
            tp = diva.getTrackingParameters();
        else
            diva = new Diva();

        builder.setVideoID(diva.getVideoID())
                .setUrl(diva.getUrl())
                .setRelativeDeeplink(diva.getRelativeDeeplink())
                .setAbsoluteDeeplink(diva.getAbsoluteDeeplink())
                .setC1(diva.getC1())
                .setC2(diva.getC2())
                .setC3(diva.getC3())
                .setC4(diva.getC4())
                .setC5(diva.getC5())
                .setMatchMode(diva.isMatchMode());

        if (tp != null)
            builder.addTrackingParameters(tp.Type, tp.Parameters);

        return builder.build();
    }
}
