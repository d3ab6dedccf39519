/*
 * Turns a stream of TDMFData states into bindable flags, a map of projected sections and three
 * commands for a view. processTDMF sets the flags for each state and sends a local broadcast. It
 * then rebuilds the sections map from the message, unless the state is Failed or checkData rejects
 * the content, and raises change events for every property. bundleFailed is shared: checkData
 * fills it with the reason for a rejection, and raiseFailedEvent sends it.
 */
package com.renrovo.tdmf;

import android.os.Bundle;
import android.util.Log;

import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.interactive.ViewModel;
import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.intents.TDMFIntent;
import com.renrovo.pocket.utils.Utils;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.Observers;
import com.renrovo.tdmf.interfaces.IIncrementalDataProvider;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.IProjectionMapFactory;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TDMFViewModel extends ViewModel{

	/**
	 * Start as loading and empty until the first message; noMoreData is set only by NoMoreData and
	 * cleared only by Ready.
	 */
	private boolean loading, ready, invalid, empty, noMoreData;
	
	private TDMFMessage message;
	
	private Map<String, Object> sections;
	
	private INavigationManager navigationManager;

	private ICommand itemSelected, refresh, needsMoreData;

	private IProjectionMapFactory mapFactory;

	protected IDisposable subscription;

    /**
     * Set before the first message is processed, so a message replayed at subscription is checked
     * for its context too.
     */
    private String context;

    /**
     * Extras for the failed broadcast; checkData replaces it with a reason, and raiseFailedEvent
     * adds a connectivity flag only while it is still null.
     */
    private Bundle bundleFailed = null;
	
	/**
	 * Leaves every field unset, which the tracker subclass relies on when it delegates to an inner
	 * instance.
	 */
	protected TDMFViewModel(){}

    public TDMFViewModel(IProjectionMapFactory mapFactory,
                         IObservable<TDMFData> messages, final ITDMFItemExecutor itemExecutor, final INavigationManager navigationManager,
                         final IIncrementalDataProvider incrementalDataProvider, final String context){

		this.mapFactory = mapFactory;

		
		// Fields are set before subscribing, since a replayed message is processed inside
		// subscribe and reads them.
		this.sections = new BindableLinkedMap<Object>();
		this.empty = true;
		this.loading = true;
		this.message = TDMFMessage.empty;
		
		this.navigationManager = navigationManager;
		this.context = context;
		
		this.subscription = messages.subscribe(Observers.fromAction(new Action<TDMFData>(){

			@Override
			public void invoke(TDMFData obj) {
				TDMFViewModel.this.processTDMF(obj);
			}

		}));
		
		this.itemSelected = new ICommand() {
			
			@Override
			public void execute(Object param) {	
				logger.debug("Executing ItemSelected on context " + context + " for object " + param.toString());
				// Passes the constructor's context, not the field, so setContext does not change
				// where selections are executed.
				itemExecutor.execute((Item) param, context);
			}
			
			@Override
			public boolean canExecute(Object param) {
				return param instanceof Item;
			}
		};
		
		this.refresh = new ICommand() {
			
			@Override
			public void execute(Object param) {	
				logger.debug("Reloading current context");
				navigationManager.reload();
			}
			
			@Override
			public boolean canExecute(Object param) {
				return true;
			}
		};
		
		this.needsMoreData = new ICommand() {
			
			@Override
			public void execute(Object param) {
				// Setting loading first makes canExecute false, so a second request cannot start
				// before a reply arrives.
				loading = true;
				raisePropertyChanged("Loading");
                incrementalDataProvider.needsMoreData(context);
			}
			
			@Override
			public boolean canExecute(Object param) {
				return !loading && !noMoreData;
			}
		};
		
		raiseAllPropertiesChanged();
	}
		
	protected void processTDMF(TDMFData message) {
		switch (message.getState()){
		case Loading:
			logger.debug("Received message with state Loading");
			loading = true;
			ready = false;
			invalid = false;
			empty = false;
            // With TDMFData.loading, whose message is TDMFMessage.empty, the steps below leave the
            // sections map empty.
            raiseLoadingEvent();
			break;
        // Returns early. Sections, message and property notifications stay as they were, so the
        // view keeps its current content. Before any content (another context's replay, as the
        // filter screens pass on) its message is shown as Ready's is.
        case NoMoreData:
            logger.debug("No more data is present for this feed.");
            loading = false;
            ready = true;
            invalid = false;
            empty = false;
            noMoreData = true;
            if (this.message != TDMFMessage.empty)
                return;
            break;
		case Ready:
            logger.debug("Received message with state Ready and ID " + message.getMessage().ID);
			loading = false;
			ready = true;
			invalid = false;
            noMoreData = false;
			// Compared by identity: only the shared empty instance counts as empty, not a message
			// that has zero sections.
			empty  = message.getMessage() == TDMFMessage.empty;
			raiseReadyEvent();
			break;
		// Failed skips checkData below, so its broadcast carries whatever bundleFailed holds, or a
		// new connectivity bundle.
		case Failed:
			logger.debug("Received message with state Failed");
			loading = false;
			ready = true;
			invalid = true;
			empty = true;
            raiseReadyEvent();
			break;
		}
		
		this.sections.clear();
		if(message.getState() == TDMFData.State.Failed || !checkData(message)) {
            raiseFailedEvent();
        }else{
            for (Section section : message.getMessage().Sections)
                this.sections.put(section.ID, this.mapFactory.mapFor(section));
        }
		
		// Kept even on failure, so a later NoMoreData treats content as already shown unless this
		// was the empty message.
		this.message = message.getMessage();

		
		raiseAllPropertiesChanged();
	}

    private void raiseReadyEvent() {
        App.getLocalBroadcastManagerInstance().sendBroadcast(TDMFIntent.getReadyIntent());
    }

    private void raiseLoadingEvent() {
        App.getLocalBroadcastManagerInstance().sendBroadcast(TDMFIntent.getLoadingIntent());
    }

    private void raiseFailedEvent() {
        // Connectivity is sampled only when the bundle is first made; later failures reuse that
        // bundle until checkData replaces it.
        if(bundleFailed==null) {
            bundleFailed = new Bundle();
            bundleFailed.putBoolean("isConnected", Utils.isDeviceConnected());
        }
        App.getLocalBroadcastManagerInstance().sendBroadcast(TDMFIntent.getFailedIntent(bundleFailed));
    }

    /**
     * Returns false, after putting the reason into bundleFailed, when the context needs a
     * non-empty content section or the Content section holds nothing visible. An empty settings
     * array accepts every message.
     */
    private boolean checkData(TDMFData message) {
        String[] behaviorssettings = App.getInstance().getResources().getStringArray(R.array.behaviortocheck_message);
        if(behaviorssettings.length>0)
        {
            // Each entry is "context|message"
            Map<String,String> map = new HashMap<String,String>();
            for(int i=0;i<behaviorssettings.length;i++)
            {
                // For example, the entry Home|Nothing found maps context Home to Nothing found;
                // entries without exactly one bar are skipped.
                String[] valuemap = behaviorssettings[i].split("\\|");
                if(valuemap.length==2)
                    map.put(valuemap[0], valuemap[1]);
            }

            // Only Ready messages for a listed context other than Splash are checked here;
            // getSection matches exactly, so the section ID must be content.
            if(context!=null && !context.equalsIgnoreCase("Splash") && map.containsKey(context) && message.getState() == TDMFData.State.Ready)
            {
                Log.d("REQUESTED1", context);
                if(message.getMessage().getSection("content").Items ==null || message.getMessage().getSection("content").Items.length==0){
                    bundleFailed = new Bundle();
                    bundleFailed.putString("isMessageError", map.get(context));
                    return false;
                }
            }
            for (Section section : message.getMessage().Sections) {

                if(section.ID.equalsIgnoreCase("Content") && isEmptySection(section)){
                    bundleFailed = new Bundle();
                    bundleFailed.putString("isContentNull", "");
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * True when there are no items or every item is hidden; for example, items with IDs dummy and
     * x, where x has state isHidden, give true.
     */
    private boolean isEmptySection(Section section) {
        boolean emptyList = (section.getItems() == null) || section.getItems().size() == 0;
        return !emptyList ? isItOnlyHiddenListOf(section.getItems()): emptyList;
    }

    private boolean isItOnlyHiddenListOf(List<Item> items) {
        boolean isEverythingHidden = true;

        int itemsSize = items.size();
    for(
    int i = 0; i < itemsSize && isEverythingHidden; i++)
    {
        Item item = items.get(i);
        if (isValidItem(item))
            isEverythingHidden = false;
    }
        return isEverythingHidden;
    }

    private boolean isValidItem(Item item) {
        // An item is visible unless its ID is dummy, in any case, or it carries the isHidden
        // state.
        return !item.ID.equalsIgnoreCase("dummy") && !item.hasState("isHidden");
    }

    private void raiseAllPropertiesChanged(){
		raisePropertyChanged("Ready");
		raisePropertyChanged("Loading");
		raisePropertyChanged("Invalid");
		raisePropertyChanged("Empty");
		raisePropertyChanged("Sections");
		raisePropertyChanged("Message");
		}

	public Map<String, Object> getSections() {
		return sections;
	}
	
	public TDMFMessage getMessage(){
		return message;
	}
	
	public boolean isReady() {
		return ready;
	}
	
	public boolean isEmpty() {
		return empty;
	}
	
	public boolean isInvalid() {
		return invalid;
	}
	
	public boolean isLoading() {
		return loading;
	}
	
	public ICommand getItemSelected() {
		return itemSelected;
	}
	
	public ICommand getRefresh() {
		return refresh;
	}
	
	public ICommand getNeedsMoreData() {
		return needsMoreData;
	}
	
	@Override
	public void dispose(){
		logger.debug("Disposing ViewModel");
		super.dispose();
		this.subscription.dispose();	
	}

	/**
	 * Read by checkData on later messages; the commands keep the context given to the constructor.
	 */
	public void setContext(String value) {
		this.context = value;
	}

}
