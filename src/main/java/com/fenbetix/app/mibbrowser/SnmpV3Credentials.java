/*
 * SNMPv3 user settings: username, engine ID, authentication and privacy protocols with their
 * passwords, and the security level. Identity for equals and hashCode rests only on
 * "username:engineID" compared ignoring case, so two objects with different passwords or protocols
 * still count as equal. set replaces every field at once and reports whether any of them changed.
 * Unset fields default to MD5, DES, empty passwords and "auth, priv".
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpUserSecurityParams;
import com.fenbetix.util.StringUtil;

import java.io.Serializable;

public class SnmpV3Credentials implements Serializable {
   String _username = "";
   String _engineID;
   public static final String MD5 = "MD5";
   public static final String SHA = "SHA";
   public static final String SHA256 = "SHA256";
   public static final String SHA512 = "SHA512";
   public static final String SHA224 = "SHA224";
   public static final String SHA384 = "SHA384";
   String _auth;
   String _authPasswd;
   String _priv;
   String _privPasswd;
   String _securityLevel;

   /**
    * _engineID stays null here, and string concatenation renders it as "null", so new
    * SnmpV3Credentials("admin") has the key "admin:null".
    */
   public SnmpV3Credentials(String username) {
      this._auth = MD5;
      this._authPasswd = "";
      this._priv = "DES";
      this._privPasswd = "";
      this._securityLevel = "auth, priv";
      this._username = username;
   }

   public SnmpV3Credentials(String username, String engineID) {
      this._auth = MD5;
      this._authPasswd = "";
      this._priv = "DES";
      this._privPasswd = "";
      this._securityLevel = "auth, priv";
      this._username = username;
      this._engineID = engineID;
   }

   /**
    * Defaults are assigned and then overwritten; a null argument stays null instead of falling
    * back to the default.
    */
   public SnmpV3Credentials(String username, String engineID, String auth, String authPasswd, String priv, String privPasswd, String securityLevel) {
      this._auth = MD5;
      this._authPasswd = "";
      this._priv = "DES";
      this._privPasswd = "";
      this._securityLevel = "auth, priv";
      this._username = username;
      this._engineID = engineID;
      this._auth = auth;
      this._authPasswd = authPasswd;
      this._priv = priv;
      this._privPasswd = privPasswd;
      this._securityLevel = securityLevel;
   }

   /**
    * Static helper for set; a call with two arguments resolves to this method rather than to
    * equals(Object).
    */
   private static boolean equals(String s1, String s2) {
      return StringUtil.equals(s1, s2);
   }

   public int hashCode() {
      // Built from toString, which uses username and engine ID only, with each character folded
      // as equalsIgnoreCase folds it, so it stays in step with equals on those two fields.
      String s = this.toString();
      int h = 0;
      for (int i = 0; i < s.length(); i++) {
         // Upper- then lower-casing maps both 'A' and 'a' to 'a' (97), so "Admin:e1" and
         // "admin:E1" hash the same.
         h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
      }
      return h;
   }

   /**
    * Stores all given values and returns true if any of them differed from the previous ones.
    */
   public boolean set(String username, String engineID, String auth, String authPasswd, String priv, String privPasswd, String securityLevel) {
      // Each step ANDs the running flag with one field comparison and stores the new value right
      // after it, so all seven fields are always overwritten; for example, a changed priv makes
      // sameUpToPriv 0, and it stays 0 through the remaining steps.
      byte allSame = 1;
      int sameUpToUsername = allSame & (equals(username, this._username) ? 1 : 0);
      this._username = username;
      int sameUpToEngineID = sameUpToUsername & (equals(engineID, this._engineID) ? 1 : 0);
      this._engineID = engineID;
      int sameUpToAuth = sameUpToEngineID & (equals(auth, this._auth) ? 1 : 0);
      this._auth = auth;
      int sameUpToAuthPasswd = sameUpToAuth & (equals(authPasswd, this._authPasswd) ? 1 : 0);
      this._authPasswd = authPasswd;
      int sameUpToPriv = sameUpToAuthPasswd & (equals(priv, this._priv) ? 1 : 0);
      this._priv = priv;
      int sameUpToPrivPasswd = sameUpToPriv & (equals(privPasswd, this._privPasswd) ? 1 : 0);
      this._privPasswd = privPasswd;
      int sameUpToSecurityLevel = sameUpToPrivPasswd & (equals(securityLevel, this._securityLevel) ? 1 : 0);
      this._securityLevel = securityLevel;
      boolean unchanged = sameUpToSecurityLevel != 0;
      return ObfuscationFlags.debugMode ? unchanged : !unchanged;
   }

   public String getUsername() {
      return this._username;
   }

   public String getEngineID() {
      return this._engineID;
   }

   public String getAuth() {
      return this._auth;
   }

   public String getAuthPasswd() {
      return this._authPasswd;
   }

   /**
    * Unlike the other getters, this converts the stored name into an int code through
    * SnmpUserSecurityParams.getPriv.
    */
   public int getPriv() {
      return SnmpUserSecurityParams.getPriv(this._priv);
   }

   public String getPrivPasswd() {
      return this._privPasswd;
   }

   public String getSecurityLevel() {
      return this._securityLevel;
   }

   public String toString() {
      return this._username + ":" + this._engineID;
   }

   /**
    * Compares "username:engineID" strings ignoring case; hashCode folds case the same way, so
    * equal objects differing only in letter case hash alike.
    */
   public boolean equals(Object obj) {
      // Any object is compared through its toString, so a String such as "ADMIN:e1" counts as
      // equal to credentials with username admin and engine ID e1.
      if (obj == null) {
         return false;
      } else {
         String s = this.toString();
         String s2 = obj.toString();
         return s.equalsIgnoreCase(s2);
      }
   }
}
