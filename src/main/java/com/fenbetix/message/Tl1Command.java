/*
 * Models one TL1 command line of the form action:tid:aid[,aid2]:ctag[:general:data...]; and
 * converts between that text and its separate fields. A command is either parsed from text,
 * through the String constructor or setCommand, or assembled from fields, through the field
 * constructors, setters or the act_user and canc_user factories. Parsed text is kept in
 * _requestString and returned unchanged by buildCommand until a setter marks the object dirty,
 * after which the text is rebuilt from the fields. Equality and hashing look at the action, tid,
 * aid, ctag, general block and data blocks.
 */
package com.fenbetix.message;

import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.StringUtil;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class Tl1Command implements Serializable {
   /**
    * Default ctag; every init and parse overwrites it, possibly with null.
    */
   String _ctag = "100";
   String _action;
   String _tid;
   String _aid;
   String _aid2;
   String _general;
   String[] _dataBlocks;
   /**
    * Holds the exact text given to the String constructor or setCommand, and is returned as-is by
    * buildCommand while _isDirty is false.
    */
   String _requestString = null;
   boolean _isDirty = false;

   public Tl1Command() {
      // Exits when the evaluation period is over or the clock is before the build time
      long elapsed = System.currentTimeMillis() - 1749082496444L;
      if (elapsed > 3888000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   /**
    * Parsing happens before the expiry check, so malformed text throws TL1ParsingException even
    * after the period has ended.
    */
   public Tl1Command(String command) throws TL1ParsingException {
      this._requestString = command;
      this.parseCommand(command);
      long elapsed = System.currentTimeMillis() - 1749082496444L;
      if (elapsed > 3888000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   /**
    * Each chained constructor also runs the expiry check, so the check runs once per constructor
    * in the chain.
    */
   public Tl1Command(String action, String tid, String aid, String ctag) {
      this(action, tid, aid, ctag, (String)null);
      long elapsed = System.currentTimeMillis() - 1749082496444L;
      if (elapsed > 3888000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public Tl1Command(String action, String tid, String aid, String ctag, String dataBlock) {
      this(action, tid, aid, ctag, (String)null, dataBlock);
      long elapsed = System.currentTimeMillis() - 1749082496444L;
      if (elapsed > 3888000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public Tl1Command(String action, String tid, String aid, String ctag, String general, String dataBlock) {
      this.init(action, tid, aid, ctag, general, dataBlock);
      long elapsed = System.currentTimeMillis() - 1749082496444L;
      if (elapsed > 3888000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   /**
    * Stores the caller's array itself rather than the one-element array built by init.
    */
   public Tl1Command(String action, String tid, String aid, String ctag, String general, String[] dataBlocks) {
      this.init(action, tid, aid, ctag, general, (String)null);
      this._dataBlocks = dataBlocks;
   }

   private void init(String action, String tid, String aid, String ctag, String general, String dataBlock) {
      this._action = action;
      this._tid = tid;
      this._aid = aid;
      this._ctag = ctag;
      this._general = general;
      // A null dataBlock still yields a one-element array {null}, so getDataBlock returns null
      // while formatDataBlock renders an empty string.
      this._dataBlocks = new String[]{dataBlock};
   }

   /**
    * The password is passed as the data block, not the general block:
    * act_user("ADMIN","PW","NE1","7") builds "ACT-USER:NE1:ADMIN:7::PW;".
    */
   public static Tl1Command act_user(String userId, String password, String tid, String ctag) {
      return new Tl1Command("ACT-USER", tid, userId, ctag, password);
   }

   public static Tl1Command act_user(String userId, String password) {
      // With null tid and ctag the ctag is blanked at build time, giving "ACT-USER::ADMIN:::PW;"
      // for user ADMIN and password PW.
      return act_user(userId, password, (String)null, (String)null);
   }

   public static Tl1Command canc_user(String userId) {
      return canc_user(userId, (String)null, (String)null);
   }

   public static Tl1Command canc_user(String userId, String tid, String ctag) {
      // The null data block renders as nothing, so canc_user("U1") builds "CANC-USER::U1:;".
      return new Tl1Command("CANC-USER", tid, userId, ctag, (String)null);
   }

   public String getAID() {
      return this._aid;
   }

   public String getAID2() {
      return this._aid2;
   }

   public String getDataBlock() {
      return this._dataBlocks == null ? null : this._dataBlocks[0];
   }

   public String[] getDataBlocks() {
      return this._dataBlocks;
   }

   public String getCTAG() {
      return this._ctag;
   }

   public String getTID() {
      return this._tid;
   }

   public String getAction() {
      return this._action;
   }

   /**
    * Only setCommand clears this flag, so once any setter has run, buildCommand rebuilds the text
    * from the fields.
    */
   private void setDirty() {
      this._isDirty = true;
   }

   public void setAID(String aid) {
      this.setDirty();
      this._aid = aid;
   }

   public void setAID2(String aid2) {
      this.setDirty();
      this._aid2 = aid2;
   }

   public void setGeneralBlock(String general) {
      this.setDirty();
      this._general = general;
   }

   public String getGeneralBlock() {
      return this._general;
   }

   public void setDataBlock(String dataBlock) {
      this.setDirty();
      this._dataBlocks = new String[]{dataBlock};
   }

   public void setDataBlocks(String[] dataBlocks) {
      this.setDirty();
      this._dataBlocks = dataBlocks;
   }

   public void setCTAG(String ctag) {
      this.setDirty();
      this._ctag = ctag;
   }

   public void setTID(String tid) {
      this.setDirty();
      this._tid = tid;
   }

   public void setAction(String action) {
      this.setDirty();
      this._action = action;
   }

   /**
    * Resets the dirty flag so that the new text becomes the cached request string; parseCommand
    * also replaces every parsed field.
    */
   public void setCommand(String command) throws TL1ParsingException {
      this._requestString = command;
      this._isDirty = false;
      this.parseCommand(command);
   }

   /**
    * Returns null instead of throwing when buildCommand fails because there is no action.
    */
   @Override
   public String toString() {
      String result = null;

      try {
         result = this.buildCommand();
         return result;
      } catch (LicenseExpiredException e) {
         return null;
      }
   }

   /**
    * Compares the same six fields as equals, stopping at the first mismatch; _aid2 is not
    * compared.
    */
   public boolean equalsIgnoreCase(Tl1Command other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else {
         boolean same = StringUtil.equalsIgnoreCase(this._action, other._action);
         if (same) {
            same = StringUtil.equalsIgnoreCase(this._tid, other._tid);
         }

         if (same) {
            same = StringUtil.equalsIgnoreCase(this._aid, other._aid);
         }

         if (same) {
            same = StringUtil.equalsIgnoreCase(this._ctag, other._ctag);
         }

         if (same) {
            same = StringUtil.equalsIgnoreCase(this._general, other._general);
         }

         if (same) {
            same = StringUtil.equalsIgnoreCase(this._dataBlocks, other._dataBlocks);
         }

         return same;
      }
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (!(obj instanceof Tl1Command)) {
         return false;
      } else {
         Tl1Command other = (Tl1Command) obj;
         boolean same = StringUtil.equals(this._action, other._action);
         if (same) {
            same = StringUtil.equals(this._tid, other._tid);
         }

         if (same) {
            same = StringUtil.equals(this._aid, other._aid);
         }

         if (same) {
            same = StringUtil.equals(this._ctag, other._ctag);
         }

         if (same) {
            same = StringUtil.equals(this._general, other._general);
         }

         if (same) {
            same = StringUtil.equals(this._dataBlocks, other._dataBlocks);
         }

         return same;
      }
   }

   /**
    * Adds up the hash of each field that equals compares, treating null as 0; _aid2 is left out,
    * as it is in equals.
    */
   @Override
   public int hashCode() {
      return objHashCode(this._action) + objHashCode(this._tid) + objHashCode(this._aid) + objHashCode(this._ctag) + objHashCode(this._general) + objsHashCode(this._dataBlocks);
   }

   private static final int objHashCode(Object obj) {
      return obj == null ? 0 : obj.hashCode();
   }

   /**
    * A plain sum, so the order of the blocks does not affect the result and null elements add 0.
    */
   private static final int objsHashCode(Object[] objs) {
      if (objs == null) {
         return 0;
      } else {
         int sum = 0;

         for (int index = 0; index < objs.length; ++index) {
            sum += objHashCode(objs[index]);
         }

         return sum;
      }
   }

   /**
    * Every ';' is removed before splitting on ':'. If the parser yields [RTRV-ALM, NE1, X, 5, "",
    * A, B], the general block becomes null and the data blocks become {A, B}.
    */
   private void parseCommand(String command) throws TL1ParsingException {
      String stripped = StringUtil.remove(command, ';');
      String[] fields = DelimitedTextParser.parse(stripped, ':', true);

      try {
         byte firstDataIndex = 5;
         this._action = this.stringToNull(fields[0]);
         this._tid = this.stringToNull(fields[1]);
         this._aid = this.stringToNull(fields[2]);
         // Fewer than four fields raise an index error, which the catch below turns into
         // TL1ParsingException; empty fields become null.
         this._ctag = this.stringToNull(fields[3]);
         // With four or fewer fields the general block and data blocks are left null, so an object
         // reused by setCommand keeps none of its earlier blocks.
         this._general = null;
         this._dataBlocks = null;
         if (fields.length <= 4) {
            return;
         }

         this._general = this.stringToNull(fields[4]);
         if (fields.length <= firstDataIndex) {
            return;
         }

         // Every field from index 5 on becomes one data block, in order.
         this._dataBlocks = new String[fields.length - firstDataIndex];

         for (int index = firstDataIndex; index < fields.length; ++index) {
            this._dataBlocks[index - firstDataIndex] = this.stringToNull(fields[index]);
         }

      } catch (Exception e) {
         // Wraps any failure, including a null fields array or a null element reaching
         // stringToNull, so callers see only TL1ParsingException.
         throw new TL1ParsingException("Unable to parse the command:" + stripped);
      }
   }

   /**
    * Maps an empty field to null; a null argument throws, and parseCommand catches that.
    */
   private String stringToNull(String value) {
      return value.length() <= 0 ? null : value;
   }

   private static String nullToEmptyString(String value) {
      return value == null ? "" : value;
   }

   /**
    * Layout is action + ":tid:aids:ctag" + optional ":general:data" + ";". A null ctag is
    * permanently replaced by "" here, so the object changes even when it only builds text.
    */
   String buildCommand() throws LicenseExpiredException {
      if (this._requestString != null && !this._isDirty) {
         return this._requestString;
      }

      String command = this._action;
      if (command == null) {
         throw new LicenseExpiredException("_action is null");
      } else {
         if (this._ctag == null) {
            this._ctag = "";
         }

         String staging = this.formatStagingParameterBlocks();
         command = command + staging + this.formatGenenralAndDataBlock();
         // Adds the terminator only when the text does not already end with ';', for example when
         // the last data block ends with one.
         if (!command.endsWith(";")) {
            command = command + ";";
         }

         return command;
      }
   }

   private String formatGenenralAndDataBlock() throws LicenseExpiredException {
      String general = this.formatGeneralBlock();
      String data = this.formatDataBlock();
      // A non-empty general block always produces ":general:data", even when data is empty. An
      // empty general block with data "PW" produces "::PW". When both are empty nothing is
      // appended.
      return general != null && general.length() >= 1 ? ":" + general + ":" + data : (data == null ? "" : (data.length() < 1 ? "" : ":" + general + ":" + data));
   }

   /**
    * Joins two AIDs with a comma, as in "A,B"; _aid2 is dropped when _aid is null.
    */
   private String formatAIDs() throws LicenseExpiredException {
      if (this._aid == null) {
         return "";
      } else {
         return this._aid2 == null ? this._aid : this._aid + "," + this._aid2;
      }
   }

   private String formatGeneralBlock() {
      return nullToEmptyString(this._general);
   }

   /**
    * Joins the blocks with ':' and renders null elements as empty strings, so {"A", null, "C"}
    * becomes "A::C".
    */
   private String formatDataBlock() throws LicenseExpiredException {
      if (this._dataBlocks == null) {
         return "";
      } else {
         String result = this._dataBlocks[0] == null ? "" : this._dataBlocks[0];

         for (int index = 1; index < this._dataBlocks.length; ++index) {
            result = result + ":" + (this._dataBlocks[index] == null ? "" : this._dataBlocks[index]);
         }

         return result;
      }
   }

   private String formatStagingParameterBlocks() throws LicenseExpiredException {
      // After buildCommand has blanked a null ctag, getCTAG never returns null here.
      return ":" + nullToEmptyString(this._tid) + ":" + this.formatAIDs() + ":" + this.getCTAG();
   }
}
