package com.fenbetix.snmp;

import com.fenbetix.util.LinkedHashTable;
import com.fenbetix.util.StringUtil;
import java.util.Map;

/**
 * This class defines an SNMP v3 target. It derives from SnmpTarget.
 */
public class SnmpV3Target extends SnmpTarget {
  /**
   * The user name of the SNMP v3 agent.
   */
  String _userName;
  /**
   * The auth protocol, such as "md5", "sha", "sha224", "sha256", "sha384"
   * or "sha512".
   */
  private String _auth;
  /**
   * The privacy protocol: 0 DES, 1 AES, 2 AES192, 3 AES256, 4 3DES.
   */
  int _priv;
  /**
   * The auth password of the SNMP v3 agent.
   */
  String _authPassword;
  /**
   * The priv password of the SNMP v3 agent.
   */
  String _privPassword;
  /**
   * The engine ID of the SNMP v3 agent.
   */
  String _engineID;
  /**
   * The context name of the SNMP v3 agent.
   */
  String _contextName = "";
  
  /**
   * Default constructor.
   */
  public SnmpV3Target() {
    // The subclass fixes the version at 3 in every constructor, since setVersion ignores its
    // argument.
    _version = 3;
  }
  
  /**
   * Construct a v3 target with user name, authentication password and privacy
   * password keys. 
   */
  public SnmpV3Target(String hostname, int port, String userName, String auth,
      String authPassword, String privPassword, String engineID,
      boolean isInform) {
    _version = 3;
    _hostName = hostname;
    _port = port;
    _auth = auth;
    _userName = userName;
    _authPassword = authPassword;
    _privPassword = privPassword;
    _engineID = engineID;
    _isInform = isInform;
  }
  
  
  /**
   * Construct a v3 target with a Map.
   */
  public SnmpV3Target(Map m) {
    _version = 3;
    // Keys are the same names toMap writes, so a map from toMap rebuilds an equal target.
    _hostName = (String) m.get("hostname");
    _isInform = StringUtil.getBool((String)m.get("isInform"));
    // A missing or non-numeric "port" entry throws NumberFormatException here.
    _port = Integer.parseInt((String) m.get("port"));
    _userName = (String) m.get("userName");
    _auth = (String) m.get("auth");
    _authPassword = (String) m.get("authPassword");
    _privPassword = (String) m.get("privPassword");
    _engineID = (String) m.get("engineID");
    
    // An absent or unrecognised priv name, including "DES", leaves _priv at its default 0, which
    // toMap writes back as "DES".
    String priv = (String) m.get("priv");
    if (priv != null) {
      if ("AES".equalsIgnoreCase(priv)) {
        _priv = 1;
      } else if ("AES192".equalsIgnoreCase(priv)) {
        _priv = 2;
      } else if ("AES256".equalsIgnoreCase(priv)) {
        _priv = 3;
      } else if ("3DES".equalsIgnoreCase(priv)) {
        _priv = 4;
      }
    }
    // Keeping the given map means toMap returns this same map, and later setter changes do not
    // appear in it.
    _attributes = m;
    
    // Without a "contextName" entry the context name stays the empty string, never null.
    Object obj = m.get("contextName");
    if (obj != null) {
      _contextName = (String) obj;
    }
  }
  
  
  /**
   * Returns the SNMP version, always returns 3.
   */
  @Override
  public int getVersion() {
    return 3;
  }
  
  
  /**
   * The version is fixed at 3, so this does nothing.
   */
  @Override
  public void setVersion(int version) {
  }

   
  public String getEngineID() {
    return _engineID;
  }

  
  public void setEngineID(String engineID) {
    _engineID = engineID;
  }

  
  public String getPrivPassword() {
    return _privPassword;
  }

  
  public void setPrivPassword(String privPassword) {
    _privPassword = privPassword;
  }

  
  public String getAuthPassword() {
    return _authPassword;
  }

  
  public void setAuthPassword(String authPassword) {
    _authPassword = authPassword;
  }

  
  public String getAuth() {
    return _auth;
  }
  
  
 
  
  /**
   * Matching ignores case; a null auth throws NullPointerException and an unlisted name throws
   * IllegalArgumentException.
   */
  String getAuthAlgorithm() {
    if (_auth.equalsIgnoreCase("md5")) {
      return "HMAC-MD5";
    } else if (_auth.equalsIgnoreCase("sha")) {
      return "HMAC-SHA-1";
    } else if (_auth.equalsIgnoreCase("sha256")) {
      return "SHA-256";
    } else if (_auth.equalsIgnoreCase("sha224")) {
      return "SHA-224";
    } else if (_auth.equalsIgnoreCase("sha384")) {
      return "SHA-384";
    } else if (_auth.equalsIgnoreCase("sha512")) {
      return "SHA-512";
    } else {
      throw new IllegalArgumentException("Unknown auth algorithm:" + _auth);
    }
    
  }
  
  
  /**
   * Set authentication protocol name, such as "md5", "sha", "sha224",
   * "sha256", "sha384" or "sha512".
   */
  public void setAuth(String auth) {
    _auth = auth;
  }

  
  public void setPriv(int priv) {
    _priv = priv;
  }

  
  public int getPriv() {
    return _priv;
  }

  
  public String getUserName() {
    return _userName;
  }

  
  public void setUserName(String userName) {
    _userName = userName;
  }

 
  public String getContextName() {
    return _contextName;
  }

 
  public void setContextName(String contextName) {
    _contextName = contextName;
  }
  
 
  @Override
  public Map toMap() {
    if (_attributes == null) {
      Map m = new LinkedHashTable();
      m.put("hostname", _hostName);
      m.put("port", _port + "");
      m.put("userName", _userName);
      m.put("auth", _auth);
      m.put("contextName", _contextName);
      m.put("authPassword", _authPassword);
      m.put("privPassword", _privPassword);
      m.put("engineID", _engineID);
      // isInform is written as "yes" or "no" for StringUtil.getBool to read back in the Map
      // constructor.
      m.put("isInform", _isInform ? "yes" : "no");
      
      // A _priv outside 0 to 4 leaves the "priv" key out of the map.
      if (0 == _priv) {
        m.put("priv", "DES");
      }else if (1 == _priv) {
        m.put("priv", "AES");
      } else if (2  == _priv) {
        m.put("priv", "AES192");
      } else if (3 == _priv) {
        m.put("priv", "AES256");
      } else if (4 == _priv) {
        m.put("priv", "3DES");
      }
      
      _attributes = m;
    }
    return _attributes;
  }
} /* ENDCLASS */
