/*
 * Looks up the IAdvertising kind that serves a feed advertising type.
 */
package com.renrovo.tdmf.advertising;

public interface IAdvertisingProvider {
    IAdvertising advertisingFor(String type);
}
