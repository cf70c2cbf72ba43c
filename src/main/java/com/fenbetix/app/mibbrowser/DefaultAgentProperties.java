/*
 * Holds one shared set of default SNMP agent settings that other code reads to complete an
 * AgentProperties: port, version, read and write communities, user, auth and privacy protocols
 * with their passwords, context name and the key-expansion flag. The single instance is created
 * when the class loads and is reached through getInstance. The setters and the two
 * setDefaultProperties overloads replace values in place. When debugMode is off, the getters for
 * port, version and the string settings other than the context name normalize what they read and
 * store the result back. So fillAgentPropWithDefault copies a normalized value only if the
 * matching getter ran first.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

/**
 * It manage default agent properties.
 *
 */
public class DefaultAgentProperties {

  /**
   * The below properties represent default agent settings.
   */
  private int _port;
  /**
   * Starting version when nothing has been set; getVersion separately replaces a stored 0 with 2.
   */
  private int _version = 1;
  private String _readCommunity = "public";
  private String _writeCommunity = "private";
  private String _user = "";
  private String _auth = "MD5";
  private String _authPwd = "";
  private String _priv = "DES";
  private String _privPwd = "";
  private String _contextName = "";
  private boolean _keyExpansionWithEngineID = true;
  /**
   * Created eagerly at class load, so getInstance normally finds it already set and every caller
   * shares this one object.
   */
  private static DefaultAgentProperties instance = new DefaultAgentProperties();

  private DefaultAgentProperties() {
  }

  
  public static DefaultAgentProperties getInstance() {
    if (instance == null) {
      instance = new DefaultAgentProperties();
    }
    return instance;
  }
  
  /**
   * Replaces all eleven settings at once; a null argument is stored as is, and the matching getter
   * later turns it into its fallback, except for the context name.
   */
  public void setDefaultProperties(int port, String readCommunity, String writeCommunity, int version, String user, String auth, String authPwd, String priv, String privPwd, String contextName, boolean isExpandKeyWithEngineID) {
    this._port = port;
    this._version = version;
    this._readCommunity = readCommunity;
    this._writeCommunity = writeCommunity;
    this._user = user;
    this._auth = auth;
    this._authPwd = authPwd;
    this._priv = priv;
    this._privPwd = privPwd;
    this._contextName = contextName;
    this._keyExpansionWithEngineID = isExpandKeyWithEngineID;
  }

  /**
   * Changes only port, communities and version; user, protocols, passwords, context name and the
   * key-expansion flag keep their previous values.
   */
  public void setDefaultProperties(int port, String readCommunity, String writeCommunity, int version) {
    this._port = port;
    this._version = version;
    this._readCommunity = readCommunity;
    this._writeCommunity = writeCommunity;
  }

  /**
   * A port of 0 is treated as unset: it becomes 161, the standard SNMP agent port, and is written
   * back to the field.
   */
  public int getPort() {
    boolean debug = ObfuscationFlags.debugMode;
    if (!debug) {
      if (this._port == 0) {
        this._port = 161;
      }

      return this._port;
    }

    return this._port;
  }

  public void setPort(int port) {
    this._port = port;
  }

  /**
   * Null or whitespace-only becomes an empty string and is stored; anything else is returned
   * untrimmed, so " public " keeps its spaces.
   */
  public String getReadCommunity() {
    boolean debug = ObfuscationFlags.debugMode;
    if (!debug) {
      if (this._readCommunity != null) {
        String tmp = this._readCommunity.trim();
        if (!debug) {
          if (tmp.length() == 0) {
            this._readCommunity = "";
          }
        }
      } else {
       this._readCommunity = "";
      }
    } else {
      this._readCommunity = "";
    }

    return this._readCommunity;
  }

  public void setReadCommunity(String community) {
    this._readCommunity = community;
  }

  public String getWriteCommunity() {
    boolean debug = ObfuscationFlags.debugMode;
    if (!debug) {
      if (this._writeCommunity != null) {
        String tmp = this._writeCommunity.trim();
        if (!debug) {
          if (tmp.length() == 0) {
            this._writeCommunity = "";
          }
        }
      } else {
      this._writeCommunity = "";
      }
    } else {
      this._writeCommunity = "";
    }

    return this._writeCommunity;
  }

  public void setWriteCommunity(String community) {
    this._writeCommunity = community;
  }

  /**
   * A stored 0 is replaced by 2 and written back; any other value, negatives included, is returned
   * unchanged.
   */
  public int getVersion() {
    boolean debug = ObfuscationFlags.debugMode;
    if (!debug) {
      if (this._version == 0) {
        this._version = 2;
      }

      return this._version;
    }

    return this._version;
  }

  public void setVersion(int version) {
    this._version = version;
  }

  public String getUser() {
    boolean debug = ObfuscationFlags.debugMode;
    if (!debug) {
      if (this._user != null) {
        String tmp = this._user.trim();
        if (!debug) {
          if (tmp.length() == 0) {
            this._user = "";
          }
        }
      } else {
        this._user = "";
      }
    } else {
      this._user = "";
    }

    return this._user;
  }

  public void setUser(String user) {
    this._user = user;
  }

  /**
   * Null or blank falls back to MD5, the same value the field starts with.
   */
  public String getAuth() {
    boolean debug = ObfuscationFlags.debugMode;
    if (!debug) {
      if (this._auth != null) {
        String tmp = this._auth.trim();
        if (!debug) {
          if (tmp.length() == 0) {
            this._auth = "MD5";
          }
        }
      } else {
        this._auth = "MD5";
      }
    } else {
      this._auth = "MD5";
    }

    return this._auth;
  }

  public void setAuth(String auth) {
    this._auth = auth;
  }

  public String getAuthPwd() {
    boolean debug = ObfuscationFlags.debugMode;
    if (!debug) {
      if (this._authPwd != null) {
        String tmp = this._authPwd.trim();
        if (!debug) {
          if (tmp.length() == 0) {
            this._authPwd = "";
          }
        }
      } else {
        this._authPwd = "";
      }
    } else {
      this._authPwd = "";
    }

    return this._authPwd;
  }

  public void setAuthPwd(String authPwd) {
    this._authPwd = authPwd;
  }

  /**
   * Null or blank falls back to DES, matching the field's initial value.
   */
  public String getPrivacy() {
    boolean debug = ObfuscationFlags.debugMode;
    if (!debug) {
      if (this._priv != null) {
        String tmp = this._priv.trim();
        if (!debug) {
          if (tmp.length() == 0) {
            this._priv = "DES";
          }
        }
      } else {
        this._priv = "DES";
      }
    } else {
      this._priv = "DES";
    }

    return this._priv;
  }

  public void setPrivacy(String privacy) {
    this._priv = privacy;
  }

  public String getPrivacyPwd() {
    boolean debug = ObfuscationFlags.debugMode;
    if (!debug) {
      if (this._privPwd != null) {
        String tmp = this._privPwd.trim();
        if (!debug) {
          if (tmp.length() == 0) {
            this._privPwd = "";
          }
        }
      } else {
        this._privPwd = "";
      }
    } else {
      this._privPwd = "";
    }

    return this._privPwd;
  }

  public void setPrivacyPwd(String privPwd) {
    this._privPwd = privPwd;
  }

  /**
   * Returned as stored, without the null or blank handling that the other string getters apply.
   */
  public String getContextName() {
    return this._contextName;
  }

  public boolean getKeyExpansionWithEngineID() {
    return this._keyExpansionWithEngineID;
  }

  /**
   * Reads the fields directly rather than through the getters, so a port still at 0 is passed as
   * the string "0". Port and version become strings by concatenation, so 161 gives "161". The
   * caller's IP address is kept, and the same object is returned.
   */
  public AgentProperties fillAgentPropWithDefault(AgentProperties aProps) {
    aProps.set(aProps.getIpAddress(), "" + this._port, "" + this._version, this._readCommunity, this._writeCommunity, this._user, this._auth, this._authPwd, this._priv, this._privPwd, this._contextName, this._keyExpansionWithEngineID);
    return aProps;
  }
}
