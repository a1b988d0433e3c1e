/*
 * Reads an XML resources document of named string arrays. Each array holds a minimum version, a
 * maximum version and a description. It returns a Vulnerability for every array whose range
 * contains the given version code. parse sets up the pull parser and closes the stream. readRanges
 * walks the root's children, and readStringArray collects item texts through readItem. skipElement
 * steps over any other element together with its subtree.
 */
package com.security.antivirusp.remover.scan.protect.helper;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.security.antivirusp.remover.scan.protect.vulnerability.Vulnerability;

public class FileListParser {
    private static final String NAMESPACE = null;


    private static String logTag = "XML_PARSER";


    /**
     * The caller must have the parser on a string-array start tag. The method returns with the
     * parser on the matching end tag.
     */
    private List<String> readStringArray(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "string-array");
        List<String> result = new ArrayList<String>();


        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }


            String itemName = parser.getName();
            if (itemName.equals("item")) {
                result.add(readItem(parser));
            } else {
                skipElement(parser);
            }
        }
        return result;
    }


    /**
     * Example: for versionCode 15, an array with items "10", "20" and a description is returned.
     * One with "21" and "30" is not, since 15 is below 21.
     */
    private List<Vulnerability> readRanges(XmlPullParser parser, int versionCode) throws IOException, XmlPullParserException {
        List<String> range = new ArrayList<String>();
        List<Vulnerability> results = new ArrayList<Vulnerability>();
        String name = null;


        parser.require(XmlPullParser.START_TAG, NAMESPACE, "resources");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String elementName = parser.getName();
            // Each array replaces name and range, so the check below sees only the array just
            // read.
            if (elementName.equals("string-array")) {
                name = parser.getAttributeValue(null, "name");
                Log.d(logTag, "Read string-array: " + name);
                range = readStringArray(parser);
            } else {
                skipElement(parser);
                // Children that are not arrays are stepped over without any range check.
                continue;
            }


            int min = 0;
            int max = 0;
            String desc = "";


            try {
                min = Integer.parseInt(range.get(0));
                max = Integer.parseInt(range.get(1));
                desc = range.get(2);
                Vulnerability vul = new Vulnerability(name, desc, min, max);
                if (versionCode >= min && versionCode <= max) {
                    results.add(vul);
                }
            } catch (NumberFormatException e) {
                System.out.println("Could not parse " + e);
            }
        }
        return results;
    }


    private String readItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = null;
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "item");
        // An empty item such as <item/> produces no TEXT event, so null is returned. After text,
        // nextTag moves onto the closing item tag.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, NAMESPACE, "item");
        return result;
    }


    private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;


        // Example: for <a><b/></a>, starting on a, depth goes to 2 at b, 1 at the end of b, and 0
        // at the end of a. This leaves the parser on a's end tag.
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }


    public List<Vulnerability> parse(InputStream in, int versionCode) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // Moves to the root start tag, which readRanges requires to be resources.
            parser.nextTag();
            return readRanges(parser, versionCode);
        } finally {
            // The stream is closed in every case, including on a parse error.
            in.close();
        }
    }
}
