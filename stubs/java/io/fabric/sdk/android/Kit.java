package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric SDK's kit base class (io.fabric.sdk.android, not served by any
 * registry): a component that Fabric.with starts.
 */
public abstract class Kit {
}
