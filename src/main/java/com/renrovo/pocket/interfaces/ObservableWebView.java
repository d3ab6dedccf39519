package com.renrovo.pocket.interfaces;

/**
 * A web view that tells its observers when a page has loaded.
 */
public interface ObservableWebView {
    void attach(WebViewObserver observer);

    void notifyObservers();
}
