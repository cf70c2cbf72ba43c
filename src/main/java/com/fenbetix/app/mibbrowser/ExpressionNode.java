/*
 * Holds a name, an index and an Expression, all set once in the constructor and returned unchanged
 * by the getters; type queries give fixed answers.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.HexCodec;

public class ExpressionNode extends HexCodec {
   String _name;
   String _index;
   Expression _expression;

   public ExpressionNode(String name, String index, Expression expression) {
      this._name = name;
      this._index = index;
      this._expression = expression;
   }

   /**
    * The same code for every instance, whatever the wrapped expression is.
    */
   public int getType() {
      return 241;
   }

   public String getIndex() {
      return this._index;
   }

   public String getName() {
      return this._name;
   }

   public String getTypeString() {
      return "Expression";
   }

   public Expression getExpression() {
      return this._expression;
   }
}
