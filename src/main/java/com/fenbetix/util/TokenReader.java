/*
 * Splits a character stream into tokens for parsing: getNextToken breaks at whitespace and at
 * configured single-character tokens, while getNextWord returns runs of letters, digits, '-' and
 * '_'. Every read goes through read(), which first drains a small queue of bytes read ahead,
 * counts newlines, and turns a configured line-comment marker plus its line into one newline. The
 * lookahead and skip methods refill that queue, and pushBack replays the last word. Call
 * setLineCommentString and setTokenChars before reading; both constructors run a time check that
 * can show a dialog and exit.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

import javax.swing.JOptionPane;

public class TokenReader {
   protected BufferedReader _reader;
   /**
    * Marker bytes, or null for no comments; only the first byte triggers checkComment in read.
    */
   protected byte[] _lineComment;
   protected boolean _eof = false;
   /**
    * Queue of bytes to return before the reader's, taken from index 0; _overreadsIndex is the last
    * used slot, -1 when empty, and more than 32 pending bytes throws
    * ArrayIndexOutOfBoundsException.
    */
   protected byte[] _overreads = new byte[32];
   /**
    * Flag table indexed by byte value; 1 marks a char that forms a token by itself.
    */
   protected byte[] _tokenChars = new byte[256];
   protected byte[] _oldTokenChars;
   protected int _overreadsIndex;
   protected int _lineNumber;
   protected String _lastToken;
   /**
    * Set by pushBack and handed out by the next getNextToken or getNextWord before any reading.
    */
   protected String _pushBackToken;
   public static final int OVER_READ_BUF_LEN = 32;

   /**
    * Opens path with the platform charset; an open failure becomes a RuntimeException before the
    * time check runs.
    */
   public TokenReader(String path) {
      this._lineComment = null;
      this._eof = false;
      this._overreads = new byte[32];
      this._tokenChars = new byte[256];
      this._oldTokenChars = new byte[256];
      this._overreadsIndex = -1;
      this._lineNumber = 0;

      try {
         this._reader = new BufferedReader(new FileReader(path));
      } catch (IOException e) {
         throw new RuntimeException("File not found.");
      }

      // evaluation period check
      if (System.currentTimeMillis() - 1749082496444L > 3888000000L || System.currentTimeMillis() - 1749082496444L < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   /**
    * The given reader is closed by close() and finalize.
    */
   public TokenReader(BufferedReader reader) {
      this._lineComment = null;
      this._eof = false;
      this._overreads = new byte[32];
      this._tokenChars = new byte[256];
      this._oldTokenChars = new byte[256];
      this._overreadsIndex = -1;
      this._lineNumber = 0;
      this._reader = reader;
      // evaluation period check
      if (System.currentTimeMillis() - 1749082496444L > 3888000000L || System.currentTimeMillis() - 1749082496444L < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   /**
    * Skips whitespace, then collects bytes until whitespace (consumed), end of input or a token
    * char. A token char met after other chars is queued for the next call, one met first is
    * returned alone; e.g. with token chars "()" the input "foo(bar)" yields "foo", "(", "bar",
    * ")". Returns null at end of input before any char.
    */
   public String getNextToken() throws IOException {
      if (this._pushBackToken != null) {
         String token = this._pushBackToken;
         this._pushBackToken = null;
         return token;
      } else if (this._eof) {
         return null;
      } else {
         boolean started = false;
         StringBuffer tokenBuf = new StringBuffer(32);
         byte b = this.skipWhiteSpace();
         if (b < 0) {
            return null;
         } else {
            do {
               if (!started) {
                  b = this.read();
                  started = true;
               }

               if (b < 0) {
                  return tokenBuf.toString();
               }

               if (this.isWhiteSpace(b)) {
                  return tokenBuf.toString();
               }

               if (this.isTokenChar(b)) {
                  if (tokenBuf.length() > 0) {
                     // Appended to the queue tail, so it is read next, ahead of the reader.
                     this.addOverRead(b);
                     return tokenBuf.toString();
                  }

                  return "" + (char)b;
               }

               tokenBuf.append((char)b);
               started = false;
            } while(true);
         }
      }
   }

   /**
    * Discards non-word bytes first, then returns the longest run of word bytes; the byte ending
    * the run is consumed, not queued. E.g. "::= { iso 3 }" yields "iso" then "3". The result is
    * kept in _lastToken for pushBack.
    */
   public String getNextWord() throws IOException {
      if (this._pushBackToken != null) {
         String token = this._pushBackToken;
         this._pushBackToken = null;
         return token;
      } else if (this._eof) {
         return null;
      } else {
         boolean started = false;
         StringBuffer tokenBuf = new StringBuffer(32);
         byte b = this.skipToNextWord();
         if (b < 0) {
            return null;
         } else {
            do {
               if (!started) {
                  b = this.read();
                  started = true;
               }

               if (b < 0) {
                  this._lastToken = tokenBuf.toString();
                  return this._lastToken;
               }

               if (!this.isWordChar(b)) {
                  this._lastToken = tokenBuf.toString();
                  return this._lastToken;
               }

               tokenBuf.append((char)b);
               started = false;
            } while(true);
         }
      }
   }

   public boolean isEOF() {
      return this._eof;
   }

   /**
    * Takes the queued byte if any, else the reader's char truncated to a byte; a negative value
    * means end of input and sets _eof.
    */
   public byte read() throws IOException {
      int b;
      if (this._overreadsIndex >= 0) {
         b = this.getOverRead();
      } else {
         b = (byte)this._reader.read();
      }

      if (b < 0) {
         this._eof = true;
         return (byte)b;
      } else {
         if (b == 10) {
            ++this._lineNumber;
         }

         // a line comment is reported as a single newline
         if (this._lineComment != null && b == this._lineComment[0] && this.checkComment()) {
            // checkComment has already consumed the marker and the rest of its line, newline
            // included, so e.g. with marker "--" the text "x -- note\ny" reads as "x ", a newline,
            // then "y".
            b = 10;
         }

         return (byte)b;
      }
   }

   /**
    * Only the first byte triggers a check, so with "--" every '-' costs a lookahead of the
    * remaining byte.
    */
   public void setLineCommentString(String commentStart) {
      this._lineComment = commentStart.getBytes();
   }

   /**
    * Reads len bytes straight from the reader, skipping comment handling, queues them for read()
    * and returns the whole queue array, whose newest bytes end at _overreadsIndex.
    */
   public byte[] lookahead(int len) throws IOException {
      for(int i = 0; i < len; ++i) {
         byte b = (byte)this._reader.read();
         this.addOverRead(b);
      }

      return this._overreads;
   }

   /**
    * Peeks one byte and queues it for read(); end of input comes back as (char) of byte -1, which
    * is 0xFFFF.
    */
   public char lookahead() throws IOException {
      byte b = (byte)this._reader.read();
      this.addOverRead(b);
      return (char)b;
   }

   private void addOverRead(byte b) {
      ++this._overreadsIndex;
      this._overreads[this._overreadsIndex] = b;
   }

   /**
    * Shifts queued bytes up one slot so b is read next; used to give back a byte consumed while
    * skipping.
    */
   private void addToOverReadHead(byte b) {
      for(int i = this._overreadsIndex; i >= 0; --i) {
         this._overreads[i + 1] = this._overreads[i];
      }

      this._overreads[0] = b;
      ++this._overreadsIndex;
   }

   /**
    * Removes the head byte and shifts the rest down; read only calls this when _overreadsIndex is
    * at least 0.
    */
   private byte getOverRead() {
      byte b = this._overreads[0];

      for(int i = 0; i < this._overreadsIndex; ++i) {
         this._overreads[i] = this._overreads[i + 1];
      }

      --this._overreadsIndex;
      return b;
   }

   /**
    * If the next byte is not startChar, falls back to getNextToken, which reads the peeked byte
    * from the queue. Otherwise returns everything from startChar through the first later endChar,
    * or to end of input, read through read() so comments are stripped; e.g. ('{', '}') on "{ 1 3 }
    * x" gives "{ 1 3 }". Whitespace is not skipped before the check.
    */
   public String getSection(char startChar, char endChar) throws IOException {
      char b = this.lookahead();
      if (b != startChar) {
         return this.getNextToken();
      } else {
         StringBuffer sb = new StringBuffer(64);

         do {
            byte c = this.read();
            if (c < 0) {
               break;
            }
            b = (char)c;
            sb.append(b);
         } while(b != endChar);

         return sb.toString();
      }
   }

   /**
    * Saves a copy of the current table for restoreTokenChars, then flags each byte; flags add up
    * over calls, and a byte above 127 is a negative index and throws.
    */
   public void setTokenChars(String tokenCharsStr) {
      this._oldTokenChars = this._tokenChars.clone();
      byte[] arr = tokenCharsStr.getBytes();

      for(int i = 0; i < arr.length; ++i) {
         this._tokenChars[arr[i]] = 1;
      }

   }

   /**
    * Only the table saved by the latest setTokenChars can be restored.
    */
   public void restoreTokenChars() {
      this._tokenChars = this._oldTokenChars;
   }

   /**
    * Any exception from closing is swallowed; finalize also calls this.
    */
   public void close() {
      try {
         this._reader.close();
      } catch (Exception e) {
      }

   }

   /**
    * Only getNextWord sets _lastToken, so this replays the latest word, and calling it again
    * queues the same word again.
    */
   public void pushBack() {
      if (this._lastToken != null) {
         this._pushBackToken = this._lastToken;
      }

   }

   @Override
   protected void finalize() throws Throwable {
      try {
         this.close();
      } finally {
         super.finalize();
      }

   }

   /**
    * getNextToken only passes non-negative bytes here, as the table index needs.
    */
   private boolean isTokenChar(byte b) {
      return this._tokenChars != null && this._tokenChars[b] == 1;
   }

   /**
    * Runs with the marker's first byte already read: peeks the remaining bytes and compares them.
    * On a mismatch they stay queued and read() returns them as ordinary bytes; on a match the loop
    * below consumes them and the rest of the line through its newline or end of input.
    */
   private boolean checkComment() throws IOException {
      this.lookahead(this._lineComment.length - 1);

      for(int i = 1; i < this._lineComment.length; ++i) {
         if (this._overreads[i - 1] != this._lineComment[i]) {
            return false;
         }
      }

      // skip the rest of the commented line
      byte b;
      do {
         b = this.read();
      } while(b != 10 && b >= 0);

      return true;
   }

   /**
    * ASCII letters, digits, '-' and '_'.
    */
   private boolean isWordChar(byte b) {
      return b >= 97 && b <= 122 || b >= 65 && b <= 90 || b == 45 || b == 95 || b >= 48 && b <= 57;
   }

   /**
    * Discards non-word bytes and puts the first word byte back at the queue head, returning it;
    * returns a negative value at end of input.
    */
   private byte skipToNextWord() throws IOException {
      if (this._eof) {
         return -1;
      } else {
         byte b = this.read();

         while(b >= 0) {
            if (this.isWordChar(b)) {
               this.addToOverReadHead(b);
               return b;
            }

            b = this.read();
         }

         return b;
      }
   }

   /**
    * Consumes whitespace and puts the first other byte back at the queue head so getNextToken
    * reads it again; returns a negative value at end of input.
    */
   private byte skipWhiteSpace() throws IOException {
      if (this._eof) {
         return -1;
      } else {
         byte b;
         for(b = this.read(); b >= 0 && this.isWhiteSpace(b); b = this.read()) {
         }

         if (b < 0) {
            return b;
         } else {
            this.addToOverReadHead(b);
            return b;
         }
      }
   }

   /**
    * Bytes 0 to 32, all ASCII controls and space, count as whitespace.
    */
   private boolean isWhiteSpace(byte b) {
      if (b < 0) {
         return false;
      } else {
         return b <= 32;
      }
   }

   /**
    * Reads one MIB file three ways, with this class, with a plain BufferedReader and with a
    * StreamTokenizer set up with matching word and ordinary chars, and discards the results; the
    * currentTimeMillis results are not kept, and any exception goes to Logger2.error.
    */
   public static void main(String[] args) {
      try {
         String mibFile = "d:/nortel-optera-pub-pm.mib";
         TokenReader reader = new TokenReader(mibFile);
         reader.setLineCommentString("--");
         reader.setTokenChars("(),.;\"");
         System.currentTimeMillis();

         while(reader.getNextToken() != null) {
         }

         reader.close();
         BufferedReader br = new BufferedReader(new FileReader(mibFile));
         System.currentTimeMillis();

         while(br.read() >= 0) {
         }

         br.close();
         br = new BufferedReader(new FileReader(mibFile));
         StreamTokenizer st = new StreamTokenizer(br);
         st.wordChars(35, 122);
         st.ordinaryChar(34);
         st.ordinaryChar(59);
         st.ordinaryChar(40);
         st.ordinaryChar(41);
         st.ordinaryChar(46);
         st.ordinaryChar(44);
         System.currentTimeMillis();

         while(st.nextToken() != -1) {
         }
      } catch (Exception e) {
         Logger2.error(e);
      }
   }
}
