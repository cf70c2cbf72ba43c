/*
 * Serves a fixed byte array and content type as a javax.activation DataSource. Each getInputStream
 * call opens a new, independent stream over the same array, so the data can be read again and
 * again.
 */
package com.fenbetix.app.mibbrowser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteDataSource implements DataSource
{
    public ByteDataSource(byte abyte0[], String s)
    {
        _data = abyte0;
        _type = s;
    }

    public InputStream getInputStream()
        throws IOException
    {
        if(_data == null)
            throw new IOException("no data");
        else
            return new ByteArrayInputStream(_data);
    }

    public OutputStream getOutputStream()
        throws IOException
    {
        // The returned buffer is not kept anywhere, so bytes written to it never reach _data or
        // any later input stream.
        return new ByteArrayOutputStream(_data.length);
    }

    public String getContentType()
    {
        return _type;
    }

    public String getName()
    {
        return "";
    }

    private byte _data[];
    private String _type;
}
