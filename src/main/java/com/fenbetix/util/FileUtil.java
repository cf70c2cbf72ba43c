package com.fenbetix.util;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * String / Number Utilities; the file utilities come from FileUtil3.
 */
public class FileUtil extends FileUtil3
{
    public static final String NEW_LINE = "\n";

    public static String convertToJavaName(String srcName)
    {
        // Both '-' and '.' become '_', so "if-table.1" gives "if_table_1"; different sources can
        // map to the same name, which getNewName resolves.
        return srcName.replace('-', '_').replace('.', '_');
    }

    /**
     * Converts srcName to a Java name. If the table already has it as a key,
     * '_' and a number are appended until the name is not in the table.
     * The returned name is put into the table.
     */
    public static String getNewName(String srcName, Hashtable table)
    {
        String retVal = convertToJavaName(srcName);
        // Every name returned is recorded in the table, so a later call with the same source gets
        // a suffixed name instead.
        if (table.containsKey(retVal))
        {
            // there is object name collision
            // add '_' + number to the name
            int i = 1;
            while (true)
            {
                retVal = retVal + "_" + i;
                if (!table.containsKey(retVal))
                {
                    table.put(retVal, "");
                    return retVal;
                }
                i++;
            }
        }

        table.put(retVal, "");
        return retVal;
    }

    public static byte[] cloneArray(byte[] arr)
    {
        if (arr == null)
        {
            return null;
        }
        byte[] newArr = new byte[arr.length];
        System.arraycopy(arr, 0, newArr, 0, arr.length);
        return newArr;
    }

    public static boolean compareArray(byte[] arr1, byte[] arr2)
    {
        if (arr1 == arr2)
        {
            return true;
        }
        if (arr1 == null)
        {
            return false;
        }
        if (arr2 == null)
        {
            return false;
        }
        return compareArray(arr1, 0, arr1.length, arr2, 0, arr2.length);
    }

    public static boolean compareArray(byte[] arr1, int begin1, int end1, byte[] arr2, int begin2, int end2)
    {
        // This check runs before the null checks, so reversed bounds throw even when an array is
        // null.
        if (begin1 > end1 || begin2 > end2)
        {
            throw new IllegalArgumentException("end should be greater than start.");
        }
        if (arr1 == arr2)
        {
            return true;
        }
        if (arr1 == null)
        {
            return false;
        }
        if (arr2 == null)
        {
            return false;
        }
        // A range past an array's end gives false rather than an index exception.
        if (arr1.length < end1)
        {
            return false;
        }
        if (arr2.length < end2)
        {
            return false;
        }

        if (end1 - begin1 != end2 - begin2)
        {
            return false;
        }

        // compare elements
        int i = begin1;
        int j = begin2;
        while (i < end1)
        {
            if (arr1[i] != arr2[j])
            {
                // The reported index is relative to begin1, not to the start of the array.
                Logger2.debug("Compare two arrays: The " + (i - begin1) + "th elements are not the same.");
                return false;
            }
            j++;
            i++;
        }
        return true;
    }
    
    /**
     * Non-digit characters become their char code followed by a dot. "a1" gives "97.1". "a.1"
     * gives "97.46.1". A trailing non-digit gets no dot.
     */
    public static String stringToDigits(String ss) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ss.length(); i++) {
			char c = ss.charAt(i);
			// checks that all chars are either digits or dots
			if (Character.isDigit(c) || c == '.')
				sb.append(c);
			else {
				// if char is not digit convert it to digit
				sb.append((int) c);
				// dot should be appended between numbers if there no dot in the original string
				if (i < ss.length() - 1) 
					if (ss.charAt(i + 1) != '.') 
						sb.append('.');
					else
						sb.append('.').append(46);
			}
		}
		return sb.toString();
	}
    
    public static void list(Map m) {    	
        for (Iterator iter = m.entrySet().iterator(); iter.hasNext();) {
			iter.next();
		}       
    }

  
  /**
   * Replaces directory names that contain white space with their short
   * Windows form. Returns null if a directory name can't be shortened.
   */
  public static String processWindowsDirectory(String path) {    
    if (!isWindows())
      return path;
    boolean shortName = false;
    String arr[] = DelimitedTextParser.parse(path, '\\');
    for (int i = 0; i < arr.length; i++) {
      String dirName = arr[i];
      int wsIndex = dirName.indexOf(" ");
      if (wsIndex >= 0) {
        // The first six characters are kept, so a name of eight or fewer characters, or with a
        // space in its first six, can't be shortened.
        if (dirName.length() <= 8 || wsIndex <= 5) {
          Logger2.error("Can't process windows directory:" + path);
          dirName = "Move installation to a directory withouth white space in it";
          Logger2.error(dirName);
          return null;
        }
        // "Program Files" becomes "Progra~1"; the suffix is always ~1.
        arr[i] = dirName.substring(0, 6) + "~1";
        shortName = true;
      }
    }

    if (shortName) {
      String add = "";
      // The parts are rejoined with backslashes only when something was shortened; otherwise the
      // original path is returned.
      for (int i = 0; i < arr.length; i++) {
        add = add + arr[i];
        if (i != arr.length - 1)
          add = add + "\\";
      }
      return add;
    }

    return path;
  }
  
  /**
   * Checks if OS is Windows.
   * 
   * @return true for windows, false for all other OS.
   */  
  public static boolean isWindows() {  
    return isOS("WINDOWS");
  }
  
  /**
   * Evaluated once at class load, by prefix match on the lower-cased os.name.
   */
  public final static boolean IS_MAC =( "" + System.getProperty("os.name").toLowerCase()).startsWith("mac os x");

  /**
   * Checks if OS is Linux.
   * 
   * @return true for Linux, false for all other OS.
   */
  public static boolean isLinux() {  
    return isOS("LINUX");
  }
  
  
  /**
   * Checks if OS is of a particular type.
   * 
   * @return true if yes.
   */
  private static boolean isOS(String os) {
    // Case-insensitive substring match, so any os.name containing the text counts.
    String s = System.getProperty("os.name").toUpperCase();
    boolean b = false;
    if (s != null)
      b = s.indexOf(os.toUpperCase()) >= 0;
    return b;
  }  
    
  
  /**
   * Returns the hash code of the object. Support null objects - if an object is
   * null, the return value is 0
   */
  public static int hashCode(Object o)
  {
      return (o == null) ? 0 : o.hashCode();
  }

  /**
   * Converts a 32 bit value representing an IP part into a String
   */
  public static String convert32BitIpToString(int i) {
    StringBuffer sb = new StringBuffer();
    
    int b = i >>> 24 & 0xff;
    if (b < 0)
      b += 256;
    sb.append("" + b + '.');
    b = i >>> 16 & 0xff;
    if (b < 0)
      b += 256;
    sb.append("" + b + '.');
    // The byte cast makes values of 128 and up negative; adding 256 brings them back to 0..255.
    b = (byte) (i >>> 8 & 0xff);
    if (b < 0)
      b += 256;
    sb.append("" + b + '.');
    b = (byte) (i & 0xff);
    if (b < 0)
      b += 256;
    sb.append("" + b);
    return sb.toString();
  }
    
  
  /** 
   * Returns used memory in bytes
   */
  public static long getUsedMemory() {
    // Collecting first keeps collectable garbage out of the count; the result is still an
    // estimate.
    gc();
    long totalMemory = Runtime.getRuntime().totalMemory();
    gc();
    return totalMemory - Runtime.getRuntime().freeMemory();
  }

  /**
   *  Calls System.gc() and sleeps for 100ms.
   *  For more accurate results sleep longer.
   */
  public static void gc() {
    // The sleeps give the collector and finalizers time to run, so each call takes at least 400
    // ms. An exception is printed, not rethrown.
    try {
      System.gc();
      Thread.currentThread().sleep(100);
      System.runFinalization();
      Thread.currentThread().sleep(100);
      System.gc();
      Thread.currentThread().sleep(100);
      System.runFinalization();
      Thread.currentThread().sleep(100);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }    

	/**
	 * comp must be sorted ascending by compareTo. Returns the equal element, or null when absent
	 * or comp is empty.
	 */
	public static Comparable binarySearch(Comparable[] comp, Comparable key) {
		int l = 0;
		int h = comp.length;
		if (comp.length == 0)
			return null;
		// The loop ends when a single candidate, comp[l], remains.
		while (l != h - 1) {
			int m = (h + l) / 2;
			Comparable c = comp[m];
			if (c.compareTo(key) < 0)
				l = m;
			else if (c.compareTo(key) > 0)
				h = m;
			else {
				// On a match the range shrinks to [m, m+1) so the loop stops at m.
				l = m;
				h = m + 1;
			}
		}
		if (comp[l].compareTo(key) == 0)
			return comp[l];
		else
			return null;
	}

	public static Comparable binarySearchNextElement(Comparable[] comp, Comparable key) {
		int l = 0;
		int h = comp.length;
		if (comp.length == 0)
			return null;
		if (comp.length == 1)
			return (comp[0].compareTo(key) > 0 ? comp[0] : null);
		boolean wasNotFound = false;
		Comparable direct = null;
		// direct is TRUE after a move right and FALSE after a move left. A change of direction
		// stops the halving and falls back to a linear scan.
		while (l != h - 1) {
			int m = (h + l) / 2;
			Comparable c = comp[m];
			if (c.compareTo(key) < 0) {
				l = m;
				// the search direction changed
				if (direct == Boolean.FALSE) {
					wasNotFound = true;
					break;
				}
				direct = Boolean.TRUE;
			} else if (c.compareTo(key) > 0) {
				h = m;
				if (direct == Boolean.TRUE) {
					wasNotFound = true;
					break;
				}
				direct = Boolean.FALSE;
			} else {
				// key found, the next element follows it
				if (m < comp.length - 1)
					return comp[m + 1];
				else
					return null;
			}
		}
		if (wasNotFound) {
			// try to search from the left
			for (int i = l + 1; i < h + 1; i++) {
				if (i >= comp.length)
					return null;
				if (comp[i].compareTo(key) > 0)
					return comp[i];
			}
			return null;
		}
		// Only reached when every move went left; otherwise null is returned.
		if (l == h - 1) {
			if (direct == Boolean.FALSE) {
				if (comp[l].compareTo(key) > 0)
					return comp[l];
				return comp[h];
			}
		}
		return null;
	}
	
	
	/**
	 * Delegates with no index, so the position is not reported.
	 */
	public static Comparable binarySearchNextElement(List comp, Comparable key) {
		return binarySearchNextElement(comp, key, null);
	}
	
	/**
	 * Returns next Comparable element that follows key element on a sequence comp,
	 * If the next element is not found, returns null.
	 * If the next element is found, MutableInteger "index" points to the next element's position 
	 * @param comp
	 * @param key
	 * @param index
	 * @return
	 */
	public static Comparable binarySearchNextElement(List comp, Comparable key, MutableInteger index) {
		// Same search as the array form; index, when given, is set only when an element is
		// returned.
		int l = 0;
		int h = comp.size();
		if (comp.size() == 0)
			return null;
		if (comp.size() == 1) {
			Comparable c = (Comparable) comp.get(0);
			if (c.compareTo((key)) > 0) {
				if (index != null)
					index.setValue(0);
				return c;
			} else
				return null;			
		}		
		boolean wasNotFound = false;
		Comparable direct = null;
		while (l != h - 1) {
			int m = (h + l) / 2;
			Comparable c = (Comparable) comp.get(m);
			if (c.compareTo(key) < 0) {
				l = m;
				// the search direction changed
				if (direct == Boolean.FALSE) {
					wasNotFound = true;
					break;
				}
				direct = Boolean.TRUE;
			} else if (c.compareTo(key) > 0) {
				h = m;
				if (direct == Boolean.TRUE) {
					wasNotFound = true;
					break;
				}
				direct = Boolean.FALSE;
			} else {
				// key found, the next element follows it
				if (m < comp.size() - 1) {
					if (index != null)
						index.setValue(m + 1);
					return (Comparable) comp.get(m + 1);
				} else
					return null;
			}
		}
		if (wasNotFound) {
			// try to search from the left
			for (int i = l + 1; i < h + 1; i++) {
				if (i >= comp.size()) 
					return null;
				Comparable c = (Comparable) comp.get(i);
				if (c.compareTo(key) > 0) {
					if (index != null)
						index.setValue(i);
					return c;
				}
			}
			return null;
		}
		if (l == h - 1) {
			if (direct == Boolean.FALSE) {
				Comparable c = (Comparable) comp.get(l);
				if (c.compareTo(key) > 0) {
					if (index != null)
						index.setValue(l);
					return c;
				}
				if (index != null)
					index.setValue(h);
				c = (Comparable) comp.get(h);
				return c;
			}
		}
		return null;
	}
            
    /**
     * Utility method for detecting program path
     */
    public static String getProgramPath(String fileName) {
        // Entries are split on the platform path separator. The first regular file whose name
        // matches fileName, ignoring case, wins. Returns null when none matches.
        String pathes = System.getProperty("java.library.path");
        String pathArr[] = DelimitedTextParser.parse(pathes, File.pathSeparatorChar);
        for (int i = 0; i < pathArr.length; i++) {
            String dirName = pathArr[i];
            File dir = new File(dirName);
            if (dir.isDirectory()) {
                File files[] = dir.listFiles();
                for (int j = 0; j < files.length; j++) {
                    if (files[j].isDirectory())
                        continue;
                    String name = files[j].getName();
                    if (name.equalsIgnoreCase(fileName))
                        return (files[j].getAbsolutePath());
                }
            }
        }
        return null;
    }
    

	/**
	 * Returns the parent of the file, or null if the file is null.
	 */
	public static File getParentFile(File file) {
		if (file == null)
			return null;
		if (new File(file.getAbsolutePath()) == null)
			return null;
		// The parent comes from the path as given, so a bare file name yields null.
		return file.getParentFile();
	}
	
	public static boolean isOID(String s) {
        // Every dot-separated part must pass StringUtil.isDigit, and a null parse result gives
        // false.
        String arr[] = DelimitedTextParser.parse(s, '.', true, true);
        if (arr == null)
        	return false;
        for (int j = 0; j < arr.length; j++) {
            if (!StringUtil.isDigit(arr[j]))
                return false;
        }
        return true;
	}
    
    public static void setEnv(String key, String value) {
        try {
            // The map from System.getenv can't be modified, so its field "m" is reached by
            // reflection and written directly.
            Map<String, String> env = System.getenv();
            Class<?> cl = env.getClass();
            Field field = cl.getDeclaredField("m");
            field.setAccessible(true);
            Map<String, String> writableEnv = (Map<String, String>) field.get(env);
            writableEnv.put(key, value);
        } catch (Exception e) {
            // Any failure, such as the field being missing or not accessible, is only logged, and
            // the variable is left unchanged.
            Logger2.error("Failed to set environment variable");
        }
    }
	
	public static void main(String args[]) 
	{
		String[] s = {"1", "2", "3", "4", "5", "6", "7" ,"8", "9", "99"};
		String res = (String)binarySearchNextElement(s, "2.1");		
	}
	
}
