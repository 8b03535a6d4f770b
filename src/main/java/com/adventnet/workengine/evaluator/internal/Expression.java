/*
 * Plain enum of ten expression kinds, with no fields or methods.
 */
package com.adventnet.workengine.evaluator.internal;

public enum Expression {
    BOOLEAN, STRING, NUMERIC, DATETIME, COLLECTION, PATTERN, VIEW, LIST, MAP, XML
}
