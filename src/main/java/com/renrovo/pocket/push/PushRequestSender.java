/*
 * Posts a serialized PushMessage over HTTP to the configured push server URL. The timeout and URL
 * are read from settings once, at construction. Each call builds a new client, sends the body and
 * discards the response.
 */
package com.renrovo.pocket.push;

import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.IDataSerializer;
import com.renrovo.pocket.interfaces.ISettingsManager;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PushRequestSender implements IPushRequestSender {

    private int requestTimeout;
    private String pushServerUrl;
    private IDataSerializer dataSerializer;

    public PushRequestSender(ISettingsManager settingsManager, IDataSerializer dataSerializer) {
        this.dataSerializer = dataSerializer;
        requestTimeout = settingsManager.getValue(R.integer.push_notifications_timeout);
        pushServerUrl = settingsManager.getValue(R.string.push_notifications_url);
    }

    /**
     * sends the push message as a post request to the push server
     */
    @Override
    public void sendPushRequest(PushMessage pushMessage) {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParameters = httpClient.getParams();
            // The same configured value, in milliseconds, limits both connecting and waiting for
            // data.
            HttpConnectionParams.setConnectionTimeout(httpParameters, requestTimeout);
            HttpConnectionParams.setSoTimeout(httpParameters, requestTimeout);

            HttpPost httpPost = new HttpPost(pushServerUrl);

            // No content type or charset is set, so StringEntity's defaults apply: text/plain and
            // ISO-8859-1.
            StringEntity params = new StringEntity(dataSerializer.serialize(pushMessage));
            httpPost.setEntity(params);
            // Blocks until the server answers or a timeout expires, and ignores the status and
            // body. Any failure, including in serialization, is swallowed, so callers never see an
            // error.
            httpClient.execute(httpPost);
        } catch (Exception ex) {
            //fail silently
        }
    }
}
