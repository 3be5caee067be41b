/*
 * Parses a VAST IconClicks element from an XmlPullParser positioned on its start tag, handing
 * IconClickThrough and IconClickTracking children to their own element constructors and skipping
 * any other child.
 */
package com.renralin.ortb.video.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IconClicksElement extends VastElement {
    public IconClicksElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Throws XmlPullParserException unless the parser is at an IconClicks start tag.
        parser.require(XmlPullParser.START_TAG, null, "IconClicks");

        // Each child constructor must leave the parser on that child's end tag, checked right
        // after, so the next END_TAG reached here is IconClicks' own and ends the loop.
        while (parser.next() != XmlPullParser.END_TAG) {

            // Text and other non-start events between children are passed over.
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            String name = parser.getName();

            if (name != null && name.equals("IconClickThrough")) {
                parser.require(XmlPullParser.START_TAG, null, "IconClickThrough");
                new IconClickThroughElement(parser);
                parser.require(XmlPullParser.END_TAG, null, "IconClickThrough");
            } else if (name != null && name.equals("IconClickTracking")) {
                parser.require(XmlPullParser.START_TAG, null, "IconClickTracking");
                new IconClickTrackingElement(parser);
                parser.require(XmlPullParser.END_TAG, null, "IconClickTracking");
            } else {
                skip(parser);
            }
        }
    }
}
