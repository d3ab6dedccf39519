/*
 * Each call makes one GET: it rejects any status outside 200–299, reads the whole body into memory
 * and decodes it. The logger and cache flag are instance state, set before calling getText.
 */
package com.renrovo.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the text of a URL with an HTTP GET. */
public class HttpTextProvider implements ILoggable {

	private ILogger logger = NullLogger.instance;
	private boolean useCache;

	public void setLogger(ILogger logger) {
		// The field keeps the logger scoped to this object, not the logger that was passed in.
		this.logger = logger.getLogger(this);
	}

	public void setUseCache(boolean value) {
		this.useCache = value;
	}

	/** The response body, decoded with the charset the response names (UTF-8 otherwise); a non-2xx status throws. */
	public String getText(String url) throws IOException {
		logger.debug("GET " + url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setUseCaches(useCache);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			int status = connection.getResponseCode();
			if (status < 200 || status > 299)
				throw new IOException("HTTP " + status + " for " + url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				body.write(buffer, 0, n);
			in.close();
			String type = connection.getContentType();
			int charset = type == null ? -1 : type.toLowerCase().indexOf("charset=");
			// For example, 'text/html; Charset="ISO-8859-1"; x=y' is matched case-insensitively,
			// cut after "charset=", split at ";", trimmed and stripped of quotes, which gives
			// ISO-8859-1.
			return body.toString(charset < 0 ? "UTF-8" : type.substring(charset + 8).split(";")[0].trim().replace("\"", ""));
		} finally {
			connection.disconnect();
		}
	}
}
