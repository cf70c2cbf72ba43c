/*
 * Serializable holder for an object's name, type, syntax and description; toString shows all but
 * the description.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class ObjectDescriptor implements Serializable {
   protected String _name;
   protected String _type;
   protected SyntaxType _syntax;
   protected String _description;

   @Override
   public String toString() {
      return "syntax=" + this._syntax + "; name=" + this._name + "; type=" + this._type;
   }
}
