package com.adventnet.workengine.util;

import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.CriteriaEvalError;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.task.internal.TaskContext;
import com.zoho.workengine.parser.util.BuiltInFunctions;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilities to form criteria and queries for workflow expressions. No state is
 * maintained here.
 */
public class CriteriaUtil {

	/**
	 * Shared class logger, used for the missing-table message in setColumnDataType and for user id
	 * resolution problems in getCriteriaForStrings.
	 */
	private static Logger out = Logger.getLogger(CriteriaUtil.class.getName());

	/**
	 * Forms the criteria for a boolean expression, based on its personality.
	 */
	public static Criteria formCriteria(Row booleanExpressionRow, WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext taskContext)
			throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
		// Every exception raised inside is caught at the end and rewrapped as a
		// WorkFlowExecException with a CriteriaEvalError. That includes the
		// WorkEngineSystemException from the default branch and WorkFlowExecExceptions coming back
		// from recursive calls.
		try {
			Long booleanExpressionID = null;
			// The same id is later the key for the term lookup in personality 14.
			booleanExpressionID = (Long) booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID");
			// The personality picks the branch below. Every branch returns or throws except two:
			// 226, and 14 when its term operator is unlisted. Only those two reach the
			// Bool_Expr_Opr_Expr handling after the switch.
			int selectedExpression = wfStruct.getBooleanPersonality(booleanExpressionID);

			switch (selectedExpression) {
			// Boolean Variables
			case 1: {
				// A bare boolean variable becomes a test of its column against true, using
				// comparator 0 through the three-argument getCriteriaForBoolean.
				Criteria ctk = getCriteriaForBoolean(booleanExpressionRow, Boolean.valueOf(true), wfStruct);
				return ctk;
			}
			// Numeric Comparators
			// One Type = BOOL_NUM_COMP_CONST
			case 5: {
				Row bncc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Num_Comp_Const");
				Long numericExpID = (Long) bncc.get("LEFT_EXPRESSION_ID");
				// The constant is read as a Long, so this branch carries integral constants;
				// decimal constants arrive through personality 220 as a Double.
				Long constant = (Long) bncc.get("CONSTANT");
				Integer operator = (Integer) bncc.get("OPERATOR");
				int intSelectedExpression = wfStruct.getNumericPersonality(numericExpID);

				Criteria ct = getCriteriaForLong(intSelectedExpression, numericExpID, constant, operator, wfStruct, wfContext, taskContext);
				return ct;
			}
			// Second Type = BOOL_EXPR_COMP_EXPR
			case 6: {

				Row bnce = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Expr_Comp_Expr");

				Long leftExpID = (Long) bnce.get("LEFT_EXPRESSION_ID");
				Long rightExpID = (Long) bnce.get("RIGHT_EXPRESSION_ID");
				Integer numOperator = (Integer) bnce.get("OPERATOR");
				int leftNumPersonality = wfStruct.getNumericPersonality(leftExpID);
				int rightNumPersonality = wfStruct.getNumericPersonality(rightExpID);

				// getCriteriaForLongs may swap the two sides, so that a side bound to a
				// criteria-context column becomes the Column being filtered.
				Criteria longCrit = getCriteriaForLongs(leftNumPersonality, rightNumPersonality, leftExpID, rightExpID, numOperator, wfStruct, wfContext,
						taskContext);
				return longCrit;
			}

			// String Comparators
			// One Type = BOOL_STR_COMP_CONST
			case 7: {
				Row bsoc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Str_Comp_Const");

				Long stringExpID = (Long) bsoc.get("LEFT_EXPRESSION_ID");
				String strConstant = (String) bsoc.get("CONSTANT");
				Integer strOperator = (Integer) bsoc.get("OPERATOR");
				int selecExpression = wfStruct.getStringPersonality(stringExpID);

				// Personality 140 columns are compared against user ids resolved from the
				// constant, so they take the system-string builder. Every other string personality
				// compares the raw constant.
				if (selecExpression == 140) // For system type fields
				{
					return getCriteriaForSystemString(selecExpression, stringExpID, strConstant, strOperator, wfStruct, wfContext, taskContext);
				}
				Criteria strCt = getCriteriaForString(selecExpression, stringExpID, strConstant, strOperator, wfStruct, wfContext, taskContext);
				return strCt;
			}
			// Second Type = BOOL_STR_COMP_STR
			case 8: {
				Row bsos = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Str_Comp_Str");

				Long leftStringExpID = (Long) bsos.get("LEFT_EXPRESSION_ID");
				Long rightStringExpID = (Long) bsos.get("RIGHT_EXPRESSION_ID");
				Integer stringOperator = (Integer) bsos.get("OPERATOR");
				int leftStringPersonality = wfStruct.getStringPersonality(leftStringExpID);
				int rightStringPersonality = wfStruct.getStringPersonality(rightStringExpID);

				Criteria stringCt = getCriteriaForStrings(leftStringPersonality, rightStringPersonality, leftStringExpID, rightStringExpID, stringOperator,
						wfStruct, wfContext, taskContext);
				return stringCt;
			}
			// Handled like personality 7, but the expression id is read from RIGHT_EXPRESSION_ID.
			// The constant and operator go to getCriteriaForString unchanged, with no separate
			// branch for personality 140.
			case 9: {
				Row bcos = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Const_Comp_Str");

				Long stringExpID = (Long) bcos.get("RIGHT_EXPRESSION_ID");
				String strConstant = (String) bcos.get("CONSTANT");
				Integer strOperator = (Integer) bcos.get("OPERATOR");
				int selecExpression = wfStruct.getStringPersonality(stringExpID);
				Criteria strCt = getCriteriaForString(selecExpression, stringExpID, strConstant, strOperator, wfStruct, wfContext, taskContext);
				return strCt;
			}
			// Date Comparators
			// Type = BOOL_TIME_COMP_TIME
			case 10: {
				Row btos = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_Time");

				Long leftTimeExpID = (Long) btos.get("LEFT_TIME_EXPRESSION_ID");
				Long rightTimeExpID = (Long) btos.get("RIGHT_TIME_EXPRESSION_ID");
				Integer timeOperator = (Integer) btos.get("OPERATOR");
				int leftTimePersonality = wfStruct.getDatePersonality(leftTimeExpID);
				int rightTimePersonality = wfStruct.getDatePersonality(rightTimeExpID);

				// getCriteriaForDates resolves the left side to a date column. The right side
				// becomes either another column or a date value evaluated now.
				Criteria timeCt = getCriteriaForDates(leftTimePersonality, rightTimePersonality, leftTimeExpID, rightTimeExpID, timeOperator, wfStruct,
						wfContext, taskContext);

				return timeCt;
			}
			case 13: {
				Row ce = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Composed_Expr");
				Long leftExpressionID = (Long) ce.get("LEFT_EXPRESSION_ID");
				int compOperator = ((Integer) ce.get("OPERATOR")).intValue();
				Long rightExpressionID = (Long) ce.get("RIGHT_EXPRESSION_ID");

				Row leftExpressionRow = wfStruct.getBooleanExpressions(leftExpressionID);
				Row rightExpressionRow = wfStruct.getBooleanExpressions(rightExpressionID);

				// Both sub-expressions are formed recursively before being combined. Operator 21
				// joins them with and, 22 with or, and any other operator value makes this branch
				// return null.
				Criteria leftCriteria = formCriteria(leftExpressionRow, wfStruct, wfContext, taskContext);
				Criteria rightCriteria = formCriteria(rightExpressionRow, wfStruct, wfContext, taskContext);
				Criteria nextCriteria = null;

				if (compOperator == 21) {
					nextCriteria = leftCriteria.and(rightCriteria);
				}

				if (compOperator == 22) {
					nextCriteria = leftCriteria.or(rightCriteria);
				}
				return nextCriteria;
			}
			case 14: {

				Row beftRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Expr_With_Terms");
				int expOperator = ((Integer) beftRow.get("TERM_CONJUG_OPERATOR")).intValue();

				// Each term row carries the term's expression id and a NEGATE_TERM string.
				// Boolean.valueOf negates only for a case-insensitive "true", so null or any other
				// text leaves the term as it is.
				List ex = wfStruct.getBooleanExpToTerms(booleanExpressionID);

				// Both arrays are filled in iterator order, so term i's row and its negate flag
				// stay paired by index.
				Row[] bv1 = new Row[ex.size()];
				String[] shoudnegate = new String[ex.size()];

				int j = 0;
				for (Iterator itt = ex.iterator(); itt.hasNext();) {
					Row bettRow = (Row) itt.next();
					Long expressionID = (Long) bettRow.get("TERM_EXP_ID");
					shoudnegate[j] = ((String) bettRow.get("NEGATE_TERM"));
					bv1[j] = wfStruct.getBooleanExpressions(expressionID);
					j++;
				}

				Criteria[] cts = new Criteria[bv1.length];
				for (int i = 0; i < bv1.length; i++) {
					Row bvObject = bv1[i];
					cts[i] = formCriteria(bvObject, wfStruct, wfContext, taskContext);
					// A null term criteria is left as is rather than negated.
					if (cts[i] != null && Boolean.valueOf(shoudnegate[i]).booleanValue()) {
						cts[i] = cts[i].negate();
					}
				}

				// Terms are folded left to right: three terms with operator 21 give ((t0 and t1)
				// and t2). An empty term list makes cts[0] throw, and the outer catch rewraps that
				// exception.
				if (expOperator == 21) {
					Criteria tempResult = cts[0];
					for (int k = 1; k < cts.length; k++) {
						tempResult = tempResult.and(cts[k]);
					}
					return tempResult;
				} else if (expOperator == 22) {
					Criteria tempOrResult = cts[0];
					for (int l = 1; l < cts.length; l++) {
						tempOrResult = tempOrResult.or(cts[l]);
					}
					return tempOrResult;
				}
				// Any operator other than 21 or 22 leaves the switch and falls into the
				// Bool_Expr_Opr_Expr handling below.
				break;
			}
			case 16: {
				Row bne = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Neg_Expr");

				Row negatedBooleanExpressionRow = wfStruct.getBooleanExpressions((Long) bne.get("EXP_TO_BE_NEGATED"));
				Criteria cr = formCriteria(negatedBooleanExpressionRow, wfStruct, wfContext, taskContext);
				// The child expression is formed first and then negated as a whole, so nested
				// negations compose through the recursion.
				return cr.negate();
			}
			case 62: {
				Row btcc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_Const");

				Long timeExpID = (Long) btcc.get("LEFT_TIME_EXPRESSION_ID");
				Integer timOperator = (Integer) btcc.get("OPERATOR");
				Timestamp timeConstant = (Timestamp) btcc.get("CONSTANT");
				// A constant that WorkEngineUtil.isDate rejects is shifted here with the
				// conversion flag false. getCriteriaForDate may shift it again, with flag true,
				// when the column type is DATETIME.
				if (!WorkEngineUtil.isDate(timeConstant)) {
					timeConstant = (Timestamp) wfContext.getMessage().getClientInterfaceObject().getConvertedTimeZone(timeConstant, false);
				}

				int timePersonality = wfStruct.getDatePersonality(timeExpID);
				Criteria timeCtt = getCriteriaForDate(timePersonality, timeExpID, timeConstant, timOperator, wfStruct, wfContext, taskContext);
				return timeCtt;
			}
			// Decimal comparison
			case 220: {
				Row bncc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Num_Comp_Decimal");
				Long numericExpID = (Long) bncc.get("LEFT_EXPRESSION_ID");
				Double constant = (Double) bncc.get("CONSTANT");
				Integer operator = (Integer) bncc.get("OPERATOR");
				int intSelectedExpression = wfStruct.getNumericPersonality(numericExpID);

				Criteria ct = getCriteriaForDecimal(intSelectedExpression, numericExpID, constant, operator, wfStruct, wfContext, taskContext);
				return ct;
			}
			case 226:
				break;
			case 302: {
				Row bece = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_String_Function");
				Long leftExpID = (Long) bece.get("INPUT_EXPRESSION_ID");
				Long paramID = (Long) bece.get("PARAMETER_ID");
				DataObject wfParameterObject = wfStruct.getParameterObject(paramID);
				// The right-hand expression is the parameter list entry whose SEQUENCE_ID equals
				// 0, selected with comparator 0 inside the parameter DataObject.
				Criteria crit = new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0);
				Row parameterValueRow1 = wfParameterObject.getRow("Parameter_List_Values", crit);
				Long rightExpID = (Long) parameterValueRow1.get("EXPRESSION_ID");
				Integer operator = (Integer) bece.get("OPERATOR");

				int leftStringPersonality = wfStruct.getStringPersonality(leftExpID);
				int rightStringPersonality = wfStruct.getStringPersonality(rightExpID);
				Criteria stringCt = getCriteriaForStrings(leftStringPersonality, rightStringPersonality, leftExpID, rightExpID, operator, wfStruct, wfContext,
						taskContext);
				return stringCt;
			}
			case 331: {
				Row boolexpr = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Static_Function");
				int operator = ((Integer) boolexpr.get("OPERATOR")).intValue();
				Long paramID = (Long) boolexpr.get("PARAMETER_ID");

				Criteria ct = null;

				// Operators found among the values of BuiltInFunctions.viewCriteriaStrOpr take
				// their operands from the parameter list. All others fall through to the relative
				// date range handling further down.
				if (BuiltInFunctions.viewCriteriaStrOpr.containsValue(operator)) {
					DataObject wfParameterObject = wfStruct.getParameterObject(paramID);
					Criteria crit = new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0);
					Row parameterValueRow1 = wfParameterObject.getRow("Parameter_List_Values", crit);

					crit = new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0);
					Row parameterValueRow2 = wfParameterObject.getRow("Parameter_List_Values", crit);
					// getExecOperator turns the function operator into the comparison operator the
					// builders switch on; for example 349 becomes 21. An unmapped operator becomes
					// 0, which has no case in any builder's operator switch.
					int execOperator = getExecOperator(operator);

					Long leftExpID = (Long) parameterValueRow1.get("EXPRESSION_ID");

					int leftExpPersonality = wfStruct.getExpressionPersonality(leftExpID);
					// 350 maps to exec operator 32, which getCriteriaForString turns into an
					// empty-string-or-null test. No second operand is needed.
					if (operator == 350) {
						ct = getCriteriaForString(wfStruct.getStringPersonality(leftExpID), leftExpID, null, execOperator, wfStruct, wfContext, taskContext);
						return ct;
					} else if (operator == 352) {
						switch (leftExpPersonality) {
						case 34:
							ct = getCriteriaForNumber(wfStruct.getNumericPersonality(leftExpID), leftExpID, null, execOperator, wfStruct, wfContext, taskContext);
							return ct;
						case 33:
							ct = getCriteriaForString(wfStruct.getStringPersonality(leftExpID), leftExpID, null, execOperator, wfStruct, wfContext, taskContext);
							return ct;
						case 35:
							break;
						default:
							return ct;
						}
						// The date builder receives the same null constant with exec operator 33,
						// which it also maps to comparator 0.
						ct = getCriteriaForDate(wfStruct.getDatePersonality(leftExpID), leftExpID, null, Integer.valueOf(execOperator), wfStruct, wfContext, taskContext);
						return ct;
					}
					// Every other string function compares the first parameter with the expression
					// in the SEQUENCE_ID 1 entry, through getCriteriaForStrings.
					Long rightStringExpID = (Long) parameterValueRow2.get("EXPRESSION_ID");

					int rightStringPersonality = wfStruct.getStringPersonality(rightStringExpID);
					ct = getCriteriaForStrings(leftExpPersonality, rightStringPersonality, leftExpID, rightStringExpID, execOperator, wfStruct, wfContext,
							taskContext);
					return ct;
				}

				// The remaining operators describe a date range relative to now. Its start and end
				// are computed from the current time and a count, and the field is compared
				// against both.
				Timestamp startDate = null;
				Timestamp endDate = null;
				Criteria criteria1 = null;
				Criteria criteria2 = null;

				// The count defaults to 1 when the parameter list has no SEQUENCE_ID 1 entry.
				// Otherwise it is the evaluated value of that entry's expression, which must be a
				// Long because of the cast.
				Long count = new Long(1L);

				// Now is read from the system clock and shifted with the client time-zone
				// conversion, flag false, before any range arithmetic is applied.
				Timestamp timeConstant = new Timestamp(System.currentTimeMillis());
				timeConstant = (Timestamp) wfContext.getMessage().getClientInterfaceObject().getConvertedTimeZone(timeConstant, false);

				DataObject wfParameterObject = wfStruct.getParameterObject(paramID);
				Criteria crit = new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0);
				Row parameterValueRow1 = wfParameterObject.getRow("Parameter_List_Values", crit);
				Long fieldID = (Long) parameterValueRow1.get("EXPRESSION_ID");
				Long countID = null;
				int fieldPersonality = wfStruct.getDatePersonality(fieldID);

				crit = new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0);
				Row parameterValueRow2 = wfParameterObject.getRow("Parameter_List_Values", crit);
				if (parameterValueRow2 != null) {
					countID = (Long) parameterValueRow2.get("EXPRESSION_ID");
					count = (Long) WorkEngineUtil.getExpressionValue(countID, wfStruct, wfContext, taskContext, null);
				}

				// The end is computed from the start rather than from now, so its offset is
				// applied on top of the start's. CriteriaUtilMethod carries a worked trace.
				startDate = CriteriaUtilMethod(timeConstant, count, operator, true);
				endDate = CriteriaUtilMethod(startDate, count, operator, false);

				// Most range operators compare the field to the start with operator 14 and to the
				// end with operator 11. For 376 to 379, which are in both isNegativeOpr and
				// swaplimit, the end is derived by applying the negated count to the start, and
				// the two operators are exchanged.
				if (operator != 376 && operator != 377 && operator != 378 && operator != 379) {
					criteria1 = getCriteriaForDate(fieldPersonality, fieldID, startDate, Integer.valueOf(14), wfStruct, wfContext,
							taskContext);
					criteria2 = getCriteriaForDate(fieldPersonality, fieldID, endDate, Integer.valueOf(11), wfStruct, wfContext,
							taskContext);
				} else {
					criteria1 = getCriteriaForDate(fieldPersonality, fieldID, startDate, Integer.valueOf(11), wfStruct, wfContext,
							taskContext);
					criteria2 = getCriteriaForDate(fieldPersonality, fieldID, endDate, Integer.valueOf(14), wfStruct, wfContext,
							taskContext);
				}
				// Both bounds go through getCriteriaForDate, which may shift each of them again
				// when the column type is DATETIME. The result requires both bounds to hold.
				return criteria1.and(criteria2);
			}

			case 703: {
				/* Date Constants */
				Row btcc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_DateConst");

				Long timeExpID = (Long) btcc.get("LEFT_TIME_EXPRESSION_ID");
				Integer timOperator = (Integer) btcc.get("OPERATOR");
				java.util.Date utilDate = (java.util.Date) btcc.get("DATE_CONSTANT");
				// DATE_CONSTANT holds a java.util.Date that WorkEngineUtil.getTimestamp converts.
				// Unlike 704, no time-zone shift is applied before getCriteriaForDate.
				Timestamp timeConstant = WorkEngineUtil.getTimestamp(utilDate);

				int timePersonality = wfStruct.getDatePersonality(timeExpID);

				Criteria timeCtt = getCriteriaForDate(timePersonality, timeExpID, timeConstant, timOperator, wfStruct, wfContext, taskContext, Boolean.TRUE);
				return timeCtt;
			}

			case 704: {
				/* Date Time Constants */
				Row btcc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_TimeConst");

				Long timeExpID = (Long) btcc.get("LEFT_TIME_EXPRESSION_ID");
				Integer timOperator = (Integer) btcc.get("OPERATOR");
				Timestamp timeConstant = (Timestamp) btcc.get("DATE_TIME_CONSTANT");
				// The stored date-time constant is always shifted here with flag false, whereas
				// personality 62 shifts only when isDate rejects the value.
				timeConstant = (Timestamp) wfContext.getMessage().getClientInterfaceObject().getConvertedTimeZone(timeConstant, false);

				int timePersonality = wfStruct.getDatePersonality(timeExpID);
				Criteria timeCtt = getCriteriaForDate(timePersonality, timeExpID, timeConstant, timOperator, wfStruct, wfContext, taskContext, Boolean.TRUE);
				return timeCtt;
			}

			/* Boolean Comparators */
			case 705: {
				Row boolCompRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Boolean_Bool_Comp_Bool");
				Long leftExprID = (Long) boolCompRow.get("LEFT_EXPRESSION_ID");
				Long rightExprID = (Long) boolCompRow.get("RIGHT_EXPRESSION_ID");
				int operator = ((Integer) boolCompRow.get("OPERATOR")).intValue();
				Row leftExprRow = wfStruct.getBooleanExpressions(leftExprID);
				// The right side is evaluated to a Boolean now, while the left side stays a
				// column, so the query compares that column with a fixed value.
				Boolean rightVal = WorkEngineRuleEvaluator.evaluateRule(rightExprID, wfStruct, wfContext, taskContext, new ArrayList());

				// Operator value for sql is changed to 1 when operator is NOT EQUALS
				int sqlOpr = 0;
				if (operator == 16) {
					sqlOpr = 1;
				}
				// Operator 16 becomes comparator 1; every other boolean operator keeps comparator
				// 0.
				return getCriteriaForBoolean(leftExprRow, rightVal, wfStruct, sqlOpr);
			}

			/* Added for List Conditional Statement */
			case 1204: {
				Row boolListRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_List_Functions");
				int listOperator = ((Integer) boolListRow.get("OPERATOR")).intValue();
				Long parameterID = (Long) boolListRow.get("PARAMETER_ID");
				Long listExpressionID = (Long) boolListRow.get("LIST_EXPRESSION_ID");

				DataObject wfParameterObject = wfStruct.getParameterObject(parameterID);
				// Only the first Parameter_List_Values row is read. Its expression decides which
				// column the list is matched against.
				Long expID = (Long) (wfParameterObject.getRow("Parameter_List_Values")).get("EXPRESSION_ID");
				// The list is evaluated now and passed to the criteria as an array, so the query
				// holds the values themselves, not an expression.
				List listValue = WorkEngineRuleEvaluator.getListExpression(listExpressionID, wfContext, wfStruct, taskContext, new ArrayList());
				int expPersonality = wfStruct.getExpressionPersonality(expID);

				Column cc = null;
				// The column builder is chosen by expression personality: 33 string, 34 numeric,
				// 35 date, 32 boolean. Any other personality makes this branch return null.
				switch (expPersonality) {
				case 33: {
					int strSelectedExpression = wfStruct.getStringPersonality(expID);
					cc = getStringColumn(strSelectedExpression, expID, wfStruct);
					break;
				}
				case 34: {
					int intSelectedExpression = wfStruct.getNumericPersonality(expID);
					cc = getNumericColumn(intSelectedExpression, expID, wfStruct);
					break;
				}
				case 35: {
					int dateSelectedExpression = wfStruct.getDatePersonality(expID);
					cc = getDateColumn(dateSelectedExpression, expID, wfStruct);
					break;
				}
				case 32: {
					Row booleanExpressionRow1 = wfStruct.getBooleanExpressions(expID);
					cc = getBooleanColumn(booleanExpressionRow1, wfStruct);
					break;
				}
				default:
					return null;
				}

				Criteria ct = null;
				switch (listOperator) {
				// 1308 uses comparator 8, the same comparator getCriteriaForSystemString uses with
				// its user id array; 1309 uses 9. Any other list operator returns null.
				case 1308:
					ct = new Criteria(cc, listValue.toArray(), 8);
					break;
				case 1309:
					ct = new Criteria(cc, listValue.toArray(), 9);
					break;
				default:
					return null;
				}
				return ct;
			}
			default: {
				// This exception is caught by the method's own catch and reaches the caller
				// wrapped in a WorkFlowExecException.
				throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
			}

			}

			Row bece = null;
			// The criteria is formed from the left expression alone, with a null constant, through
			// getCriteriaForExpression.
			bece = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Expr_Opr_Expr");
			List parameterValues1 = new ArrayList();
			List parameterValues2 = new ArrayList();

			Long leftExpID = (Long) bece.get("LEFT_EXPRESSION_ID");
			Long rightExpID = (Long) bece.get("RIGHT_EXPRESSION_ID");
			Object constant = null;
			Integer operator = (Integer) bece.get("OPERATOR");

			return getCriteriaForExpression(leftExpID, constant, operator, wfStruct, wfContext, taskContext);
		} catch (Exception e) {
			Object[] params = {};
			// The original exception goes to ErrorUtil together with a CriteriaEvalError built
			// from ErrorCode.NONE and an empty parameter array.
			throw ErrorUtil.getWorkFlowExecException(e, new CriteriaEvalError(ErrorCode.NONE, params));
		}
	}

	/**
	 * Maps string-function operators to the comparison operators the criteria builders use:
	 * 345→18, 420→19, 349→21, 426→28, 347→22, 421→29, 348→128, 350→32, 352→33. Every other value
	 * returns 0.
	 */
	private static int getExecOperator(int operator) {
		int retVal = 0;
		if (operator == 345) {
			retVal = 18;
		} else if (operator == 420) {
			retVal = 19;
		} else if (operator == 349) {
			retVal = 21;
		} else if (operator == 426) {
			retVal = 28;
		} else if (operator == 347) {
			retVal = 22;
		} else if (operator == 421) {
			retVal = 29;
		} else if (operator == 348) {
			retVal = 128;
		} else if (operator == 350) {
			retVal = 32;
		} else if (operator == 352) {
			retVal = 33;
		}
		return retVal;
	}

	/**
	 * Lists the relative-range operators whose count CriteriaUtilMethod negates. 376 to 379 appear
	 * both here and in swaplimit.
	 */
	public static boolean isNegativeOpr(int operator) {
		return (operator == 380 || operator == 381 || operator == 382 || operator == 393 || operator == 394 || operator == 395 || operator == 396
				|| operator == 376 || operator == 377 || operator == 378 || operator == 379);
	}

	/**
	 * Lists the operators for which CriteriaUtilMethod exchanges the count with the default of 1,
	 * so the start uses 1 and the end uses the count.
	 */
	public static boolean swaplimit(int operator) {
		return (operator == 383 || operator == 384 || operator == 385 || operator == 386 || operator == 376 || operator == 377 || operator == 378
				|| operator == 379);
	}

	// Computes the start or end boundary of a relative date range for the given operator
	public static Timestamp CriteriaUtilMethod(Timestamp time, Long count, int operator, boolean isStartDate) {
		// Trace for operator 383 with count 3. 383 is only in swaplimit, so defaultVal becomes 3
		// and count becomes 1; the start call applies operation 231 with 1 to now, and the end
		// call applies 231 with 3 to that start. For 380 with count 3, isNegativeOpr makes the
		// count -3. The start then applies 230 with -3 and snaps to the first day of the week, and
		// the end applies 230 with 1 to the start without snapping.
		Long defaultVal = new Long(1L);
		Long computeVar = null;
		if (isNegativeOpr(operator)) {
			// count must be non-null, since the negation unboxes it.
			count = Long.valueOf(-count.longValue());
		}
		if (swaplimit(operator)) {
			Long temp = defaultVal;
			defaultVal = count;
			count = temp;
		}

		if (isStartDate) {
			computeVar = count;
		} else {
			computeVar = defaultVal;
		}

		// Operators fall into four groups by the code passed to evaluateTimeManipulatedOperation:
		// 231; 230 with week snapping; 229 with month snapping; 228 with year snapping. An
		// operator in none of the groups leaves the time unchanged apart from the midnight
		// truncation at the end.
		if (operator == 383 || (operator == 376 && !isStartDate) || operator == 393) {
			time = (Timestamp) WorkEngineUtil.evaluateTimeManipulatedOperation(time, 231, computeVar);
		} else if (operator == 390 || operator == 387 || operator == 384 || operator == 380 || operator == 377 || operator == 394) {
			// 390 snaps the start to the first day of the week without shifting it, and the end
			// applies 230 with the default count to that start.
			if (operator == 390) {
				if (isStartDate) {
					time = getStartOfWeek(time);
				} else {
					time = (Timestamp) WorkEngineUtil.evaluateTimeManipulatedOperation(time, 230, computeVar);
				}
			} else if (operator == 377) {
				if (!isStartDate) {
					time = (Timestamp) WorkEngineUtil.evaluateTimeManipulatedOperation(time, 230, computeVar);
					time = getStartOfWeek(time);
				}
			} else {
				time = (Timestamp) WorkEngineUtil.evaluateTimeManipulatedOperation(time, 230, computeVar);
				if (isStartDate) {
					time = getStartOfWeek(time);
				}
			}
		} else if (operator == 391 || operator == 388 || operator == 385 || operator == 381 || operator == 378 || operator == 395) {
			// The month group follows the same shape with operation 229 and month snapping: 391
			// matches 390, 378 matches 377, and the others shift and then snap only the start.
			if (operator == 391) {
				if (isStartDate) {
					time = getStartOFMonth(time);
				} else {
					time = (Timestamp) WorkEngineUtil.evaluateTimeManipulatedOperation(time, 229, computeVar);
				}
			} else if (operator == 378) {
				if (!isStartDate) {
					time = (Timestamp) WorkEngineUtil.evaluateTimeManipulatedOperation(time, 229, computeVar);
					time = getStartOFMonth(time);
				}
			} else {
				time = (Timestamp) WorkEngineUtil.evaluateTimeManipulatedOperation(time, 229, computeVar);
				if (isStartDate) {
					time = getStartOFMonth(time);
				}
			}
		} else if (operator == 392 || operator == 389 || operator == 386 || operator == 382 || operator == 379 || operator == 396) {
			// The year group follows the same shape with operation 228 and year snapping: 392
			// matches 390, 379 matches 377, and the others shift and then snap only the start.
			if (operator == 392) {
				if (isStartDate) {
					time = getStartOfYear(time);
				} else {
					time = (Timestamp) WorkEngineUtil.evaluateTimeManipulatedOperation(time, 228, computeVar);
				}
			} else if (operator == 379) {
				if (!isStartDate) {
					time = (Timestamp) WorkEngineUtil.evaluateTimeManipulatedOperation(time, 228, computeVar);
					time = getStartOfYear(time);
				}
			} else {
				time = (Timestamp) WorkEngineUtil.evaluateTimeManipulatedOperation(time, 228, computeVar);
				if (isStartDate) {
					time = getStartOfYear(time);
				}
			}
		}
		// Every result is truncated to midnight through the deprecated Timestamp setters, which
		// modify the object time points to. When no branch reassigned time, as for 376 on the
		// start call, that object is the caller's own Timestamp.
		time.setHours(0);
		time.setMinutes(0);
		time.setSeconds(0);
		time.setNanos(0);
		return time;
	}

	/**
	 * Moves the given Timestamp to the calendar's first day of the current week and returns that
	 * same object, with the time of day kept. Field 7 is Calendar.DAY_OF_WEEK, and the default
	 * time zone and locale decide which day comes first.
	 */
	public static Timestamp getStartOfWeek(Timestamp time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		cal.set(7, cal.getFirstDayOfWeek());
		time.setTime(cal.getTimeInMillis());
		return time;
	}

	/**
	 * Sets field 5, Calendar.DAY_OF_MONTH, to 1 and writes the result back into the argument,
	 * which is also returned; the time of day is untouched.
	 */
	public static Timestamp getStartOFMonth(Timestamp time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		cal.set(5, 1);
		time.setTime(cal.getTimeInMillis());
		return time;
	}

	/**
	 * Sets field 6, Calendar.DAY_OF_YEAR, to 1 on the argument in place, so any day becomes the
	 * first day of its year at the same clock time.
	 */
	public static Timestamp getStartOfYear(Timestamp time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		cal.set(6, 1);
		time.setTime(cal.getTimeInMillis());
		return time;
	}

	/**
	 * Resolves a Boolean_Variables expression to its column. Only relvar personality 37 supplies a
	 * table; any other leaves both names null, so the Column has no table and setColumnDataType
	 * only logs.
	 */
	public static Column getBooleanColumn(Row booleanExpressionRow, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {
		Row btv = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Boolean_Variables");

		String tableName = null;
		String originalTableName = null;
		Long brelVarID = (Long) btv.get("RELVAR_ID");
		String columnName = (String) btv.get("ATTRIBUTE_NAME");
		int relVarPersonality = wfStruct.getRelVarPersonality(brelVarID);

		switch (relVarPersonality) {
		case 37: {
			Row relVarToTable = wfStruct.getRelVarsToTablesRow(brelVarID);
			originalTableName = (String) relVarToTable.get("TABLE_NAME");
			// The alias lookup may also record path or table details on the join-detail stack.
			tableName = getTableAlias(wfStruct, relVarToTable, columnName);
			break;
		}
		default:
			break;
		}

		Column cck = new Column(tableName, columnName);
		setColumnDataType(cck, originalTableName);
		return cck;
	}

	/**
	 * Uses comparator 0. The four-argument form lets personality 705 pass 1 when its operator is
	 * 16.
	 */
	public static Criteria getCriteriaForBoolean(Row booleanExpressionRow, Boolean value, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {
		return getCriteriaForBoolean(booleanExpressionRow, value, wfStruct, 0);
	}

	public static Criteria getCriteriaForBoolean(Row booleanExpressionRow, Boolean value, WorkFlowStructure wfStruct, int operator) throws DataAccessException, MetaDataException {

		Column cck = getBooleanColumn(booleanExpressionRow, wfStruct);
		Criteria ctk = new Criteria(cck, value, operator);
		return ctk;
	}

	public static Criteria getCriteriaForExpression(Long expID, Object constant, Integer operator, WorkFlowStructure wfStruct, WorkFlowContext wfContext,
			TaskContext taskContext) throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
		int expPersonality = wfStruct.getExpressionPersonality(expID);
		// Determine Expression Type
		// If Expression is String,Number or Date : Get the datatype and its personality
		// If Boolean -> Forward to the boolean criteria.

		switch (expPersonality) {
		case 33: {
			// The constant must be a String or null here, because of the cast.
			int selectedExpression = wfStruct.getStringPersonality(expID);
			return getCriteriaForString(selectedExpression, expID, (String) constant, operator, wfStruct, wfContext, taskContext);

		}
		case 34: {

			int selectedExpression = wfStruct.getNumericPersonality(expID);
			// The constant must be a Long or null here, because of the cast.
			return getCriteriaForNumber(selectedExpression, expID, (Long) constant, operator, wfStruct, wfContext, taskContext);
		}
		case 35: {
			int selectedExpression = wfStruct.getDatePersonality(expID);
			// A date constant that isDate rejects is first turned into a Timestamp and then
			// shifted with flag false, before getCriteriaForDate applies its own DATETIME
			// handling.
			if (!WorkEngineUtil.isDate((Timestamp) constant)) {
				constant = wfContext.getMessage().getClientInterfaceObject().getConvertedTimeZone(WorkEngineUtil.getTimestamp((Date) constant), false);
			}
			return getCriteriaForDate(selectedExpression, expID, (Timestamp) constant, operator, wfStruct, wfContext, taskContext);
		}
		case 32: {
			Row booleanExpressionRow = wfStruct.getBooleanExpressions(expID);
			return getCriteriaForBoolean(booleanExpressionRow, (Boolean) constant, wfStruct);
		}
		default: {
			throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
		}
		}
	}

	private static Criteria getCriteriaForLong(int selectedExpression, Long numericExpID, Long constant, Integer operator, WorkFlowStructure wfStruct,
			WorkFlowContext wfContext, TaskContext taskContext) throws DataAccessException, MetaDataException {
		// Passes the Long constant straight to getCriteriaForNumber, which accepts any Object.
		return getCriteriaForNumber(selectedExpression, numericExpID, constant, operator, wfStruct, wfContext, taskContext);
	}

	private static Criteria getCriteriaForDecimal(int selectedExpression, Long numericExpID, Double constant, Integer operator, WorkFlowStructure wfStruct,
			WorkFlowContext wfContext, TaskContext taskContext) throws DataAccessException, MetaDataException {
		// Passes the Double constant straight to getCriteriaForNumber, so the Criteria receives
		// the Double unchanged.
		return getCriteriaForNumber(selectedExpression, numericExpID, constant, operator, wfStruct, wfContext, taskContext);
	}

	/**
	 * Returns null for personalities other than 18 (Integral_Variables) and 214
	 * (Decimal_Variables).
	 */
	private static Column getNumericColumn(int selectedExpression, Long numericExpID, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {
		String numericTableName;
		String numericOriginalTableName;
		Long relVarID = null;
		String columnName = null;

		switch (selectedExpression) {
		case 18: {
			Row ntv = wfStruct.getSpecificNumericExpression(numericExpID, "Integral_Variables");
			relVarID = (Long) ntv.get("RELVAR_ID");
			columnName = (String) ntv.get("ATTRIBUTE_NAME");
			break;
		}
		case 214: {
			Row ntv = wfStruct.getSpecificNumericExpression(numericExpID, "Decimal_Variables");
			relVarID = (Long) ntv.get("RELVAR_ID");
			columnName = (String) ntv.get("ATTRIBUTE_NAME");
			break;
		}
		default:
			return null;
		}

		// Table names are resolved only for relvar personality 37. The alias from getTableAlias
		// goes into the Column, while the real table name is used for the type lookup.
		int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
		numericTableName = null;
		numericOriginalTableName = null;
		switch (relVarPersonality) {
		case 37: {
			Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
			numericOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
			numericTableName = getTableAlias(wfStruct, relVarToTable, columnName);
			break;
		}
		default:
			break;
		}

		Column cc = new Column(numericTableName, columnName);
		setColumnDataType(cc, numericOriginalTableName);

		return cc;
	}

	private static Criteria getCriteriaForNumber(int selectedExpression, Long numericExpID, Object constant, Integer operator, WorkFlowStructure wfStruct,
			WorkFlowContext wfContext, TaskContext taskContext) throws DataAccessException, MetaDataException {

		Column cc = getNumericColumn(selectedExpression, numericExpID, wfStruct);
		Criteria ct = null;
		int operatorVal = operator.intValue();
		// Workflow operators map to Criteria comparators as 11→7, 12→5, 13→6, 14→4, 15 and 30→0,
		// 16→1, and 33→0, the last used with a null constant by function 352. Anything else
		// returns null.
		switch (operatorVal) {
		case 11: {
			ct = new Criteria(cc, constant, 7);
			return ct;
		}
		case 12: {
			ct = new Criteria(cc, constant, 5);
			return ct;
		}
		case 13: {
			ct = new Criteria(cc, constant, 6);
			return ct;
		}
		case 14: {
			ct = new Criteria(cc, constant, 4);
			return ct;
		}
		case 15:
		case 30: {
			ct = new Criteria(cc, constant, 0);
			return ct;
		}
		case 16: {
			ct = new Criteria(cc, constant, 1);
			return ct;
		}
		case 33:
			ct = new Criteria(cc, constant, 0);
			return ct;
		default:
			ct = null;
			return ct;
		}

	}

	private static Criteria getCriteriaForLongs(int leftNumPersonality, int rightNumPersonality, Long leftExpID, Long rightExpID, Integer operator,
			WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext taskContext) throws DataAccessException, MetaDataException, WorkFlowExecException,
			WorkEngineSystemException {
		ErrorCode errorCode = ErrorCode.ERROR;
		Object[] params = {};
		try {
			// The sides are swapped when the left is not a criteria-context column and either the
			// right is one or only the right is a decimal variable (214). The operator is then
			// inverted to match the swapped operands; for example 11 becomes 12. inVertOperator
			// throws for operators it does not list, and the catch below wraps that.
			if (!partOfQuery(wfStruct, 34, leftExpID)
					&& (partOfQuery(wfStruct, 34, rightExpID) || ((leftNumPersonality != 214)
							&& (leftNumPersonality != 214) && (rightNumPersonality == 214) && (rightNumPersonality == 214)))) {
				int tempPersonality = leftNumPersonality;
				leftNumPersonality = rightNumPersonality;
				rightNumPersonality = tempPersonality;

				Long tempExpID = leftExpID;
				leftExpID = rightExpID;
				rightExpID = tempExpID;
				operator = inVertOperator(operator);
			}

			String leftTableName = null;
			String leftOriginalTableName = null;
			String leftColumnName = null;

			String rightTableName = null;
			String rightOriginalTableName = null;
			String rightColumnName = null;
			Long leftRelVarID = null;

			switch (leftNumPersonality) {
			case 18: {
				Row ntv = wfStruct.getSpecificNumericExpression(leftExpID, "Integral_Variables");
				leftColumnName = (String) ntv.get("ATTRIBUTE_NAME");
				leftRelVarID = (Long) ntv.get("RELVAR_ID");
				break;
			}
			case 214: {
				Row ntv = wfStruct.getSpecificNumericExpression(leftExpID, "Decimal_Variables");
				leftColumnName = (String) ntv.get("ATTRIBUTE_NAME");
				leftRelVarID = (Long) ntv.get("RELVAR_ID");
				break;
			}
			default:
				break;
			}

			// leftRelVarID stays null when the left personality is neither 18 nor 214.
			int leftRelVarPersonality = wfStruct.getRelVarPersonality(leftRelVarID);
			switch (leftRelVarPersonality) {
			case 37: {
				Row relVarToTable = wfStruct.getRelVarsToTablesRow(leftRelVarID);
				leftOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
				leftTableName = getTableAlias(wfStruct, relVarToTable, leftColumnName);
				break;
			}
			default:
				break;
			}

			int operatorVal = operator.intValue();
			Object constant = null;

			// If the right side is a criteria-context column, the criteria compares two columns.
			// Otherwise the right expression is evaluated now and its value becomes the constant.
			if (partOfQuery(wfStruct, 34, rightExpID)) {
				Long rightRelVarID = null;
				switch (rightNumPersonality) {
				case 18: {
					Row ntv = wfStruct.getSpecificNumericExpression(rightExpID, "Integral_Variables");
					rightColumnName = (String) ntv.get("ATTRIBUTE_NAME");
					rightRelVarID = (Long) ntv.get("RELVAR_ID");
					break;
				}
				case 214: {
					Row ntv = wfStruct.getSpecificNumericExpression(rightExpID, "Decimal_Variables");
					rightColumnName = (String) ntv.get("ATTRIBUTE_NAME");
					rightRelVarID = (Long) ntv.get("RELVAR_ID");
					break;
				}
				default:
					break;
				}

				int rightRelVarPersonality = wfStruct.getRelVarPersonality(rightRelVarID);

				switch (rightRelVarPersonality) {
				case 37: {
					Row relVarToTable = wfStruct.getRelVarsToTablesRow(rightRelVarID);
					rightOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
					rightTableName = getTableAlias(wfStruct, relVarToTable, rightColumnName);
					// The right Column carries its own alias and data types, so the criteria
					// compares two columns of the same query.
					constant = new Column(rightTableName, rightColumnName);
					setColumnDataType((Column) constant, rightOriginalTableName);

					break;

				}
				default:
					break;
				}
			} else {
				// getProperType turns a BigDecimal result into a Double before it is placed in the
				// criteria.
				constant = getProperType(WorkEngineRuleEvaluator.getNumericExpression(rightExpID, wfContext, wfStruct, taskContext, new ArrayList()));
			}
			Column cc = new Column(leftTableName, leftColumnName);
			setColumnDataType(cc, leftOriginalTableName);
			Criteria ct = null;
			// Same operator mapping as getCriteriaForNumber, except that 33 has no case here and
			// gives null.
			switch (operatorVal) {
			case 11:
				ct = new Criteria(cc, constant, 7);
				break;
			case 12:
				ct = new Criteria(cc, constant, 5);
				break;
			case 13:
				ct = new Criteria(cc, constant, 6);
				break;
			case 14:
				ct = new Criteria(cc, constant, 4);
				break;
			case 15:
			case 30:
				ct = new Criteria(cc, constant, 0);
				break;
			case 16:
				ct = new Criteria(cc, constant, 1);
				break;
			default:
				ct = null;
			}
			return ct;
		} catch (Exception e) {
			// Any failure, including an exception from inVertOperator, is rewrapped with an
			// EvalError carrying ErrorCode.ERROR.
			throw ErrorUtil.getWorkFlowExecException(e, new EvalError(errorCode, params));
		}
	}

	/**
	 * For example, a BigDecimal of 2.50 becomes the Double 2.5. Any other value, including null,
	 * is returned unchanged.
	 */
	private static Object getProperType(Object constant) {
		if (constant instanceof BigDecimal) {
			BigDecimal bd = (BigDecimal) constant;
			return Double.valueOf(bd.doubleValue());
		}
		return constant;
	}

	/**
	 * Tells whether an expression is a variable of a table relvar whose context type is 4. It
	 * probes the variable tables in the structure's expression data objects with a row keyed on
	 * the expression id. Personality 33 checks String_Variables then String_System_Variables, 34
	 * checks Integral_Variables then Decimal_Variables, 212 and 213 check one table each, and 35
	 * checks Time_Variables. Any other personality, or no matching row, gives false.
	 */
	private static boolean partOfQuery(WorkFlowStructure wfStruct, int expressionPersonality, Long expID) throws DataAccessException, MetaDataException {
		switch (expressionPersonality) {
		case 33: {
			Row tempRow = new Row("String_Variables");
			tempRow.set("STRING_EXPRESSION_ID", expID);
			tempRow = wfStruct.getStringExpressionDataObject().getRow("String_Variables", tempRow);
			if (tempRow != null) {
				Long relvarID = (Long) tempRow.get("RELVAR_ID");
				int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
				switch (relVarPersonality) {
				// A String_Variables match on a non-table relvar returns false at once, without
				// trying the system-variable table.
				case 37:
					return isInsideCriteria(wfStruct, relvarID);
				default:
					return false;
				}
			}

			tempRow = new Row("String_System_Variables");
			tempRow.set("STRING_EXPRESSION_ID", expID);
			tempRow = wfStruct.getStringExpressionDataObject().getRow("String_System_Variables", tempRow);
			if (tempRow != null) {
				Long relvarID = (Long) tempRow.get("RELVAR_ID");
				int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
				switch (relVarPersonality) {
				case 37:
					return isInsideCriteria(wfStruct, relvarID);
				default:
					break;
				}
			}
			break;
		}
		case 34: {
			Row tempRow = new Row("Integral_Variables");
			tempRow.set("INTEGRAL_EXPRESSION_ID", expID);
			tempRow = wfStruct.getNumericExpressionDataObject().getRow("Integral_Variables", tempRow);

			// The decimal table is consulted only when no integral row matches the id.
			if (tempRow == null) {
				tempRow = new Row("Decimal_Variables");
				tempRow.set("DECIMAL_EXPRESSION_ID", expID);
				tempRow = wfStruct.getNumericExpressionDataObject().getRow("Decimal_Variables", tempRow);
			}

			if (tempRow != null) {
				Long relvarID = (Long) tempRow.get("RELVAR_ID");
				int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
				switch (relVarPersonality) {
				case 37:
					return isInsideCriteria(wfStruct, relvarID);
				default:
					break;
				}
			}
			break;
		}
		case 35: {
			Row tempRow = new Row("Time_Variables");
			tempRow.set("TIME_EXPRESSION_ID", expID);
			tempRow = wfStruct.getDateExpressionDataObject().getRow("Time_Variables", tempRow);
			if (tempRow != null) {
				Long relvarID = (Long) tempRow.get("RELVAR_ID");
				int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
				switch (relVarPersonality) {
				case 37:
					return isInsideCriteria(wfStruct, relvarID);
				default:
					break;
				}
			}
			break;
		}
		case 212: {
			Row tempRow = new Row("Integral_Variables");
			tempRow.set("INTEGRAL_EXPRESSION_ID", expID);
			tempRow = wfStruct.getNumericExpressionDataObject().getRow("Integral_Variables", tempRow);
			if (tempRow != null) {
				Long relvarID = (Long) tempRow.get("RELVAR_ID");
				int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
				switch (relVarPersonality) {
				case 37:
					return isInsideCriteria(wfStruct, relvarID);
				default:
					break;
				}
			}
			break;
		}
		case 213: {
			Row tempRow = new Row("Decimal_Variables");
			tempRow.set("DECIMAL_EXPRESSION_ID", expID);
			tempRow = wfStruct.getNumericExpressionDataObject().getRow("Decimal_Variables", tempRow);
			if (tempRow != null) {
				Long relvarID = (Long) tempRow.get("RELVAR_ID");
				int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
				switch (relVarPersonality) {
				case 37:
					return isInsideCriteria(wfStruct, relvarID);
				default:
					break;
				}
			}
			break;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * Gives the operator to use once the two operands are exchanged: 11 and 12 trade places, as do
	 * 13 and 14. 15 and 30 both give 15, 16 and 128 stay as they are, and anything else throws
	 * WorkEngineSystemException.
	 */
	private static Integer inVertOperator(Integer operator) throws WorkEngineSystemException {
		switch (operator.intValue()) {
		case 11:
			return Integer.valueOf(12);
		case 12:
			return Integer.valueOf(11);
		case 13:
			return Integer.valueOf(14);
		case 14:
			return Integer.valueOf(13);
		case 15:
		case 30:
			return Integer.valueOf(15);
		case 16:
			return Integer.valueOf(16);
		case 128:
			return Integer.valueOf(128);
		default:
			throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
		}
	}

	/**
	 * Returns null for personalities other than 27, 117 and 140.
	 */
	private static Column getStringColumn(int selectedExpression, Long stringExpID, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {
		String stringTableName = null;
		String stringOriginalTableName = null;
		String columnName = null;

		switch (selectedExpression) {
		case 27: {
			Row ntv = wfStruct.getSpecificStringExpression(stringExpID, "String_Variables");
			columnName = (String) ntv.get("ATTRIBUTE_NAME");

			// Identify the table for the Criteria;
			Long relVarID = (Long) ntv.get("RELVAR_ID");
			int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
			switch (relVarPersonality) {
			case 37: {
				Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
				stringOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
				stringTableName = getTableAlias(wfStruct, relVarToTable, columnName);
				break;
			}
			default:
				break;
			}
			break;
		}
		case 117: {
			Row scv = wfStruct.getSpecificStringExpression(stringExpID, "String_Coll_Vars");
			columnName = (String) scv.get("ATTRIBUTE_NAME");
			String collName = (String) scv.get("VARIABLE_NAME");
			Long templateID = (Long) scv.get("TEMPLATE_ID");
			// A collection variable takes its table from PersistenceUtil.getCollectionTable with
			// no alias lookup, so the same name serves both the Column and the type lookup.
			stringTableName = PersistenceUtil.getCollectionTable(templateID, collName);
			stringOriginalTableName = stringTableName;
			break;
		}
		case 140: {
			Row sstv = wfStruct.getSpecificStringExpression(stringExpID, "String_System_Variables");
			columnName = (String) sstv.get("ATTRIBUTE_NAME");
			Long sRelVarID = (Long) sstv.get("RELVAR_ID");
			int sRelVarPersonality = wfStruct.getRelVarPersonality(sRelVarID);
			switch (sRelVarPersonality) {
			case 37: {
				Row relVarToTable = wfStruct.getRelVarsToTablesRow(sRelVarID);
				stringOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
				stringTableName = getTableAlias(wfStruct, relVarToTable, columnName);
				break;
			}
			default:
				break;
			}
			break;
		}
		default:
			return null;
		}

		Column cc = new Column(stringTableName, columnName);
		setColumnDataType(cc, stringOriginalTableName);

		return cc;
	}

	/**
	 * Builds a criteria for a system string column, whose values are user ids resolved from the
	 * constant through the client interface. Any exception while resolving or building prints the
	 * stack trace and is rethrown. Operators not listed return null.
	 */
	private static Criteria getCriteriaForSystemString(int selectedExpression, Long stringExpID, String constant, Integer operator, WorkFlowStructure wfStruct,
			WorkFlowContext wfContext, TaskContext taskContext) throws DataAccessException, MetaDataException {

		Column cc = getStringColumn(selectedExpression, stringExpID, wfStruct);
		Criteria ct = null;
		try {
			int operatorVal = operator.intValue();
			switch (operatorVal) {
			case 15:
			case 30: {
				// Equality and inequality resolve the constant to a single user id: 15 and 30 use
				// comparator 0, and 16 uses 1.
				Long userId = wfContext.getMessage().getClientInterfaceObject().getUserId(constant);
				ct = new Criteria(cc, userId, 0);
				return ct;
			}
			case 16: {
				Long userId = wfContext.getMessage().getClientInterfaceObject().getUserId(constant);
				ct = new Criteria(cc, userId, 1);
				return ct;
			}
			case 18:
			case 19:
			case 21:
			case 22:
			case 128: {
				// The multi-match operators ask the client interface for every user id matching
				// the constant under that operator. A null or empty result becomes a comparison
				// with the integer 0 instead of an empty array.
				Long userIds[] = wfContext.getMessage().getClientInterfaceObject().getUserIds(constant, operatorVal);
				if (userIds != null && userIds.length > 0) {
					ct = new Criteria(cc, userIds, 8);
				} else {
					ct = new Criteria(cc, Integer.valueOf(0), 0);
				}
				return ct;
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		ct = null;
		return ct;
	}

	private static Criteria getCriteriaForString(int selectedExpression, Long stringExpID, String constant, Integer operator, WorkFlowStructure wfStruct,
			WorkFlowContext wfContext, TaskContext taskContext) throws DataAccessException, MetaDataException {

		Column cc = getStringColumn(selectedExpression, stringExpID, wfStruct);
		Criteria ct = null;
		int operatorVal = operator.intValue();
		switch (operatorVal) {
		case 15:
		case 30: {
			ct = new Criteria(cc, constant, 0);
			return ct;
		}
		case 16: {
			ct = new Criteria(cc, constant, 1);
			return ct;
		}
		case 18: {
			// The constant is wrapped in asterisks, so abc becomes *abc*. A null constant becomes
			// *null* through string concatenation.
			constant = '*' + constant + '*';
			ct = new Criteria(cc, constant, 2, false);
			return ct;
		}
		case 19: {
			constant = '*' + constant + '*';
			ct = new Criteria(cc, constant, 3, false);
			return ct;
		}
		case 21: {
			// 21 appends an asterisk (abc*) and 22 prepends one (*abc). Both use comparator 2 and
			// the three-argument constructor.
			constant = constant + '*';
			ct = new Criteria(cc, constant, 2);
			return ct;
		}
		case 22: {
			constant = '*' + constant;
			ct = new Criteria(cc, constant, 2);
			return ct;
		}
		case 32: {
			// 32 ignores the constant and matches either the empty string or null.
			ct = new Criteria(cc, "", 0);
			Criteria ct1 = new Criteria(cc, null, 0);
			ct = ct.or(ct1);
			return ct;
		}
		case 33: {
			ct = new Criteria(cc, null, 0);
			return ct;
		}
		case 128: {
			// 128 compares with comparator 0, like equality, but passes false as the fourth
			// argument, as 18 and 19 do.
			ct = new Criteria(cc, constant, 0, false);
			return ct;
		}
		default:
			ct = null;
		}
		return ct;
	}

	private static Criteria getCriteriaForStrings(int leftStringPersonality, int rightStringPersonality, Long leftStringExpID, Long rightStringExpID, Integer operator,
			WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext taskContext) throws DataAccessException, MetaDataException, WorkFlowExecException,
			WorkEngineSystemException {

		// Put the field that is part of the query on the left side.

		if (!partOfQuery(wfStruct, 33, leftStringExpID)
				&& (partOfQuery(wfStruct, 33, rightStringExpID) || ((leftStringPersonality != 27) && (rightStringPersonality == 27)))) {
			// The swap also happens when only the right side is a plain string variable (27). The
			// operator is inverted to match, and an operator that inVertOperator does not list
			// throws.
			int tempPersonality = leftStringPersonality;
			leftStringPersonality = rightStringPersonality;
			rightStringPersonality = tempPersonality;

			Long tempExpID = leftStringExpID;
			leftStringExpID = rightStringExpID;
			rightStringExpID = tempExpID;
			operator = inVertOperator(operator);
		}

		String leftTableName = null;
		String leftOriginalTableName = null;
		String leftColumnName = null;
		String rightTableName = null;
		String rightOriginalTableName = null;
		String rightColumnName = null;
		// Set only when the left side is a system string (140). It later makes a String constant
		// be resolved to a user id.
		boolean isSystemField = false;
		switch (leftStringPersonality) {
		case 27: {
			Row ntv = wfStruct.getSpecificStringExpression(leftStringExpID, "String_Variables");
			leftColumnName = (String) ntv.get("ATTRIBUTE_NAME");

			Long relVarID = (Long) ntv.get("RELVAR_ID");
			int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
			switch (relVarPersonality) {
			case 37: {
				Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
				leftOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
				leftTableName = getTableAlias(wfStruct, relVarToTable, leftColumnName);
				break;
			}
			default:
				break;
			}
			break;
		}
		case 140: {
			Row sstv = wfStruct.getSpecificStringExpression(leftStringExpID, "String_System_Variables");
			leftColumnName = (String) sstv.get("ATTRIBUTE_NAME");
			Long sRelVarID = (Long) sstv.get("RELVAR_ID");
			int sRelVarPersonality = wfStruct.getRelVarPersonality(sRelVarID);
			switch (sRelVarPersonality) {
			case 37: {
				Row relVarToTable = wfStruct.getRelVarsToTablesRow(sRelVarID);
				leftOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
				leftTableName = getTableAlias(wfStruct, relVarToTable, leftColumnName);
				break;
			}
			default:
				break;
			}
			isSystemField = true;
			break;
		}
		default:
			break;
		}

		int operatorVal = operator.intValue();
		Object constant = null;

		// A right side that is a criteria-context column becomes a Column constant; otherwise its
		// string value is evaluated now.
		if (partOfQuery(wfStruct, 33, rightStringExpID)) {
			switch (rightStringPersonality) {
			case 27: {
				Row ntv = wfStruct.getSpecificStringExpression(rightStringExpID, "String_Variables");
				rightColumnName = (String) ntv.get("ATTRIBUTE_NAME");

				Long relVarID = (Long) ntv.get("RELVAR_ID");
				int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
				switch (relVarPersonality) {
				case 37: {
					Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
					rightOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
					rightTableName = getTableAlias(wfStruct, relVarToTable, rightColumnName);
					constant = new Column(rightTableName, rightColumnName);
					setColumnDataType((Column) constant, rightOriginalTableName);
					break;
				}
				default:
					break;
				}
				break;
			}
			case 140: {
				Row sstv = wfStruct.getSpecificStringExpression(rightStringExpID, "String_System_Variables");
				rightColumnName = (String) sstv.get("ATTRIBUTE_NAME");
				Long sRelVarID = (Long) sstv.get("RELVAR_ID");
				int sRelVarPersonality = wfStruct.getRelVarPersonality(sRelVarID);
				switch (sRelVarPersonality) {
				case 37: {
					Row relVarToTable = wfStruct.getRelVarsToTablesRow(sRelVarID);
					rightOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
					rightTableName = getTableAlias(wfStruct, relVarToTable, rightColumnName);
					constant = new Column(rightTableName, rightColumnName);
					setColumnDataType((Column) constant, rightOriginalTableName);
					break;
				}
				default:
					break;
				}
				break;
			}
			default:
				break;
			}
		} else {

			constant = WorkEngineRuleEvaluator.getStringExpression(rightStringExpID, wfContext, wfStruct, taskContext, new ArrayList(), null);

		}

		// If Expression is system String convert constant (string) to its appropriate long value
		if (isSystemField && (constant instanceof String)) {
			try {
				// Resolve a mail id constant to its user id, as the system string variable always holds user ids
				String constantValue = constant.toString();
				// If getUserId returns null, the mail-id lookup is tried. If either call throws,
				// the failure is logged and constant keeps whatever was last assigned, which is
				// the original string when getUserId itself threw.
				constant = wfContext.getMessage().getClientInterfaceObject().getUserId(constantValue);
				if (constant == null) {
					out.log(Level.SEVERE, "USERS_FIELD_MAILID_USAGE::: {0}", constantValue);
					constant = wfContext.getMessage().getClientInterfaceObject().getUserIdFromMailID(constantValue);
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, "Error while getting userId value", e);
			}
		}

		Column cc = new Column(leftTableName, leftColumnName);
		setColumnDataType(cc, leftOriginalTableName);
		Criteria ct = null;

		// These comparators differ from getCriteriaForString's: 18→12, 19→13, 21 and 28→10, 22 and
		// 29→11. 18, 19, 28, 29 and 128 pass false as the fourth argument, and no asterisks are
		// added to the constant.
		switch (operatorVal) {
		case 15:
		case 30:
			ct = new Criteria(cc, constant, 0);
			return ct;
		case 16:
			ct = new Criteria(cc, constant, 1);
			return ct;
		case 18: {
			ct = new Criteria(cc, constant, 12, false);
			return ct;
		}
		case 19: {
			ct = new Criteria(cc, constant, 13, false);
			return ct;
		}
		case 21: {
			ct = new Criteria(cc, constant, 10);
			return ct;
		}
		case 22: {
			ct = new Criteria(cc, constant, 11);
			return ct;
		}
		case 28: {
			ct = new Criteria(cc, constant, 10, false);
			return ct;
		}
		case 29: {
			ct = new Criteria(cc, constant, 11, false);
			return ct;
		}
		case 128: {
			ct = new Criteria(cc, constant, 0, false);
			return ct;
		}
		default:
			ct = null;
		}
		return ct;
	}

	/**
	 * Returns the real table name rather than the alias, so callers can read the column's type
	 * from the table definition. For personality 58 with a relvar other than 37 the result is
	 * null, 108 reads TABLE_NAME from Time_DataObj_Vars, and other personalities give null.
	 */
	private static String getDateTableName(int timePersonality, Long timeExpressionID, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {
		String timeTableName = null;
		switch (timePersonality) {
		case 58: {
			Row ttv = wfStruct.getSpecificDateExpression(timeExpressionID, "Time_Variables");

			Long relVarID = (Long) ttv.get("RELVAR_ID");
			int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
			switch (relVarPersonality) {
			case 37: {
				Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
				timeTableName = (String) relVarToTable.get("TABLE_NAME");
				return timeTableName;
			}
			default:
				return timeTableName;
			}
		}
		case 108: {
			Row timeRow = wfStruct.getSpecificDateExpression(timeExpressionID, "Time_DataObj_Vars");
			timeTableName = (String) timeRow.get("TABLE_NAME");
			break;
		}
		default:
			return null;
		}
		return timeTableName;
	}

	/**
	 * Builds the date column for personality 58 (the aliased table of a Time_Variables relvar) or
	 * 108 (table and column taken from Time_DataObj_Vars); other personalities return null. For
	 * 108 the original table name stays null, so setColumnDataType only logs.
	 */
	private static Column getDateColumn(int timePersonality, Long timeExpressionID, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {
		String timeTableName = null;
		String timeOriginalTableName = null;
		String columnName = null;
		switch (timePersonality) {
		case 58: {
			Row ttv = wfStruct.getSpecificDateExpression(timeExpressionID, "Time_Variables");
			columnName = (String) ttv.get("ATTRIBUTE_NAME");
			Long relVarID = (Long) ttv.get("RELVAR_ID");
			int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
			switch (relVarPersonality) {
			case 37: {
				Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
				timeOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
				timeTableName = getTableAlias(wfStruct, relVarToTable, columnName);
				break;
			}
			default:
				break;
			}
			break;
		}
		case 108: {
			Row timeRow = wfStruct.getSpecificDateExpression(timeExpressionID, "Time_DataObj_Vars");
			timeTableName = (String) timeRow.get("TABLE_NAME");
			columnName = (String) timeRow.get("COLUMN_NAME");
			break;
		}
		default:
			return null;
		}

		Column cc = new Column(timeTableName, columnName);
		setColumnDataType(cc, timeOriginalTableName);
		return cc;

	}

	// Shortcut
	public static Criteria getCriteriaForDate(int timePersonality, Long timeExpressionID, Timestamp timeConstant, Integer timeOperator, WorkFlowStructure wfStruct,
			WorkFlowContext wfContext, TaskContext taskContext) throws DataAccessException, MetaDataException {
		return getCriteriaForDate(timePersonality, timeExpressionID, timeConstant, timeOperator, wfStruct, wfContext, taskContext, Boolean.FALSE);
	}

	public static Criteria getCriteriaForDate(int timePersonality, Long timeExpressionID, Timestamp timeConstant, Integer timeOperator, WorkFlowStructure wfStruct,
			WorkFlowContext wfContext, TaskContext taskContext, Boolean newImpl) throws DataAccessException, MetaDataException {

		// getDateColumn must return a column here, since its name is read next, so timePersonality
		// has to be 58 or 108.
		Column cc = getDateColumn(timePersonality, timeExpressionID, wfStruct);
		Criteria ct = null;

		String tColumnName = cc.getColumnName();
		String tTableName = getDateTableName(timePersonality, timeExpressionID, wfStruct);
		// The column type is read through the real table name, because the Column may carry an
		// alias.
		String colType = MetaDataUtil.getTableDefinitionByName(tTableName).getColumnType(tColumnName);

		if (colType.equals("DATETIME")) // No I18N
		{
			// DATETIME columns get the constant converted with flag true. This comes after any
			// flag-false conversion done by the caller, as in personalities 62 and 704.
			timeConstant = (Timestamp) wfContext.getMessage().getClientInterfaceObject().getConvertedTimeZone(timeConstant, true);
		}

		int operatorVal = timeOperator.intValue();

		// Same mapping as getCriteriaForNumber: 11→7, 12→5, 13→6, 14→4, 15 and 30→0, 16→1, 33→0.
		// Other operators give null.
		switch (operatorVal) {
		case 11:
			ct = new Criteria(cc, timeConstant, 7);
			break;
		case 12:
			ct = new Criteria(cc, timeConstant, 5);
			break;
		case 13:
			ct = new Criteria(cc, timeConstant, 6);
			break;
		case 14:
			ct = new Criteria(cc, timeConstant, 4);
			break;
		case 15:
		case 30:
			ct = new Criteria(cc, timeConstant, 0);
			break;
		case 16:
			ct = new Criteria(cc, timeConstant, 1);
			break;
		case 33:
			ct = new Criteria(cc, timeConstant, 0);
			return ct;
		default:
			ct = null;
			break;
		}
		return ct;
	}

	public static Criteria getCriteriaForDates(int leftTimePersonality, int rightTimePersonality, Long leftTimeExpID, Long rightTimeExpID, Integer timeOperator,
			WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext taskContext) throws DataAccessException, MetaDataException, WorkFlowExecException,
			WorkEngineSystemException {

		// Stays empty unless the left side is a Time_Variables expression on a table relvar. It
		// names the table whose column type decides the time-zone handling of an evaluated right
		// value.
		String dateTableName = "";
		// The sides are swapped when the left is not a criteria-context column and either the
		// right is one or only the right is a Time_Variables expression (58). The operator is then
		// inverted to match.
		if (!partOfQuery(wfStruct, 35, leftTimeExpID)
				&& (partOfQuery(wfStruct, 35, rightTimeExpID) || ((leftTimePersonality != 58) && (rightTimePersonality == 58)))) {
			int tempPersonality = leftTimePersonality;
			leftTimePersonality = rightTimePersonality;
			rightTimePersonality = tempPersonality;

			Long tempExpID = leftTimeExpID;
			leftTimeExpID = rightTimeExpID;
			rightTimeExpID = tempExpID;
			timeOperator = inVertOperator(timeOperator);
		}

		String leftTableName = null;
		String leftOriginalTableName = null;
		String leftColumnName = null;
		String rightTableName = null;
		String rightOriginalTableName = null;
		String rightColumnName = null;

		switch (leftTimePersonality) {
		case 58: {
			Row ttv = wfStruct.getSpecificDateExpression(leftTimeExpID, "Time_Variables");
			leftColumnName = (String) ttv.get("ATTRIBUTE_NAME");

			Long relVarID = (Long) ttv.get("RELVAR_ID");
			int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
			switch (relVarPersonality) {
			case 37: {
				Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
				leftOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
				dateTableName = leftOriginalTableName;
				leftTableName = getTableAlias(wfStruct, relVarToTable, leftColumnName);
				break;
			}
			default:
				break;
			}
			break;
		}
		default:
			break;
		}

		int operatorVal = timeOperator.intValue();
		Object constant = null;
		// The left Column is built before the right side is known, because the date-function path
		// below returns criteria on it directly.
		Column cc = new Column(leftTableName, leftColumnName);
		setColumnDataType(cc, leftOriginalTableName);
		Criteria ct = null;

		// Two columns are compared when the right side is a criteria-context column; otherwise the
		// right date is evaluated now.
		if (partOfQuery(wfStruct, 35, rightTimeExpID)) {
			switch (rightTimePersonality) {
			case 58: {
				Row ttv = wfStruct.getSpecificDateExpression(rightTimeExpID, "Time_Variables");
				rightColumnName = (String) ttv.get("ATTRIBUTE_NAME");

				Long relVarID = (Long) ttv.get("RELVAR_ID");
				int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
				switch (relVarPersonality) {
				case 37: {
					Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
					rightOriginalTableName = (String) relVarToTable.get("TABLE_NAME");
					rightTableName = getTableAlias(wfStruct, relVarToTable, rightColumnName);
					constant = new Column(rightTableName, rightColumnName);
					setColumnDataType((Column) constant, rightOriginalTableName);
					break;
				}
				default:
					break;
				}
				break;
			}
			default:
				break;
			}
		} else {

			constant = WorkEngineRuleEvaluator.getDateExpression(rightTimeExpID, wfContext, wfStruct, taskContext, new ArrayList());

			String colType = MetaDataUtil.getTableDefinitionByName(dateTableName).getColumnType(leftColumnName);

			// DATETIME columns get the evaluated date converted with flag true before it is
			// compared.
			if (colType.equals("DATETIME")) // No I18N
			{
				constant = wfContext.getMessage().getClientInterfaceObject()
						.getConvertedTimeZone(WorkEngineUtil.getTimestamp((java.util.Date) constant), true);
				// For the three date functions recognised below, a second bound endDate is made by
				// applying operation 231 with 1 to the constant. 15 requires comparator 4 on the
				// constant and 7 on endDate together; 16 accepts 7 on the constant or 4 on
				// endDate. 12 and 13 compare against endDate, and 11 and 14 against the constant
				// itself.
				if (checkZohoConstant(wfStruct, rightTimeExpID)) {
					switch (operatorVal) {
					case 11:
						ct = new Criteria(cc, constant, 7);
						return ct;
					case 12: {
						Object endDate = WorkEngineUtil.evaluateTimeManipulatedOperation((java.util.Date) constant, 231, new Long(1L));
						ct = new Criteria(cc, endDate, 4);
						return ct;
					}
					case 13: {
						Object endDate = WorkEngineUtil.evaluateTimeManipulatedOperation((java.util.Date) constant, 231, new Long(1L));
						ct = new Criteria(cc, endDate, 7);
						return ct;
					}
					case 14:
						ct = new Criteria(cc, constant, 4);
						return ct;
					case 15: {
						Object endDate = WorkEngineUtil.evaluateTimeManipulatedOperation((java.util.Date) constant, 231, new Long(1L));
						ct = new Criteria(cc, constant, 4);
						Criteria ctt = new Criteria(cc, endDate, 7);
						return ct.and(ctt);
					}
					case 16: {
						Object endDate = WorkEngineUtil.evaluateTimeManipulatedOperation((java.util.Date) constant, 231, new Long(1L));
						ct = new Criteria(cc, constant, 7);
						Criteria ctt = new Criteria(cc, endDate, 4);
						return ct.or(ctt);
					}
					// Other operators, such as 30, fall through to the general mapping below.
					default:
						ct = null;
						break;
					}
				}
			}
		}
		// General mapping, the same as getCriteriaForNumber except that 33 has no case and gives
		// null.
		switch (operatorVal) {
		case 11:
			ct = new Criteria(cc, constant, 7);
			break;
		case 12:
			ct = new Criteria(cc, constant, 5);
			break;
		case 13:
			ct = new Criteria(cc, constant, 6);
			break;
		case 14:
			ct = new Criteria(cc, constant, 4);
			break;
		case 15:
		case 30:
			return new Criteria(cc, constant, 0);
		case 16: {
			return new Criteria(cc, constant, 1);
		}
		default:
			ct = null;
		}
		return ct;
	}

	/**
	 * Returns true only when the expression is a Time_Function (date personality 311) whose
	 * FUNCTION_CONSTANT is 5010, 5011 or 5012. Such expressions get the two-bound handling in
	 * getCriteriaForDates.
	 */
	public static boolean checkZohoConstant(WorkFlowStructure wfstruct, Long exprID) throws DataAccessException, MetaDataException {
		int selectedExpression = wfstruct.getDatePersonality(exprID);

		switch (selectedExpression) {
		case 311:
			Row timeFunctionRow = wfstruct.getSpecificDateExpression(exprID, "Time_Function");
			int functionID = ((Integer) timeFunctionRow.get("FUNCTION_CONSTANT")).intValue();
			switch (functionID) {
			case 5010:
			case 5011:
			case 5012:
				return true;
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Chooses between filtering data already held in the task context and running a fresh query. A
	 * view relvar (36) is matched against context only when it is a selection (39) or projection
	 * (41) view whose input relvar has context type 2 or 3. A table relvar (37) checks its own
	 * context, and everything else is queried independently.
	 */
	public static DataObject getViews(WorkFlowStructure wfStruct, WorkFlowContext wfContext, Long relVarID, TaskContext taskContext) throws DataAccessException,
			MetaDataException, WorkFlowExecException, WorkEngineSystemException {
		int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
		switch (relVarPersonality) {
		case 36: {
			Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID);
			Long viewID1 = (Long) relVarToView.get("VIEW_ID");

			int viewPersonality = wfStruct.getViewsPersonality(viewID1);
			switch (viewPersonality) {
			case 39: {
				Row selectionOprRow = wfStruct.getSpecificViews(viewID1, "Selection_Operator");
				if (hasContext(wfStruct, (Long) selectionOprRow.get("INPUT_RELVAR_ID"))) {
					return getMatchingViews(wfStruct, wfContext, relVarID, taskContext);
				}
				return getIndependentViews(wfStruct, wfContext, relVarID, taskContext);
			}
			case 41: {
				Row projOprRow = wfStruct.getSpecificViews(viewID1, "Projection_Operator");
				if (hasContext(wfStruct, (Long) projOprRow.get("INPUT_RELVAR_ID"))) {
					return getMatchingViews(wfStruct, wfContext, relVarID, taskContext);
				}
				return getIndependentViews(wfStruct, wfContext, relVarID, taskContext);
			}
			default: // all other views
				return getIndependentViews(wfStruct, wfContext, relVarID, taskContext);
			}

		}
		case 37:
			if (hasContext(wfStruct, relVarID)) {
				return getMatchingViews(wfStruct, wfContext, relVarID, taskContext);
			}
			return getIndependentViews(wfStruct, wfContext, relVarID, taskContext);
		default:
			break;
		}
		return getIndependentViews(wfStruct, wfContext, relVarID, taskContext);
	}

	/**
	 * Reads the first Relvars_Context row for the relvar and returns true for CONTEXT_TYPE 2 or 3.
	 * No row gives false.
	 */
	private static boolean hasContext(WorkFlowStructure wfStruct, Long relVarID) throws DataAccessException {
		Integer context_type;
		Row relvarsContextRow = new Row("Relvars_Context");
		relvarsContextRow.set("RELVAR_ID", relVarID);
		if (wfStruct.getRelVars("Relvars_Context", relvarsContextRow).hasNext()) {
			relvarsContextRow = (Row) wfStruct.getRelVars("Relvars_Context", relvarsContextRow).next();
			context_type = (Integer) relvarsContextRow.get("CONTEXT_TYPE"); // No I18N
			if ((context_type.intValue() == 3) || (context_type.intValue() == 2)) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Like hasContext, but true only for CONTEXT_TYPE 4. partOfQuery uses it to decide whether a
	 * variable is a column of the query being built.
	 */
	private static boolean isInsideCriteria(WorkFlowStructure wfStruct, Long relVarID) throws DataAccessException {
		Integer context_type;
		Row relvarsContextRow = new Row("Relvars_Context");
		relvarsContextRow.set("RELVAR_ID", relVarID);
		if (wfStruct.getRelVars("Relvars_Context", relvarsContextRow).hasNext()) {
			relvarsContextRow = (Row) wfStruct.getRelVars("Relvars_Context", relvarsContextRow).next();
			context_type = (Integer) relvarsContextRow.get("CONTEXT_TYPE"); // No I18N
			if (context_type.intValue() == 4) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Runs queries through the cached persistence. Projection and join views return null when the
	 * query has no select columns or its first column has no table alias. Selection views return
	 * null when no query can be formed. A table relvar selects all its columns with no criteria, after its table mapping is
	 * recorded in the context.
	 */
	public static DataObject getIndependentViews(WorkFlowStructure wfStruct, WorkFlowContext wfContext, Long relVarID, TaskContext taskContext)
			throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
		int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
		switch (relVarPersonality) {
		case 36: {
			Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID);
			Long viewID1 = (Long) relVarToView.get("VIEW_ID");

			int viewPersonality = wfStruct.getViewsPersonality(viewID1);

			wfStruct.getSpecificViews(viewID1, "Views");
			switch (viewPersonality) {
			case 39: {
				// A null selection query, which getQueryForSelection returns when it finds no
				// join, yields null here.
				SelectQuery query = getQueryForSelection(wfStruct, wfContext, viewID1, null, taskContext);
				if (query == null) {
					return null;
				}
				List selectColumns = query.getSelectColumns();
				String tabName = null;
				if (selectColumns.size() > 0) {
					Column col = (Column) selectColumns.get(0);
					tabName = col.getTableAlias();
				}
				DataObject result = PersistenceUtil.getCachedPersistence().get(query);
				return result;
			}
			case 41: {
				SelectQuery outQuery = getQueryForProjection(wfStruct, wfContext, viewID1, null, taskContext);
				List selectedColumns = outQuery.getSelectColumns();

				String tabsName = null;
				if (selectedColumns.size() > 0) {
					Column cols = (Column) selectedColumns.get(0);
					tabsName = cols.getTableAlias();
				}
				if (tabsName != null) {
					DataObject outResult = PersistenceUtil.getCachedPersistence().get(outQuery);
					return outResult;
				}
				return null;
			}
			case 96: {
				SelectQuery joinQuery = getQueryForJoin(wfStruct, wfContext, viewID1, null, taskContext);
				List selecColumns = joinQuery.getSelectColumns();

				String tablesName = null;
				if (selecColumns.size() > 0) {
					Column cols = (Column) selecColumns.get(0);
					tablesName = cols.getTableAlias();
				}

				if (tablesName != null) {
					DataObject joinResult = PersistenceUtil.getCachedPersistence().get(joinQuery);
					return joinResult;
				}
				return null;
			}
			default:
				return null;
			}

		}
		case 37: {
			Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
			String tableName = (String) relVarToTable.get("TABLE_NAME");
			wfContext.addRelVarToTable(relVarID, tableName);
			SelectQuery squery = new SelectQueryImpl(new Table(tableName));
			Column ccl = new Column(tableName, "*");
			squery.addSelectColumn(ccl);
			DataObject result = PersistenceUtil.getCachedPersistence().get(squery);
			return result;
		}
		default:
			return null;
		}
	}

	/**
	 * Forms a selection view's query. The input relvar's table mapping is recorded, with the
	 * template id when one is given, before formCriteria runs. When every criteria column uses
	 * that table, the query selects all its columns under the criteria. Otherwise it looks for a
	 * foreign key between the base table and a table named in the criteria and returns a one-join
	 * query, or null.
	 */
	public static SelectQuery getQueryForSelection(WorkFlowStructure wfStruct, WorkFlowContext wfContext, Long viewID1, Long templateID1, TaskContext context)
			throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
		SelectQuery query = null;
		Row selectRow = wfStruct.getSpecificViews(viewID1, "Selection_Operator");
		Long inputRelVarID = (Long) selectRow.get("INPUT_RELVAR_ID");
		Long expressionID = (Long) selectRow.get("SELECTION_EXPRESSION_ID");
		Row booleanExp = wfStruct.getBooleanExpressions(expressionID);

		Row reldVarToTable = wfStruct.getRelVarsToTablesRow(inputRelVarID);
		String tableName = (String) reldVarToTable.get("TABLE_NAME");
		if (templateID1 != null) {
			wfContext.addRelVarToTable(inputRelVarID, templateID1, tableName);
		} else {
			wfContext.addRelVarToTable(inputRelVarID, tableName);
		}
		Criteria expString = formCriteria(booleanExp, wfStruct, wfContext, context);

		// A null criteria counts as a different table, so it goes to the join search, where the
		// empty table list makes the method return null.
		boolean isSameTable = isCriteriaTableSame(tableName, expString);
		if (isSameTable) {
			// The base table is selected with *, so only columns of the relvar's own table are
			// returned, filtered by the criteria.
			query = new SelectQueryImpl(new Table(tableName));
			Column cc = new Column(tableName, "*");
			query.addSelectColumn(cc);
			query.setCriteria(expString);
			return query;
		}
		// if the criteria do not pertain to the same table, then have to JOIN
		List s = new ArrayList();

		if (expString != null) {
			s = getTablesList(expString, s);
			// try to form joins for each table
		}

		// Each table found in the criteria is tried in first-seen order. The first foreign key
		// match in either direction returns a query joined with type 1 on the key columns.
		for (Iterator tableIterator = s.iterator(); tableIterator.hasNext();) {
			String leftTableAlias = (String) tableIterator.next();

			query = new SelectQueryImpl(new Table(leftTableAlias));

			Column cc = new Column(tableName, "*");
			query.addSelectColumn(cc);
			query.setCriteria(expString);

			TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
			List fkList = td.getForeignKeyList();
			// The reverse direction, a key on the criteria table referencing the base table, is
			// tried only when the base table has no foreign key list at all. A non-null list
			// without a match skips it.
			if (fkList != null) {
				for (Iterator fkIter = fkList.iterator(); fkIter.hasNext();) {
					ForeignKeyDefinition fkd = (ForeignKeyDefinition) fkIter.next();
					String masterTableName = fkd.getMasterTableName();
					if (masterTableName.equalsIgnoreCase(leftTableAlias)) {
						List fkColumns = fkd.getForeignKeyColumns();
						int size = fkColumns.size();
						String leftAttrib[] = new String[size];
						String rightAttrib[] = new String[size];
						int i = 0;
						for (Iterator fkColIter = fkColumns.iterator(); fkColIter.hasNext();) {
							ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) fkColIter.next();
							// Referenced columns go on the left, for the criteria table, and local
							// columns on the right, for the base table, so each pair lines up by
							// index.
							leftAttrib[i] = fkcd.getReferencedColumnDefinition().getColumnName();
							rightAttrib[i] = fkcd.getLocalColumnDefinition().getColumnName();
							i++;
						}

						Join j = new Join(leftTableAlias, tableName, leftAttrib, rightAttrib, 1);
						query.addJoin(j);
						return query;
					}
				}
			} else {
				TableDefinition td1 = MetaDataUtil.getTableDefinitionByName(leftTableAlias);
				List fkList1 = td1.getForeignKeyList();
				if (fkList1 != null) {
					for (Iterator fkIter = fkList1.iterator(); fkIter.hasNext();) {
						ForeignKeyDefinition fkd = (ForeignKeyDefinition) fkIter.next();
						String masterTableName = fkd.getMasterTableName();
						if (masterTableName.equalsIgnoreCase(tableName)) {
							List fkColumns = fkd.getForeignKeyColumns();
							int size = fkColumns.size();
							String leftAttrib[] = new String[size];
							String rightAttrib[] = new String[size];
							int i = 0;
							for (Iterator fkColIter = fkColumns.iterator(); fkColIter.hasNext();) {
								ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) fkColIter.next();
								leftAttrib[i] = fkcd.getLocalColumnDefinition().getColumnName();
								rightAttrib[i] = fkcd.getReferencedColumnDefinition().getColumnName();
								i++;
							}

							Join j = new Join(leftTableAlias, tableName, leftAttrib, rightAttrib, 1);
							query.addJoin(j);
							return query;
						}
					}
				}
			}

			// When no key links the tables, a path between them in either direction ends the
			// search with null. With no path the next table is tried, and running out of tables
			// also gives null.
			boolean pathExists = wfStruct.doesPathExist(tableName, leftTableAlias);
			if (pathExists) {
				return null;
			}
			boolean reversePathExists = wfStruct.doesPathExist(leftTableAlias, tableName);
			if (reversePathExists) {
				return null;
			}
		}
		return null;
	}

	// Builds the query for a projection view
	public static SelectQuery getQueryForProjection(WorkFlowStructure wfStruct, WorkFlowContext wfContext, Long viewID1, Long templateID1, TaskContext context)
			throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
		// The projection object may also carry a Selection_Operator; when it does, its criteria is
		// formed and applied to the output query.
		DataObject projObject = wfStruct.getSpecificViewObject(viewID1, "ProjectionOperator_Pers");

		Row selectionRow = null;
		Long projRelVarID = null;
		Row booleanExpressionRow = null;
		Criteria exprString = null;
		String outTableName = null;

		if (projObject.containsTable("Selection_Operator")) {
			selectionRow = projObject.getFirstRow("Selection_Operator");

			if (selectionRow != null) {
				projRelVarID = (Long) selectionRow.get("INPUT_RELVAR_ID");
				Long projExpressionID = (Long) selectionRow.get("SELECTION_EXPRESSION_ID");
				booleanExpressionRow = wfStruct.getBooleanExpressions(projExpressionID);
				exprString = formCriteria(booleanExpressionRow, wfStruct, wfContext, context);
			}
		}

		// getting Projection Operator Row
		Row projRow = projObject.getFirstRow("Projection_Operator");
		Long projInputRelVarID = (Long) projRow.get("INPUT_RELVAR_ID");

		if (outTableName == null) {
			Row relsVarToTable = wfStruct.getRelVarsToTablesRow(projInputRelVarID);
			outTableName = (String) relsVarToTable.get("TABLE_NAME");
			if (templateID1 != null) {
				wfContext.addRelVarToTable(projInputRelVarID, templateID1, outTableName);
			} else {
				wfContext.addRelVarToTable(projInputRelVarID, outTableName);
			}
		}

		SelectQuery outQuery = new SelectQueryImpl(new Table(outTableName));

		List s = new ArrayList();
		s.add("Proj_Opr_Output");
		s.add("Projection_Operator");

		// Output rows come from the sub-object of Proj_Opr_Output and Projection_Operator rows
		// related to this projection row.
		DataObject projOutputObject = projObject.getDataObject(s, projRow);

		Iterator it = null;
		List columnList = new ArrayList();

		for (it = projOutputObject.getRows("Proj_Opr_Output"); it.hasNext();) {
			Row outputRow = (Row) it.next();
			String attributeName = (String) outputRow.get("INPUT_ATTRIBUTE_NAME");
			Column c = new Column(outTableName, attributeName);
			columnList.add(c);
		}
		// Explicit output columns get the table's primary key columns appended when missing:
		// outputs NAME with key ID select NAME and ID. With no outputs, every column is selected.
		if (columnList.size() > 0) {
			TableDefinition td = MetaDataUtil.getTableDefinitionByName(outTableName);
			PrimaryKeyDefinition pkd = td.getPrimaryKey();
			List pkList = pkd.getColumnList();

			for (Iterator itk = pkList.iterator(); itk.hasNext();) {
				String colName = (String) itk.next();
				Column newColumn = new Column(outTableName, colName);
				if (columnList.contains(newColumn)) {
					continue;
				}
				columnList.add(newColumn);

			}

			outQuery.addSelectColumns(columnList);
		} else {
			Column cc = new Column(outTableName, "*");
			outQuery.addSelectColumn(cc);
		}
		if (exprString != null) {
			outQuery.setCriteria(exprString);
		}
		return outQuery;
	}

	/**
	 * Builds an inner-join view's query. The base table comes from the Selection_Operator's input
	 * relvar when present, else from the first Projection_Operator row. Each projection row adds
	 * its output attributes as columns of its own table and records its relvar mapping. The
	 * Inner_Join_Tables rows become joins of type 2, placed by SEQUENCE_ID.
	 */
	public static SelectQuery getQueryForJoin(WorkFlowStructure wfStruct, WorkFlowContext wfContext, Long viewID1, Long templateID1, TaskContext context)
			throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
		DataObject projObject = wfStruct.getSpecificViewObject(viewID1, "InnerJoin_Pers");

		Row selectionRow = null;
		Long projRelVarID = null;
		Row booleanExpressionRow = null;
		Criteria exprString = null;
		String outTableName = null;
		SelectQuery outQuery = null;

		if (projObject.containsTable("Selection_Operator")) {
			selectionRow = projObject.getFirstRow("Selection_Operator");

			if (selectionRow != null) {
				projRelVarID = (Long) selectionRow.get("INPUT_RELVAR_ID");
				Row relsVarToTable = wfStruct.getRelVarsToTablesRow(projRelVarID);
				outTableName = (String) relsVarToTable.get("TABLE_NAME");

				Long projExpressionID = (Long) selectionRow.get("SELECTION_EXPRESSION_ID");
				booleanExpressionRow = wfStruct.getBooleanExpressions(projExpressionID);
				exprString = formCriteria(booleanExpressionRow, wfStruct, wfContext, context);
			}
		}

		Iterator it = null;
		Row projRow = null;
		if (outTableName != null) {
			outQuery = new SelectQueryImpl(new Table(outTableName));
		}
		// getting Projection Operator Rows
		if (projObject.containsTable("Projection_Operator")) {

			for (Iterator itt = projObject.getRows("Projection_Operator"); itt.hasNext();) {
				projRow = (Row) itt.next();
				Long projInputRelVarID = (Long) projRow.get("INPUT_RELVAR_ID");

				Row reltVarToTable = wfStruct.getRelVarsToTablesRow(projInputRelVarID);
				String nextTableName = (String) reltVarToTable.get("TABLE_NAME");
				// The first projection row's table becomes the query's base table when no
				// selection row supplied one.
				if (outQuery == null) {
					outQuery = new SelectQueryImpl(new Table(nextTableName));
				}

				if (templateID1 != null) {
					wfContext.addRelVarToTable(projInputRelVarID, templateID1, nextTableName);
				} else {
					wfContext.addRelVarToTable(projInputRelVarID, nextTableName);
				}

				if (projRow != null) {
					List s = new ArrayList();
					s.add("Proj_Opr_Output");
					s.add("Projection_Operator");

					DataObject projOutputObject = projObject.getDataObject(s, projRow);

					for (it = projOutputObject.getRows("Proj_Opr_Output"); it.hasNext();) {
						Row outputRow = (Row) it.next();
						String attributeName = (String) outputRow.get("INPUT_ATTRIBUTE_NAME");
						Column c = new Column(nextTableName, attributeName);
						outQuery.addSelectColumn(c);
					}
					// The same criteria is set again for each projection row; its value does not
					// change between rows.
					if (exprString != null) {
						outQuery.setCriteria(exprString);
					}
				}
			}

			List tempList = outQuery.getSelectColumns();
			if (tempList.size() <= 0) {
				// With no output attributes at all, a * column with no table is selected.
				Column cc = new Column(null, "*");
				outQuery.addSelectColumn(cc);
			}
		}

		// Only the first Inner_Join row is read; its Inner_Join_Tables children supply the joins.
		Row innerJoin = projObject.getFirstRow("Inner_Join");

		Vector v = new Vector();

		Iterator itts;
		for (itts = projObject.getRows("Inner_Join_Tables", innerJoin); itts.hasNext();) {
			Row innerJoinContent = (Row) itts.next();

			Long relVarID1 = (Long) innerJoinContent.get("FIRST_RELVAR_ID");
			Long relVarID2 = (Long) innerJoinContent.get("SECOND_RELVAR_ID");
			int index = ((Integer) innerJoinContent.get("SEQUENCE_ID")).intValue();

			Row relsVarToTable = wfStruct.getRelVarsToTablesRow(relVarID1);
			String leftTableName = (String) relsVarToTable.get("TABLE_NAME");

			Row relsVarToTable1 = wfStruct.getRelVarsToTablesRow(relVarID2);
			String rightTableName = (String) relsVarToTable1.get("TABLE_NAME");

			List s = new ArrayList();
			s.add("Inner_Join_Attribs");

			DataObject tempObject = projObject.getDataObject(s, innerJoinContent);

			// The attribute count from the sub-DataObject sizes both arrays, which the loop fills
			// pairwise with the first relvar's attribute on the left.
			int size = tempObject.size("Inner_Join_Attribs");
			String leftAttrib[] = new String[size];
			String rightAttrib[] = new String[size];

			int i = 0;
			for (Iterator itns = projObject.getRows("Inner_Join_Attribs", innerJoinContent); itns.hasNext();) {
				Row innerJoinAttrib = (Row) itns.next();

				String leftAttribute = (String) innerJoinAttrib.get("FIRST_RELVAR_ATTRIBUTE");
				String rightAttribute = (String) innerJoinAttrib.get("SECOND_RELVAR_ATTRIBUTE");

				leftAttrib[i] = leftAttribute;
				rightAttrib[i] = rightAttribute;
				i++;
			}

			Join j = new Join(leftTableName, rightTableName, leftAttrib, rightAttrib, 2);
			// Vector.add(index, element) requires index to be at most the current size, so the
			// rows must arrive with SEQUENCE_ID values that fit in order, such as 0, 1, 2. A first
			// row with SEQUENCE_ID 1 throws ArrayIndexOutOfBoundsException.
			v.add(index, j);
		}

		// outQuery is still null when the view has neither a selection row nor a projection row,
		// so adding a join then fails.
		for (int ii = 0; ii < v.size(); ii++) {
			Join nextJoin = (Join) v.elementAt(ii);
			outQuery.addJoin(nextJoin);
		}

		return outQuery;
	}

	// recursively called for any criteria to find all tables used to form the criteria

	private static List getTablesList(Criteria ct, List s) {
		// ct must be non-null, since its children are read below without a check. The node's own
		// column and each child's column are added before recursing, so an alias may be seen more
		// than once but is stored once, in first-seen order.
		if (ct != null && ct.getColumn() != null) {
			String tempTable0 = ct.getColumn().getTableAlias();
			if (!s.contains(tempTable0)) {
				s.add(tempTable0);
			}
		}

		Criteria ct2 = ct.getLeftCriteria();
		if (ct2 != null && ct2.getColumn() != null) {
			String tempTable = ct2.getColumn().getTableAlias();
			if (!s.contains(tempTable)) {
				s.add(tempTable);
			}
		}
		Criteria ct3 = ct.getRightCriteria();
		if (ct3 != null && ct3.getColumn() != null) {
			String tempTable1 = ct3.getColumn().getTableAlias();
			if (!s.contains(tempTable1)) {
				s.add(tempTable1);
			}
		}
		if (ct2 != null) {
			s = getTablesList(ct2, s);
		}
		if (ct3 != null) {
			s = getTablesList(ct3, s);
		}
		return s;
	}

	/**
	 * Returns a criteria matching the primary key value of the first row of the dominant table for the given personality name.
	 */
	public static Criteria getCriteriaForDominantTable(DataObject addedDO, String personalityName, Long templatesID, String variableName)
			throws DataAccessException, MetaDataException {
		Criteria ct = null;
		String dominantTableName = PersistenceUtil.getDominantTableForPersonality(personalityName);
		TableDefinition tableDefn = MetaDataUtil.getTableDefinitionByName(dominantTableName);
		PrimaryKeyDefinition pkDefn = tableDefn.getPrimaryKey();
		List pkColList = pkDefn.getColumnList();
		// Only the first primary key column is used, so a composite key is matched on that column
		// alone. addedDO must hold a row of the dominant table, and that column's value must be a
		// Long.
		String pkColumn = (String) pkColList.get(0);

		Column column = new Column(dominantTableName, pkColumn);
		Row pkRow = addedDO.getFirstRow(dominantTableName);
		Long pkValue = (Long) pkRow.get(pkColumn);
		ct = new Criteria(column, pkValue, 0);

		return ct;
	}

	/**
	 * Finds rows for a relvar among data already held by the task context instead of querying. A
	 * table relvar (37) returns the iterator data object or the task views when they contain its
	 * table, or follows from their first table through WorkEngineRuleEvaluator.obtainValue. A
	 * selection or projection view relvar (36) does the same for its input table, then keeps only
	 * rows matching the selection criteria and merges each row's related data into a new
	 * DataObject.
	 */
	public static DataObject getMatchingViews(WorkFlowStructure wfStruct, WorkFlowContext wfContext, Long relVarID, TaskContext taskContext)
			throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
		int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
		switch (relVarPersonality) {
		case 36:
			break;
		case 37: {
			Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
			String tableName = (String) relVarToTable.get("TABLE_NAME");
			wfContext.addRelVarToTable(relVarID, tableName);
			SelectQuery squery = new SelectQueryImpl(new Table(tableName));
			Column ccl = new Column(tableName, "*");
			squery.addSelectColumn(ccl);
			// Use the context when no task views exist
			if ((taskContext != null) && (taskContext.getIteratorDataObject() != null) && (taskContext.getAllTaskViews() == null)) {
				DataObject obj = taskContext.getIteratorDataObject();
				if (obj.containsTable(tableName)) // the current query is for the object that is contained in the context
				{
					return obj;
				}
				// Find the table through the first table of the context object
				List s = obj.getTableNames();
				String refTableName = (String) s.get(0);
				DataObject result = WorkEngineRuleEvaluator.obtainValue(refTableName, relVarID, wfStruct, obj);
				if (result != null && result.containsTable(tableName)) {
					return result;
				}
				return null;
			}
			// Reached when there is no iterator object or when task views exist; taskContext must
			// then be non-null.
			DataObject views = taskContext.getAllViews();
			if (views != null) {
				if (views.containsTable(tableName)) // the current query is for the object that is contained in the context
				{
					return views;
				}
				// Find the table through the first table of the views
				List tNameList = views.getTableNames();
				if (tNameList.size() > 0) {
					Iterator itxt = tNameList.iterator();
					if (itxt.hasNext()) {
						String viewTableName = (String) itxt.next();
						DataObject viewResult = WorkEngineRuleEvaluator.obtainValue(viewTableName, relVarID, wfStruct, views);
						if (viewResult != null && viewResult.containsTable(tableName)) {
							return viewResult;
						}
						return null;
					}
					break;
				}
				return null;
			}
			return null;
		}
		default:
			return null;
		}

		// For view relvars, execution continues here after the switch. The base table and criteria
		// depend on whether the view is a selection (39) or a projection (41); other view kinds
		// leave them null.
		Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID);
		Long viewID1 = (Long) relVarToView.get("VIEW_ID");
		int viewPersonality = wfStruct.getViewsPersonality(viewID1);
		String baseTableName = null;
		Long baseRelvarID = null;
		Criteria expString = null;
		switch (viewPersonality) {
		case 39: {
			Row selectRow = wfStruct.getSpecificViews(viewID1, "Selection_Operator");
			Long inputRelVarID = (Long) selectRow.get("INPUT_RELVAR_ID");
			Long expressionID = (Long) selectRow.get("SELECTION_EXPRESSION_ID");
			Row booleanExp = wfStruct.getBooleanExpressions(expressionID);

			Row reldVarToTable = wfStruct.getRelVarsToTablesRow(inputRelVarID);
			// The base relvar id comes from the table mapping row, whereas the projection branch
			// uses its input relvar id directly.
			baseRelvarID = (Long) reldVarToTable.get("RELVAR_ID");
			baseTableName = (String) reldVarToTable.get("TABLE_NAME");
			wfContext.addRelVarToTable(inputRelVarID, baseTableName);
			// The selection criteria is used below to filter in-memory rows, not to query the
			// database.
			expString = formCriteria(booleanExp, wfStruct, wfContext, taskContext);
			break;
		}
		case 41: {
			Row projOprRow = wfStruct.getSpecificViews(viewID1, "Projection_Operator");
			baseRelvarID = (Long) projOprRow.get("INPUT_RELVAR_ID");
			Row reldVarToTable = wfStruct.getRelVarsToTablesRow(baseRelvarID);
			baseTableName = (String) reldVarToTable.get("TABLE_NAME");
			wfContext.addRelVarToTable(baseRelvarID, baseTableName);
			break;
		}
		default:
			break;
		}
		// Use the context when no task views exist
		if ((taskContext != null) && (taskContext.getIteratorDataObject() != null) && (taskContext.getAllTaskViews() == null)) {
			DataObject obj = taskContext.getIteratorDataObject();
			if (obj.containsTable(baseTableName)) // the current query is for the object that is contained in the context
			{
				DataObject returnObject = PersistenceUtil.getPersistence().constructDataObject();
				List tname = obj.getTableNames();
				// Each matching base row is expanded with its related rows from every table of the
				// source object and merged into the result.
				for (Iterator it = obj.getRows(baseTableName, expString); it.hasNext();) {
					Row tempRow = (Row) it.next();
					DataObject tempObject = obj.getDataObject(tname, tempRow);
					returnObject.merge(tempObject);
				}
				return returnObject;
			}
			// When the iterator object lacks the base table, obtainValue from its first table
			// supplies related data, which is filtered the same way. If that yields nothing
			// usable, the method ends with its final null.
			List s = obj.getTableNames();
			String refTableName = (String) s.get(0);
			DataObject result = WorkEngineRuleEvaluator.obtainValue(refTableName, baseRelvarID, wfStruct, obj);
			if (result != null && result.containsTable(baseTableName)) {
				DataObject returnObject = PersistenceUtil.getPersistence().constructDataObject();
				List tname = result.getTableNames();
				for (Iterator it = result.getRows(baseTableName, expString); it.hasNext();) {
					Row tempRow = (Row) it.next();
					DataObject tempObject = result.getDataObject(tname, tempRow);
					returnObject.merge(tempObject);
				}
				return returnObject;
			}
		} else {
			// Reached when there is no iterator object or task views exist; taskContext must then
			// be non-null.
			DataObject views = taskContext.getAllViews();
			if (views == null) {
				return null;
			}
			if (views.containsTable(baseTableName)) // the current query is for the object that is contained in the context
			{
				DataObject returnObject = PersistenceUtil.getPersistence().constructDataObject();
				List tname = views.getTableNames();
				for (Iterator it = views.getRows(baseTableName, expString); it.hasNext();) {
					Row tempRow = (Row) it.next();
					DataObject tempObject = views.getDataObject(tname, tempRow);
					returnObject.merge(tempObject);
				}
				return returnObject;
			}
			List tNameList = views.getTableNames();
			if (tNameList.size() <= 0) {
				return null;
			}
			Iterator itxt = tNameList.iterator();
			if (itxt.hasNext()) {
				String viewTableName = (String) itxt.next();
				DataObject viewResult = WorkEngineRuleEvaluator.obtainValue(viewTableName, baseRelvarID, wfStruct, views);
				if (viewResult != null && viewResult.containsTable(baseTableName)) {
					DataObject returnObject = PersistenceUtil.getPersistence().constructDataObject();
					List tname = viewResult.getTableNames();
					for (Iterator it = viewResult.getRows(baseTableName, expString); it.hasNext();) {
						Row tempRow = (Row) it.next();
						DataObject tempObject = viewResult.getDataObject(tname, tempRow);
						returnObject.merge(tempObject);
					}
					return returnObject;
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * A leaf criteria matches when its column's table alias equals the name, ignoring case. A
	 * composite matches when every present child does, so a composite with no children counts as
	 * matching. Null is never a match.
	 */
	private static boolean isCriteriaTableSame(String tableName, Criteria criteria) {
		if (criteria != null) {
			if (criteria.getColumn() != null) {
				if (criteria.getColumn().getTableAlias().equalsIgnoreCase(tableName)) {
					return true;
				}
				return false;
			} else {
				if (criteria.getLeftCriteria() != null) {
					if (!isCriteriaTableSame(tableName, criteria.getLeftCriteria())) {
						return false;
					}
				}
				if (criteria.getRightCriteria() != null) {
					if (!isCriteriaTableSame(tableName, criteria.getRightCriteria())) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the alias a relvar's table has within its path, or else the table name itself. With
	 * a Path_For_Relvar row, the path's Rename_Table_In_Path entry supplies TABLE_ALIAS and the
	 * path id is added to the top join detail. Without one, the table name and a map of table and
	 * column name, keyed by relvar id, go to the top join detail. Nothing is recorded when the
	 * join-detail stack is empty.
	 */
	private static String getTableAlias(WorkFlowStructure wfStruct, Row relVarToTable, String columnName) throws DataAccessException, MetaDataException {
		String tableName = (String) relVarToTable.get("TABLE_NAME");

		Iterator<Row> pathForRelvarItr = wfStruct.getRelVars("Path_For_Relvar", relVarToTable);
		// Only the first Path_For_Relvar row is used, even if the iterator yields more.
		if (pathForRelvarItr.hasNext()) {
			Row pathForRelvar = pathForRelvarItr.next();
			DataObject dataObject = wfStruct.getSpecificPathObject((Long) (pathForRelvar.get("PATH_ID")));

			if (!WorkEngineUtil.isJoinDetailStackEmpty()) {
				WorkEngineUtil.peekJoinDetail().addPathID((Long) (pathForRelvar.get("PATH_ID")));
			}

			Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), tableName, 0);
			Row renameRow = dataObject.getRow("Rename_Table_In_Path", cr);
			if (renameRow != null) {
				return (String) renameRow.get("TABLE_ALIAS");
			}
			return tableName;
		}

		HashMap map = new HashMap();
		map.put("tablename", tableName);
		map.put("columnname", columnName);
		Long relVarID = (Long) relVarToTable.get("RELVAR_ID");
		if (!WorkEngineUtil.isJoinDetailStackEmpty()) {
			WorkEngineUtil.peekJoinDetail().addTableName(tableName);
			WorkEngineUtil.peekJoinDetail().addRelVarDetails(map, relVarID);
		}
		return tableName;
	}

	/**
	 * Copies both the data type name and the SQL type from the definition of the real table, not
	 * the alias. With a null table name the column keeps its types and an error is logged.
	 */
	private static void setColumnDataType(Column column, String tableName) throws MetaDataException {
		if (tableName != null) {
			String columnName = column.getColumnName();
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
			column.setDataType(tableDefinition.getColumnType(columnName));
			column.setType(tableDefinition.getSQLType(columnName));
		} else {
			out.log(Level.SEVERE, "Error setting columnType in CriteriaUtil :: TableName is null");
		}
	}

}
