package com.fenbetix.util;

import java.io.PrintStream;

/**
 * Utility method to hexdump a byte array
 */
public class HexDump{
    private HexDump()
    {

    }

    /**
     * The string is turned into bytes with the platform default charset. A null string prints
     * nothing.
     */
    public static void hexDump(String b){
        if (b == null) {
            return;
        }
        hexDump(b.getBytes());
    }

   /**
    * Hex dump a byte array, without its trailing zero bytes, to the given stream.
    * @param data input to be hex dumped
    * @param out PrintStream we write our output to
    */
    public static void hexDump(byte[] data, PrintStream out){
        hexDump(data, out, null);
    }

    public static void hexDump(byte[] data, PrintStream out, com.fenbetix.util.AppLogger logger)
    {
        if (data == null) {
            return;
        }
        // trailing zero bytes are not dumped
        int len = data.length - 1;
        // An all-zero or empty array ends with len at -1, so a length of 0 is passed and nothing
        // is printed.
        while (len >= 0 && data[len] == 0) {
            len--;
        }
        hexDump(data, 0, len + 1, out, logger);
    }

   /**
    * Hex dump a byte array to System.out.
    * @param data input to be hex dumped
    */
    public static void hexDump(byte[] data){
        hexDump(data, System.out);
    }

   /**
    * Hex dump a byte array to System.out.
    * @param data input to be hex dumped
    * @param len length of input
    */
    public static void hexDump(byte[] data, int len){
        if (data == null) {
            return;
        }
        hexDump(data, 0, len);
    }

   /**
    * Hex dump a byte array to System.out.
    * @param data input to be hex dumped
    * @param index index of starting point to hex dump
    * @param len length of input to hex dump
    */
    public static void hexDump(byte[] data, int index, int len){
        if (data == null) {
            return;
        }
        hexDump(data, index, len, System.out);
    }

   /**
    * Hex dump a byte array to the given stream.
    * @param data input to be hex dumped
    * @param index index of starting point to hex dump
    * @param len length of input to hex dump
    * @param out PrintStream we write our output to
    */
    public static void hexDump(byte[] data, int index, int len, PrintStream out)
    {
        hexDump(data, index, len, out, null);
    }

   /**
    * Hex dump a byte array to the given stream or logger.
    * @param data input to be hex dumped
    * @param index index of starting point to hex dump
    * @param len length of input to hex dump
    * @param out PrintStream we write our output to
    * @param logger if not null, each line goes to its debug output instead of out
    */
    public static void hexDump(byte[] data, int index, int len, PrintStream out, com.fenbetix.util.AppLogger logger)
    {
        // A null array is reported on out even when a logger is given, so out must not be null
        // here.
        if (data == null) {
            out.println("can't hex dump null");
            return;
        }
        StringBuffer s = new StringBuffer(256);
        int indexRow = 0;
        // Each pass prints one row of at most 16 bytes. For example, len 20 prints a row of 16 and
        // then a row of 4.
        while(len > 0) {
            int lineSize = len <= 16 ? len : 16;
            int i = 0;
            for(; i < 16; ++i) {
                // Positions past the requested range or past the array end are filled with three
                // spaces, so the text column stays aligned on short rows.
                if (i >= lineSize || indexRow + index + i >= data.length) {
                    s.append("   ");
                } 
                else {
                    String t = decToHex(data[index + indexRow + i]) + " ";
                    s.append(t);
                }
            }
            s.append("   ");

            for(i = 0; i < lineSize; ++i) {
                if (indexRow + index + i >= data.length) {
                    break;
                }
                // Java bytes are signed, so values 128-255 are negative and also print as a dot.
                // Only 32-127 are printed as characters.
                if(data[index + indexRow + i] < 32 || data[index + indexRow + i] > 127) {
                    s.append(".");
                } 
                else {
                    s.append((char) data[index + indexRow + i]);
                }
            }
            String str = s.toString();
            // The buffer is cleared and reused for the next row.
            s.setLength(0);
            if(logger == null) {
                out.println(str);
            }
            else {
                logger.debug(str);
            }

            len -= lineSize;
            // Printing stops once a row reaches the array end, even if len still has bytes left.
            if(index + indexRow + lineSize - 1 >= data.length) {
                break;
            }

            indexRow += 16;
        }
    }

    public static void main(String[] args){

    }

   /**
    * Converts a nibble (0-15) to its hex digit.
    */
    private static char nib2hex(byte nib){
        if (nib < 10) {
            // 48 and 65 are the codes of '0' and 'A'. For example, 11 gives 'B'.
            return (char) (nib + 48);
        } else {
            return (char) (nib - 10 + 65);
        }
    }

   /**
    * Formats a byte as two hex digits.
    */
    public static String decToHex(byte b){
        StringBuffer s = new StringBuffer();
        // Masking before the shift keeps sign extension out of the high nibble. For example, byte
        // -1 gives "FF".
        s.append(nib2hex((byte)((b&0xf0)>>4)));
        s.append(nib2hex((byte)(b&0x0f)));
        return s.toString();
    }

}
