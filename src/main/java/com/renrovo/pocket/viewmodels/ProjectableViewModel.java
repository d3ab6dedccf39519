package com.renrovo.pocket.viewmodels;

import com.renrovo.reactive.IObservable;
import com.renrovo.tdmf.Section;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.TDMFViewModel;
import com.renrovo.tdmf.interfaces.IIncrementalDataProvider;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.IProjectionMapFactory;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;
import com.renrovo.tdmf.interfaces.ITDMFProjection;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home view model: besides the usual sections it offers "HomeSections", one row per section
 * of the message that the home projection maps to something, in message order.
 */
public class ProjectableViewModel extends TDMFViewModel {

    private ITDMFProjection<Section> homeSectionProjection;
    private List<ViewModelWrapper> homeSections = new ArrayList<ViewModelWrapper>();

    public ProjectableViewModel(IProjectionMapFactory mapFactory, IObservable<TDMFData> messages, ITDMFItemExecutor itemExecutor,
                                INavigationManager navigationManager, IIncrementalDataProvider incrementalDataProvider, String context,
                                ITDMFProjection<Section> homeSectionProjection) {
        super(mapFactory, messages, itemExecutor, navigationManager, incrementalDataProvider, context);
        this.homeSectionProjection = homeSectionProjection;
        // A message replayed while the base constructor subscribed came before the projection was set.
        buildHomeSections();
    }

    @Override
    protected void processTDMF(TDMFData message) {
        super.processTDMF(message);
        if (homeSectionProjection != null)
            buildHomeSections();
    }

    /**
     * A failed or rejected message has no sections, and so no rows.
     */
    private void buildHomeSections() {
        List<ViewModelWrapper> rows = new ArrayList<ViewModelWrapper>();
        if (!getSections().isEmpty()) {
            for (Section section : getMessage().Sections) {
                Object data = homeSectionProjection.project(section);
                if (data != null)
                    rows.add(new ViewModelWrapper(section, data));
            }
        }
        homeSections = rows;
        raisePropertyChanged("HomeSections");
    }

    public List<ViewModelWrapper> getHomeSections() {
        return homeSections;
    }
}
