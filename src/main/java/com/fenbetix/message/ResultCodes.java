package com.fenbetix.message;

/**
 * An interface that defines the result codes.
 */
public interface ResultCodes
{  
  public static final String IP = "IP";

  public static final String PF = "PF";

  public static final String OK = "OK";

  public static final String NA = "NA";

  public static final String NG = "NG";

  public static final String RL = "RL";


}
