package com.fenbetix.util;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * XML writer for indented output. The format's text padding is turned off, so a document read
 * with its line breaks and written back gets no trailing blank after each tag.
 */
public class IndentedXmlWriter extends XMLWriter
{
    public IndentedXmlWriter(OutputStream out, OutputFormat format) throws UnsupportedEncodingException
    {
        super(out, format);
        // This changes the OutputFormat object the caller passed in, not a private copy of it.
        format.setPadText(false);
    }
}
