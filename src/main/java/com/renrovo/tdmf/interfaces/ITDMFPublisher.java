package com.renrovo.tdmf.interfaces;

import com.renrovo.tdmf.TDMFData;

/**
 * Feeds the context streams: either by fetching a location or by pushing data as it is.
 */
public interface ITDMFPublisher {
    void publishTDMF(String context, String location);
    void publishTDMF(String context, TDMFData data);
}
