/*
 * Splits one TL1 name=value field at its first '=', optionally stripping quotes from the value,
 * and keeps the raw field text for toString.
 */
package com.fenbetix.message;

import com.fenbetix.util.StringUtil;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class Tl1Parameter implements Serializable {
   String _name;
   String _value;
   boolean _stripQuote = true;
   String _field;

   public Tl1Parameter(String field) {
      // The two-argument constructor already runs the expiry check, so this path runs it twice.
      this(field, true);
      // Exits when the evaluation period is over or the clock is before the build time
      long elapsed = System.currentTimeMillis() - 1749082496444L;
      if (elapsed > 3888000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public Tl1Parameter(String field, boolean stripQuote) {
      this._field = field;
      this.parse(stripQuote);
      long elapsed = System.currentTimeMillis() - 1749082496444L;
      if (elapsed > 3888000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   /**
    * Always returns true. A field without '=', or starting with '=', becomes the whole name, and
    * the value stays null.
    */
   private boolean parse(boolean stripQuote) {
      this._stripQuote = stripQuote;
      int separator = this._field.indexOf("=");
      if (separator > 0) {
         this._name = this._field.substring(0, separator);
         this._value = this._field.substring(separator + 1);
         if (this._stripQuote) {
            // Escaped quotes are removed before bare quotes; the reverse order would leave the
            // backslashes behind. NAME=\"x y\" gives value x y.
            this._value = StringUtil.remove(this._value, "\\\"");
            this._value = StringUtil.remove(this._value, '\"');
         }

         return true;
      } else {
         this._name = this._field;
         return true;
      }
   }

   public String getName() {
      return this._name;
   }

   public String getValue() {
      return this._value;
   }

   /**
    * Returns the unmodified field, including any quotes stripped from the value.
    */
   @Override
   public String toString() {
      return this._field;
   }
}
