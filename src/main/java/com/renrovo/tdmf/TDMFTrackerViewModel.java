/*
 * Sends usage tracking once per view model and delegates all display state and commands to an
 * inner TDMFViewModel built on the same message stream. Both subscribe, so each message is
 * processed twice: the inner model updates the view, and this class's processTDMF only looks for
 * tracking. On the first Ready message with a section titled tracking, the Tracking extensions of
 * that section's first item are filtered by platform, and each one goes to the provider for its
 * type.
 */
package com.renrovo.tdmf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.common.Iterables;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.Observers;
import com.renrovo.reactive.Predicate;
import com.renrovo.tdmf.interfaces.IIncrementalDataProvider;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.IProjectionMapFactory;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;
import com.renrovo.tdmf.tracking.ITrackingProvider;

import java.util.List;
import java.util.Map;

public class TDMFTrackerViewModel extends TDMFViewModel {
    /**
     * Owns all bindable state; this object's inherited fields stay unset because the no-arg super
     * constructor is used.
     */
    private final TDMFViewModel tdmfViewModel;
    private final String platform;
    private final ITrackingProvider trackingProvider;
    private final String TAG = "TDMF-Tracker";
    private static final String TRACKING_SECTION = "tracking";

    /**
     * Becomes true only once a tracking-titled section has been seen; until then every Ready
     * message is checked again.
     */
    private boolean hasTracked = false;

    public TDMFTrackerViewModel(IProjectionMapFactory mapFactory,
            IObservable<TDMFData> messages, ITDMFItemExecutor itemExecutor,
            INavigationManager navigationManager,
            IIncrementalDataProvider incrementalDataProvider,
            final String context, final String platform,
            final ITrackingProvider trackingProvider) {
        tdmfViewModel = new TDMFViewModel(mapFactory, messages, itemExecutor,
                navigationManager, incrementalDataProvider, context);
        this.platform = platform;
        this.trackingProvider = trackingProvider;
        // Assigned to the inherited field so that dispose releases it along with the inner model's
        // own subscription.
        subscription = messages.subscribe(Observers
                .fromAction(new Action<TDMFData>() {

                    @Override
                    public void invoke(TDMFData obj) {
                        processTDMF(obj);
                    }
                }));
    }

    @Override
    protected void processTDMF(TDMFData message) {
        if (message.getState().equals(TDMFData.State.Ready) && !hasTracked) {
            boolean isTracking = hasTracking(message.getMessage().Sections);
            // The section is then fetched by its ID, matched exactly. A section titled "tracking"
            // without ID "tracking" or without items sends nothing.
            hasTracked = trackUsageFor(isTracking, message.getMessage()
                    .getSection(TRACKING_SECTION));
        }
    }

    /**
     * Scans from the last section back and stops at the first title equal to tracking, ignoring
     * case; the yes/no result is the same as a forward scan.
     */
    private boolean hasTracking(Section[] sections) {
        int startingPoint = sections.length - 1;
        boolean foundSection = false;
        for (; startingPoint >= 0; startingPoint--) {
            if (sections[startingPoint].Title
                    .equalsIgnoreCase(TRACKING_SECTION)) {
                foundSection = true;
                break;
            }
        }
        return foundSection;
    }

    /**
     * Returns isTracking even when the section has no items, so an empty tracking section still
     * ends tracking for this view model.
     */
    private boolean trackUsageFor(boolean isTracking, @NonNull Section trackingSection) {
        if (isTracking && !trackingSection.getItems().isEmpty()) {
            List<TrackingExtension> trackingExtensions = Iterables
                    .from(getTrackingDataFrom(trackingSection))
                    .where(isCorrectPlatform).toList();
            sendTrackingRequestsFrom(trackingExtensions);
        }
        return isTracking;
    }

    /**
     * Compares ignoring case: with platform android, an extension marked Android is sent and one
     * marked ios is dropped.
     */
    private Predicate<TrackingExtension> isCorrectPlatform = new Predicate<TrackingExtension>() {
        @Override
        public Boolean invoke(TrackingExtension trackingExtension) {
            return trackingExtension.Platform
                    .equalsIgnoreCase(TDMFTrackerViewModel.this.platform);
        }
    };

    private void sendTrackingRequestsFrom(
            @Nullable List<TrackingExtension> trackingExtensions) {
        if (trackingExtensions != null && trackingExtensions.size() > 0) {
            for (TrackingExtension trackingExtension : trackingExtensions) {
               Log.d(TAG, "Tracking for " + trackingExtension.Type);
               // The provider picks a tracker by the extension's type, and that tracker sends the
               // extension.
               trackingProvider.trackingFor(trackingExtension.Type).trackFor(trackingExtension);
            }
        }
    }

    /**
     * Reads only the first item; its Tracking extension is cast, unchecked, to a list of
     * extensions.
     */
    private List<TrackingExtension> getTrackingDataFrom(Section trackingSection) {
        return (List<TrackingExtension>) trackingSection.getItems().get(0)
                .getExtension("Tracking");
    }

    /**
     * Every bindable getter forwards to the inner model, whose state is what the view sees.
     */
    @Override
    public IObservable<String> onPropertyChanged() {
        return tdmfViewModel.onPropertyChanged();
    }

    @Override
    public Map<String, Object> getSections() {
        return tdmfViewModel.getSections();
    }

    @Override
    public TDMFMessage getMessage() {
        return tdmfViewModel.getMessage();
    }

    @Override
    public boolean isReady() {
        return tdmfViewModel.isReady();
    }

    @Override
    public boolean isEmpty() {
        return tdmfViewModel.isEmpty();
    }

    @Override
    public boolean isInvalid() {
        return tdmfViewModel.isInvalid();
    }

    @Override
    public boolean isLoading() {
        return tdmfViewModel.isLoading();
    }

    @Override
    public ICommand getItemSelected() {
        return tdmfViewModel.getItemSelected();
    }

    @Override
    public ICommand getRefresh() {
        return tdmfViewModel.getRefresh();
    }

    @Override
    public ICommand getNeedsMoreData() {
        return tdmfViewModel.getNeedsMoreData();
    }

    @Override
    public void dispose() {
        tdmfViewModel.dispose();
        subscription.dispose();
    }

    /**
     * Only the inner model's context changes; this class never reads a context.
     */
    @Override
    public void setContext(String value) {
        tdmfViewModel.setContext(value);
    }

}
