/*
 * Subscribes at construction to a stream of context strings, maps each through flatten to that
 * context's data stream, and places advertising views for this platform. A counter stamps each
 * context so that data from streams begun for earlier contexts is dropped. Only Ready or
 * NoMoreData states pass, and the advertising section's first item supplies the extension list. On
 * the notification scheduler, a null or empty list hides everything; otherwise each extension is
 * shown or hidden by whether it carries parameters. Banner views reserve adHeight of bottom margin
 * on the content layout, while interstitial views use their own container.
 */
package com.renrovo.tdmf.advertising;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrovo.adv.interstitial.library.VisibilityReactiveView;
import com.renrovo.common.Iterables;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.Func;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.IScheduler;
import com.renrovo.reactive.Observables;
import com.renrovo.reactive.Observers;
import com.renrovo.reactive.Predicate;
import com.renrovo.tdmf.AdvertisingExtension;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.utils.UtilsAnimation;

import java.util.List;

public class AdvertisingPresenter implements IDisposable {
    /**
     * Each supplier is invoked with null every time a view is needed: container holds banner ads,
     * content is the layout whose bottom margin makes room for them, and interstitial holds
     * VisibilityReactiveView ads.
     */
    private final Func<Void, ViewGroup> container;
    private final Func<Void, ViewGroup> content;
    private final Func<Void, ViewGroup> interstitial;
    private final IObservable<String> contexts;
    private final ITDMFObservableFactory observables;
    private final IAdvertisingProvider advertisingProvider;
    private final String platform;
    private final int adHeight;
    private final IScheduler notificationScheduler;
    private IDisposable subscription;
    /**
     * Counts the contexts received; volatile so that each increment is seen by the filters built
     * in run, which compare their own stamp against it.
     */
    private volatile int contextChanges;

    public AdvertisingPresenter(Func<Void, ViewGroup> container, Func<Void, ViewGroup> content, IObservable<String> contexts,
                                ITDMFObservableFactory observables, IAdvertisingProvider advertisingProvider, IScheduler notificationScheduler,
                                String platform, int adHeight,  Func<Void, ViewGroup> interstitial)
    {
        this.container = container;
        this.content = content;
        this.interstitial = interstitial;
        this.adHeight = adHeight;
        this.contexts = contexts;
        this.observables = observables;
        this.advertisingProvider = advertisingProvider;
        this.notificationScheduler = notificationScheduler;
        this.platform = platform;
        // Subscribing starts here, so every field that run reads must already be assigned above.
        run();
    }

    public void run() {
        this.subscription =
                Observables.from(contexts)
                        .flatten(new Func<String, IObservable<TDMFData>>() {
                            @Override
                            public IObservable<TDMFData> invoke(String context) {
                                Log.d("onnext ADVERTISING",  context);
                                // Only the latest context change's stream reaches the views, so a
                                // revisited page places its advertising once.
                                final int change = ++contextChanges;
                                // Example: contexts A then B set the counter to 1 then 2; A's
                                // filter holds 1, so further A data fails 1 == 2 and is dropped,
                                // while B's data passes.
                                return Observables.from(observables.observableFor(context)).where(new Func<TDMFData, Boolean>() {
                                    @Override
                                    public Boolean invoke(TDMFData tdmfData) {
                                        return change == contextChanges;
                                    }
                                });
                            }
                        })
                        .where(new Func<TDMFData, Boolean>() {
                            @Override
                            public Boolean invoke(TDMFData tdmfData) {
                                // Any other state is dropped, so the views change only once a
                                // context's data is ready or finished.
                                return tdmfData.getState() == TDMFData.State.Ready || tdmfData.getState() == TDMFData.State.NoMoreData;
                            }
                        })
                        .select(new Func<TDMFData, List<AdvertisingExtension>>() {
                            @Override
                            public List<AdvertisingExtension> invoke(TDMFData tdmfData) {
                                // Null means the advertising section has no items or its first
                                // item lacks the hasAdvertising behaviour; the subscriber hides
                                // everything for it.
                                List<AdvertisingExtension> advertising = null;
                                // Only the section's first item is consulted; its Advertising
                                // extension is cast unchecked to a list, then narrowed to entries
                                // whose Platform equals this presenter's platform, so a list with
                                // no matching entry becomes empty and also hides everything.
                                if (tdmfData.getMessage().getSection("advertising").getItems().size() > 0 && tdmfData.getMessage().getSection("advertising").getItems().get(0).hasBehavior("hasAdvertising")) {
                                    advertising = (List<AdvertisingExtension>) tdmfData.getMessage().getSection("advertising").getItems().get(0).getExtension("Advertising");
                                    advertising = Iterables.from(advertising).where(new Predicate<AdvertisingExtension>() {
                                        @Override
                                        public Boolean invoke(AdvertisingExtension advertisingExtension) {
                                            return advertisingExtension.Platform.equals(platform);
                                        }
                                    }).toList();
                                }
                                return advertising;
                            }
                        })
                        .observeOn(notificationScheduler)
                        .subscribe(Observers.fromAction(new Action<List<AdvertisingExtension>>() {
                            @Override
                            public void invoke(List<AdvertisingExtension> advertising) {
                                if(advertising == null || advertising.size() == 0) {
                                    hideAll();
                                } else {
                                    for (AdvertisingExtension ad : advertising) {
                                        // Non-empty Parameters selects show, anything else selects
                                        // hide, and the provider picks the IAdvertising by Type.
                                        // Because show and hide act on whole containers, a banner
                                        // with parameters followed by a banner without means the
                                        // second call clears the container the first just filled.
                                        if (ad.Parameters != null && ad.Parameters.size() > 0) {
                                            show(advertisingProvider.advertisingFor(ad.Type).getAdvertisingFor(ad));
                                        } else {
                                            hide(advertisingProvider.advertisingFor(ad.Type).getAdvertisingFor(ad));
                                        }
                                    }
                                }
                            }
                        }));
    }
    private void show(Advertising a) {

        // VisibilityReactiveView ads go to the interstitial container; any other view, null
        // included, goes to the banner container.
        if (a.getView() instanceof VisibilityReactiveView) {
            ViewGroup cont = interstitial.invoke(null);
            // Clearing first keeps one ad per container, since addView alone would place the new
            // view beside the old one.
            cont.removeAllViews();
            cont.addView(a.getView());
            cont.setVisibility(View.VISIBLE);
        } else {
            ViewGroup adv_cont = container.invoke(null);
            ViewGroup cont = content.invoke(null);
            try {
                // The margin applies only when content sits in a RelativeLayout; otherwise the
                // cast fails, the catch skips the margin, and the ad is still added.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cont.getLayoutParams();
                lp.setMargins(0, 0, 0, adHeight);
                cont.setLayoutParams(lp);
                cont.requestLayout();
            } catch (ClassCastException e) {
            }

            adv_cont.setVisibility(View.VISIBLE);
            adv_cont.removeAllViews();
            adv_cont.addView(a.getView());
        }
    }

    /**
     * The ad selects a container only by its view type; its own view isn't looked up, and the
     * whole container is emptied.
     */
    public void hide(Advertising a) {
        if (a.getView() instanceof VisibilityReactiveView) {
            ViewGroup cont = interstitial.invoke(null);
            if (cont.getChildCount() > 0)
                cont.removeAllViews();
            cont.setVisibility(View.GONE);
        } else {

            ViewGroup adv_cont = container.invoke(null);
            ViewGroup cont = content.invoke(null);
            try {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cont.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                cont.setLayoutParams(lp);
                cont.requestLayout();
            } catch (ClassCastException e) {
            }

            adv_cont.setAnimation(UtilsAnimation.getAnimFadeOut());
            adv_cont.setVisibility(View.GONE);
            adv_cont.removeAllViews();
        }
    }

    /**
     * Resets both containers regardless of ad type and returns the content's bottom margin to
     * zero.
     */
    public void hideAll() {
        ViewGroup cont = interstitial.invoke(null);
        if (cont.getChildCount() > 0)
            cont.removeAllViews();
        cont.setVisibility(View.GONE);

        ViewGroup adv_cont = container.invoke(null);
        ViewGroup contentLayout = content.invoke(null);
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            contentLayout.setLayoutParams(lp);
            contentLayout.requestLayout();
        } catch (ClassCastException e) {
        }

        adv_cont.setAnimation(UtilsAnimation.getAnimFadeOut());
        adv_cont.setVisibility(View.GONE);
        adv_cont.removeAllViews();
    }

    /**
     * Reserves the margin and fades in the banner container but also removes its children, leaving
     * it visible and empty until show(Advertising) adds a view.
     */
    public void show() {
        ViewGroup adv_cont = container.invoke(null);
        ViewGroup contentLayout = content.invoke(null);
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, adHeight);
            contentLayout.setLayoutParams(lp);
            contentLayout.requestLayout();
        } catch (ClassCastException e) {
        }

        adv_cont.setAnimation(UtilsAnimation.getAnimFadeIn());
        adv_cont.setVisibility(View.VISIBLE);
        adv_cont.removeAllViews();
    }

    @Override
    public void dispose() {
        // subscription is set by run, which the constructor calls, so it is non-null here; the
        // interstitial and banner views are left as they are.
        this.subscription.dispose();
    }
}
