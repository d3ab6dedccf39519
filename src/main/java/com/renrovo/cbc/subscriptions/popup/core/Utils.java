/*
 * Sends one subscription (an email and an optional postal code) as an XML POST with Basic
 * authentication and turns the reply into a ServiceResponse. serviceCall drives the flow:
 * buildPayload makes the body, exhaustStream reads the reply up to a byte cap, a pull parser
 * detects the reply's encoding, slurp decodes the text, and parseXml scans it for the result,
 * message, errors and error elements. parseXml uses checkableMap and isAllChecked to stop once
 * every wanted tag has been seen. IO and XML failures are logged instead of thrown, so a failed
 * call still yields a response carrying at least the email and postal code. bytesToHex and
 * prettyPrintXml are standalone helpers.
 */
package com.renrovo.cbc.subscriptions.popup.core;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.renrovo.cbc.subscriptions.popup.model.ServiceResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Utility methods.
 */
public class Utils {
	public static final String TAG = Utils.class.getSimpleName();

	public static final Pattern RFC2822_EMAIL_PATTERN = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$");
	/**
	 * Matches letter, digit, letter, any number of spaces, then digit, letter, digit; the first
	 * letter must come from the listed set, so both "K1A 0B1" and "K1A0B1" match.
	 */
	public static final Pattern ZIPCODE_PATTERN = Pattern.compile("^[ABCEGHJKLMNPRSTVXYabceghjklmnprstvxy]{1}\\d{1}[A-Za-z]{1} *\\d{1}[A-Za-z]{1}\\d{1}$");
	/**
	 * exhaustStream checks this cap before each read, so the real result can reach the cap plus
	 * one buffer: 999,999 bytes read allows one more 8192-byte read, giving up to 1,008,191 bytes.
	 */
	public static final int MAX_RESPONSE_BYTE_SIZE = 1 * 1000 * 1000;
	public static final Set<String> XML_TAGS;
	
	static {
		// The element names parseXml looks for; the set is wrapped as unmodifiable so no caller
		// can change what parseXml reacts to.
		Set<String> s = new HashSet<String>();
		s.add("result");
		s.add("message");
		s.add("errors");
		s.add("error");
		XML_TAGS = Collections.unmodifiableSet(s);
	}

	@NotNull
	public static ServiceResponse serviceCall(HttpURLConnection connection,
			String serviceToken, String servicePassword,
			String subscribedEmail, String subscribedZipCode) {

		ServiceResponse.Builder builder = ServiceResponse.Builder.aResponse();
		builder.withEmail(subscribedEmail);
		builder.withZipCode(subscribedZipCode);

		// getBytes() uses the platform default charset, so non-ASCII credentials encode however
		// that charset dictates.
		byte[] usrPswBytes = (serviceToken + ":" + servicePassword).getBytes();

		// request basic authentication header
		String userPswBasicBase64 = "Basic "
				+ new String(Base64.encode(usrPswBytes, Base64.NO_WRAP));

		// request payload
		byte[] payload = buildPayload(subscribedEmail, subscribedZipCode);

		// response, kept as bytes for later
		// interpret as String (UTF-8) to output.
		byte[] responseBytes = null;

		try {

			Log.v(TAG, "--Request Payload -- ");
			Log.v(TAG, new String(payload, "UTF-8"));

			// write request
			connection.setDoOutput(true);
			connection.setDoInput(true);
			// Method and headers must be set before getOutputStream(), because that call opens the
			// connection and later header changes are rejected.
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Authorization", userPswBasicBase64);
			connection.setRequestProperty("Accept", "application/xml");
			connection.setRequestProperty("Content-Type", "application/xml");
			connection.getOutputStream().write(payload);

			// getResponseCode() sends the request and waits for the status line, so everything
			// below works on a finished exchange.
			int status = connection.getResponseCode();
			InputStream in;

			// Statuses of 400 and above are read from the error stream, which can be null when the
			// server sends no body; exhaustStream logs the failed read and returns an empty array.
			if (status >= 400) {
				// error response
				builder.withError(true);
				in = connection.getErrorStream();
			} else {
				// OK response
				in = connection.getInputStream();
			}

			builder.withResponseCode(status);

			// read response message
			responseBytes = exhaustStream(in, MAX_RESPONSE_BYTE_SIZE);

			Log.v(TAG, "-- Response Headers --");
			Map<String, List<String>> headers = connection.getHeaderFields();
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				String keyName = entry.getKey();
				List<String> values = entry.getValue();
				// Only the first value of each header is logged; the status line appears in this
				// map under a null key.
				if (values.size() > 1) {
					Log.v(TAG, "Header " + keyName
							+ " has multiple values, printing the first only.");
				}
				Log.v(TAG, "'" + keyName + "','" + values.get(0) + "'");
			}

			Log.v(TAG, "-- Response Message -- ");
			Log.v(TAG, new String(responseBytes, "UTF-8"));

		} catch (IOException ioError) {
			Log.e(TAG, "IO error", ioError);
		}

		// responseBytes stays null when an IOException cut the exchange short, and is empty when
		// the body was empty; in both cases no parsing happens and the response keeps only email,
		// postal code and any status and error flag already set.
		if (responseBytes != null && responseBytes.length > 0) {
			Reader reader = null;
			try {
				XmlPullParser parser = XmlPullParserFactory.newInstance()
						.newPullParser();
				ByteArrayInputStream bais = new ByteArrayInputStream(responseBytes);
				// mark the start so the same bytes can be read again
				// after the encoding has been detected.
				bais.mark(0);
				parser.setInput(bais, null);
				// Advancing one event makes the parser read the prolog, so getInputEncoding can
				// report the declared or detected encoding.
				parser.next();
				String enc = parser.getInputEncoding();
				bais.reset();
				if (enc == null) {
					// no encoding detected: fall back to UTF-8
					enc = "UTF-8";
				}
				// After reset() the stream is back at byte 0, so slurp decodes the whole body with
				// the detected encoding.
				String xmlDump = slurp(bais, enc);
				builder.withEncoding(enc);
				builder.withDump(xmlDump);
				// parse again from the decoded text
				reader = new StringReader(xmlDump);
				
				// The same parser is given the decoded text, so parseXml's setInput restarts it
				// from the top of the document.
				builder = parseXml(parser, builder, reader);
				
			} catch (IOException e) {
				Log.e(TAG, "IO error", e);
			} catch (XmlPullParserException e) {
				Log.e(TAG, "XML parsing error", e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ioe) {
						// ignored on close
					}
				}
			}
		}

		return builder.build();
	}

	/**
	 * Returns the byte representation of this XML payload.
	 * @param subscribedEmail user email
	 * @param subscribedZipCode user zip code
	 * @return bytes of the document
	 */
	@NotNull
	private static byte[] buildPayload(String subscribedEmail, @Nullable String subscribedZipCode) {
		XmlSerializer serializer = Xml.newSerializer();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		try {
			serializer.setOutput(bytes, "UTF-8");
			serializer.startTag("", "subscriber");
			serializer.startTag("", "email");
			serializer.text(subscribedEmail);
			serializer.endTag("", "email");
			// A null or empty postal code leaves the postal-code element out entirely.
			if (!TextUtils.isEmpty(subscribedZipCode)) {
				serializer.startTag("", "postal-code");
				serializer.text(subscribedZipCode);
				serializer.endTag("", "postal-code");
			}
			serializer.endTag("", "subscriber");
			// endDocument closes any open tags and flushes the serializer into the byte buffer;
			// without it the array could be incomplete.
			serializer.endDocument();
		} catch (IOException e) {
			// just logged: we're dealing with memory buffers here.
			Log.e(TAG, "IO error", e);
		}

		return bytes.toByteArray();
	}

	/**
	 * Reads the stream until its end or until more than maxByteCount bytes
	 * have been read, then closes it.
	 * 
	 * @param is the stream to read; null (an error answer without a body) gives no bytes
	 * @param maxByteCount read limit in bytes
	 */
	@NotNull
	public static byte[] exhaustStream(InputStream is, int maxByteCount) {

		final int BUFFER_SIZE = 8192;
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] readBuffer = new byte[BUFFER_SIZE];
		long readSoFar = 0;

		try {	
			// The loop ends on end of stream or once more than maxByteCount bytes are held; any
			// remainder of the stream is dropped unread.
			while (readSoFar <= maxByteCount) {
				int nRead = bis.read(readBuffer, 0, BUFFER_SIZE);
				if (nRead == -1) {
					break;
				} else {
					baos.write(readBuffer, 0, nRead);
					readSoFar += nRead;
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "IO error", e);
		} finally {
			try {
				// Both the raw stream and its buffered wrapper are closed here, so callers must
				// not reuse the stream.
				if (is != null)
					is.close();
				bis.close();
			} catch (IOException ioe) {
				// ignored on close
			}
		}
		return baos.toByteArray();
	}
	

	@NotNull
	public static ServiceResponse.Builder parseXml(XmlPullParser parser, ServiceResponse.Builder builder, Reader reader) throws XmlPullParserException, IOException {
		// A message is recorded only inside a result element, and an error text only for the first
		// error after an errors element, because inErrorSection is reset after that first one.
		boolean inResultsSection = false;
		boolean inErrorSection = false;
		
		// A fresh map per call tracks which of the four tags have been seen; once all are true the
		// loop stops early instead of reading to END_DOCUMENT.
		Map<String, Boolean> checkableTagMap = checkableMap(XML_TAGS);
		Set<String> tags = checkableTagMap.keySet();
		
		parser.setInput(reader);
		int eventType = parser.getEventType();
		
		while (true) {
			// For <result><message>OK</message></result> the errors and error tags are never seen,
			// so parsing runs to END_DOCUMENT.
			if (eventType == XmlPullParser.END_DOCUMENT || isAllChecked(checkableTagMap)) {
				break;
			}
			
			if (eventType == XmlPullParser.START_DOCUMENT) {
				Log.v(TAG, "Response parsing started");
			} else if (eventType == XmlPullParser.START_TAG && tags.contains(parser.getName())) {
				final String tag = parser.getName();
				checkableTagMap.put(tag, true);
				
				switch (tag) {
				case "result":
					inResultsSection = true;
					break;
				case "message":
					if (inResultsSection) {
						// nextText() reads the element's text and leaves the parser on its end
						// tag, so the next() below moves past the element.
						builder.withMessage(parser.nextText());
					}
					break;
				case "errors":
					builder.withError(true);
					inErrorSection = true;
					break;
				case "error":
					if (inErrorSection) {
						builder.withMessage(parser.nextText());
						inErrorSection = false;
					}
					break;
				}
			}
			eventType = parser.next();
		}
		Log.v(TAG, "Response parsing ended");
		return builder;
	}
	
	
	/**
	 * Every key starts unchecked; duplicate elements in the collection collapse into one key.
	 */
	public static <K> Map<K, Boolean> checkableMap(Collection<K> coll) {
		Map<K, Boolean> dest = new HashMap<>();
		
		for (K s : coll) {
			dest.put(s, false);
		}
		
		return dest;
	}
	

	/**
	 * Returns true for an empty map, since no value is false.
	 */
	public static <K> boolean isAllChecked(Map<K, Boolean> checkableMap) {
		for(Boolean b : checkableMap.values()) {
			if (b == false) {
				return false;
			}
		}
		return true;
	}

	protected final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
	/**
	 * Each byte becomes two uppercase hex digits via its high and low nibble: 0x3F gives "3F", and
	 * byte -1 masks to 0xFF giving "FF".
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for ( int j = 0; j < bytes.length; j++ ) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = HEX_ARRAY[v >>> 4];
			hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
		}
		return new String(hexChars);
	}
	
	
	/**
	 * Reads until read() returns -1; if the encoding is unsupported the reader is never created
	 * and "" is returned.
	 */
	public static String slurp(InputStream is, String encoding) { 
		char[] buffer = new char[8192];
		StringBuilder out = new StringBuilder();
		Reader in = null;
		try {
			in = new InputStreamReader(is, encoding);
			int rsz;
			while ((rsz = in.read(buffer, 0, buffer.length)) >= 0) {
				out.append(buffer, 0, rsz);
			}
		} catch (UnsupportedEncodingException uee) {
			Log.e(TAG, "Wrong encoding", uee);
		} catch (IOException ioe) {
			Log.e(TAG, "IO error", ioe);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					// ignored on close
				}
			}
		}
		return out.toString();
	}

	/**
	 * Re-indents the supplied XML with two spaces, without XML declaration.
	 * 
	 * @param xml
	 *            The input to transform
	 * @param encoding
	 *            The output encoding
	 * @return The transformed XML, or what was written before an error
	 */
	public static String prettyPrintXml(String xml, String encoding) {
		StreamResult result;
		StringWriter writer = new StringWriter();
		try {
			result = new StreamResult(writer);

			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			try {
				// Refusing DOCTYPE declarations stops the parser from loading external DTDs or
				// entities; parsers that lack this feature keep their defaults.
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			Document document = documentBuilder.parse(new InputSource(new StringReader(xml)));

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Sets the indent width to two spaces on transformers that recognize this key.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(document), result);

		} catch (TransformerException e) {
			Log.e(TAG, "Transformer error", e);
		} catch (IOException e) {
			Log.e(TAG, "IO error", e);
		} catch (ParserConfigurationException e) {
			Log.e(TAG, "Parser conf error", e);
		} catch (SAXException e) {
			Log.e(TAG, "SAX error", e);
		} finally {
			try {
				// Closing a StringWriter has no effect, so toString() below still returns whatever
				// was written, possibly "" after a parse error.
				writer.close();
			} catch (IOException ioe) {
				// at worst we return "". OK.
			}
		}

		return writer.toString();
	}

}
