package com.adventnet.workengine.evaluator.internal;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.task.internal.TaskContext;
import java.util.List;

// Routines that turn pattern, character-class, quantifier and quotation expressions
// into regular expression text.
public class WorkEngineRuleEvaluator{

	/**
	 * Builds the regex text for one pattern expression, dispatching on its personality. Only the
	 * parent-class form (86) gets boundary matchers; the other forms return their value as it is.
	 * An unknown personality returns null and adds nothing to opndInfo.
	 */
	public static String getComposedPattern(Long patternExprID, WorkFlowContext context, 
								WorkFlowStructure wfStruct, TaskContext taskContext, 
								List opndInfo) throws
			MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException
	{
		ErrorCode errorCode 				= ErrorCode.NONE;
		
		int selectedExpression = wfStruct.getPatternExpressionPersonality(patternExprID);
		
		Object[] params = new Object[0];
		
		switch(selectedExpression){
			// pattern built from a parent class expression
			case 86:
				Row  patternExpr 	= wfStruct.getSpecificPatternExpression
								(patternExprID, "Pattern_To_Char_Expr");
				Long parentClassExprID  =(Long)patternExpr.get("PARENT_EXPR_ID");
				
				String parentClassString  =getComposedParentClass
												(parentClassExprID, context, wfStruct, taskContext);
				
				parentClassString =appendBoundaryMatchers(parentClassString, patternExprID, wfStruct);
				
				return parentClassString;
				
			// pattern taken from a string expression
			case 87:
				
				Row strPatternExpr =wfStruct.getSpecificPatternExpression
									(patternExprID, "Pattern_To_Str_Expr");
				Long stringExprID = (Long) strPatternExpr.get("STRING_EXPRESSION_ID");
				
				String patternString =getStringExpression(stringExprID, context, 
										wfStruct, taskContext, opndInfo, null);
				
				return patternString;
		
			// pattern taken from a relvar attribute
			case 88:
				Row btv= wfStruct.getSpecificStringExpression(patternExprID, 
																"Pattern_Variables");
				Long srelVarID = (Long)btv.get("RELVAR_ID");
				String attributeName =(String)btv.get("ATTRIBUTE_NAME");
				
				int relVarPersonality =wfStruct.getRelVarPersonality(srelVarID);
				
				switch(relVarPersonality){
					
					// relvar backed by a view
					case 36:
						Object strResult =getResultForRelVarViews
											(context, taskContext, attributeName, srelVarID,
														wfStruct, opndInfo);
						if(strResult!=null){
							return (String)strResult;
						}
						return null;
						
					// relvar backed by a table
					case 37:
						
						Row relVarToTable =wfStruct.getRelVarsToTablesRow(srelVarID);
						String destVarTableName = (String)relVarToTable.get("TABLE_NAME");
						
						// The relvar-to-table mapping is recorded in the context before the result
						// is fetched.
						context.addRelVarToTable(srelVarID, destVarTableName);
						
						Object endResult =getResultForRelVarTables
								(context, taskContext, srelVarID, destVarTableName, 
										attributeName, wfStruct, opndInfo);
						if(endResult!=null){
							return (String)endResult;
						}
						return null;
						
					default: 
						throw new WorkEngineSystemException(ErrorCode.MSG_NOT_CONFIGURED);
				}
				
			// pattern taken from a template variable
			case 89:
				
				Row    stv 		 =wfStruct.getSpecificPatternExpression
									(patternExprID, "Pattern_Template_Vars");
				Long    templateID  =(Long)stv.get("TEMPLATE_ID");
				String variableName = (String)stv.get("VARIABLE_NAME");
				Long patternIndex =new Long(-1);
				
				Object newValue = null;
				
				// When the template has no name registered in the message, the value is read from
				// the task template data instead. An index of -1 is passed to both lookups.
				if(context.getMessage().getNameByID(templateID)==null){
					newValue = context.getMessage().getWFTaskTemplateData(templateID, 
																variableName, patternIndex);
				}
				else{
					newValue = context.getMessage().getTemplateData(templateID, variableName, patternIndex);
				}
				
				if(newValue!=null){
					String value = (String)newValue;
					return value;
				}

				// A null result is reported only through opndInfo, so callers must check that list
				// as well as the null return.
				opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
				return null;
				
			// pattern taken from a data object variable
			case 109:
				Row    pDobjVar 	 =wfStruct.getSpecificPatternExpression
									(patternExprID, "Pattern_DataObj_Vars");
				Long    pTemplateID  =(Long)pDobjVar.get("TEMPLATE_ID");
				String pVariableName = (String)pDobjVar.get("VARIABLE_NAME");
				String pTableName 	   =(String)pDobjVar.get("TABLE_NAME");
				String pColumnName     =(String)pDobjVar.get("COLUMN_NAME");
				Integer pattIndex      =(Integer)pDobjVar.get("TABLE_ARRAY_INDEX");
				Long    pathID =(Long)pDobjVar.get("PATH_ID");
				DataObject pathObject =null;
				
				// The path object is optional and stays null when no PATH_ID is set.
				if(pathID!=null){
					pathObject = wfStruct.getSpecificPathObject(pathID);
				}
				return (String)getDataObjectExpressionValue(context, wfStruct, patternExprID,
								pTemplateID, pVariableName, pTableName, pColumnName, pattIndex,
										Expression.PATTERN.toString(), opndInfo, 0, pathObject);
				}
		
		return null;
	}
		
	private static String appendQuantifier(String origString, Long parClassID, 
								WorkFlowStructure wfStruct) throws MetaDataException, DataAccessException{
		
		// Nothing is appended unless a Quantifier row exists for this parent class. A range and an
		// operator can both be present, and the range is always written before the operator.
		if(wfStruct.checkQuantifierExists(parClassID, "Quantifier","PARENT_EXPR_ID")){
			
			StringBuffer buff =new StringBuffer();
			
			buff.append(origString);
			
			if(wfStruct.checkQuantifierExists(parClassID, "Quantifier_Range","PARENT_EXPR_ID")){
				
				Row quantRangeExpr = wfStruct.getSpecificQuantifier(parClassID, 
													"Quantifier_Range");
				// MIN_REPEAT_TIMES must be non-null because it is unboxed. MAX_REPEAT_TIMES may be
				// null.
				int leftRepeat = (Integer)quantRangeExpr.get("MIN_REPEAT_TIMES");
				
				Integer rightRepeatInt =(Integer)quantRangeExpr.get("MAX_REPEAT_TIMES");
				
				//'{X}'
				
				buff.append("{");
				
				buff.append(leftRepeat);
				
				// With min 2, a null max gives "{2}", -1 gives "{2,}" and 5 gives "{2,5}".
				if(rightRepeatInt!=null){
					
					int rightRepeat = rightRepeatInt.intValue();
					
					//' {X,}' 
					if(rightRepeat==-1){
						buff.append(",");
					}
					
					//' {X,Y}'
					else{
						buff.append(",");
						
						buff.append(rightRepeat);
					}
				}
				
				buff.append("}");
			}
			
			if(wfStruct.checkQuantifierExists(parClassID, "Quantifier_Operator","PARENT_EXPR_ID")){
				
			
				Row quantExpr = wfStruct.getSpecificQuantifier(parClassID, 
												"Quantifier_Operator");
				
				int quantOperator = (Integer)quantExpr.get("OPERATOR");
				
				// Codes 111-113 give the reluctant forms and 114-116 the possessive forms. An
				// unknown code appends nothing.
				switch(quantOperator){
					case 108: 
						buff.append("*");
						break;
					case 109: 
						buff.append("+");
						break;
					case 110: 
						buff.append("?");
						break;
					case 111:
						buff.append("??");
						break;
					case 112:
						buff.append("+?");
						break;
					case 113:
						buff.append("*?");
						break;
					case 114:
						buff.append("?+");
						break;
					case 115: 
						buff.append("++");
						break;
					case 116:
						buff.append("*+");
					
				}
			}
			
			return buff.toString();		
		}
		
		return origString;
	}
	
	/**
	 * Applied after the quantifier, so any quotation also covers the quantifier text.
	 */
	private static String appendQuotation(String parentClassString, Long parentClassExprID, 
								WorkFlowStructure wfStruct) throws MetaDataException, DataAccessException{
		
		boolean isExists = wfStruct.checkQuotationExists(parentClassExprID);
		
		if(isExists){
			
			Row quotExpr = wfStruct.getSpecificParentClassExpr(parentClassExprID, 
												"Quotation");
			
			int operator = (Integer)quotExpr.get("OPERATOR");
			
			StringBuffer buff =new StringBuffer();
			
			switch(operator){
				
				// escape a single character
				case 117:
						buff.append("\\");
						buff.append(parentClassString);
					return buff.toString();
					
				// quote the whole text
				case 118:
					
						buff.append("\\Q");
						buff.append(parentClassString);
						buff.append("\\E");
					return buff.toString();
					
				// An unknown operator returns null rather than the unquoted input.
				default:
					return null;
			}
			
		}
		
		return parentClassString;
		
	}
	
	/**
	 * START_OPERATOR and END_OPERATOR must both be non-null because both are unboxed. Each side
	 * uses the same code table, and an unknown code adds nothing on that side. For example, start
	 * 121 and end 122 turn "abc" into "^abc$".
	 */
	private static String appendBoundaryMatchers(String returnString, Long patternExprID, 
						WorkFlowStructure wfStruct) throws MetaDataException, DataAccessException{
		
		boolean isExists = wfStruct.checkBoundaryMatchersExists(patternExprID);
		
		if(isExists){
			
			Row boundaryExpr = wfStruct.getSpecificPatternExpression(patternExprID, 
											"Boundary_Matchers");
			
			int startOperator =(Integer)boundaryExpr.get("START_OPERATOR");
			int endOperator   =(Integer)boundaryExpr.get("END_OPERATOR");
			
			StringBuffer buff =new StringBuffer();
			
			switch(startOperator){
				
				case 119:
					buff.append("\\b");
					break;
					
				case 120:
					buff.append("\\B");
					break;
					
				case 121:
					buff.append("^");
					break;
					
				case 122:
					buff.append("$");
					break;
			}
			
			buff.append(returnString);
			
			switch(endOperator){
				case 119:
					buff.append("\\b");
					break;
					
				case 120:
					buff.append("\\B");
					break;
					
				case 121:
					buff.append("^");
					break;
					
				case 122:
					buff.append("$");
					break;
			}
			
			return buff.toString();
		}
		
		return returnString;
		
	}
	
	private static String getComposedParentClass(Long parentClassExprID, WorkFlowContext context, 
								WorkFlowStructure wfStruct, TaskContext taskContext) 
								throws MetaDataException, DataAccessException{
		
		int selectedExpression =wfStruct.getParentClassPersonality(parentClassExprID);
		
		Row parExpr           =wfStruct.getSpecificParentClassExpr(parentClassExprID, 
																	"Parent_Class_Expr");
		// Unboxing means IS_GROUP must be non-null, otherwise a NullPointerException is thrown.
		boolean isGroup 		 =(Boolean)parExpr.get("IS_GROUP");
		
		StringBuffer buff =new StringBuffer();
		
		switch (selectedExpression){
			
			// plain string constant
			case 75:
						
						Row simpExpr = wfStruct.getSpecificParentClassExpr(parentClassExprID, 
															"Simple_Class_Expr");
						
						String simpReturnVal =(String)simpExpr.get("STRING_CONSTANT");
						
						buff.append(simpReturnVal);
						break;
						
			// two parent classes joined by an operator
			case 76:
		
						Row charClsExprOpExpr = wfStruct.getSpecificParentClassExpr
									(parentClassExprID, "Class_Expr_Opr_Expr");
						
						Long leftCharClassID =(Long)charClsExprOpExpr.get("LEFT_PATTERN_EXPR_ID");
						Long rightCharClassID = (Long)charClsExprOpExpr.get("RIGHT_PATTERN_EXPR_ID");
						
						int charOperator =(Integer)charClsExprOpExpr.get("OPERATOR");
						
						String leftCharClassStr =	getComposedParentClass(leftCharClassID, context,
																 wfStruct, taskContext);
						
						String rightCharClassStr= getComposedParentClass(rightCharClassID, context, 
															 wfStruct, taskContext);
								
						// Any other operator leaves the buffer empty, although both sides have
						// already been composed.
						switch (charOperator){
							// alternation
							case 22:
								buff.append(leftCharClassStr);
								buff.append('|');
								buff.append(rightCharClassStr);
								
								break;
							// concatenation
							case 100:
								buff.append(leftCharClassStr);
								buff.append(rightCharClassStr);
								
								break;
						}
				
				break;
				
			// character class
			case 77:
				
						Row parentCharExpr = wfStruct.getSpecificParentClassExpr
									(parentClassExprID, "Par_Char_Class_Expr");
						Long charClassID = (Long)parentCharExpr.get("CHAR_CLASS_EXPR_ID");
						
						String charClassStr =getCharachterClass(charClassID, context, wfStruct, taskContext);
						
						buff.append(charClassStr);
					
				break;
		}
		
		
		String parentClassString =null;
		// Without IS_GROUP an alternation binds loosely. Left "a", right "b" and operator "+" give
		// "a|b+", while grouping gives "(a|b)+".
		if(isGroup){
			StringBuffer newBuff =new StringBuffer();
			newBuff.append('(');
			newBuff.append(buff.toString());
			newBuff.append(')');
			
			parentClassString =newBuff.toString();
		}
		else{
			parentClassString =buff.toString();
		}
		
		// The order matters. Grouping comes first so a quantifier covers the whole group, and
		// quotation comes last so it wraps the quantifier too. For example, "ab" grouped with
		// range {2,3} and operator 118 gives "\Q(ab){2,3}\E".
		parentClassString = appendQuantifier
								(parentClassString, parentClassExprID, wfStruct);
		parentClassString = appendQuotation
							(parentClassString, parentClassExprID, wfStruct);
		
		return parentClassString;
	}
	
	private static String getCharachterClass
				(Long charClassID, WorkFlowContext context, WorkFlowStructure wfStruct, 
											TaskContext taskContext) 
										throws MetaDataException, DataAccessException{
		
		int selectedExpression = wfStruct.getCharachterClassPersonality(charClassID);
		
		Row charClassRow	   = wfStruct.getSpecificCharachterClass
									(charClassID, "Char_Class_Expr");
		
		// SHOULD_NEGATE and GENERATE_BRACE must both be non-null because they are unboxed.
		boolean shouldNegate 	   = (Boolean)charClassRow.get("SHOULD_NEGATE");
		boolean generateBrace      = (Boolean)charClassRow.get("GENERATE_BRACE");
		
		
		StringBuffer buff =new StringBuffer();
		
		// The bracket must come before the caret so the caret reads as negation, as in "[^\d]".
		if(generateBrace){
			buff.append('[');
		}
		
	   if(shouldNegate){
			buff.append('^');
		}
		
		switch(selectedExpression){
			// predefined character class
			case 78:
				
				Row preDefRow = wfStruct.getSpecificCharachterClass
									(charClassID, "Pre_Def_Char_Class");
				
				int preDefConstant = (Integer)preDefRow.get("CHAR_CLASS_CONSTANT");
				
				// An unknown constant adds nothing, so with a brace the result is just "[" and "]"
				// around any negation.
				switch(preDefConstant){
					
					case 101: 
						buff.append("\\d");   
						break;
							
					case 102:
						buff.append("\\D"); 
						break;
							
					case 103: 
						buff.append(".");     
						break;
							
					case 104: 
						buff.append("\\s");   
						break;
								
					case 105: 
						buff.append("\\S");   
						break;
							
					case 106: 
						buff.append("\\w"); 
						break;
							
					case 107: 
						buff.append("\\W");   
						break;
						
				}
				
					
					break;
				
			// user defined character class
			case 79:
				
					String result =getUserDefinedCharClass(charClassID, context, wfStruct, taskContext);
					buff.append(result);
					
				break;
		}
		
		if(generateBrace){
			buff.append(']');
		}
		
		return buff.toString();
		
		
	}
	
	private static String getUserDefinedCharClass
						(Long charClassID, WorkFlowContext context, WorkFlowStructure wfStruct, 
											TaskContext taskContext) 
										throws MetaDataException, DataAccessException{
		
		StringBuffer buff = new StringBuffer();
		
		// The User_Def_Char_Class row is found by charClassID. Dispatch then uses the referenced
		// CHAR_CLASS_EXPR_ID.
		Row userDefRow 			=wfStruct.getSpecificUserDefClass
									(charClassID, "User_Def_Char_Class");
		Long userDefID 			=(Long)userDefRow.get("CHAR_CLASS_EXPR_ID");
		
		int selectExpr =wfStruct.getUserDefPersonality(userDefID);
		
		// An unknown personality yields an empty string.
		switch(selectExpr){
		
			// constant characters
			case 80:
				
							Row userDefConstRow = wfStruct.getSpecificUserDefClass
										(userDefID, "Udef_Char_Cls_Const");
							
							String userDefConst =(String)userDefConstRow.get("CHAR_CLASS_CONSTANT");
							
							buff.append(userDefConst);
					
					break;
					
			// nested user defined expression
			case 81:
				
									
							String returnVal = getUserDefinedExpression(userDefID, context, wfStruct, taskContext);
							
							buff.append(returnVal);
						
					break;
		}
		
		return buff.toString();
		
	}
	
	private static String getUserDefinedExpression
				(Long userDefID, WorkFlowContext context, WorkFlowStructure wfStruct, 
						TaskContext taskContext) throws MetaDataException, DataAccessException{
		

		int selectedExpression = wfStruct.getUserDefExprPersonality(userDefID);
		
		switch(selectedExpression){
		
		// two character classes joined by an operator
		case 82:
		
							 Row udefExprOprExprRow = wfStruct.getSpecificUserDefClassExpr
									 (userDefID, "Udef_Expr_Opr_Expr");
							 
							 Long leftClassExprID = (Long)udefExprOprExprRow.get("LEFT_CLASS_EXPR_ID");
							 Long rightClassExprID = (Long)udefExprOprExprRow.get("RIGHT_CLASS_EXPR_ID");
							 
							 int operator = (Integer)udefExprOprExprRow.get("OPERATOR");
							 
							 // Both sides are full character classes, each with its own brace and
							 // negation settings.
							 String leftClassConst = getCharachterClass(leftClassExprID, context,
											 		wfStruct, taskContext);
							 String rightClassConst = getCharachterClass(rightClassExprID, context, 
							 					wfStruct, taskContext);
							
							 StringBuffer resultBuffer =new StringBuffer();
							 
							 switch(operator){
							 	// intersection
							 	case 21: 
							 		resultBuffer.append(leftClassConst);
							 		resultBuffer.append("&&");
							 		resultBuffer.append(rightClassConst);
							 		return resultBuffer.toString();
									
								// union
								case 100: 
									resultBuffer.append(leftClassConst);
							 		resultBuffer.append(rightClassConst);
							 		return resultBuffer.toString();
									
							 }
				
					// An unknown operator falls through to the final return, which returns null.
					break;
		
		// character range
		case 83:
				
				Row udefRangeRow = wfStruct.getSpecificUserDefClassExpr
									 	(userDefID, "Udef_Class_Range");
				
				Long leftClassRangeID = (Long)udefRangeRow.get("LEFT_CLASS_EXPR_ID");
				Long rightClassRangeID = (Long)udefRangeRow.get("RIGHT_CLASS_EXPR_ID");
				
				// Each end is resolved as a user-defined class, so constants "a" and "z" give
				// "a-z".
				String leftRangeConst = getUserDefinedCharClass(leftClassRangeID, context, 
										wfStruct, taskContext);
				String rightRangeConst = getUserDefinedCharClass
											(rightClassRangeID, context, wfStruct, taskContext);
				
				StringBuffer modString = new StringBuffer();
				
				modString.append(leftRangeConst);
				modString.append('-');
				modString.append(rightRangeConst); 
				
				return modString.toString();
				
				
				
		}
		
		
		
		
		return null;
	}
}
