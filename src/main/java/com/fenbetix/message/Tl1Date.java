/*
 * Splits a dash-separated date string into year, month and day parts, rejecting any input that
 * does not have exactly three parts.
 */
package com.fenbetix.message;

import com.fenbetix.util.DelimitedTextParser;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class Tl1Date implements Serializable {
   String _date;
   String _year;
   String _month;
   String _day;

   public Tl1Date(String date) throws TL1ParsingException {
      this._date = date;
      this.parse();
      // Exits when the evaluation period is over or the clock is before the build time
      long elapsed = System.currentTimeMillis() - 1749082496444L;
      if (elapsed > 3888000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   private void parse() throws TL1ParsingException {
      // "A-B-C" yields year A, month B, day C; two or four parts, or a null result, raise
      // TL1ParsingException.
      String[] parts = DelimitedTextParser.parse(this._date, '-');
      if (parts != null && parts.length == 3) {
         this._year = parts[0];
         this._month = parts[1];
         this._day = parts[2];
      } else {
         throw new TL1ParsingException("Invalid time:" + this._date);
      }
   }

   public String getDay() {
      return this._day;
   }

   public void setDay(String day) {
      this._day = day;
   }

   public String getMonth() {
      return this._month;
   }

   public void setMonth(String month) {
      this._month = month;
   }

   public String getYear() {
      return this._year;
   }

   /**
    * The setters do not update _date, so toString still returns the text originally parsed.
    */
   public void setYear(String year) {
      this._year = year;
   }

   @Override
   public String toString() {
      return this._date;
   }
}
