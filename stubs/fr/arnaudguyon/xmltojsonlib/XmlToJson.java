/* Stand-in for the xmltojson library (fr.arnaudguyon.xmltojsonlib, not served by any registry): only the members the app calls, written from its callers. */
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Converts an XML document to JSON: the root element becomes the one key of the result; an
 * element's attributes and child elements become its keys; children of the same name become an
 * array; an element holding only text becomes that text, and text beside attributes or children
 * goes under "content".
 */
public class XmlToJson {
    private static final String CONTENT = "content";

    public static class Builder {
        private final String xml;
        private final Set<String> forcedLists = new HashSet<>();

        public Builder(String xml) {
            this.xml = xml;
        }

        /** Elements of this name always become an array ("/a/b", "b" or "</b>" name b). */
        public Builder forceList(String path) {
            String name = path.replace("<", "").replace(">", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            forcedLists.add(name);
            return this;
        }

        public XmlToJson build() {
            return new XmlToJson(this);
        }
    }

    private final JSONObject json;

    private XmlToJson(Builder builder) {
        JSONObject result;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(builder.xml));
            result = new JSONObject();
            int event = parser.getEventType();
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                put(result, name, readElement(parser, builder.forcedLists), builder.forcedLists);
            }
        } catch (XmlPullParserException | IOException | JSONException e) {
            result = null;
        }
        json = result;
    }

    /** The converted document, or null when the XML could not be read. */
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json == null ? null : json.toString();
    }

    /** Reads the element the parser stands on, up to its end tag. */
    private static Object readElement(XmlPullParser parser, Set<String> forcedLists)
            throws XmlPullParserException, IOException, JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                put(object, name, readElement(parser, forcedLists), forcedLists);
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
            event = parser.next();
        }
        String content = text.toString().trim();
        if (object.length() == 0) {
            return content;
        }
        if (!content.isEmpty()) {
            object.put(CONTENT, content);
        }
        return object;
    }

    private static void put(JSONObject parent, String name, Object value, Set<String> forcedLists) throws JSONException {
        Object existing = parent.opt(name);
        if (existing instanceof JSONArray) {
            ((JSONArray) existing).put(value);
        } else if (existing != null) {
            JSONArray array = new JSONArray();
            array.put(existing);
            array.put(value);
            parent.put(name, array);
        } else if (forcedLists.contains(name)) {
            parent.put(name, new JSONArray().put(value));
        } else {
            parent.put(name, value);
        }
    }
}
