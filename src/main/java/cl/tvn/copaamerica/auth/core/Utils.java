/*
 * Turns the login service's XML reply into a LoginResponse and adds small helpers for user input
 * and debug output. parseResponse drains the connection with exhaustStream, reads the declared
 * encoding with a pull parser, and decodes the bytes with slurp. It then gives the same parser,
 * fed again from a string, to parseXml, which fills the builder from four tags. XML_TAGS and the
 * hex table are filled by the static initializer. Errors are logged rather than thrown, so callers
 * get a result holding only what was read before the failure.
 */
package cl.tvn.copaamerica.auth.core;

import android.util.Log;

import cl.tvn.copaamerica.auth.model.LoginResponse;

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
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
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
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Utils {
    public static final String TAG = Utils.class.getSimpleName();
    public static final Set<String> XML_TAGS;

    /**
     * Upper bound on the number of word groups normalizeUser joins.
     */
    public static final int MAX_DIGIT_GROUPS = 10;
    /**
     * Soft cap on the bytes read from a response; exhaustStream may overshoot it by up to one
     * buffer.
     */
    public static final int MAX_RESPONSE_BYTE_SIZE = 1000000;

    protected static final char[] HEX_ARRAY;

    /**
     * Never returns null. An unreadable or empty body gives a response built from an untouched
     * builder, and a parse error keeps whatever fields were set before it.
     */
    public static @NotNull LoginResponse parseResponse(HttpURLConnection response) {
        LoginResponse.Builder sb = LoginResponse.Builder.aLoginResponse();
        byte[] content = null;

        try {
            content = exhaustStream(response.getInputStream(), MAX_RESPONSE_BYTE_SIZE);
        } catch (IOException e) {
            Log.e(TAG, "IO error", e);
        }

        if (content != null && content.length > 0) {
            Reader contentReader = null;

            try {
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = pullParserFactory.newPullParser();

                ByteArrayInputStream contentInputStream = new ByteArrayInputStream(content);
                // On a ByteArrayInputStream the mark is at position 0 and its read limit is
                // ignored, so the reset below rewinds to the first byte after the parser has
                // consumed some input.
                contentInputStream.mark(0);
                parser.setInput(contentInputStream, null);
                // The first event makes the parser read the XML declaration, so the encoding is
                // only known after it. Without a declared encoding, UTF-8 is assumed.
                parser.next();
                String encoding = parser.getInputEncoding();
                contentInputStream.reset();

                if (encoding == null) {
                    encoding = "UTF-8";
                }
                String contentString = slurp(contentInputStream, encoding);

                sb.withEncoding(encoding);
                // The dump has every whitespace run removed, so it is a compact copy of the body
                // rather than a readable one.
                sb.withDump(contentString.replaceAll("[\\s]+", ""));

                contentReader = new StringReader(contentString);
                // Re-feeding the parser from the decoded string restarts it at START_DOCUMENT with
                // the encoding question settled.
                sb = parseXml(parser, sb, contentReader);
            } catch (IOException io) {
                Log.e(TAG, "IO error", io);
            } catch (XmlPullParserException e) {
                Log.e(TAG, "XML parsing error", e);
            } finally {
                if (null != contentReader) {
                    try {
                        contentReader.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        return sb.build();
    }

    /**
     * Reads until end of stream or until the count passes maxByteCount, and closes both streams.
     * The limit is checked before each 8192-byte read: with the default cap, 122 reads give
     * 999,424 bytes, one more read is allowed, and 1,007,616 bytes are returned. An IO error
     * returns the bytes gathered so far.
     */
    public static @NotNull byte[] exhaustStream(InputStream response, int maxByteCount) {
        BufferedInputStream bis = new BufferedInputStream(response);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();

        byte[] data = new byte[8192];

        long byteCount = 0;
        int bytesRead;

        try {
            while (byteCount <= maxByteCount && (bytesRead = bis.read(data, 0, data.length)) != -1) {
                bao.write(data, 0, bytesRead);
                byteCount += bytesRead;
            }
        } catch (IOException e) {
            Log.e(TAG, "IO error", e);
        } finally {
            try {
                response.close();
                bis.close();
            } catch (IOException ignore) {
            }
        }

        return bao.toByteArray();
    }

    /**
     * Walks events until end of document or until each tag in XML_TAGS has been seen at least
     * once. The keys remain in the map after being checked, so a repeated tag is handled again.
     */
    public static @NotNull LoginResponse.Builder parseXml(XmlPullParser parser, LoginResponse.Builder sb, Reader contentReader) throws XmlPullParserException, IOException {
        Map<String, Boolean> checkableTagMap = checkableMap(XML_TAGS);
        Set<String> tags = checkableTagMap.keySet();

        parser.setInput(contentReader);

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT && !isAllChecked(checkableTagMap)) {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                Log.i(TAG, "Response parsing started");
            } else if (eventType == XmlPullParser.START_TAG && tags.contains(parser.getName())) {
                String tag = parser.getName();
                checkableTagMap.put(tag, true);

                switch (tag) {
                    case "codError":
                        // nextText reads the element's text and leaves the parser on its END_TAG,
                        // and the next call then moves past it.
                        sb.withCodError(parser.nextText());
                        break;

                    case "codDesc":
                        sb.withCodDesc(parser.nextText());
                        break;

                    case "rut":
                        sb.withUserName(parser.nextText());
                        break;

                    case "producto":
                        // Only the presence of the element matters here; its content is never
                        // read.
                        sb.withPremium(true);
                        break;
                }
            }

            eventType = parser.next();
        }

        Log.i(TAG, "Response parsing ended");
        return sb;
    }

    /**
     * Every key starts as unchecked. Duplicate keys collapse into one entry.
     */
    public static <K> Map<K, Boolean> checkableMap(Collection<K> coll) {
        Map<K, Boolean> dest = new HashMap<>();

        for (K key : coll) {
            dest.put(key, false);
        }

        return dest;
    }

    /**
     * True when no value is false, which includes an empty map; a null value would fail on
     * unboxing.
     */
    public static <K> boolean isAllChecked(Map<K, Boolean> checkableMap) {
        boolean res = true;

        for (Boolean checked : checkableMap.values()) {
            if (!checked) {
                res = false;
                break;
            }
        }

        return res;
    }

    /**
     * Gives two uppercase hex characters per byte, high nibble first. Masking with 255 turns the
     * signed byte -1 into 255, so it prints "FF" instead of indexing with a negative value.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[(bytes.length * 2)];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 255;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[(j * 2) + 1] = HEX_ARRAY[v & 15];
        }
        return new String(hexChars);
    }

    /**
     * Decodes the whole stream as text in the named charset. An unknown charset gives an empty
     * string, and an IO error gives the text read before it.
     */
    public static String slurp(InputStream input, String encoding) {
        Reader reader = null;
        StringBuilder out = new StringBuilder();

        try {
            try {
                reader = new InputStreamReader(input, encoding);
                char[] buffer = new char[8192];
                while (true) {
                    int rsz = reader.read(buffer, 0, buffer.length);
                    if (rsz < 0) {
                        break;
                    }
                    out.append(buffer, 0, rsz);
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Wrong encoding", e);
            } catch (IOException e2) {
                Log.e(TAG, "IO error", e2);
            }
            return out.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Parses the XML and serializes it again, indented by two spaces and without a declaration.
     * The DOCTYPE feature is skipped when the parser does not support it. Any parse or transform
     * error is logged and returns whatever was written so far, often an empty string.
     */
    public static String prettyPrintXml(String xml, String encoding) {
        StringWriter sw = new StringWriter();
        StreamResult xmlOutput = new StreamResult(sw);

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Refuse DOCTYPE declarations and entity expansion where the parser supports it
            try {
                documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignore) {
            }
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(new InputSource(new StringReader(xml)));

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            // The key "encoding" is the same as OutputKeys.ENCODING.
            transformer.setOutputProperty("encoding", encoding);
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This property name is understood by Apache-based transformers; others may ignore it.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

            transformer.transform(new DOMSource(document), xmlOutput);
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
                sw.close();
            } catch (IOException ignore) {}
        }

        return sw.toString();
    }

    /**
     * True as soon as one letter, digit or underscore appears anywhere, so "a." passes and "..."
     * does not.
     */
    public static boolean isUserValid(String login) {
        Pattern loginPatern = Pattern.compile("(\\w+)");
        Matcher makeMatch = loginPatern.matcher(login);

        return makeMatch.find();
    }

    /**
     * Splits on runs of non-word characters, joins at most MAX_DIGIT_GROUPS pieces and puts '-'
     * before the last character. "12.345.678-9" splits into 12, 345, 678 and 9, is joined as
     * "123456789", and comes back as "12345678-9". Input with no word characters leaves an empty
     * string, and substring then throws StringIndexOutOfBoundsException.
     */
    public static String normalizeUser(String login) {
        StringBuilder sb = new StringBuilder();
        Pattern loginPattern = Pattern.compile("(\\W+)");
        String[] group = loginPattern.split(login);

        for (int i = 0; i < group.length && i < MAX_DIGIT_GROUPS; i++) {
            sb.append(group[i]);
        }

        String normalizedUser = sb.toString();
        return normalizedUser.substring(0, normalizedUser.length() - 1)
                + '-' + normalizedUser.substring(normalizedUser.length() - 1);
    }

    static {
        // These four names are the only elements parseXml acts on.
        Set<String> tagSet = new HashSet<>();
        tagSet.add("codError");
        tagSet.add("codDesc");
        tagSet.add("rut");
        tagSet.add("producto");
        // Wrapped as unmodifiable so that shared static state cannot be altered by callers.
        XML_TAGS = Collections.unmodifiableSet(tagSet);
        HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    }
}
