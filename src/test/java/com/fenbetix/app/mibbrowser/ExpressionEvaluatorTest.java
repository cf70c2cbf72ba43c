/*
 * Checks that ExpressionEvaluator computes an Expression from the current values of its OID
 * variables. It also checks that a formula naming an undeclared variable fails with a JEL
 * CompilationException.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;

import gnu.jel.CompilationException;

import org.junit.Test;

public class ExpressionEvaluatorTest {

	private static OidVariable var(String name, String oid, double value) {
		OidVariable var = new OidVariable(name, oid);
		var.setOidValue(value);
		return var;
	}

	@Test
	public void evaluatesTheFormulaOverTheCurrentOidValues() throws Throwable {
		Expression expression = new Expression("ifUtil", "(in + out) * 8 / speed * 100", "");
		expression.addVar(var("in", ".1.3.6.1.2.1.2.2.1.10.", 1000));
		expression.addVar(var("out", ".1.3.6.1.2.1.2.2.1.16.", 250));
		OidVariable speed = var("speed", ".1.3.6.1.2.1.2.2.1.5.", 100000);
		expression.addVar(speed);
		ExpressionEvaluator evaluator = new ExpressionEvaluator(expression);
		// Worked example: (1000 + 250) * 8 / 100000 * 100 = 10000 / 100000 * 100 = 10.
		assertEquals(10.0, evaluator.getExpressionResult(expression), 1e-9);

		// each evaluation reads the values of that moment
		speed.setOidValue(200000);
		// Doubling speed to 200000 halves the result to 5 with the same evaluator.
		assertEquals(5.0, evaluator.getExpressionResult(expression), 1e-9);
	}

	@Test(expected = CompilationException.class)
	public void aNameThatIsNoVariableDoesNotCompile() throws Throwable {
		Expression expression = new Expression("bad", "a + b", "");
		expression.addVar(var("a", ".1.3", 1));
		new ExpressionEvaluator(expression);
	}
}
