package com.fenbetix.net.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads text connections line by line into a byte buffer (TL1 line mode).
 */
class LineReader
{
  private BufferedReader _reader;

  public LineReader(Reader reader)
  {
    _reader = new BufferedReader(reader);
  }

  /**
   * Reads the next line, without its terminator, into buf from off,
   * cutting it at len bytes.
   *
   * @return the number of bytes stored, or -1 at the end of the stream
   */
  public int readLine(byte[] buf, int off, int len) throws IOException
  {
    String line = _reader.readLine();
    if (line == null)
      return -1;
    // getBytes uses the platform default charset, so the byte count can differ from the character
    // count.
    byte[] bytes = line.getBytes();
    // A longer line is cut at len bytes, and the rest of it is dropped, not kept for the next
    // call.
    int n = Math.min(bytes.length, len);
    System.arraycopy(bytes, 0, buf, off, n);
    return n;
  }

  public void close() throws IOException
  {
    _reader.close();
  }
}
