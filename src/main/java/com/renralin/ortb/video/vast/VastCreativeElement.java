/*
 * Creative element that adds nothing of its own and passes the parser straight to the
 * VastContainerElement constructor.
 */
package com.renralin.ortb.video.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastCreativeElement extends VastContainerElement {
    public VastCreativeElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        super(parser);
    }
}
