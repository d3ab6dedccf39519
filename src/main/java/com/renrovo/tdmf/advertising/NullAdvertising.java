/*
 * Null-object IAdvertising shared through one instance: every request returns an Advertising
 * wrapping a null view, and the pause, resume and clean calls do nothing.
 */
package com.renrovo.tdmf.advertising;

import com.renrovo.tdmf.AdvertisingExtension;

public final class NullAdvertising implements IAdvertising {
    public static final IAdvertising instance = new NullAdvertising();

    private NullAdvertising() {
    }

    @Override
    public Advertising getAdvertisingFor(AdvertisingExtension advertising) {
        return new Advertising(null);
    }

    @Override
    public void pauseAdv() {

    }

    @Override
    public void resumeAdv() {

    }

    @Override
    public void cleanAdv() {

    }

}
