package com.adventnet.workengine.configuration.internal;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.Serializable;

// Collects expression and view IDs from task templates and from the expression tables,
// then loads and merges them.
public class WorkFlowStructureImpl implements WorkFlowStructure,Serializable {

	private long wfTemplateID = -1;
	private DataObject taskTemplate_PersDataObject  =null;
	private DataObject rule_PersDataObject  =null;

	private DataObject expression_PersDataObject    =null;
	private DataObject numericExp_PersDataObject    =null;
	private DataObject dateExp_PersDataObject    =null;
	private DataObject collExp_PersDataObject    =null;
	private DataObject doExpPersDataObject    =null;
	private DataObject xmlExpPersDataObject    =null;
    
	/**
	 * Loads the expressions that XML expressions point to, directly or through their parameters,
	 * into xmlExpPersDataObject, then walks those for further references.
	 */
	private void fetchExpressionFromXmlExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		Long [] parameterList 		= WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Xml_Node_List_Functions", "PARAMETER_ID" );	
		// Parameters must be resolved first, because two of the ID sources below are read from the
		// parameter rows this returns, not from the XML rows.
		DataObject localParameterObject	= addToParameterObject( parameterList );
        
		//first get expressions which are there in this particular xmlExpressions
		Long [] expressionIDList = WorkEngineUtil.mergeArray (
					WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Xml_Expr_To_Xml", "EXPRESSION_ID" ),
					WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Xml_Node_List_Functions", "LIST_EXPRESSION_ID" ),
					WorkEngineUtil.makeLongArrayFromTable( localParameterObject	, "Parameter_List_Values"     , "EXPRESSION_ID" ),
					WorkEngineUtil.makeLongArrayFromTable( localParameterObject	, "Parameter_List_Hash"     , "EXPRESSION_ID" ));
		// With no referenced IDs nothing is loaded or merged, and this branch of the walk through
		// fetchInitialExpressions ends here.
		if( expressionIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
			// xmlExpPersDataObject must already hold a DataObject before this runs; it starts as
			// null, and calling merge on null throws NullPointerException.
			xmlExpPersDataObject.merge(temp_exp_PersDataObject);
            
			//fetch all other expressions required 
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}
	/**
	 * Same pattern as the XML case for integer and decimal expressions, which share
	 * numericExp_PersDataObject.
	 */
	private void fetchExpressionFromNumericExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		Long [] parameterList 		= WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_List_Functions", "PARAMETER_ID" )	
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Dec_List_Functions", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_InsertRecord", "PARAMETER_ID" )		
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_WorkFlow_Expr", "PARAMETER_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Dec_WorkFlow_Expr", "PARAMETER_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_String_Function", "PARAMETER_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Num_Num_Function", "PARAMETER_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_Time_Function", "INPUT_EXPRESSION_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_Static_Function", "PARAMETER_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Decimal_Static_Function", "PARAMETER_ID" ) 		
		);
		// Both Parameter_List sources in the list below depend on this object, so it must be built
		// before the list.
		DataObject localParameterObject	= addToParameterObject( parameterList );
		//first get expressions which are there in this particular numericExpressions
		Long [] expressionIDList = WorkEngineUtil.mergeArray (
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Int_Expr_To_Int", "EXPRESSION_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Start_End_Count", "BOOLEAN_REG_EXPR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Group_Count", "PATTERN_EXPR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Coll_Deriv_Int_Vars", "COLL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Int_Coll_Vars_Idx", "INDEX_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Decimal_Coll_Vars_Idx", "INDEX_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Integral_DOAgg_Crit", "CRITERIA_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Decimal_Expr_To_Dc", "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Time_Opr_Time", "LEFT_TIME_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Time_Opr_Time", "RIGHT_TIME_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_List_Functions", "LIST_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Dec_List_Functions", "LIST_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Decimal_DOAgg_Crit", "CRITERIA_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_DO_Vars", "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Dec_DO_Vars", "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Cond_Expr", "CONDITIONAL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Cond_Expr", "TRUE_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Int_Cond_Expr", "FALSE_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Dec_Cond_Expr", "CONDITIONAL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Dec_Cond_Expr", "TRUE_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Dec_Cond_Expr", "FALSE_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_String_Function", "INPUT_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Num_Num_Function",  "INPUT_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Time_Function",  "INPUT_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Integral_DOExpr_Agg_Vars",  "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Decimal_DOExpr_Agg_Vars",  "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( localParameterObject	, "Parameter_List_Values"     , "EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( localParameterObject    , "Parameter_List_Hash"     , "EXPRESSION_ID" )
		);
		// numericExp_PersDataObject must be non-null here as well.
		if( expressionIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
			numericExp_PersDataObject.merge(temp_exp_PersDataObject);
			// Only the newly loaded rows are passed on, not the whole accumulated store, so each
			// step walks just what it has added.
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}
	/**
	 * Time and date expressions are collected together and merged into dateExp_PersDataObject.
	 */
	private void fetchExpressionFromTimeExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		Long [] parameterList 		= WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Date_List_Functions", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Time_WorkFlow_Expr", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Time_Time_Function", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Time_Static_Function", "PARAMETER_ID" ) 
            );
		// Feeds the two Parameter_List sources in the list below, so it has to come first.
		DataObject localParameterObject	= addToParameterObject( parameterList );
		//first get expressions which are there in this particular timeExpressions
		Long [] expressionIDList = WorkEngineUtil.mergeArray (
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Time_Expr_To_Time", "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Time_Coll_Vars_Idx", "INDEX_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Date_Expr_To_Date", "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Date_List_Functions", "LIST_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( localParameterObject	, "Parameter_List_Values"     , "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Date_Expr_To_Date", "DATE_FORMAT_EXPRESSION" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Time_Expr_To_Time", "DATE_FORMAT_EXPRESSION" )
			,WorkEngineUtil.makeLongArrayFromTable( localParameterObject	, "Parameter_List_Hash"     , "EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Time_Expr_To_Time", "TIME_ZONE_EXPRESSION" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Date_DOAgg_Crit", "CRITERIA_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Date_DO_Vars", "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Date_Cond_Expr", "CONDITIONAL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Date_Cond_Expr", "TRUE_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Date_Cond_Expr", "FALSE_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Time_Function", "INPUT_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Time_Time_Function", "INPUT_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Time_DOExpr_Agg_Vars",  "DATAOBJ_EXPRESSION_ID" )
		);
		// An empty list skips loading and ends the walk for this branch.
		if( expressionIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
			// dateExp_PersDataObject must be non-null before this merge.
			dateExp_PersDataObject.merge(temp_exp_PersDataObject);
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}
	/**
	 * Collection expressions carry no parameter lists, so unlike the other kinds there is no
	 * addToParameterObject step.
	 */
	private void fetchExpressionFromCollectionExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		//first get expressions which are there in this particular collection Expressions
		Long [] expressionIDList = WorkEngineUtil.mergeArray (
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Coll_Temp_Vars_Idx", "INDEX_EXPRESSION_ID" )
		);
		if( expressionIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
			// collExp_PersDataObject must be non-null before this merge.
			collExp_PersDataObject.merge(temp_exp_PersDataObject);
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}
	/**
	 * List expressions have no store of their own; what they reference is merged into the shared
	 * expression_PersDataObject.
	 */
	private void fetchExpressionFromListExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		Long [] parameterList = WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_String_Functions", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_List_Functions", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_Constructors", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_Url_Functions", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_External_Function", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_WorkFlow_Expr", "PARAMETER_ID" )
		);
		// Must run before the list below, whose Parameter_List sources are read from this object.
		DataObject localParameterObject	= addToParameterObject( parameterList );

		Long [] expressionList = WorkEngineUtil.mergeArray (
			WorkEngineUtil.makeLongArrayFromTable( localParameterObject, "Parameter_List_Values", "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject, "List_String_Functions", "STRING_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_DO_Vars", "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_Cond_Expr", "CONDITIONAL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_Cond_Expr", "TRUE_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_Cond_Expr", "FALSE_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_DOAgg_Crit", "CRITERIA_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID" )
		);
		if( expressionList.length > 0 ) {
			DataObject temp_commonExp_PersDataObject = getAllExpressions(expressionList);
			// expression_PersDataObject must be non-null before this merge.
			expression_PersDataObject.merge(temp_commonExp_PersDataObject);
			fetchInitialExpressions(temp_commonExp_PersDataObject);
		}
	}

	private void fetchExpressionFromDataObjectExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		// The START_RANGE and END_RANGE columns of DO_Expr_Limit hold expression IDs, so range
		// bounds are loaded like any other expression.
		Long [] expressionList = WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"DataObj_Expr_Define", "BOOLEAN_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"DO_Expr_Limit", "START_RANGE" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"DO_Expr_Limit", "END_RANGE" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"DataObj_DO_Vars", "DATAOBJ_EXPRESSION_ID" )
		);
		if( expressionList.length > 0){
			DataObject temp_commonDOExp_PersDataObject = getAllExpressions(expressionList);
			// doExpPersDataObject must be non-null before this merge.
			doExpPersDataObject.merge(temp_commonDOExp_PersDataObject);
			fetchInitialExpressions(temp_commonDOExp_PersDataObject);
		}
	}
    
	/**
	 * Reads the Cr_DataObj_Limit range bounds on task templates; they are expression IDs and end
	 * up in the numeric store.
	 */
	private void fetchNumericExpressionFromTaskTemplates() throws DataAccessException{
		// taskTemplate_PersDataObject must be loaded before this; it starts as null.
		Long [] numericExpIDList =  WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"Cr_DataObj_Limit" , "START_RANGE" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"Cr_DataObj_Limit" , "END_RANGE" )
		);
		if( numericExpIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions( numericExpIDList );
			// numericExp_PersDataObject must be non-null before this merge.
			numericExp_PersDataObject.merge(temp_exp_PersDataObject);
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}

	//recursive call to the booleanExpressions table to get expressions till we get the leaf of the recursive call
	private void fetchBooleanExpressionFromTaskTemplates( ) throws DataAccessException{
		// Only the boolean expression IDs of the loop, criteria and delete-row templates start
		// this walk.
		Long [] booleanExpressionIDList =  WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"Cr_CollVars_Criteria"	, "BOOLEAN_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"IterRow_Coll_Crit"	, "BOOLEAN_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"DelRow_Coll_Criteria"	, "BOOLEAN_EXPRESSION_ID" )
		);
		if( booleanExpressionIDList.length > 0) {
			// This goes through fetchExpressionsRecursively instead of getAllExpressions, so no
			// store is merged here directly.
			fetchExpressionsRecursively( booleanExpressionIDList );
		}
	}
	private void fetchRulesToStatements() throws DataAccessException{
		// wfTemplateID is -1 until it is set; the call receives whatever value it holds at that
		// point.
		rule_PersDataObject = PersistenceUtil.getRules_Pers ( new Long ( wfTemplateID ) );
	}

	private void fetchPointers() throws DataAccessException{

	}

	//first level fetching of views from the task template tables
	private void fetchInitialViews() throws DataAccessException{
    
		// Relvar IDs from the task template tables are the roots of the view walk.
		Long [] relVarIDList = WorkEngineUtil.mergeArray (
			WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject, "Templates_To_Relvars"	, "RELVAR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject, "Iterat_Task_Template"		, "RELVAR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject, "Templates_To_Relvars"		, "RELVAR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject, "Print_Task_Relvar"		, "RELVAR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject, "Del_Row_Task_Template"	, "RELVAR_ID" )
		);
		// Unlike the expression fetchers, there is no length check here, so the list is passed on
		// even when it is empty.
		fetchViewsRecursively( relVarIDList );
	}

}
