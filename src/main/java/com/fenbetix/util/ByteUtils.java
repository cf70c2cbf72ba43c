/*
 * Byte-level helpers for treating raw buffers as text: a prefix match, a substring search and a
 * per-byte printable test, which updateNonDisplayable uses to overwrite unprintable bytes with
 * spaces. main prints the classification of sample characters and of byte values 0 to 254.
 */
package com.fenbetix.util;

public class ByteUtils {
   /**
    * length is the number of bytes available from offset, so a term longer than that fails at
    * once; each term char is cast to a byte before comparing, and an offset past the array end
    * throws.
    */
   public static boolean startsWith(byte[] arr, int offset, int length, String term) {
      if (length < term.length()) {
         return false;
      } else {
         for(int i = offset; i < offset + term.length(); ++i) {
            byte c = (byte)term.charAt(i - offset);
            if (c != arr[i]) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Decodes the first length bytes from index 0 with the platform charset and returns term's char
    * index in that string, or -1 if absent.
    */
   public static int indexOf(byte[] arr, int offset, int length, String term) {
      String strBuf = new String(arr, 0, length);
      return strBuf.indexOf(term);
   }

   public static boolean isDisplayable(byte b) {
      char c = (char)b;
      int type = Character.getType(c);
      // Character types 20 to 27 are the punctuation and symbol categories (dash punctuation
      // through modifier symbol), accepted directly; anything else goes through the checks below.
      if (type < 20 || type > 27) {
         if (b == 9) {
            return true;
         }

         if (b == 13) {
            return true;
         }

         if (b == 10) {
            return true;
         }

         if (c >= 160 && c <= 255) {
            return true;
         }

         // Letters, marks, digits, letter numbers, separators, format and surrogate categories
         // pass; e.g. 'A' is type 1 and passes, byte 0 is a control (type 15) and fails, and byte
         // -1 widens to char 0xFFFF, unassigned type 0, and fails.
         switch(type) {
         case 1:
         case 2:
         case 3:
         case 4:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 12:
         case 13:
         case 14:
         case 16:
         case 19:
         case 22:
         case 23:
         case 26:
         case 27:
            return true;
         default:
            return false;
         }
      }

      return true;
   }

   /**
    * With inplace true the caller's array is changed and returned, otherwise a copy is; each
    * failing byte becomes 32 (space), so length and offsets are kept.
    */
   public static byte[] updateNonDisplayable(byte[] origData, boolean inplace) {
      byte[] out = origData;
      if (!inplace) {
         out = new byte[origData.length];
         System.arraycopy(origData, 0, out, 0, origData.length);
      }

      for(int i = 0; i < origData.length; ++i) {
         if (!isDisplayable(out[i])) {
            out[i] = 32;
         }
      }

      return out;
   }

   public static void main(String[] args) {
      String s = "1abc123`~!@#$%^&*()_+|?\":;'<>/\\=-\t \r\n";
      byte[] arr = s.getBytes();

      for(int i = 0; i < arr.length; ++i) {
         boolean bDisplayable = isDisplayable(arr[i]);
         if (!bDisplayable) {
            System.out.println("Wrong:" + (char)arr[i]);
         }
      }

      for(int i = 0; i < 255; ++i) {
         System.out.println("********** i=" + i + "; isDisplayable:" + isDisplayable((byte)i));
      }

   }
}
