package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;

import aadhaar.XmlParser;

/**
 * The forms' and upload worker's name for aadhaar.XmlParser.
 */
public class XMLParser extends XmlParser {
    public XMLParser(Context context) {
        super(context);
    }
}
