package com.zoho.workengine.parser.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Operator codes of the built-in functions.
 */
public class BuiltInFunctions {

    private BuiltInFunctions() {
    }

    /**
     * The string functions that a view criteria can apply to a field, by name. CriteriaUtil turns
     * these operators into string criteria and every other static function operator into a
     * relative date range.
     */
    public static final Map<String, Integer> viewCriteriaStrOpr = new HashMap<>();
    static {
        viewCriteriaStrOpr.put("contains", 345);
        viewCriteriaStrOpr.put("notContains", 420);
        viewCriteriaStrOpr.put("startsWith", 349);
        viewCriteriaStrOpr.put("startsWithIgnoreCase", 426);
        viewCriteriaStrOpr.put("endsWith", 347);
        viewCriteriaStrOpr.put("endsWithIgnoreCase", 421);
        viewCriteriaStrOpr.put("equalsIgnoreCase", 348);
        viewCriteriaStrOpr.put("isBlank", 350);
        viewCriteriaStrOpr.put("isNull", 352);
    }
}
