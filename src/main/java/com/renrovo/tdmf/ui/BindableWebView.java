package com.renrovo.tdmf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrovo.binding.interfaces.IBindableView;
import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.common.INotifyPropertyChanged;
import com.renrovo.pocket.App;
import com.renrovo.pocket.interfaces.ObservableWebView;
import com.renrovo.pocket.interfaces.WebViewObserver;
import com.renrovo.pocket.ui.ProgressFrameLayout;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.ISubject;
import com.renrovo.reactive.Subject;
import com.renrovo.tdmf.NullUrlSchemaOverride;
import com.renrovo.tdmf.interfaces.IUrlSchemaOverride;

import java.util.ArrayList;

/**
 * The Class BindableWebView.
 */
public class BindableWebView extends WebView implements INotifyPropertyChanged, IBindableView, View.OnKeyListener, ObservableWebView {

    /** The property changes. */
    private ISubject<String> propertyChanges = new Subject<String>();

    /** The view binder. */
    private IViewBinder viewBinder;

    /** The source. */
    private String source;

    /** The loading. */
    private boolean loading;

    /** The error. */
    private boolean error;

    /** The url schema override. */
    private IUrlSchemaOverride urlSchemaOverride;

    /** The attrs. */
    private AttributeSet attrs;

    /** The client. */
    private WebViewClient client;

    /** List of observers. */
    private ArrayList<WebViewObserver> observers;

    /*
     * (non-Javadoc)
     * @see
     * com.renrovo.common.INotifyPropertyChanged#onPropertyChanged()
     */
    @Override
    public IObservable<String> onPropertyChanged() {
        return propertyChanges;
    }

    /*
     * (non-Javadoc)
     * @see com.renrovo.reactive.IDisposable#dispose()
     */
    @Override
    public void dispose() {
        // Disposes only the property-change subject. The WebView itself is left as is.
        propertyChanges.dispose();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.renrovo.binding.interfaces.IBindableView#getViewBinder()
     */
    @Override
    public IViewBinder getViewBinder() {
        return this.viewBinder;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.renrovo.binding.interfaces.IBindableView#setViewBinder(com.renrovo
     * .binding.interfaces.IViewBinder)
     */
    @Override
    public void setViewBinder(IViewBinder viewBinder) {
        this.viewBinder = viewBinder;

        // The binder resolves the object named by the schemaOverride attribute. Objects that are
        // not an IUrlSchemaOverride are ignored, so the earlier override stays.
        if (BindableWebView.hasSchemaOverride(attrs)) {
            Object obj = viewBinder.find(BindableWebView.getSchemaOverride(attrs));

            if (obj != null && obj instanceof IUrlSchemaOverride) {
                urlSchemaOverride = (IUrlSchemaOverride) obj;
            }
        }
    }

    /**
     * Checks for schema override.
     *
     * @param attrs
     *            the attrs
     * @return true, if successful
     */
    private static boolean hasSchemaOverride(AttributeSet attrs) {
        // A null or empty attribute means no override.
        final String schemaOverride = BindableWebView.getSchemaOverride(attrs);
        return schemaOverride != null && !schemaOverride.isEmpty();
    }

    /**
     * Gets the schema override.
     *
     * @param attrs
     *            the attrs
     * @return the schema override
     */
    private static String getSchemaOverride(AttributeSet attrs) {
        // Read without a namespace, e.g. schemaOverride="name" written on the XML element.
        return attrs == null ? null : attrs.getAttributeValue(null, "schemaOverride");
    }

    /**
     * Instantiates a new bindable web view.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public BindableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Kept so setViewBinder can resolve the schema override later. It must be set before
        // initialize runs.
        this.attrs = attrs;
        initialize();
    }

    /**
     * Instantiates a new bindable web view.
     *
     * @param context
     *            the context
     */
    public BindableWebView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new bindable web view.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public BindableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Initialize.
     */
    private void initialize() {
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setDatabaseEnabled(true);
        // Storage setup failures are swallowed so construction still completes. JavaScript and
        // database flags are already set by then.
        try {
            this.getSettings().setDatabasePath("/data/data/" + App.getInstance().getPackageName() + "/databases");
            this.getSettings().setDomStorageEnabled(true);
        }
        catch (Exception ex) {
        }

        // Default until setViewBinder finds a configured override.
        this.urlSchemaOverride = NullUrlSchemaOverride.instance;

        this.setWebViewClient(
                new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView view, String url,
                            Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);

                        // This flag decides how shouldOverrideUrlLoading treats navigation.
                        loading = true;
                        raisePropertyChanged("Loading");

                        showProgressBar();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        loading = false;
                        raisePropertyChanged("Loading");

                        hideProgressBar();

                        // Observers are notified here only, once per finished page.
                        notifyObservers();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode,
                            String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description,
                                failingUrl);

                        // Only "Error" is raised, although loading is also cleared here. Nothing
                        // in this class resets error.
                        loading = false;
                        error = true;
                        raisePropertyChanged("Error");

                        hideProgressBar();
                    }

                    public boolean shouldOverrideUrlLoading(WebView view,
                            String url) {
                        boolean overriden = false;
                        // When idle, the schema override decides; true means the WebView does not
                        // load the url itself.
                        if (!loading) {
                            overriden = urlSchemaOverride.override(url);
                        } else {
                            // a page is still loading: load the url here
                            view.loadUrl(url);
                            overriden = true;
                        }

                        return overriden;
                    };

                });
        this.setOnKeyListener(this);
    }

    /**
     * Show progress bar.
     */
    private void showProgressBar() {
        changeParentProgressBarVisibility(true);
    }

    /**
     * Hide progress bar.
     */
    private void hideProgressBar() {
        changeParentProgressBarVisibility(false);
    }

    /**
     * Change parent progress bar visibility.
     *
     * @param value
     *            the value
     */
    private void changeParentProgressBarVisibility(boolean value) {
        // The progress bar changes only when the direct parent is a ProgressFrameLayout. Otherwise
        // the call does nothing.
        ProgressFrameLayout parent = getParentIfExisting();

        if (parent != null) {
            parent.setProgressBarVisibility(value);
        }
    }

    /**
     * Gets the parent if existing.
     *
     * @return the parent if existing
     */
    private ProgressFrameLayout getParentIfExisting() {
        ProgressFrameLayout r = null;

        ViewParent parent = this.getParent();
        if (parent instanceof ProgressFrameLayout) {
            r = (ProgressFrameLayout) parent;
        }
        return r;
    }

    /**
     * Gets the source.
     *
     * @return the source
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the source.
     *
     * @param value
     *            the new source
     */
    public void setSource(String value) {
        // Loading starts before "Source" is raised, so listeners see the new value already
        // requested.
        this.source = value;

        loadUrl(this.source);

        raisePropertyChanged("Source");
    }

    /**
     * Checks if is loading.
     *
     * @return true, if is loading
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Checks if is error.
     *
     * @return true, if is error
     */
    public boolean isError() {
        return error;
    }

    /**
     * Raise property changed.
     *
     * @param property
     *            the property
     */
    protected void raisePropertyChanged(String property) {
        // Bound listeners receive the property names "Loading", "Error" and "Source".
        propertyChanges.onNext(property);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int,
     * android.view.KeyEvent)
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacting on key release only keeps a single back press from going back twice. With no
        // history, false lets the host handle back.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (this.canGoBack()) {
                this.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void attach(WebViewObserver webViewObserver) {
        // The list is created on first attach. Duplicates are kept, so an observer attached twice
        // is notified twice.
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(webViewObserver);
    }

    @Override
    public void notifyObservers() {
        if (observers != null) {
            for (WebViewObserver observer : observers) {
                observer.onWebViewPageLoaded();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
