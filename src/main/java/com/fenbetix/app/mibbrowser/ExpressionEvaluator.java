/*
 * Compiles an expression's text once with JEL and evaluates it as a double against the current OID
 * values. Math methods can be called as functions, and variable names are resolved through a
 * PropertyMap that maps each OidVariable name to a DoubleValueHolder.
 */
package com.fenbetix.app.mibbrowser;

import gnu.jel.CompilationException;
import gnu.jel.CompiledExpression;
import gnu.jel.Evaluator;
import gnu.jel.Library;

import java.io.Serializable;
import java.util.List;

class ExpressionEvaluator implements Serializable {
  private CompiledExpression _compiledExpression;

  public ExpressionEvaluator(Expression expression) throws CompilationException {
    PropertyMap pm = createResolver(expression);
    Class cs[] = new Class[] {DoubleValueHolder.class, String.class};
    Class var_map[] = new Class[] {PropertyMap.class};
    Library l = new Library(new Class[] {Math.class}, var_map, cs, pm, null);

    // " + 0" is appended to the user's expression text before it is compiled.
    _compiledExpression = Evaluator.compile(expression.getExpression() + " + 0", l, null);
  }

  public double getExpressionResult(Expression expression) throws Throwable {
    PropertyMap pm = createResolver(expression);
    // A fresh PropertyMap is built on each call, so the values in use are the ones the variables
    // hold now. The map goes first in the argument array, matching PropertyMap's place in var_map.
    // The expression passed should carry the same variable names as at compile time.
    return _compiledExpression.evaluate_double(new Object[] {pm});
  }

  private PropertyMap createResolver(Expression expression)
  {
    boolean debugMode = ObfuscationFlags.debugMode;

    PropertyMap pm = new PropertyMap();
    List varList = expression.getVarList();
    int idx = 0;
    int count = varList.size();
    for (; idx < count; idx++)
    {
      OidVariable oidVar = (OidVariable) varList.get(idx);

      // With debugMode set, the loop stops before adding any variable, so the map stays empty.
      if (debugMode)
        break;

      pm.addProperty(oidVar.getVarName(), new DoubleValueHolder(oidVar.getOidValue()));
    }

    return pm;
  }

}
