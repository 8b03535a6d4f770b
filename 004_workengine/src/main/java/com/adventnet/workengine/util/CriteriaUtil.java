/*
 * Translates configured workflow boolean expressions into query criteria, and builds select
 * queries for relvars mapped to tables or to selection, projection and inner-join views.
 * formCriteria reads the boolean personality from the WorkFlowStructure, recurses for composed
 * expressions and term lists, and hands each comparison to a per-type helper. The helper turns the
 * variable's relvar into a table column and compares it with a constant, or with a right-hand
 * expression that WorkEngineRuleEvaluator evaluates at run time. The getQueryFor methods read view
 * rows, call formCriteria for any selection expression and register each input relvar's table in
 * the WorkFlowContext. getViews chooses one of those queries by view personality and runs it
 * through the cached persistence, or for a table-mapped relvar first looks in the task context's
 * data objects; the class keeps no state besides its logger.
 */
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
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.evaluator.RuleEvaluationException;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.task.internal.TaskContext;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * <p> This class is used to form the criteria for selection operator. Once the criteria is formed using
 * <code> formCriteria </code> , this is ready to be used with select query.
 */
public class CriteriaUtil {

    /**
     * Shared by every static method here; most messages are at FINE or FINEST level, so they
     * appear only when that level is enabled for this class name.
     */
    private static Logger out = Logger.getLogger(CriteriaUtil.class.getName());

    /**
     * Forms and returns a Criteria object, given a configured boolean Expression. It acts as a helper by invoking the appropriate
     * getCriteria, based on the Boolean Personality
     *
     * @param  exp       - Row representing the Boolean Expression
     * @param  structure - Configured WorkFlow Structure for a design
     * @param  ctx       - WorkFlow Context object
     * @param  context   - TaskContext object
     * @return the criteria object
     * @throws DataAccessException - if any problem occurs while building the criteria
     * @throws RuleEvaluationException -   if any problem occurs while building the criteria
     */
    public static Criteria formCriteria(Row exp, WorkFlowStructure structure, WorkFlowContext ctx, TaskContext context) throws DataAccessException, RuleEvaluationException{
		Row btv = null;
    	Long booleanExpressionID = null;
        // The ID is read once and used twice: for the personality lookup below and, in the terms
        // case, as the key for the expression's term rows.
        booleanExpressionID = (Long) exp.get("BOOLEAN_EXPRESSION_ID");
    	out.log(Level.FINE,"Entering Form Criteria for Boolean Expression with ID {0}", new Object[]{booleanExpressionID});
    	// The personality code chooses which sub-table holds the expression's details. Any code
    	// without a case below, such as one for which no helper exists, falls to the default and
    	// the method returns null.
    	int selectedExpression = structure.getBooleanPersonality(booleanExpressionID);
    	switch(selectedExpression){
    		// boolean variable
    		case 1:
    				// Boolean variable: the column named by ATTRIBUTE_NAME on the relvar's table
    				// is tested against true, so the expression is satisfied by rows whose flag
    				// column holds true.
    				btv = structure.getSpecificBooleanExpression(exp,"Boolean_Variables");
    				String tableName = null;
					Long brelVarID = (Long)btv.get("RELVAR_ID");
					String columnName = (String)btv.get("ATTRIBUTE_NAME");
					// Only relvar personality 37, a relvar mapped to a table, supplies a table
					// name; for any other personality tableName stays null and the column is built
					// without a table.
					int relVarPersonality = structure.getRelVarPersonality(brelVarID);
					switch(relVarPersonality){
						// relvar mapped to a table
						case 37:
							Row relVarToTable = structure.getSpecificRelVars(brelVarID,"Relvars_To_Tables");
							tableName = (String)relVarToTable.get("TABLE_NAME");
							break;
					    default:
					    	break;
					}
					
					// Comparator 0 is the same value the helpers use for their Equals operator, so
					// this is an equality test against Boolean.TRUE.
					Object value = new Boolean(true);
					Column cck = new Column(tableName,columnName);
					Criteria ctk = new Criteria(cck,value,0);
					return ctk;
					
    		case 5:
    				out.log(Level.FINE,"Entering Form Criteria for Boolean NUMERIC COMP CONSTANT ");
    				// Numeric expression compared with a constant: the left side's numeric
    				// personality is looked up here so getCriteriaForLong can decide whether the
    				// left side names a column.
    				Row bncc = structure.getSpecificBooleanExpression(exp,"Bool_Num_Comp_Const");
    				Long numericExpID = (Long)bncc.get("LEFT_EXPRESSION_ID");
    				Long constant = (Long)bncc.get("CONSTANT");
    				Integer operator = (Integer)bncc.get("OPERATOR");
    				int intSelectedExpression = structure.getNumericPersonality(numericExpID);
    				// Returns null when the left side is not a numeric variable or the operator
    				// code is unknown; the caller receives that null unchanged.
    				Criteria ct = getCriteriaForLong(intSelectedExpression,numericExpID,constant,operator,structure,ctx,context);
    				out.log(Level.FINEST,"The Criteria in Form Criteria for Numeric Comp Constant is {0}", new Object[]{ct});    				
    				return ct;
    				
    		case 6:
    				out.log(Level.FINE,"Entering Form Criteria for Boolean Numeric COMP Expression ");
    				// Numeric expression compared with another numeric expression: both
    				// personalities are passed on, but only the left one decides the column; the
    				// right side is evaluated to a value inside the helper.
    				Row bnce = structure.getSpecificBooleanExpression(exp,"Bool_Expr_Comp_Expr");
    				Long leftExpID = (Long)bnce.get("LEFT_EXPRESSION_ID");
    				Long rightExpID= (Long)bnce.get("RIGHT_EXPRESSION_ID");
    				Integer numOperator = (Integer)bnce.get("OPERATOR");
    				int leftNumPersonality = structure.getNumericPersonality(leftExpID);
    				int rightNumPersonality = structure.getNumericPersonality(rightExpID);
    				Criteria longCrit = getCriteriaForLongs(leftNumPersonality,rightNumPersonality,leftExpID,rightExpID,numOperator,structure,ctx,context);
    				out.log(Level.FINEST,"The Criteria in Form Criteria for Numeric Comp Expression is {0}", new Object[]{longCrit});
    				return longCrit;
    				
    		case 7:
    				out.log(Level.FINE,"Entering Form Criteria for Boolean STRING COMP CONSTANT ");
    				// String expression compared with a constant string; the operator code here
    				// selects equality, inequality or one of the wildcard matches built in
    				// getCriteriaForString.
    				Row bsoc = structure.getSpecificBooleanExpression(exp,"Bool_Str_Comp_Const");
    				Long stringExpID = (Long)bsoc.get("LEFT_EXPRESSION_ID");
    				String strConstant = (String)bsoc.get("CONSTANT");
    				Integer strOperator = (Integer)bsoc.get("OPERATOR");
    				int selecExpression = structure.getStringPersonality(stringExpID);
    				Criteria strCt = getCriteriaForString(selecExpression,stringExpID,strConstant,strOperator,structure,ctx,context);
    				out.log(Level.FINEST,"The Criteria in Form Criteria for String Comp Constant is {0}", new Object[]{strCt});
    				return strCt;
    		case 8: 
    				out.log(Level.FINE,"Entering Form Criteria for Boolean String COMP String");
    				// String expression compared with another string expression; the right side is
    				// evaluated to a String at run time, so the criteria holds the value current
    				// when this call runs.
    				Row bsos = structure.getSpecificBooleanExpression(exp,"Bool_Str_Comp_Str");
    				Long leftStringExpID = (Long)bsos.get("LEFT_EXPRESSION_ID");
    				Long rightStringExpID = (Long)bsos.get("RIGHT_EXPRESSION_ID");
    				Integer stringOperator = (Integer)bsos.get("OPERATOR");
    				int leftStringPersonality = structure.getStringPersonality(leftStringExpID);
    				int rightStringPersonality = structure.getStringPersonality(rightStringExpID);
    				Criteria stringCt = getCriteriaForStrings(leftStringPersonality, rightStringPersonality,leftStringExpID,rightStringExpID,stringOperator,structure,ctx,context);
    				out.log(Level.FINEST,"The Criteria in Form Criteria for String Comp String is {0}", new Object[]{stringCt}); 
    				return stringCt;
    		case 10:
    				out.log(Level.FINE,"Entering Form Criteria for Boolean Time Comparison ");
    				// Time expression compared with a time expression; the column names use
    				// LEFT_TIME_EXPRESSION_ID and RIGHT_TIME_EXPRESSION_ID rather than the
    				// LEFT_EXPRESSION_ID used by the other comparisons.
    				Row btos = structure.getSpecificBooleanExpression(exp,"Bool_Time_Comp_Time");
    				Long leftTimeExpID = (Long)btos.get("LEFT_TIME_EXPRESSION_ID");
    				Long rightTimeExpID = (Long)btos.get("RIGHT_TIME_EXPRESSION_ID");
    				Integer timeOperator = (Integer)btos.get("OPERATOR");
    				int leftTimePersonality = structure.getDatePersonality(leftTimeExpID);
    				int rightTimePersonality = structure.getDatePersonality(rightTimeExpID);
    				Criteria timeCt = getCriteriaForDates(leftTimePersonality, rightTimePersonality,leftTimeExpID,rightTimeExpID,timeOperator,structure,ctx,context);
    				out.log(Level.FINEST,"The Criteria in Form Criteria for Boolean Time Comp Time is {0} ", new Object[]{timeCt});
    				return timeCt;
    		
    		case 62:
    				out.log(Level.FINE,"Entering Form Criteria for Boolean Time Comparison Constant ");
    				// Time expression compared with a stored Date constant; the constant is read
    				// straight from the row and passed through without conversion.
    				Row btcc = structure.getSpecificBooleanExpression(exp,"Bool_Time_Comp_Const");
    				Long timeExpID = (Long)btcc.get("LEFT_TIME_EXPRESSION_ID");
    				Integer timOperator = (Integer)btcc.get("OPERATOR");
    				Date timConstant = (Date)btcc.get("CONSTANT");
    				int timePersonality = structure.getDatePersonality(timeExpID); 
    				Criteria timeCtt = getCriteriaForDate(timePersonality,timeExpID,timConstant,timOperator,structure,ctx,context);
    				out.log(Level.FINEST,"The Criteria in Form Criteria for Boolean Time Comp Const is  {0} ", new Object[]{timeCtt});
    				return timeCtt;
    				
    		case 13:
    				out.log(Level.FINE,"Entering Form Criteria for Boolean Composed Expression");
    				// Composed expression: two child boolean expressions joined by one operator.
    				// Each child is loaded by ID and turned into criteria by a recursive call, so
    				// composed expressions can nest to any depth.
    				Row ce = structure.getSpecificBooleanExpression(exp,"Bool_Composed_Expr");
    				Long leftExpressionID = (Long)ce.get("LEFT_EXPRESSION_ID");
    				int compOperator = ((Integer)ce.get("OPERATOR")).intValue();
    				Long rightExpressionID = (Long)ce.get("RIGHT_EXPRESSION_ID");
    				Row leftExpressionRow = structure.getBooleanExpressions(leftExpressionID);
    				Row rightExpressionRow = structure.getBooleanExpressions(rightExpressionID);
    				// Both children are built before the operator is examined, so a failure in
    				// either child surfaces even when the operator code is not one handled below.
    				Criteria leftCriteria = formCriteria(leftExpressionRow, structure,ctx,context);
    				Criteria rightCriteria = formCriteria(rightExpressionRow,structure,ctx,context);		
    				Criteria nextCriteria = null;
    				// And Operator
    				if(compOperator == 21){
    					nextCriteria = leftCriteria.and(rightCriteria);
    				}
    				// Or Operator
    				if(compOperator == 22){
    					nextCriteria = leftCriteria.or(rightCriteria);
    				}
    				out.log(Level.FINEST,"The Criteria in Form Criteria for Boolean Composed Expression is  {0}", new Object[]{nextCriteria});
    				return nextCriteria;
    		case 14:
    				out.log(Level.FINE,"Entering Form Criteria for Boolean Expression with Terms");
    				// Expression with terms: a list of term expressions joined by one conjunction
    				// operator, each term optionally negated. Example: three terms with operator
    				// 21 and only the second flagged gives c0.and(c1.negate()).and(c2).
    				Row beftRow = structure.getSpecificBooleanExpression(exp,"Bool_Expr_With_Terms");
    				int expOperator = ((Integer)beftRow.get("TERM_CONJUG_OPERATOR")).intValue(); 
    				// Term rows are keyed by this expression's own ID, and the two arrays below
    				// are filled in the order the list returns them, so each negate flag stays
    				// paired with its term.
    				List ex = structure.getBooleanExpToTerms(booleanExpressionID);
    				Row[] bv1 = new Row[ex.size()];
    				String[] shoudnegate = new String[ex.size()];
		            int j = 0;
		            Iterator itt = ex.iterator();
		            while(itt.hasNext()){
		            	Row bettRow = (Row)itt.next();
		            	Long expressionID = (Long)bettRow.get("TERM_EXP_ID");
		            	// NEGATE_TERM is a string flag; Boolean.valueOf treats only "true", in any
		            	// letter case, as true, so null or any other text leaves the term as it
		            	// is.
		            	shoudnegate[j] = (String)bettRow.get("NEGATE_TERM"); 
		            	bv1[j] = structure.getBooleanExpressions(expressionID);
		            	j++;
		            }
		            Criteria[] cts = new Criteria[bv1.length];
		            // Each term goes back through formCriteria, so a term can itself be composed
		            // or have terms.
		            for(int i=0;i<bv1.length;i++){
		            	Row bvObject = bv1[i];
		            	cts[i] = formCriteria(bvObject, structure, ctx,context);
		            	// A term whose criteria came back null is kept as null and is not negated.
		            	if(cts[i] != null && Boolean.valueOf(shoudnegate[i]).booleanValue()){
		            		cts[i] = cts[i].negate();
		            	}
		            }
		            // The criteria are folded left to right, starting from the first term, so the
		            // result reads as ((c0 AND c1) AND c2) and so on.
		            if(expOperator == 21){
		            	Criteria tempResult = cts[0];
		            	for(int k = 1;k<cts.length;k++){
		            		tempResult = tempResult.and(cts[k]);
		            	}
		            	out.log(Level.FINEST,"The Criteria in Form Criteria for Boolean Expression with terms for AND is  {0}", new Object[]{tempResult});
		            	return tempResult;
		            }
		            // OR uses the same left-to-right fold. An operator other than 21 or 22 returns
		            // from neither branch and drops through to the default label, so the method
		            // returns null.
		            if(expOperator == 22){
		            	Criteria tempOrResult = cts[0];
		            	for(int l = 1;l<cts.length;l++){
		            		tempOrResult = tempOrResult.or(cts[l]);
		            	}
		            	out.log(Level.FINEST,"The Criteria in Form Criteria for Boolean Expression with terms for OR is  {0}", new Object[]{tempOrResult});
		            	return tempOrResult;
		            }
        	
    		// Reached by unknown personalities and by the terms case when its conjunction operator
    		// is not handled.
    		default:
    				break;
    				
    	}
		return null;
    }
     
    // Helper method for Long and Constant
    private static Criteria getCriteriaForLong(int selectedExpression,Long numericExpID,Long constant,Integer operator,WorkFlowStructure structure,WorkFlowContext ctx,TaskContext context) throws DataAccessException{
    	// Builds criteria comparing a numeric variable's column with a Long constant. Only numeric
    	// personality 18 produces criteria; every other personality returns null.
    	out.log(Level.FINE,"Entering Get Criteria For Long ");
    	Row ntv = null;
    	String numericTableName = null;
    	switch(selectedExpression){
    		// numeric variable
    		case 18:
    				// The numeric variable row gives both the relvar, which decides the table, and
    				// ATTRIBUTE_NAME, which is the column.
    				ntv = structure.getSpecificNumericExpression(numericExpID,"Numeric_Variables");
    				Long relVarID = (Long)ntv.get("RELVAR_ID");
    				int relVarPersonality = structure.getRelVarPersonality(relVarID);
    				switch(relVarPersonality){
	    				case 37:
	    					Row relVarToTable = structure.getSpecificRelVars(relVarID,"Relvars_To_Tables");
	    					numericTableName = (String)relVarToTable.get("TABLE_NAME");
	    					
	    				    break;
	    				default:
	    					break;
    				}
    				// If the relvar is not personality 37, numericTableName is still null when the
    				// column is built.
    				String columnName = (String)ntv.get("ATTRIBUTE_NAME");
    				Column cc = new Column(numericTableName,columnName);
    				Criteria ct = null;
    				// Operator codes map to comparators as the log messages name them: 15 Equals
    				// to 0, 16 Not Equal to 1, 12 Greater Than to 5, 14 Greater Than Equal to 4,
    				// 11 Less Than to 7, 13 Less Than Equals to 6. For example operator 12 with
    				// constant 100 gives criteria column compared with 100 under comparator 5.
    				int operatorVal = operator.intValue();
    				switch(operatorVal){
						case 15 :
								ct = new Criteria(cc,constant,0);
								out.log(Level.FINEST,"The Criteria in Rel Operator Equals is {0}" + new Object[]{ct});
								return ct;
									
						case 12 :
								ct = new Criteria(cc,constant,5);
								out.log(Level.FINEST,"The Criteria in Rel Operator Greater Than is {0}" + new Object[]{ct});
								return ct;
						case 14 :
						       ct = new Criteria(cc,constant,4);
								out.log(Level.FINEST,"The Criteria in Rel Operator Greater Than Equal is {0}" + new Object[]{ct});
								return ct;
						case 11 :
								ct = new Criteria(cc,constant,7);
								out.log(Level.FINEST,"The Criteria in Rel Operator Less Than is {0}" + new Object[]{ct});
								return ct;
						case 13 :
								ct = new Criteria(cc,constant,6);
								out.log(Level.FINEST,"The Criteria in Rel Operator Less Than Equals is {0}" + new Object[]{ct});
								return ct;
						case 16 :
								ct = new Criteria(cc,constant,1);
								out.log(Level.FINEST,"The Criteria in Rel Operator Not Equal is {0}" + new Object[]{ct});
								return ct;
						// An operator code outside the six above yields null rather than an
						// exception.
						default :
									ct = null;
									return ct;
    				     }
    		default :
    					break;
    	}
    	return null;
    }
    
    // Helper method for Long and Longs
    private static Criteria getCriteriaForLongs(int leftNumericPersonality, int rightNumericPersonality,Long leftExpressionID, Long rightExpressionID,Integer operator,WorkFlowStructure structure,WorkFlowContext ctx,TaskContext context) throws DataAccessException, RuleEvaluationException{
    	// Builds criteria comparing the left numeric variable's column with the current value of
    	// the right numeric expression. Unlike getCriteriaForLong, this method returns criteria
    	// whatever the left personality is, and it evaluates the right side for every call.
    	out.log(Level.FINE,"Entering Get Criteria For Long and Long ");
    	String leftTableName = null;
    	String leftColumnName = null;
    	String rightTableName = null;
    	String rightColumnName = null;
    	Row ntv = null;
    	// Only personality 18 fills in the left table and column; for other personalities both
    	// stay null.
    	switch(leftNumericPersonality){
    		case 18:
    				ntv = structure.getSpecificNumericExpression(leftExpressionID,"Numeric_Variables");
    				leftColumnName =(String)ntv.get("ATTRIBUTE_NAME");
    				Long relVarID = (Long)ntv.get("RELVAR_ID");
    				int relVarPersonality = structure.getRelVarPersonality(relVarID);
    				switch(relVarPersonality){
	    				case 37:
	    					Row relVarToTable = structure.getSpecificRelVars(relVarID,"Relvars_To_Tables");
	    					leftTableName = (String)relVarToTable.get("TABLE_NAME");
	    				default:
	    					break;
    				}
    		
    	
    		default:
					break;
    	
    	}
		// The operator is unboxed before evaluation, so a null operator fails here before any rule
		// is evaluated.
		int operatorVal = operator.intValue();
		// The right expression is evaluated now in the given contexts, and the resulting object is
		// stored in the criteria as a fixed value rather than as a column reference.
		Object constant = WorkEngineRuleEvaluator.getNumericExpression(rightExpressionID,ctx,structure,context);
		Column cc = new Column(leftTableName,leftColumnName);
		Criteria ct = null;
		// Same operator-to-comparator mapping as getCriteriaForLong; each case breaks out and the
		// single return below hands back the result, which is null for an unknown code.
		switch(operatorVal){
			case 15 :
					ct = new Criteria(cc,constant,0);
					out.log(Level.FINEST,"The Criteria in Rel Operator Equals is {0}" + new Object[]{ct});
					break;
			case 12 :
					ct = new Criteria(cc,constant,5);
					out.log(Level.FINEST,"The Criteria in Rel Operator Greater Than is {0}" + new Object[]{ct});
					break;
			case 14 :
					ct = new Criteria(cc,constant,4);
					out.log(Level.FINEST,"The Criteria in Rel Operator Greater Than Equals is {0}" + new Object[]{ct});
					break;
			case 11 :
					ct = new Criteria(cc,constant,7);
					out.log(Level.FINEST,"The Criteria in Rel Operator Less Than is {0}" + new Object[]{ct});
					break;
			case 13 :
					ct = new Criteria(cc,constant,6);
					out.log(Level.FINEST,"The Criteria in Rel Operator Less Than Equals is {0}" + new Object[]{ct});
					break;
			case 16 :
					ct = new Criteria(cc,constant,1);
					out.log(Level.FINEST,"The Criteria in Rel Operator Not Equals is {0}" + new Object[]{ct});
					break;
			default :
					ct = null;
					break;
    	
		}
		return ct;
    }  
    
    // Helper method for String and Constant
    private static Criteria getCriteriaForString(int selectedExpression, Long stringExpID, String constant, Integer operator,WorkFlowStructure structure,WorkFlowContext ctx,TaskContext context) throws DataAccessException, RuleEvaluationException{
    	// Builds criteria comparing a string variable's column with a string constant, adding '*'
    	// wildcards for the match operators. Only string personality 27 produces criteria; others
    	// return null.
    	out.log(Level.FINE,"Entering Get Criteria For String");
    	Row ntv = null;
    	String stringTableName = null;
    	// Personality 27 is the string variable; its row supplies the relvar and the
    	// ATTRIBUTE_NAME column, the same pattern used for numeric and time variables.
    	switch(selectedExpression){
    		// string variable
    		case 27:
    			ntv = structure.getSpecificStringExpression(stringExpID,"String_Variables");
    			String columnName = (String)ntv.get("ATTRIBUTE_NAME");
    			Long relVarID = (Long)ntv.get("RELVAR_ID");
    			int relVarPersonality = structure.getRelVarPersonality(relVarID);
    			switch(relVarPersonality){
    				case 37 :
    					Row relVarToTable = structure.getSpecificRelVars(relVarID,"Relvars_To_Tables");
    					stringTableName = (String)relVarToTable.get("TABLE_NAME");
    					break;
    				default :
    						break;
    			}
    			// The table name is set only when the relvar is mapped to a table (37); otherwise
    			// the column has a null table.
    			Column cc = new Column(stringTableName,columnName);
    			Criteria ct = null;
    			int operatorVal = operator.intValue();
    			// Equality and inequality use comparators 0 and 1 with the constant as given; the
    			// four match operators below wrap the constant in '*' and use comparator 2, or 3
    			// for does-not-contain.
    			switch(operatorVal){
	    			case 15:
						out.log(Level.FINEST,"The Criteria in Rel Operator Equals is {0}" + new Object[]{ct});
	    				ct = new Criteria(cc,constant,0);
	    				return ct;
	    			case 16 :
						out.log(Level.FINEST,"The Criteria in Rel Operator Not Equals is {0}" + new Object[]{ct});
	    				ct = new Criteria(cc,constant,1);
	    				return ct;
	    			// starts with
	    			case 21 :
	    				// Starts with: "abc" becomes "abc*". A null constant becomes "null*"
	    				// because string concatenation renders null as the text null.
	    				constant = constant+ "*";
	    				ct = new Criteria(cc,constant,2);
	    				out.log(Level.FINEST,"The Criteria in Rel Operator Starts with is {0}" + new Object[]{ct});
	    				return ct;
	    			// ends with
	    			case 22 :
	    				// Ends with: "abc" becomes "*abc".
	    				constant = "*"+ constant;
	    				ct = new Criteria(cc,constant,2);
	    				out.log(Level.FINEST,"The Criteria in Rel Operator Ends With is {0}" + new Object[]{ct});
	    				return ct;
	    			// contains
	    			case 18:
	    				// Contains: "abc" becomes "*abc*", compared with comparator 2.
	    				constant = "*"+ constant+"*";
	    				ct = new Criteria(cc,constant,2);
	    				out.log(Level.FINEST,"The Criteria in Rel Operator Ends With is {0}" + new Object[]{ct});
	    				return ct;
	    			// does not contain
	    			case 19:
	    				// Does not contain builds the same "*abc*" pattern as contains, and only
	    				// the comparator differs (3 instead of 2).
	    				constant = "*"+ constant+"*";
	    				ct = new Criteria(cc,constant,3);
	    				out.log(Level.FINEST,"The Criteria in Rel Operator Ends With is {0}" + new Object[]{ct});
	    				return ct;
	    			// Any other operator code, including numeric-only codes such as 12, gives
	    			// null.
	    			default:
	    				ct = null;
	    				return ct;
    			}
    		default:
    				break;
    	}
    	return null;
    }      
    
    
    // Helper method for Both Strings
    private static Criteria getCriteriaForStrings(int leftStringPersonality, int rightStringPersonality,Long leftStringExpID,Long rightStringExpID, Integer operator,WorkFlowStructure structure,WorkFlowContext ctx,TaskContext context) throws DataAccessException, RuleEvaluationException{
    	// String counterpart of getCriteriaForLongs: the left string variable supplies the column
    	// and the right string expression is evaluated to a String now, then used as a constant.
    	out.log(Level.FINE,"Entering Get Criteria For String and String");
    	String leftTableName = null;
    	String leftColumnName = null;
    	String rightTableName = null;
    	String rightColumnName = null;
    	Row ntv = null;
    	switch(leftStringPersonality){
    		case 27:
    				ntv = structure.getSpecificStringExpression(leftStringExpID,"String_Variables");
    				leftColumnName =(String)ntv.get("ATTRIBUTE_NAME");
    				Long relVarID = (Long)ntv.get("RELVAR_ID");
    				int relVarPersonality = structure.getRelVarPersonality(relVarID);
    				switch(relVarPersonality){
	    				case 37:
	    					Row relVarToTable = structure.getSpecificRelVars(relVarID,"Relvars_To_Tables");
	    					leftTableName = (String)relVarToTable.get("TABLE_NAME");
	    				default:
	    					break;
    				}
    		
    	
    		default:
					break;
    	
    	}
		int operatorVal = operator.intValue();
		// The evaluated string is what receives the wildcards below, so a right-hand value "abc"
		// with operator 18 compares the column against "*abc*".
		String constant = WorkEngineRuleEvaluator.getStringExpression(rightStringExpID,ctx,structure,context);
		Column cc = new Column(leftTableName,leftColumnName);
		Criteria ct = null;
		// The operator codes and wildcard rules are the same as in getCriteriaForString; every
		// case returns directly, so there is no shared return after the switch.
		switch(operatorVal){
			case 15 :
					ct = new Criteria(cc,constant,0);
					out.log(Level.FINEST,"The Criteria in Rel Operator Equals is {0}" + new Object[]{ct});
					return ct;
			case 16 :
					ct = new Criteria(cc,constant,1);
					out.log(Level.FINEST,"The Criteria in Rel Operator Not Equals is {0}" + new Object[]{ct});
					return ct;	
			// starts with
			case 21 :
	    				constant = constant+ "*";
	    				ct = new Criteria(cc,constant,2);
	    				out.log(Level.FINEST,"The Criteria in Rel Operator Starts with is {0}" + new Object[]{ct});
	    				return ct;
	    	// ends with
	    	case 22 :
	    				constant = "*"+ constant;
	    				ct = new Criteria(cc,constant,2);
	    				out.log(Level.FINEST,"The Criteria in Rel Operator Ends With is {0}" + new Object[]{ct});
	    				return ct;
	    	// contains
	    	case 18:
	    				constant = "*"+ constant+"*";
	    				ct = new Criteria(cc,constant,2);
	    				out.log(Level.FINEST,"The Criteria in Rel Operator Ends With is {0}" + new Object[]{ct});
	    				return ct;
	    	// does not contain
	    	case 19:
	    				constant = "*"+ constant+"*";
	    				ct = new Criteria(cc,constant,3);
	    				out.log(Level.FINEST,"The Criteria in Rel Operator Ends With is {0}" + new Object[]{ct});
	    				return ct;		
			default :
						ct = null;
						return ct;
    	
		}
    }
    
    
    /**
     * Builds criteria comparing a time variable's column with a Date constant. Only time
     * personality 58 produces criteria; any other personality returns null.
     */
    public static Criteria getCriteriaForDate(int timePersonality, Long timeExpressionID, Date timeConstant,Integer timeOperator,WorkFlowStructure structure,WorkFlowContext ctx,TaskContext context) throws DataAccessException{
    	out.log(Level.FINE,"Entering Get Criteria For Date and Constant");
    	// Personality 58 is the time variable; its row supplies the relvar and the ATTRIBUTE_NAME
    	// column.
    	switch(timePersonality){
    		// time variable
    		case 58 :
    				Row ttv = structure.getSpecificDateExpression(timeExpressionID,"Time_Variables");
    				String timeTableName = null;
    				String columnName = (String)ttv.get("ATTRIBUTE_NAME");
    				Long relVarID = (Long)ttv.get("RELVAR_ID");
    				int relVarPersonality = structure.getRelVarPersonality(relVarID);
    				switch(relVarPersonality){
    					case 37:
    						Row relVarToTable = structure.getSpecificRelVars(relVarID,"Relvars_To_Tables");
    						timeTableName = (String)relVarToTable.get("TABLE_NAME");
    					default:
    						break;
    				}
    
    				// The table name comes only from a table-mapped relvar (37); otherwise the
    				// column is built with a null table.
    				Column cc = new Column(timeTableName,columnName);
    				Criteria ct = null;
    				int operatorVal = timeOperator.intValue();
    				// Same code-to-comparator mapping as the numeric helpers: 12 to 5, 14 to 4, 11
    				// to 7, 13 to 6, 15 to 0 and 16 to 1. For 15 and 16 the log line runs before
    				// the assignment, so it records null.
    				switch(operatorVal){
						case 12 :
								ct = new Criteria(cc,timeConstant,5);
								out.log(Level.FINEST,"The Criteria in Rel Operator Greater Than is {0}" + new Object[]{ct});
								break;
						case 14 :
								ct = new Criteria(cc,timeConstant,4);
								out.log(Level.FINEST,"The Criteria in Rel Operator Greater Than Equals is {0}" + new Object[]{ct});
								break;
						case 11 :
								ct = new Criteria(cc,timeConstant,7);
								out.log(Level.FINEST,"The Criteria in Rel Operator Less Than is {0}" + new Object[]{ct});
								break;
						case 13 :
								ct = new Criteria(cc,timeConstant,6);
								out.log(Level.FINEST,"The Criteria in Rel Operator Less Than Equals is {0}" + new Object[]{ct});
								break;
						case 15 :
								out.log(Level.FINEST,"The Criteria in Rel Operator Equals is {0}" + new Object[]{ct});
								ct = new Criteria(cc,timeConstant,0);
								break;
						case 16 :
								out.log(Level.FINEST,"The Criteria in Rel Operator Not Equals is {0}" + new Object[]{ct});
								ct = new Criteria(cc,timeConstant,1);
								break;
						default :
								ct = null;
								break;
    				}
    						// A single return covers all operator cases, giving null for unknown
    						// codes.
    						return ct;
    		default:
    			break;
    	}
    	return null;
    	
    }
    
    /**
     * Date counterpart of getCriteriaForLongs: the left time variable gives the column, and the
     * right time expression is evaluated to a Date now and compared as a fixed value.
     */
    public static Criteria getCriteriaForDates(int leftTimePersonality, int rightTimePersonality,Long leftTimeExpID,Long rightTimeExpID,Integer timeOperator,WorkFlowStructure structure,WorkFlowContext ctx,TaskContext context) throws DataAccessException, RuleEvaluationException{
    	out.log(Level.FINE,"Entering Get Criteria For Date and Date");
    	String leftTableName = null;
    	String leftColumnName = null;
    	String rightTableName = null;
    	String rightColumnName = null;
    	Row ttv = null;
    	switch(leftTimePersonality){
    		case 58:
    				ttv = structure.getSpecificDateExpression(leftTimeExpID,"Time_Variables");
    				leftColumnName =(String)ttv.get("ATTRIBUTE_NAME");
    				Long relVarID = (Long)ttv.get("RELVAR_ID");
    				int relVarPersonality = structure.getRelVarPersonality(relVarID);
    				switch(relVarPersonality){
	    				case 37:
	    					Row relVarToTable = structure.getSpecificRelVars(relVarID,"Relvars_To_Tables");
	    					leftTableName = (String)relVarToTable.get("TABLE_NAME");
	    				default:
	    					break;
    				}
    		
    	
    		default:
					break;
    	
    	}
		int operatorVal = timeOperator.intValue();
		// getDateExpression runs in the current workflow and task contexts, so the same configured
		// expression can give a different Date on each call.
		Date constant = WorkEngineRuleEvaluator.getDateExpression(rightTimeExpID,ctx,structure,context);
		Column cc = new Column(leftTableName,leftColumnName);
		Criteria ct = null;
		// Same mapping as in getCriteriaForDate, with each case breaking to the shared return.
		switch(operatorVal){
			case 15 :
					ct = new Criteria(cc,constant,0);
					out.log(Level.FINEST,"The Criteria in Rel Operator Equals is {0}" + new Object[]{ct});
					break;
			case 12 :
					ct = new Criteria(cc,constant,5);
					out.log(Level.FINEST,"The Criteria in Rel Operator Greater Than is {0}" + new Object[]{ct});
					break;
			case 14 :
					ct = new Criteria(cc,constant,4);
					out.log(Level.FINEST,"The Criteria in Rel Operator Greater Than Equals is {0}" + new Object[]{ct});
					break;
			case 11 :
					ct = new Criteria(cc,constant,7);
					out.log(Level.FINEST,"The Criteria in Rel Operator Less Than is {0}" + new Object[]{ct});
					break;
			case 13 :
					ct = new Criteria(cc,constant,6);
					out.log(Level.FINEST,"The Criteria in Rel Operator Less Than Equals is {0}" + new Object[]{ct});
					break;
			case 16 :
					ct = new Criteria(cc,constant,1);
					out.log(Level.FINEST,"The Criteria in Rel Operator Not Equals is {0}" + new Object[]{ct});
					break;
			default :
					ct = null;
					break;
    	
		}
		return ct;
    }
    
    /**
     * Returns the data for a relvar. For a view-mapped relvar it builds and runs the selection,
     * projection or join query; for a table-mapped relvar it first reuses data already held by the
     * task context and queries the table only when that fails.
     */
    public static DataObject getViews(WorkFlowStructure structure, WorkFlowContext ctx, Long relVarID,TaskContext context) throws DataAccessException, RuleEvaluationException{
    	out.log(Level.FINE,"Entering Get Views method of Criteria Util for RelVar ID {0}", new Object[]{relVarID});
    	// Personality 36 is a relvar mapped to a view and 37 a relvar mapped to a table; any other
    	// value falls to the default label and returns null.
    	int relVarPersonality = structure.getRelVarPersonality(relVarID);
    	out.log(Level.FINE,"The relvar personality is ", new Object[]{new Integer(relVarPersonality)});
    	switch(relVarPersonality){
    		// relvar mapped to a view
    		case 36 :
    				// The view ID comes from the relvar's Relvars_To_Views row, and the view's own
    				// personality then selects the query builder.
    				Row relVarToView = structure.getSpecificRelVars(relVarID,"Relvars_To_Views");
    				Long viewID = (Long)relVarToView.get("VIEW_ID");
    				int viewPersonality = structure.getViewsPersonality(viewID);
    				out.log(Level.FINE,"The View personality is ", new Object[]{new Integer(viewPersonality)});
    				structure.getSpecificViews(viewID,"Views");
    				// View personality 39 is selection, 41 projection and 96 join. An unknown view
    				// personality breaks out of this switch, reaches the outer default and returns
    				// null.
    				switch(viewPersonality){
    					// selection operator
    					case 39 :
    						// No template ID is passed, so the builder registers the input
    						// relvar's table in ctx without a template.
    						SelectQuery query = getQueryForSelection(structure,ctx,viewID,null,context);
							List selectColumns = query.getSelectColumns();
									String tabName = null;
									if(selectColumns.size() > 0){
										Column col = (Column)selectColumns.get(0);
										tabName = col.getTableAlias();
									}
							    	try{
							    		// The selection query runs without a check on the first
							    		// column's alias, unlike the projection and join branches.
							    		DataObject result = PersistenceUtil.getCachedPersistence().get(query);
							    		out.log(Level.FINEST,"The view in Get Views method of Criteria Util for Selection Operator is {0}", new Object[]{result});
							    		return result;
							    	}
									catch(RemoteException re){
									// Remote failures are wrapped so callers only have to handle
									// DataAccessException.
									throw new DataAccessException(re);
									}
							         
    					// projection operator
    					case 41 :
    									// The projection query runs only when its first select
    									// column has a table alias; otherwise the method returns
    									// null without querying.
    									SelectQuery outQuery = getQueryForProjection(structure,ctx,viewID,null,context);
							    		List selectedColumns = outQuery.getSelectColumns();
							    		String tabsName = null;
							    		if(selectedColumns.size()> 0){
							    			Column cols = (Column)selectedColumns.get(0);
							    			tabsName = cols.getTableAlias();
							    		}
							    		
							    		out.log(Level.FINEST,"The Table Alias is {0} " + new Object[]{tabsName});
							    		// A null alias means the query would run without a named
							    		// table, so null is returned in that case.
							    		if(tabsName !=null){
							    			try{
									    		DataObject outResult = PersistenceUtil.getCachedPersistence().get(outQuery);
									    		out.log(Level.FINEST,"The view in Get Views method of Criteria Util for Projection Operator is {0}", new Object[]{outResult});
									    		return outResult;
							    			}
									    	catch(RemoteException re){
												throw new DataAccessException(re);
											}
							    		}
							    		else
							    				return null;
    					// join operator
    					case 96 :
    									// The join query gets the same treatment: it runs only
    									// when the first select column carries a table alias.
    									SelectQuery joinQuery = getQueryForJoin(structure,ctx,viewID,null,context);
    									List selecColumns = joinQuery.getSelectColumns();
    									String tablesName = null;
							    		if(selecColumns.size()> 0){
							    			Column cols = (Column)selecColumns.get(0);
							    			tablesName = cols.getTableAlias();
							    		}
							    		
							    		out.log(Level.FINEST,"The Table Alias is {0} " + new Object[]{tablesName});
							    		// The log message for this branch says Projection
							    		// Operator, although the result comes from the join query.
							    		if(tablesName !=null){
							    			try{
									    		DataObject joinResult = PersistenceUtil.getCachedPersistence().get(joinQuery);
									    		out.log(Level.FINEST,"The view in Get Views method of Criteria Util for Projection Operator is {0}", new Object[]{joinResult});
									    		return joinResult;
							    			}
									    	catch(RemoteException re){
												throw new DataAccessException(re);
											}
							    		}
							    		else
							    				return null;
    					default:
    							break;
    				}
    			// Reached from view personalities with no case. Case 37 is written after this
    			// label, so a view relvar never runs the table code.
    			default :
    				break;
    		// relvar mapped to a table
    		case 37 :
    				// A table-mapped relvar is recorded in the workflow context before any data is
    				// looked up, so the mapping is available to later steps even when this method
    				// returns null.
    				Row relVarToTable = structure.getSpecificRelVars(relVarID,"Relvars_To_Tables");
    				String tableName = (String)relVarToTable.get("TABLE_NAME");
    				// squery selects every column of the table, but it is only run in the last
    				// fallback below.
    				ctx.addRelVarToTable(relVarID,tableName);
    				SelectQuery squery = new SelectQueryImpl(new Table(tableName));
    				Column ccl = new Column(tableName,"*");
    				squery.addSelectColumn(ccl);
    				// When a task is iterating over a data object, only that object and the rows
    				// reachable from it are searched; the database is not queried in this branch.
    				if(context !=null && context.getIteratorDataObject() !=null){
    					DataObject obj = context.getIteratorDataObject();
    					if(obj.containsTable(tableName)){
    						return obj;
    					}
    					else{
							// The first table of the iterator object is the starting point from
							// which chasePointer follows references to the target table.
							List s = (List)obj.getTableNames();
						    String refTableName = (String)s.get(0);
						    // A chased result counts only if it actually contains the target
						    // table; otherwise null is returned with no database lookup.
						    DataObject result = WorkEngineRuleEvaluator.chasePointer(refTableName, tableName, structure, obj);
						    if(result !=null && result.containsTable(tableName))
						                          return result;
						   else
						                         return null;     
    					}
							
    				}
    				else{
    					// Without an iterator object, the data object of all views held by the
    					// task context, if there is one, is searched before the database.
    					DataObject views = context != null ? context.getAllViews() : null;
    					if(views !=null){
    						if(views.containsTable(tableName)){
    							return views;
    						}
    						else{
    							// Each table held in the views object is tried as a starting point
    							// in turn, and the first chased result that contains the target
    							// table wins.
    							List tNameList = views.getTableNames();
    							if(tNameList.size()>0){
    									Iterator itxt = tNameList.iterator();
    									while(itxt.hasNext()){
    										String viewTableName = (String)itxt.next();
    										// If no starting table leads to the target table, the
    										// loop ends and control goes on to the database query.
    										DataObject viewResult = WorkEngineRuleEvaluator.chasePointer(viewTableName,tableName,structure,views);
    										if(viewResult !=null && viewResult.containsTable(tableName))
    											   return viewResult;
    									}
    							}
    						}
    					}
    					     
    					     // Last fallback: every row of the mapped table, fetched through the
    					     // cached persistence.
    					     try{
						    		DataObject result = PersistenceUtil.getCachedPersistence().get(squery);
						    		out.log(Level.FINEST,"The view in Get Views method of Criteria Util for RelVar to Table is {0}", new Object[]{result});
						    		return result;
						    	}
						    	catch(DataAccessException io){
						    		io.printStackTrace();
						    		throw io;
						    	}
						    	catch(RemoteException re){
						    		throw new DataAccessException(re);
						    	}

    				}
    		
    	}
    
    	return null;
    }
    
    /**
     * Builds the query for a selection view: the rows of the input relvar's table that meet the
     * selection expression. When the criteria involve other tables, joins are added from the input
     * table's foreign keys.
     */
    public static SelectQuery getQueryForSelection(WorkFlowStructure structure, WorkFlowContext ctx,Long viewID,Long templateID,TaskContext context) throws DataAccessException, RuleEvaluationException{
    	// The input relvar must be mapped to a table, because the Relvars_To_Tables row is read
    	// without checking the relvar personality.
    	Row selectRow = structure.getSpecificViews(viewID,"Selection_Operator");
		Long inputRelVarID = (Long)selectRow.get("INPUT_RELVAR_ID");
		Long expressionID = (Long)selectRow.get("SELECTION_EXPRESSION_ID");
		Row booleanExp = structure.getBooleanExpressions(expressionID);
    	Row reldVarToTable = structure.getSpecificRelVars(inputRelVarID,"Relvars_To_Tables");
    	String tableName = (String)reldVarToTable.get("TABLE_NAME");
    	// With a template ID, the mapping is registered under that template as well as the relvar;
    	// the same pattern recurs in the projection and join builders.
    	if(templateID !=null)
    	   ctx.addRelVarToTable(inputRelVarID,templateID,tableName);
    	else
    		ctx.addRelVarToTable(inputRelVarID,tableName);
    	// The criteria are built after the table is registered, so the context already holds the
    	// input table when the expression is formed.
    	Criteria expString = formCriteria(booleanExp, structure, ctx,context);
    	SelectQuery query = new SelectQueryImpl(new Table(tableName));
    	// Simple case: the root criteria's column is on the input table itself, judged without
    	// regard to case, so tableName.* is selected and no join is needed.
    	if(expString !=null && expString.getColumn()!=null && expString.getColumn().getTableAlias().equalsIgnoreCase(tableName)){
			Column cc = new Column(tableName,"*");
			query.addSelectColumn(cc);
			query.setCriteria(expString);
    		out.log(Level.FINEST,"The query of Selection is {0}", new Object[]{query});
    		return query;    	        
    	}
    	else{
    		// Otherwise (no criteria, no column on the root, or a column on another table), the
    		// tables named anywhere in the criteria tree are collected so joins can be added for
    		// them.
    		List s = new ArrayList();
    		if(expString !=null){
    			s = getTablesList(expString,s);
    		}
    		// The select column has no table name, so the select list does not name one table.
    		Column cc = new Column(null,"*");
			query.addSelectColumn(cc);
			query.setCriteria(expString);
    		out.log(Level.FINEST,"The query of Selection in else is {0}", new Object[]{query});
    		Iterator tableIterator = s.iterator();
    		while(tableIterator.hasNext()){
    			String leftTableAlias = (String)tableIterator.next();
    			try{
					//Retrieve the Table Definition 
					TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
					List fkList = td.getForeignKeyList();
					Iterator fkIter = fkList.iterator();
					while(fkIter.hasNext()){
						ForeignKeyDefinition fkd = (ForeignKeyDefinition)fkIter.next();
						String masterTableName = fkd.getMasterTableName();
						// A foreign key yields a join only when its master table is the alias
						// named in the criteria, compared without regard to case; aliases with no
						// matching foreign key add no join.
						if(masterTableName.equalsIgnoreCase(leftTableAlias)){
							List fkColumns = fkd.getForeignKeyColumns();
							int size = fkColumns.size();
							String[] leftAttrib = new String[size];
							String[] rightAttrib = new String[size];
							int i = 0;
							Iterator fkColIter = fkColumns.iterator();
							while(fkColIter.hasNext()){
								ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition)fkColIter.next();
								// Position i pairs the referenced column in the master table with
								// the local column in the input table, so multi-column keys stay
								// aligned.
								leftAttrib[i] = fkcd.getReferencedColumnDefinition().getColumnName();
								rightAttrib[i] = fkcd.getLocalColumnDefinition().getColumnName();
								i++;
								}
							// The join runs from the master table to the input table with join
							// type 1; the join builder below uses type 2.
							Join j = new Join(leftTableAlias,tableName,leftAttrib,rightAttrib,1);
							query.addJoin(j);
						}
						
					}
    			}
    			catch(MetaDataException me){
    				throw new DataAccessException(me);
    			}
    		}
    		return query;
    	}
    	
    }
 
    /**
     * Builds the query for a projection view: the chosen output attributes of the input relvar's
     * table, always including its primary key columns, filtered by an optional selection in the
     * same view object.
     */
    public static SelectQuery getQueryForProjection(WorkFlowStructure structure, WorkFlowContext ctx,Long viewID, Long templateID,TaskContext context) throws DataAccessException, RuleEvaluationException {
    	DataObject projObject = structure.getSpecificViewObject(viewID,"ProjectionOperator_Pers");
    	Row selectionRow = null;
    	Long projRelVarID = null;
    	Row booleanExpressionRow = null;
    	Criteria exprString = null;
    	String outTableName = null;
    	// A selection is optional; when present, its expression becomes the query's criteria. Its
    	// input relvar is read but does not decide the output table.
    	if(projObject.containsTable("Selection_Operator")){
    		selectionRow = projObject.getFirstRow("Selection_Operator");
    		if(selectionRow !=null){
    			projRelVarID = (Long)selectionRow.get("INPUT_RELVAR_ID");
    			
    			Long projExpressionID = (Long)selectionRow.get("SELECTION_EXPRESSION_ID");
    			booleanExpressionRow = structure.getBooleanExpressions(projExpressionID);
    			
    			exprString = CriteriaUtil.formCriteria(booleanExpressionRow,structure, ctx,context);
    		
    		}
    	}
    	// The projection row is required; its input relvar decides the table being queried.
    	Row projRow = projObject.getFirstRow("Projection_Operator");
    	Long projInputRelVarID = (Long)projRow.get("INPUT_RELVAR_ID");
    	// outTableName is still null at this point, so this block always runs and registers the
    	// projection's input table in ctx.
    	if(outTableName == null){
    		Row relsVarToTable = structure.getSpecificRelVars(projInputRelVarID,"Relvars_To_Tables");
        	outTableName = (String)relsVarToTable.get("TABLE_NAME");
        	if(templateID !=null)
        		ctx.addRelVarToTable(projInputRelVarID,templateID,outTableName);
        	else
        		ctx.addRelVarToTable(projInputRelVarID,outTableName);
    	}   		
    	
    	SelectQuery outQuery = new SelectQueryImpl(new Table(outTableName));
    	List s = new ArrayList();
		 s.add("Proj_Opr_Output");
		 s.add("Projection_Operator");
		 // Narrows the view object to the output rows related to this projection row.
		 DataObject projOutputObject = projObject.getDataObject(s,projRow);
		 List columnList = new ArrayList();
		 // Each output row names one attribute of the input table to select.
		 Iterator it = projOutputObject.getRows("Proj_Opr_Output");
		 while(it.hasNext()){
		 	Row outputRow = (Row)it.next();
		 	String attributeName = (String)outputRow.get("INPUT_ATTRIBUTE_NAME");
		 	Column c = new Column(outTableName,attributeName);
		 	columnList.add(c);
		 }
		 try{
			 	// Primary key columns are added when any attributes are listed, so rows stay
			 	// identifiable. For example, outputs NAME on a table keyed by ID give columns NAME
			 	// and ID.
			 	if(columnList.size() > 0){
			 		//Retrieve the Table Definition and get the primary key and add the column names. 
			 		TableDefinition td = MetaDataUtil.getTableDefinitionByName(outTableName);
				 	// A primary key is needed here; a table definition without one cannot supply
				 	// the key columns.
				 	PrimaryKeyDefinition pkd = td.getPrimaryKey();
				 	List pkList = pkd.getColumnList();
				 	Iterator itk = pkList.iterator();
				 	while(itk.hasNext()){
				 		String colName = (String)itk.next();
				 		Column newColumn = new Column(outTableName,colName);
				 		// contains relies on Column equality, so a key column already listed as an
				 		// output is not added twice.
				 		if(!columnList.contains(newColumn)){
				 			columnList.add(newColumn);
				 		}
				 	}
			 		outQuery.addSelectColumns(columnList);
			 	
			 	}
			 	else{
						// With no output attributes, the whole table is selected and the primary
						// key step is skipped.
						Column cc = new Column(outTableName,"*");
						outQuery.addSelectColumn(cc);
			 	}
		 	}
		 	catch(MetaDataException me){
		 		throw new DataAccessException(me);
		 	}
		  // Without a selection, the query has no criteria and returns every row of the table.
		  if(exprString !=null)
		  	 outQuery.setCriteria(exprString);  
    	  out.log(Level.FINEST,"The query of Projection is {0}", new Object[]{outQuery});
    	  return outQuery;  	  
    }
    
    /**
     * Builds the query for an inner-join view: the optional selection sets the base table and the
     * criteria, each projection row adds output columns from its input table, and the
     * Inner_Join_Tables rows become joins in SEQUENCE_ID order.
     */
    public static SelectQuery getQueryForJoin(WorkFlowStructure structure, WorkFlowContext ctx,Long viewID,Long templateID, TaskContext context) throws DataAccessException, RuleEvaluationException{
    		DataObject projObject = structure.getSpecificViewObject(viewID,"InnerJoin_Pers");
    		Row selectionRow = null;
    		Long projRelVarID = null;
    		Row booleanExpressionRow = null;
    		Criteria exprString = null;
    		String outTableName = null;
    		// The base table comes only from the selection's input relvar; without a selection,
    		// outTableName stays null when the query is created.
    		if(projObject.containsTable("Selection_Operator")){
    		selectionRow = projObject.getFirstRow("Selection_Operator");
    		if(selectionRow !=null){
    			projRelVarID = (Long)selectionRow.get("INPUT_RELVAR_ID");
    			Row relsVarToTable = structure.getSpecificRelVars(projRelVarID,"Relvars_To_Tables");
	    		outTableName = (String)relsVarToTable.get("TABLE_NAME");
    			Long projExpressionID = (Long)selectionRow.get("SELECTION_EXPRESSION_ID");
    			booleanExpressionRow = structure.getBooleanExpressions(projExpressionID);
    			exprString = CriteriaUtil.formCriteria(booleanExpressionRow, structure, ctx,context);
    		
    		}
    	}
    		Row projRow = null;
    		// The query is created before the projection rows are read, so the base table is fixed
    		// by the selection alone.
    		SelectQuery outQuery = new SelectQueryImpl(new Table(outTableName));
    		// Every projection row adds columns; unlike getQueryForProjection, primary keys are
    		// not added here.
    		if(projObject.containsTable("Projection_Operator")){
    			Iterator itt = projObject.getRows("Projection_Operator");
	    		while(itt.hasNext()){
		    		projRow = (Row)itt.next();
		    		Long projInputRelVarID = (Long)projRow.get("INPUT_RELVAR_ID");
		    		
		    		Row reltVarToTable = structure.getSpecificRelVars(projInputRelVarID,"Relvars_To_Tables");
		    		String nextTableName = (String)reltVarToTable.get("TABLE_NAME");
		    		if(templateID !=null)
		    			ctx.addRelVarToTable(projInputRelVarID,templateID,nextTableName);
		    		else
		    			ctx.addRelVarToTable(projInputRelVarID,nextTableName);
		    		
		    		// The selection criteria are set again for each projection row; since the
		    		// value is the same, the result matches setting them once.
		    		if(projRow !=null){
		    			List s = new ArrayList();
		    			s.add("Proj_Opr_Output");
		    			s.add("Projection_Operator");
		    			DataObject projOutputObject = projObject.getDataObject(s,projRow);
		    			Iterator it = projOutputObject.getRows("Proj_Opr_Output");
	    				while(it.hasNext()){
						 	Row outputRow = (Row)it.next();
						 	String attributeName = (String)outputRow.get("INPUT_ATTRIBUTE_NAME");
						 	Column c = new Column(nextTableName,attributeName);
						 	outQuery.addSelectColumn(c);
	    				}
	    				if(exprString !=null)
		    			outQuery.setCriteria(exprString);
		    		}
	    
	    		}
	    		// If the projection rows produced no columns, an untabled '*' is selected so the
	    		// query still has a select list.
	    		List tempList = outQuery.getSelectColumns();
	    		if(tempList.size() <= 0){
	    			Column cc = new Column(null,"*");
	    			outQuery.addSelectColumn(cc);
	    		}
	    		}
	    		// The view is expected to hold one Inner_Join row, whose child rows describe each
	    		// pair of joined relvars.
	    		Row innerJoin = projObject.getFirstRow("Inner_Join");
		    	Vector v = new Vector();
	    		// Each child row joins the tables of FIRST_RELVAR_ID and SECOND_RELVAR_ID on pairs
	    		// of attributes.
	    		Iterator itts = projObject.getRows("Inner_Join_Tables",innerJoin);
	    		while(itts.hasNext()){
		    		Row innerJoinContent = (Row)itts.next();
		    		Long relVarID1 = (Long)innerJoinContent.get("FIRST_RELVAR_ID");
		    		Long relVarID2 = (Long)innerJoinContent.get("SECOND_RELVAR_ID");
		    		// SEQUENCE_ID is the join's position in the final order and is used as an
		    		// index into the Vector below.
		    		int index = ((Integer)innerJoinContent.get("SEQUENCE_ID")).intValue();
                    Row relsVarToTable = structure.getSpecificRelVars(relVarID1,"Relvars_To_Tables");
	    		    String leftTableName = (String)relsVarToTable.get("TABLE_NAME");
	    		    Row relsVarToTable1 = structure.getSpecificRelVars(relVarID2,"Relvars_To_Tables");
	    		    String rightTableName = (String)relsVarToTable1.get("TABLE_NAME");
	    		    List s = new ArrayList();
		    		 s.add("Inner_Join_Attribs");
		    		 DataObject tempObject = projObject.getDataObject(s,innerJoinContent);
		    		
	    		     // The attribute arrays are sized from this join's own attribute rows so that
	    		     // each left attribute lines up with its right attribute.
	    		     int size = tempObject.size("Inner_Join_Attribs");
		    		 String[] leftAttrib = new String[size];
		    		 String[] rightAttrib = new String[size];
		    		 int i=0;
		    		 // Position i pairs FIRST_RELVAR_ATTRIBUTE on the left table with
		    		 // SECOND_RELVAR_ATTRIBUTE on the right table.
		    		 Iterator itns = projObject.getRows("Inner_Join_Attribs",innerJoinContent);
		    		  while(itns.hasNext()){
		    		 	Row innerJoinAttrib = (Row)itns.next();
		    		 	String leftAttribute = (String)innerJoinAttrib.get("FIRST_RELVAR_ATTRIBUTE");
		    		 	String rightAttribute = (String)innerJoinAttrib.get("SECOND_RELVAR_ATTRIBUTE");
		    		 	leftAttrib[i] = leftAttribute;
		    		 	rightAttrib[i] = rightAttribute;
		    		 	i++;
		    		 }
		    		 // Join type 2 is used here, while selection joins use type 1.
		    		 Join j = new Join(leftTableName,rightTableName,leftAttrib,rightAttrib,2);
		    		 // Vector.add(index, element) shifts later elements and throws when index is
		    		 // greater than the current size, so sequence IDs must run from 0 without gaps
		    		 // as rows are met. For example, rows 0, 1, 2 in that order work, but a first
		    		 // row with 1 throws.
		    		 v.add(index,j);
	    		}
	    		// Joins are added in the Vector's order, which by construction follows
	    		// SEQUENCE_ID.
	    		for(int ii=0;ii< v.size();ii++){
	    			Join nextJoin = (Join)v.elementAt(ii);
	    			outQuery.addJoin(nextJoin);
	    		}
	    	    out.log(Level.FINEST,"The query of Join is {0}", new Object[]{outQuery});
	    	  	return outQuery;
    	
    }

    /**
     * Walks the criteria tree depth first and adds the table alias of the root and of each
     * child that has a column, skipping aliases already listed. Left and right
     * children on tables A and B give [A, B].
     */
    private static List getTablesList(Criteria ct,List s){
    	if(ct.getColumn()!=null && !s.contains(ct.getColumn().getTableAlias())){
    		s.add(ct.getColumn().getTableAlias());
    	}
    	Criteria ct2 = ct.getLeftCriteria();
    	if(ct2 !=null && ct2.getColumn()!=null){
    		String tempTable = ct2.getColumn().getTableAlias();
    		if(!s.contains(tempTable)){
    			s.add(tempTable);
    		}
    	}
    	Criteria ct3 = ct.getRightCriteria();
    	if(ct3 !=null && ct3.getColumn()!=null){
    		String tempTable1 = ct3.getColumn().getTableAlias();
    		if(!s.contains(tempTable1)){
    			s.add(tempTable1);
    		}
    	}
    	
		// Both direct children are listed before either subtree is walked, so a root whose left
		// child has no column and children on C and D, and whose right child is on B, yields [B,
		// C, D].
		if(ct2!=null){
			s=getTablesList(ct2,s);
		}
		if(ct3!=null){
			s=getTablesList(ct3,s);
		}
		return s;
    }
   /**
    * Builds an equality criteria that selects, by primary key, the dominant-table row for a
    * personality within a given data object.
    */
   public static Criteria getCriteriaForDominantTable(DataObject addedDO,String personalityName,Long templatesID,String variableName) throws DataAccessException, MetaDataException{
    	Criteria ct = null;
    	String dominantTableName = PersonalityConfigurationUtil.getDominantTableForPersonality(personalityName);
    	TableDefinition tableDefn = MetaDataUtil.getTableDefinitionByName(dominantTableName);
		PrimaryKeyDefinition pkDefn = tableDefn.getPrimaryKey();
    	List pkColList = pkDefn.getColumnList();
    	// Only the first primary key column is used, so a table with a composite key is matched on
    	// that one column only.
    	String pkColumn = (String)pkColList.get(0);
    	Column column = new Column(dominantTableName,pkColumn);
    	// addedDO must contain a row of the dominant table whose key value is a Long; the first
    	// such row gives the value.
    	Row pkRow = addedDO.getFirstRow(dominantTableName);
    	Long pkValue = (Long)pkRow.get(pkColumn);
    	// Comparator 0 is the same value the helpers above use for Equals.
    	ct = new Criteria(column,pkValue,0);
    	return ct;
    }

}
