package com.adventnet.workengine.client;

import com.adventnet.workengine.evaluator.RuleEvaluator;
import com.adventnet.workengine.message.ObjectStore;

/**
 * A host's custom rule: holds when the request's order amount (object orderAmount) is over 1000.
 */
public class BigOrderRule implements RuleEvaluator
{
	public boolean evaluateRule(ObjectStore store)
	{
		return (Long) store.getObject("orderAmount") > 1000;
	}
}
