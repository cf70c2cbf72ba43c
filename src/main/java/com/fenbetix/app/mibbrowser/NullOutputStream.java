/*
 * An output stream that silently discards every byte written to it.
 */
package com.fenbetix.app.mibbrowser;

import java.io.IOException;
import java.io.OutputStream;

final class NullOutputStream extends OutputStream
{
    NullOutputStream() {
    }

    public void write(int b) throws IOException
    {
    }
}
