package com.adventnet.workengine.configuration.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.util.PersistenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Read-side view of one workflow template's persisted structure. The getPersonality methods
 * classify an ID by which table holds it and cache the result. Every DataObject field starts null
 * and must be set before the method that reads it is called.
 */
public class WorkFlowStructureImpl
  implements WorkFlowStructure, Serializable
{
  private long wfTemplateID = -1;
  private DataObject workFlow_Statements = null;
  private DataObject workFlowUnit_PersDataObject = null;
  private DataObject workFlow_PersDataObject = null;
  private DataObject taskTemplate_PersDataObject = null;
  private DataObject rule_PersDataObject = null;
  private DataObject booleanExp_PersDataObject = null;
  private DataObject patternExpr_PersDataObject = null;
  private DataObject parentClass_PersDataObject = null;
  private DataObject charClass_PersDataObject = null;
  private DataObject userDef_CharClass_PersDataObject = null;
  private DataObject userDef_CharClassExpr_persDataObject = null;
  
  /**
   * Per-kind caches from ID to personality code. A miss is stored as -1 too, so a row added after
   * the first lookup of that ID is never seen by later calls. Hashtable rejects null keys, so a
   * null ID throws NullPointerException in any getPersonality method.
   */
  private Hashtable<Long, Integer> boolPersonalityMap = new Hashtable<>();
  private Hashtable<Long, Integer> patternPersonalityMap = new Hashtable<>();
  private Hashtable<Long, Integer> parentClassPersonalityMap = new Hashtable<>();
  private Hashtable<Long, Integer> charClassPersonalityMap = new Hashtable<>();
  private Hashtable<Long, Integer> userDefCharClassPersonalityMap = new Hashtable<>();
  private Hashtable<Long, Integer> userDefExprPersonalityMap = new Hashtable<>();
  private Hashtable<Long, Integer> quantifierPersonalityMap = new Hashtable<>();
  private Hashtable<Long, Integer> workFlowUnitPersonalityMap = new Hashtable<>();
  
  /**
   * One DataObject per Templates row, holding that template's Templates, Template_Data and
   * Template_Variables rows. Workflow-level templates come first, then task templates. Both source
   * objects must be set, or getRows is called on null.
   */
  public List getTemplateVariables()  throws DataAccessException
  {
    List s = new ArrayList();
    List s1 = new ArrayList();
    s1.add("Templates");
    s1.add("Template_Data");
    s1.add("Template_Variables");
 
    Iterator it = workFlow_PersDataObject.getRows("Templates");
    while(it.hasNext()) {
      Row tempRow = (Row) it.next();
      DataObject dob = workFlow_PersDataObject.getDataObject(s1,tempRow);
      s.add(dob);
    }

    Iterator its = taskTemplate_PersDataObject.getRows("Templates");
    while(its.hasNext()) {
      Row tempRow = (Row) its.next();
      DataObject dob = taskTemplate_PersDataObject.getDataObject(s1,tempRow);
      s.add(dob);
    } 
    return s;
  }
  
  /**
   * Same shape and ordering as getTemplateVariables, with Template_Constants in place of
   * Template_Variables.
   */
  public List getTemplateConstants()  throws DataAccessException
  {
    List s = new ArrayList();
    List s1 = new ArrayList();
    s1.add("Templates");
    s1.add("Template_Data");
    s1.add("Template_Constants");
 
    Iterator it = workFlow_PersDataObject.getRows("Templates");
    while(it.hasNext()) {
      Row tempRow = (Row) it.next();
      DataObject dob = workFlow_PersDataObject.getDataObject(s1,tempRow);
      s.add(dob);
    }

    Iterator its = taskTemplate_PersDataObject.getRows("Templates");
    while(its.hasNext()) {
      Row tempRow = (Row) its.next();
      DataObject dob = taskTemplate_PersDataObject.getDataObject(s1,tempRow);
      s.add(dob);
    } 
    return s;
  } 

  /**
   * Each element carries the data-object, personality and NView variable tables for one template.
   */
  public List getDataObjectVariables()  throws DataAccessException
  {
  	List s = new ArrayList();
    List s1 = new ArrayList();
    s1.add("Templates");
    s1.add("Template_Data");
    s1.add("DataObj_Variables");
    s1.add("Personality_Variables");
    s1.add("NView_Variables");
    
    List s3 = new ArrayList();
    List s4 = new ArrayList();
    s3.add("DataObj_Var_Tables");
    s4.add("DataObj_Var_Columns");
    
    Iterator it = workFlow_PersDataObject.getRows("Templates");
    while(it.hasNext()) {
      Row tempRow = (Row) it.next();
      DataObject dob = workFlow_PersDataObject.getDataObject(s1,tempRow);
      s.add(dob);
    }
    
    // Only task-template entries are merged with the DataObj_Var_Tables data fetched per template
    // ID. Workflow-level entries are returned without it.
    Iterator its = taskTemplate_PersDataObject.getRows("Templates");
    while(its.hasNext()) {
      Row tempRow = (Row) its.next();
      DataObject dob = taskTemplate_PersDataObject.getDataObject(s1,tempRow);
 			// TEMPLATE_ID is read from the task template's Templates row and passed straight to
 			// PersistenceUtil.
 			Long templateID = (Long)tempRow.get("TEMPLATE_ID");
 			DataObject dob1 = PersistenceUtil.getDataObjVarTables_Pers(templateID);
      dob.merge(dob1);
      s.add(dob);
    } 
    return s;
  }

	/**
	 * Looks only in the task-template data object, so a row that exists only at the workflow level
	 * is not found here.
	 */
	public Row getDataObjectVariableColumnsRow(Row dataObj_Var_ColumnsRow)  throws DataAccessException
	{
			Row row = taskTemplate_PersDataObject.getRow("DataObj_Var_Columns",dataObj_Var_ColumnsRow);
			return row;
	}
	
	/**
	 * Same task-template-only lookup as getDataObjectVariableColumnsRow, for DataObj_Var_Tables.
	 */
	public Row getDataObjectVariableTablesRow(Row dataObj_Var_TablesRow)  throws DataAccessException
	{
			Row row = taskTemplate_PersDataObject.getRow("DataObj_Var_Tables",dataObj_Var_TablesRow);
			return row;
	}

  public List getBooleanExpToTerms(Long booleanExpressionID) throws DataAccessException,MetaDataException
  {
    return getListForGivenCriteria(booleanExp_PersDataObject,"Bool_Expr_Terms", "BOOLEAN_EXPRESSION_ID" , booleanExpressionID);
  }

  public List getRulesToStatements(Long ruleID) throws DataAccessException,MetaDataException
  {
    return getRTTListForGivenCriteria(rule_PersDataObject,"Rules_To_Statements", "RULE_ID" , ruleID);
  }  

  public Long getWorkFlowUnitID(Long statementID)  throws DataAccessException,MetaDataException 
  {
    // Builds a key row for the Workflow_Statements primary key. The template part comes from the
    // wfTemplateID field, so the field must be set or the key uses -1.
    Row row = new Row("Workflow_Statements");
    row.set("WORKFLOW_TEMPLATE_ID",wfTemplateID);
    row.set("STATEMENT_ID",statementID);

    Row wfStatementRow = getRowForPkCriteria(workFlow_Statements,row);     
    // Returns null when no statement has this key.
    return (wfStatementRow!=null) ? (Long) wfStatementRow.get("WORKFLOW_UNIT_ID") :  null ;
  }
  
  /**
   * Uses the wfTemplateID argument, which shadows the field, unlike getWorkFlowUnitID.
   */
  public Long getNextStatementID(Long wfTemplateID,Long statementID)  throws DataAccessException,MetaDataException 
  {
    
    Row row = new Row("Workflow_Statements");
    row.set("WORKFLOW_TEMPLATE_ID",wfTemplateID);
    row.set("STATEMENT_ID",statementID);
    
    Row wfStatementRow = getRowForPkCriteria(workFlow_Statements,row); 
    // Returns null both when the statement is absent and when its NEXT_STATEMENT_ID is null.
    return (wfStatementRow!=null) ? (Long) wfStatementRow.get("NEXT_STATEMENT_ID") :  null ;
  }

  /**
   * Matches on template and unit, not the primary key. If several statements refer to the same
   * unit, getRow yields a single one of them. Returns null when none matches.
   */
  public Long getStatementID(Long wfTemplateID,Long wfUnitID)  throws DataAccessException
  {
    Criteria c1 = new Criteria(new Column("Workflow_Statements", "WORKFLOW_TEMPLATE_ID"),  wfTemplateID, 0);
    Criteria c2 = new Criteria(new Column("Workflow_Statements", "WORKFLOW_UNIT_ID"),  wfUnitID, 0);
    
    Row row = workFlow_Statements.getRow("Workflow_Statements",(c1.and(c2)));
    return  (row !=null)?(Long)row.get("STATEMENT_ID") : null ;
  }

  // PERSONALITY-----------------------------------------------------

  /**
   * Maps a workFlowUnitID to a number
   * 
   * @param wfUnitID
   * @return 56 if the workFlow Unit is a Task.<br>
   * @return 57 if the workFlow Unit is a Rule.<br>
   */
  public int getWorkFlowUnitPersonality(Long wfUnitID)  throws DataAccessException, MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    // Check-then-put is not atomic. Two threads can both miss and both query, which only repeats
    // the same lookup.
    if ((retValInt = workFlowUnitPersonalityMap.get(wfUnitID)) == null) {
      // A unit found in Task_Templates is reported as a task (56) even if it also appears in
      // Rules, so the order of these checks is the priority.
      if(checkPkCondition(workFlowUnit_PersDataObject,"Task_Templates", "TASK_TEMPLATE_ID" , wfUnitID))
      retVal = 56; else
      if(checkPkCondition(workFlowUnit_PersDataObject,"Rules", "RULE_ID" , wfUnitID))
      retVal = 57;
      else retVal = -1;
      workFlowUnitPersonalityMap.put(wfUnitID,retVal);
    } else {
      retVal = retValInt.intValue();
    }

    return retVal;
  }
  /**
   * Maps a patternExpressionID to a number
   * 
   * @param patternExprID
   * @return -1 if the pattern expression is not resolved.<br>
   * @return 86 if the pattern expression is template Chars.<br>
   * @return 87 if the pattern expression is template String.<br>
   * @return 88 if the pattern expression has a pattern variable.<br>
   * @return 89 if the pattern expression has a template Pattern template variable.<br>
   * @return 109 if the pattern expression has a data object variable.<br>
   */
  public int getPatternExpressionPersonality(Long patternExprID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = patternPersonalityMap.get(patternExprID)) == null) {
      // The first table that holds the ID wins. Template variables (89) are checked before pattern
      // variables (88), so an ID present in both gets 89, not the lower number.
      if(checkPkCondition(patternExpr_PersDataObject,"Pattern_To_Char_Expr", "PATTERN_EXPR_ID" , patternExprID))
      retVal = 86; else
      if(checkPkCondition(patternExpr_PersDataObject,"Pattern_To_Str_Expr", "PATTERN_EXPR_ID" , patternExprID))
      retVal = 87; else
        if(checkPkCondition(patternExpr_PersDataObject,"Pattern_Template_Vars", "PATTERN_EXPR_ID" , patternExprID))
      retVal = 89;else  if(checkPkCondition(patternExpr_PersDataObject,"Pattern_Variables", "PATTERN_EXPR_ID" , patternExprID))
        retVal = 88;
      else if(checkPkCondition(patternExpr_PersDataObject,"Pattern_DataObj_Vars", "PATTERN_EXPR_ID" , patternExprID))
      retVal = 109;
    else retVal = -1;
      patternPersonalityMap.put(patternExprID,retVal);
    } else {
      retVal = retValInt.intValue();
    }

    return retVal;
  }

 
	public int getParentClassPersonality(Long parentClassID)  throws DataAccessException,MetaDataException
  {

    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = parentClassPersonalityMap.get(parentClassID)) == null) {
      // Checks run in the order 75, 77, 76. The returned code is not the position of the check, so
      // keep each code paired with its table when reordering.
      if(checkPkCondition(parentClass_PersDataObject,"Simple_Class_Expr", "SIMPLE_EXPR_ID" , parentClassID)) retVal = 75; else
      if(checkPkCondition(parentClass_PersDataObject,"Par_Char_Class_Expr", "PARENT_CHAR_EXPR_ID" , parentClassID)) retVal = 77; else
      if(checkPkCondition(parentClass_PersDataObject,"Class_Expr_Opr_Expr", "CLASS_EXPR_ID" , parentClassID)) retVal = 76; else  retVal = -1;
      parentClassPersonalityMap.put(parentClassID,retVal);
    } else {
      retVal = retValInt.intValue();
    }

    return retVal;
  }
  
  public int getCharachterClassPersonality(Long charClassExprID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = charClassPersonalityMap.get(charClassExprID)) == null) {
      if(checkPkCondition(charClass_PersDataObject,"Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 78; else
      if(checkPkCondition(charClass_PersDataObject,"User_Def_Char_Class", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 79; else retVal = -1;
      charClassPersonalityMap.put(charClassExprID,retVal);
    } else {
      retVal = retValInt.intValue();
    }
    return retVal;
  }
  
  public int getUserDefPersonality(Long charClassExprID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = userDefCharClassPersonalityMap.get(charClassExprID)) == null) {
      // Constant (80) is checked before expression (81). An ID matching neither is cached as -1.
      if(checkPkCondition(userDef_CharClass_PersDataObject,"Udef_Char_Cls_Const", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 80; else
      if(checkPkCondition(userDef_CharClass_PersDataObject,"Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 81; else retVal = -1;
      userDefCharClassPersonalityMap.put(charClassExprID,retVal);
    } else {
      retVal = retValInt.intValue();
    }
    return retVal;
  }

  public int getUserDefExprPersonality(Long charClassExprID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = userDefExprPersonalityMap.get(charClassExprID)) == null) {
      if(checkPkCondition(userDef_CharClassExpr_persDataObject,"Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 82; else
      if(checkPkCondition(userDef_CharClassExpr_persDataObject,"Udef_Class_Range", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 83; else retVal = -1;
      userDefExprPersonalityMap.put(charClassExprID,retVal);
    } else {
      retVal = retValInt.intValue();
    }
    return retVal;
  }
  
   public int getQuantifierPersonality(Long quantExprID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = quantifierPersonalityMap.get(quantExprID)) == null) {
      // Quantifier tables are looked up in parentClass_PersDataObject, the same object
      // getParentClassPersonality reads, under their own cache.
      if(checkPkCondition(parentClass_PersDataObject,"Quantifier_Operator", "PARENT_EXPR_ID" , quantExprID)) retVal = 84; else
      if(checkPkCondition(parentClass_PersDataObject,"Quantifier_Range", "PARENT_EXPR_ID" , quantExprID)) retVal = 85; else retVal = -1;
      quantifierPersonalityMap.put(quantExprID,retVal);
    } else {
      retVal = retValInt.intValue();
    }
    return retVal;
  }  
  
  //===================================================================================
  // Boolean Related Methods.
  //===================================================================================
  /**
   * Maps a booleanExpressionID to a number
   * 
   * @param expressionID
   * @return -1 if the boolean expression is not resolved.<br>
   * @return 9 if the boolean expression has template term and constant.<br>
   * @return 1 if the boolean expression has its terms defined and has some variables.<br>
   * @return 3 if the boolean expression is a set comparison expression.<br>
   * @return 4 if the boolean expression is a exists expression.<br>
   * @return 5 if the boolean expression is a numeric comparison expression.<br>
   * @return 6 if the boolean expression is a expression comparison expression.<br>
   * @return 7 if the boolean expression is a string comparison expression.<br>
   * @return 8 if the boolean expression is two string expression comparison.<br>
   * @return 2 if the boolean expression has variables and the terms are not defined.<br>
   * @return 10 if the boolean expression is a time to time comparison expression.<br>
   * @return 13 if the boolean expression is a compostion of two boolean expressions.<br>
   * @return 14 if the boolean expression is spacified arbitrarilly and contains some terms..<br>
   * @return 15 if the boolean expression has been resolved into a list of terms.<br>
   * @return 17 if the boolean expression expression format is defined as a custom expression.<br>
   * @return 16 if the boolean expression is a negated expression.<br>
   * @return 62 if the boolean expression is a time comparison expression.<br>
   * @return 72 if the boolean expression is a Regular expression.<br>
   * @return 64 string expression versus collection variable comparison.<br>
   * @return 65 numeric expression versus collection variable comparison.<br>
   * @return 66 if expression has a gardewire constant.<br>
   * @return 703 date comparison expression.<br>
   * @return 704 time comparison expression.<br>
   * @return 705 boolean version comparison expression.<br>
   * @return 105 if the boolean expression has data object variables.<br>
   * @return 119 if the boolean expression has collection variables.<br>
   * @return 221 decmial data object expression expression <br>
   * @return 220 decmial comparison numeric expression <br>
   * @return 226 expression opr expression format <br>
   * @return 358 if the boolean has task to boolean comparison format.<br>
   * @return 363 if the boolean has workflow expression.<br>
   * @return 1204 if the boolean has function to function comparison.<br>
   * @return 257 if the boolean has math expr to string expr.<br>
   * @return 1404 if the boolean has DataObject expression.<br>
   * @return 1414 if the boolean has Conditional expression.<br>
   * @return 302 if the boolean has String function expression.<br>
   * @return 331 if the boolean has Static function expression.<br>
   */
  public int getBooleanPersonality(Long expressionID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    // About thirty-five tables are probed in sequence on the first call for an ID. The first table
    // containing the ID decides the code, and later calls return the cached value without
    // querying.
    if ((retValInt = boolPersonalityMap.get(expressionID)) == null) {
      if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Variables", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 1; else
      if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Template_Vars", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 2; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 3; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 4; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Num_Comp_Const", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 5; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 6; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 7; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 8; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 9; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 10; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Time_Comp_Const", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 62;else   
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Time_Comp_DateConst", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 703;else   
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 704;else   
      if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Bool_Comp_Bool", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 705;else   
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Composed_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 13;else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 14; else
      if(checkCondition(booleanExp_PersDataObject,"Bool_Expr_Terms", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 15; else
      if(checkPkCondition(booleanExp_PersDataObject,"Custom_Bool_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 17; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Neg_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 16;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 64;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Num_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 65;
      else  if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Constants", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 66;
      else  if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 72;
      else if(checkPkCondition(booleanExp_PersDataObject,"Boolean_DataObj_Vars", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 105;
      else  if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Coll_Vars", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 119;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 220;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 221;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Expr_Opr_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 226;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 358;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_WorkFlow_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 363;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_List_Functions", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 1204;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 257;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 1404;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Cond_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 1414;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_String_Function", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 302; 
       else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Static_Function", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 331; 
        else retVal = -1;
      // -1 is cached for an ID found in no table, just like a real code.
      boolPersonalityMap.put(expressionID,retVal);
    } else {
      retVal = retValInt.intValue();
    }
    return retVal;
  }
  	 
}
