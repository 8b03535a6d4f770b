/*
 * Checks WorkEngineUtil's evaluators one operator family at a time: numeric, relational, string
 * and date expressions. Each call passes the operands, an operator constant and, in most calls,
 * two empty error lists from none(). The tests also check the table-to-array helpers against an
 * in-memory WritableDataObject and the per-thread join detail stack. Failures come out as
 * WorkFlowExecException, and the tests read its error stack from bottom to top.
 */
package com.adventnet.workengine.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.OperationEvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.join.JoinDetail;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class WorkEngineUtilTest {

    /**
     * Returns a new empty raw list on each call, passed wherever an evaluator takes an operand's
     * error list, so no two calls share a list.
     */
    private static List none() {
        return new ArrayList();
    }

    @Test
    public void numericOperatorsGiveLongForIntegralOperandsAndBigDecimalOtherwise() throws Exception {
        // Integral operands of mixed boxing, Long 7 and Integer 5, still give a Long: 7 + 5 is
        // 12L.
        assertEquals(12L, WorkEngineUtil.evaluateNumericExpression(7L, WorkEngineUtil.ARITH_OPR_PLUS, 5, none(), none(), false));
        // Integral division truncates: 7 / 2 gives 3L, not 3.5.
        assertEquals(3L, WorkEngineUtil.evaluateNumericExpression(7L, WorkEngineUtil.ARITH_OPR_DIVIDE, 2L, none(), none(), false));
        // The remainder takes the dividend's sign, as Java's % does: -7 rem 2 is -1, not 1.
        assertEquals(-1L, WorkEngineUtil.evaluateNumericExpression(-7L, WorkEngineUtil.ARITH_OPR_REMAINDER, 2L, none(), none(), false));
        // A BigDecimal operand makes the result a BigDecimal; compareTo lets the check hold
        // whatever scale 3.5 comes back with.
        assertEquals(0, new BigDecimal("3.5").compareTo((BigDecimal) WorkEngineUtil.evaluateNumericExpression(new BigDecimal("7"), WorkEngineUtil.ARITH_OPR_DIVIDE, 2L, none(), none(), false)));
        // With the last argument true, the BigDecimal sum 7.9 comes back as the Long 7, its
        // fraction dropped.
        assertEquals(7L, WorkEngineUtil.evaluateNumericExpression(new BigDecimal("7.9"), WorkEngineUtil.ARITH_OPR_PLUS, 0L, none(), none(), true));
        // Unary minus reads only the left operand, so the right one may be null.
        assertEquals(-7L, WorkEngineUtil.evaluateNumericExpression(7L, WorkEngineUtil.UNARY_OPR_MINUS, null, none(), none(), false));
    }

    @Test
    public void numericOperationOnNullOperandOrZeroDivisorFailsWithTheOperandErrors() throws Exception {
        // An error already recorded for the left operand: a null template variable named x.
        EvalError varNull = new EvalError(ErrorCode.TEMPLATE_VAR_NULL, "x");
        List leftInfo = new ArrayList(Arrays.asList(varNull));
        try {
            WorkEngineUtil.evaluateNumericExpression(null, WorkEngineUtil.ARITH_OPR_PLUS, 5L, leftInfo, none(), false);
            fail();
        } catch (WorkFlowExecException e) {
            // The operand's own error sits at the bottom of the exception's stack and an
            // OperationEvalError sits on top, so the operation's error lands after the operands'
            // errors.
            assertSame(varNull, e.getErrorStack().get(0));
            assertTrue(e.getErrorStack().peek() instanceof OperationEvalError);
        }
        try {
            // A zero divisor fails the same way, with an OperationEvalError on top, instead of
            // escaping as an ArithmeticException.
            WorkEngineUtil.evaluateNumericExpression(7L, WorkEngineUtil.ARITH_OPR_DIVIDE, 0L, none(), none(), false);
            fail();
        } catch (WorkFlowExecException e) {
            assertTrue(e.getErrorStack().peek() instanceof OperationEvalError);
        }
    }

    @Test
    public void comparisonsTakeNumbersByValueDatesByInstantAndNullOnlyForEquality() throws Exception {
        // Numbers compare by value across types: Long 5 equals BigDecimal 5.0, and Long 11 is
        // greater than Integer 10.
        assertTrue(WorkEngineUtil.evaluateBooleanExpression((Object) 5L, WorkEngineUtil.REL_OPR_EQ, new BigDecimal("5.0"), none(), none()));
        assertTrue(WorkEngineUtil.evaluateBooleanExpression((Object) 11L, WorkEngineUtil.REL_OPR_GT, 10, none(), none()));
        // LT is strict: 10 is not less than 10.
        assertFalse(WorkEngineUtil.evaluateBooleanExpression((Object) 10L, WorkEngineUtil.REL_OPR_LT, 10L, none(), none()));
        java.sql.Date day = java.sql.Date.valueOf("2024-02-29");
        // A java.sql.Date and a Timestamp holding the same milliseconds are equal, so dates
        // compare by instant and not by class.
        assertTrue(WorkEngineUtil.evaluateBooleanExpression((Object) day, WorkEngineUtil.REL_OPR_EQ, new Timestamp(day.getTime()), none(), none()));
        // Null takes part only in EQ and NE: null equals null and differs from 1, while an
        // ordering test such as GT on null throws.
        assertTrue(WorkEngineUtil.evaluateBooleanExpression((Object) null, WorkEngineUtil.REL_OPR_EQ, null, none(), none()));
        assertTrue(WorkEngineUtil.evaluateBooleanExpression((Object) null, WorkEngineUtil.REL_OPR_NE, 1L, none(), none()));
        try {
            WorkEngineUtil.evaluateBooleanExpression((Object) null, WorkEngineUtil.REL_OPR_GT, 1L, none(), none());
            fail();
        } catch (WorkFlowExecException expected) {
        }
    }

    @Test
    public void stringComparisonOperators() throws Exception {
        // The contains operators are case-sensitive: o w is found in Hello world but O W is not,
        // so NOTCONTAINS holds.
        assertTrue(WorkEngineUtil.evaluateBooleanExpression("Hello world", WorkEngineUtil.REL_OPR_CONTAINS, "o w", none(), none()));
        assertTrue(WorkEngineUtil.evaluateBooleanExpression("Hello world", WorkEngineUtil.REL_OPR_NOTCONTAINS, "O W", none(), none()));
        assertTrue(WorkEngineUtil.evaluateBooleanExpression("Hello world", WorkEngineUtil.REL_OPR_STARTS_WITH, "Hell", none(), none()));
        // ENDS_WITH is case-sensitive too, so World does not end Hello world; the _IGNORE_CASE
        // operators below match regardless of case.
        assertFalse(WorkEngineUtil.evaluateBooleanExpression("Hello world", WorkEngineUtil.REL_OPR_ENDS_WITH, "World", none(), none()));
        assertTrue(WorkEngineUtil.evaluateBooleanExpression("Hello world", WorkEngineUtil.REL_OPR_STARTS_WITH_IGNORE_CASE, "hELL", none(), none()));
        assertTrue(WorkEngineUtil.evaluateBooleanExpression("Hello world", WorkEngineUtil.REL_OPR_ENDS_WITH_IGNORE_CASE, "WORLD", none(), none()));
        assertTrue(WorkEngineUtil.evaluateBooleanExpression("Hello", WorkEngineUtil.REL_OPR_EQUALS_IGNORE_CASE, "hello", none(), none()));
        assertTrue(WorkEngineUtil.evaluateBooleanExpression("Hello", WorkEngineUtil.REL_OPR_NE, null, none(), none()));
    }

    @Test
    public void stringOperatorsFindTheSubstringAtAnyPosition() throws Exception {
        // On abcab with a, the first instance is at 0 and the last at 3. Removing one of them
        // gives bcab or abcb, and removing all gives bcb.
        assertEquals("bcab", WorkEngineUtil.evaluateStringExpression("abcab", WorkEngineUtil.STR_ELIMINATE_FIRST_INSTANCE, "a", none(), none(), null));
        assertEquals("abcb", WorkEngineUtil.evaluateStringExpression("abcab", WorkEngineUtil.STR_ELIMINATE_LAST_INSTANCE, "a", none(), none(), null));
        assertEquals("bcb", WorkEngineUtil.evaluateStringExpression("abcab", WorkEngineUtil.STR_ELIMINATE_SUBSTRING, "a", none(), none(), null));
        // After and before split at the first instance, index 0 here, giving bcab and the empty
        // string; a missing x gives the empty string, not the whole text.
        assertEquals("bcab", WorkEngineUtil.evaluateStringExpression("abcab", WorkEngineUtil.STR_GET_STRING_AFTER_SUBSTRING, "a", none(), none(), null));
        assertEquals("", WorkEngineUtil.evaluateStringExpression("abcab", WorkEngineUtil.STR_GET_STRING_BEFORE_SUBSTRING, "a", none(), none(), null));
        assertEquals("", WorkEngineUtil.evaluateStringExpression("abcab", WorkEngineUtil.STR_GET_STRING_AFTER_SUBSTRING, "x", none(), none(), null));
        // Everything but letters and digits is dropped, here the hyphen and the trailing space.
        assertEquals("a1", WorkEngineUtil.evaluateStringExpression("a-1 ", WorkEngineUtil.STR_KEEP_ONLY_ALPHANUMERIC, null, none(), none(), null));
        // A null left operand concatenates as no text.
        assertEquals("x", WorkEngineUtil.evaluateStringExpression(null, WorkEngineUtil.STR_CONCATENATE, "x", none(), none(), null));
        // ab occurs at 0 and 3, so the count is 2 and there are 3 characters before its last
        // occurrence.
        assertEquals(Long.valueOf(2), WorkEngineUtil.evaluateNumericExpressionFromString("abcab", WorkEngineUtil.STR_NUM_OCCURRENCES, "ab", none(), none()));
        assertEquals(Long.valueOf(3), WorkEngineUtil.evaluateNumericExpressionFromString("abcab", WorkEngineUtil.STR_NUM_CHARACTERS_TO_LAST_OCCURRENCE, "ab", none(), none()));
    }

    @Test
    public void plainStringOperatorsTakeAMatchAtTheStartAndTextWithoutAMatch() throws Exception {
        // The three-argument forms take no error lists. A match at index 0 counts as found, and
        // with no match ELIMINATE_SUBSTRING returns the text unchanged.
        assertEquals("bcb", WorkEngineUtil.evaluateStringExpression("abcab", WorkEngineUtil.STR_ELIMINATE_SUBSTRING, "a"));
        assertEquals("abc", WorkEngineUtil.evaluateStringExpression("abc", WorkEngineUtil.STR_ELIMINATE_SUBSTRING, "x"));
        assertEquals("bcab", WorkEngineUtil.evaluateStringExpression("abcab", WorkEngineUtil.STR_ELIMINATE_FIRST_INSTANCE, "a"));
        // With a single instance at 0, the last instance is also the first, so abc loses its a.
        assertEquals("bc", WorkEngineUtil.evaluateStringExpression("abc", WorkEngineUtil.STR_ELIMINATE_LAST_INSTANCE, "a"));
        assertEquals("bcab", WorkEngineUtil.evaluateStringExpression("abcab", WorkEngineUtil.STR_GET_STRING_AFTER_SUBSTRING, "a"));
        assertEquals("", WorkEngineUtil.evaluateStringExpression("abcab", WorkEngineUtil.STR_GET_STRING_BEFORE_SUBSTRING, "a"));
        // Text before or after a missing substring is the empty string in these forms too.
        assertEquals("", WorkEngineUtil.evaluateStringExpression("abc", WorkEngineUtil.STR_GET_STRING_AFTER_SUBSTRING, "x"));
        assertEquals("", WorkEngineUtil.evaluateStringExpression("abc", WorkEngineUtil.STR_GET_STRING_BEFORE_SUBSTRING, "x"));
        assertEquals(Long.valueOf(2), WorkEngineUtil.evaluateNumericExpressionFromString("abcab", WorkEngineUtil.STR_NUM_OCCURRENCES, "ab"));
        assertEquals(Long.valueOf(0), WorkEngineUtil.evaluateNumericExpressionFromString("abc", WorkEngineUtil.STR_NUM_OCCURRENCES, "x"));
        // PREFIX and SUFFIX hold for ab, which both starts and ends abcab, and fail for bc, which
        // lies inside it.
        assertTrue(WorkEngineUtil.evaluateBooleanExpression("abcab", WorkEngineUtil.REL_OPR_PREFIX, "ab") && WorkEngineUtil.evaluateBooleanExpression("abcab", WorkEngineUtil.REL_OPR_SUFFIX, "ab"));
        assertFalse(WorkEngineUtil.evaluateBooleanExpression("abcab", WorkEngineUtil.REL_OPR_PREFIX, "bc") || WorkEngineUtil.evaluateBooleanExpression("abcab", WorkEngineUtil.REL_OPR_SUFFIX, "bc"));
    }

    @Test
    public void dateManipulationKeepsTheDateClassAndEndsShortMonthsOnTheirLastDay() throws Exception {
        // Adding a month to 31 January 2023 lands on 28 February, that month's last day, and keeps
        // both the time 10:15 and the Timestamp class.
        Date moved = WorkEngineUtil.evaluateTimeManipulatedOperation(Timestamp.valueOf("2023-01-31 10:15:00"), WorkEngineUtil.ADD_MONTHS, 1L);
        assertEquals(Timestamp.valueOf("2023-02-28 10:15:00"), moved);
        // Subtracting a day from 1 March 2024, a leap year, gives 29 February, and the result is
        // still a java.sql.Date.
        Date dayBefore = WorkEngineUtil.evaluateTimeManipulatedOperation(java.sql.Date.valueOf("2024-03-01"), WorkEngineUtil.SUB_DAYS, 1L);
        assertTrue(dayBefore instanceof java.sql.Date);
        assertEquals("2024-02-29", dayBefore.toString());
        // Three hours past 23:00 on 31 December carries over the day, the month and the year,
        // giving 02:00 on 1 January 2024.
        assertEquals(Timestamp.valueOf("2024-01-01 02:00:00"),
                WorkEngineUtil.evaluateDateExpression(Timestamp.valueOf("2023-12-31 23:00:00"), WorkEngineUtil.ARITH_OPR_PLUS, WorkEngineUtil.TIME_UNIT_HOURS, 3, none(), none()));
        // A Timestamp at exact midnight becomes a java.sql.Date; one second later it does not.
        Date midnight = WorkEngineUtil.convertIfDate(Timestamp.valueOf("2024-02-29 00:00:00"));
        assertTrue(midnight instanceof java.sql.Date);
        assertFalse(WorkEngineUtil.convertIfDate(Timestamp.valueOf("2024-02-29 00:00:01")) instanceof java.sql.Date);
    }

    @Test
    public void longArraysFromTablesSkipMissingTablesAndNullValues() throws Exception {
        WritableDataObject dataObject = new WritableDataObject();
        // Four rows of one parameter, sequences 0 to 3, holding expression IDs 5, null, 5 and 7.
        Long[] values = {5L, null, 5L, 7L};
        for (int i = 0; i < values.length; i++) {
            Row row = new Row("Parameter_List_Values");
            row.set("PARAMETER_ID", 1L);
            row.set("SEQUENCE_ID", i);
            row.set("EXPRESSION_ID", values[i]);
            dataObject.addRow(row);
        }
        Long[] ids = WorkEngineUtil.makeLongArrayFromTable(dataObject, "Parameter_List_Values", "EXPRESSION_ID");
        // The null is skipped and the repeated 5 appears once, which leaves 5 then 7.
        assertArrayEquals(new Long[]{5L, 7L}, ids);
        // A table with no rows in the object, or a null object, gives an empty array rather than
        // null or an exception.
        assertEquals(0, WorkEngineUtil.makeLongArrayFromTable(dataObject, "Parameter_List_Hash", "EXPRESSION_ID").length);
        assertEquals(0, WorkEngineUtil.makeLongArrayFromTable(null, "Parameter_List_Values", "EXPRESSION_ID").length);
        // mergeArray joins the arrays in argument order and keeps duplicates: 5, 7, nothing, then
        // 5 again.
        assertArrayEquals(new Long[]{5L, 7L, 5L}, WorkEngineUtil.mergeArray(ids, new Long[0], new Long[]{5L}));
    }

    @Test
    public void joinDetailStackBelongsToTheThread() throws Exception {
        JoinDetail outer = new JoinDetail();
        JoinDetail inner = new JoinDetail();
        WorkEngineUtil.pushJoinDetail(outer);
        WorkEngineUtil.pushJoinDetail(inner);
        AtomicBoolean otherThreadSeesEmpty = new AtomicBoolean();
        // The stack is kept per thread: a new thread finds it empty while this thread holds two
        // entries.
        Thread other = new Thread(() -> otherThreadSeesEmpty.set(WorkEngineUtil.isJoinDetailStackEmpty()));
        other.start();
        other.join();
        assertTrue(otherThreadSeesEmpty.get());
        // The last entry pushed comes out first, and popping both empties this thread's stack
        // again.
        assertSame(inner, WorkEngineUtil.peekJoinDetail());
        assertSame(inner, WorkEngineUtil.popJoinDetail());
        assertSame(outer, WorkEngineUtil.popJoinDetail());
        assertTrue(WorkEngineUtil.isJoinDetailStackEmpty());
    }
}
