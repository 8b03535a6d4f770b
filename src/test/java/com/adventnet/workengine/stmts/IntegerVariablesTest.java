/*
 * Starts an engine on /stmts/integer.txt and runs triple with x = 5 as an int template variable,
 * expecting n = 15 as an Integer; assertEquals compares against the boxed int, so a Long 15 would
 * fail.
 */
package com.adventnet.workengine.stmts;

import static org.junit.Assert.assertEquals;

import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.WorkFlowMessage;

import org.junit.Test;

public class IntegerVariablesTest
{
	/** An INTEGER variable is set from a numeric expression and holds an Integer. */
	@Test
	public void setAnIntegerVariableFromANumericExpression() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/stmts/integer.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "triple");
		msg.setTemplateVariable("triple", "x", 5);
		assertEquals(15, engine.executeWorkFlow(msg).getTemplateData("triple", "n"));
	}
}
