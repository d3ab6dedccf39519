package com.renrovo.pocket.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.ObservableWebView;
import com.renrovo.pocket.interfaces.WebViewObserver;

/**
 * Pull-to-refresh around exactly one WebView. If that WebView can be observed, the spinner runs
 * until the page finishes loading.
 */
public class SwipeRefreshWebViewWrapper extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, WebViewObserver {

    private WebView reloadingWebView;

    private boolean isObserving = false;

    public SwipeRefreshWebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The refresh spinner cycles through these four colors.
        setColorSchemeResources(R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4);
        setOnRefreshListener(this);
    }

    public SwipeRefreshWebViewWrapper(Context context) {
        this(context, null);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof WebView) {
            // Runs before super.addView, so a second WebView throws and is never added.
            setReloadingWebView((WebView)child);
            observeOn(child);
        }
        super.addView(child, index, params);
    }

    private void setReloadingWebView(WebView child) {
        // If another child was already defined, this is not the correct element for swipe and refresh element
        if ((reloadingWebView != null))
            throw new IllegalArgumentException("This element accepts only one child!");

        reloadingWebView = child;
    }

    private void observeOn(Object observableWebView) {
        if (observableWebView instanceof ObservableWebView) {
            ((ObservableWebView) observableWebView).attach(this);
            // If is an observable web view, I have chance to stop the refreshing animation
            // after the web view page is loaded
            isObserving = true;
        }
    }

    @Override
    public void onRefresh() {
        reloadWebPage();
        // Without a page-loaded callback, the spinner stops as soon as the reload starts.
        stopRefreshingIfNotObserving();
    }

    private void reloadWebPage() {
        // With no WebView child, a pull only clears the spinner.
        if (this.reloadingWebView != null)
            this.reloadingWebView.reload();
    }

    private void stopRefreshingIfNotObserving() {
        if (!isObserving)
                setRefreshing(false);
    }

    @Override
    public void onWebViewPageLoaded() {
        // Stop the refreshing animation because the web view page is loaded
        setRefreshing(false);
    }

}
