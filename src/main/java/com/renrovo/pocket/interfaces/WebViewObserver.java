/*
 * A single-method callback interface; implementers receive onWebViewPageLoaded with no arguments.
 */
package com.renrovo.pocket.interfaces;

public interface WebViewObserver {
    void onWebViewPageLoaded();
}
