/*
 * Supplies ViewPager pages by inflating one template per item and setting that item as the data
 * context of every binding in the page. When a page contains the photo gallery image view, the
 * image's scale changes switch the gallery's paging on or off. That subscription is kept per page,
 * so destroyItem can dispose of it together with the page's bindings.
 */
package com.renrovo.pocket.photogallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.binding.interfaces.IBindingAssociation;
import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.pocket.R;
import com.renrovo.pocket.ui.BindableImageView;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.Observers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindablePhotoGalleryAdapter extends PagerAdapter {

    private List items;
    private Context context;
    private IViewBinder viewBinder;
    private int templateLayout;
    private BindablePhotoGallery photoGallery;
    /**
     * The scale subscription of each instantiated page that has an image view, by page.
     */
    private Map<Object, IDisposable> scaleSubscriptions = new HashMap<Object, IDisposable>();
    private IDisposable scaleSubscription;

    public BindablePhotoGalleryAdapter(BindablePhotoGallery photoGallery,
                                       Context context,
                                       IViewBinder viewBinder,
                                       int templateLayout,
                                       List items) {
        this.photoGallery = photoGallery;
        this.context = context;
        this.viewBinder = viewBinder;
        this.templateLayout = templateLayout;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = items.get(position);

        View layout = viewBinder.inflate(context, item, this.templateLayout, null);
        bindViewToItem(layout, item);
        BindableImageView photogalleryImageView = (BindableImageView) layout.findViewById(R.id.photogallery_image_view);
        if(photogalleryImageView != null)
        {
            setupCustomImageListener(photogalleryImageView);
            // Reads the field that setupCustomImageListener has just set, so the two calls must
            // stay in this order; the page layout serves as the map key.
            scaleSubscriptions.put(layout, scaleSubscription);
        }
        container.addView(layout);

        return layout;
    }

    private void bindViewToItem(View view, Object item){
        List<IBindingAssociation> bindings = viewBinder.getBindingsForViewAndChildren(view);
        // A page with no bindings returns early and is not invalidated or laid out again.
        if(bindings == null || bindings.size()==0)
            return;

        for(IBindingAssociation binding:bindings){
            binding.setDataContext(item);
        }

        view.invalidate();
        view.requestLayout();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        viewBinder.clearBindingForViewAndChildren((View)object);
        container.removeView((View) object);
        // Removing by the same view object that instantiateItem used as the key finds the
        // subscription; pages without an image view have none.
        IDisposable pageSubscription = scaleSubscriptions.remove(object);
        if (pageSubscription != null) pageSubscription.dispose();
    }

    // Paging is disabled while the image is zoomed in
    protected void setupCustomImageListener(BindableImageView photogalleryImageView)
    {
        scaleSubscription = photogalleryImageView.getScaleObservable().subscribe(Observers.fromAction(new Action<Float>() {
            @Override
            public void invoke(Float scale) {
                // Paging stays on below a scale of 1.1; for example, 1.0 enables it and 1.5
                // disables it, so a zoomed image holds the gallery on its page.
                photoGallery.setPagingEnabled(scale < 1.1f);
            }
        }));
    }
}
