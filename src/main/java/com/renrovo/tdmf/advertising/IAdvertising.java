package com.renrovo.tdmf.advertising;

import com.renrovo.tdmf.AdvertisingExtension;

/**
 * One kind of advertising: builds its view for a feed entry and follows the activity's life.
 */
public interface IAdvertising {
    Advertising getAdvertisingFor(AdvertisingExtension advertising);
    void pauseAdv();
    void resumeAdv();
    void cleanAdv();
}
