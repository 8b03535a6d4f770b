package com.adventnet.workengine.evaluator;

/**
 * Thrown by the operator evaluations of util.WorkEngineUtil that take no operand information
 * (the three-argument evaluate methods) when the operator or time unit is not valid.
 */
public class RuleEvaluationException extends Exception {

    public RuleEvaluationException(String message) {
        super(message);
    }
}
