package com.adventnet.workengine.configuration.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.configuration.WorkFlowStructure;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Resolves the numeric personality code of a workflow element by probing its tables in a fixed
 * order and remembering each answer per ID. Codes are only meaningful within one getter: 290, 122
 * and 121 each mean different things depending on which method returned them.
 */
public class WorkFlowStructureImpl implements WorkFlowStructure,Serializable
{
	private DataObject taskTemplate_PersDataObject   = null;            //No I18N
	private DataObject expression_PersDataObject     = null;            //No I18N
	private DataObject booleanExp_PersDataObject     = null;            //No I18N
	private DataObject numericExp_PersDataObject     = null;            //No I18N
	private DataObject stringExp_PersDataObject      = null;            //No I18N
	private DataObject dateExp_PersDataObject        = null;            //No I18N
	private DataObject relVars_PersDataObject       = null;             //No I18N
	private DataObject views_PersDataObject		 = null;				//No I18N
	private DataObject patternExpr_PersDataObject	 = null;				//No I18N
	private DataObject collExp_PersDataObject = null;              //No I18N
	private DataObject listExpPersDataObject = null;               //No I18N
	private DataObject doExpPersDataObject = null;                 //No I18N
	private DataObject mapExpPersDataObject = null;                 //No I18N
	private DataObject xmlExpPersDataObject = null;                 //No I18N
	/**
	 * One cache per lookup kind, so the same ID can hold different codes in different maps without
	 * clashing. A Hashtable rejects null keys, so every getter throws NullPointerException for a
	 * null ID before any table is checked.
	 */
	private Hashtable<Long, Integer> exprPersonalityMap		   = new Hashtable<Long, Integer>();
	private Hashtable<Long, Integer> listPersonalityMap	      = new Hashtable<Long, Integer>();
	private Hashtable<Long, Integer> mapPersonalityMap		   = new Hashtable<Long, Integer>();
	private Hashtable<Long, Integer> xmlPersonalityMap		   = new Hashtable<Long, Integer>();
	private Hashtable<Long, Integer> collPersonalityMap = new Hashtable<Long, Integer>();
	private Hashtable<Long, Integer> relVarPersonalityMap	   = new Hashtable<Long, Integer>();
	private Hashtable<Long, Integer> viewPersonalityMap		 = new Hashtable<Long, Integer>();
	private Hashtable<Long, Integer> taskTemplatePersonalityMap = new Hashtable<Long, Integer>();

    // Each personality lookup caches its result per ID; -1 means no matching table was found.
    @Override
    public int getListPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        // A cached -1 is returned as is, so an ID that matched nothing on its first lookup keeps
        // answering -1 for the life of this object.
        Integer retVal = listPersonalityMap.get(expressionID);
        if (retVal == null) {
			// The first table that matches wins. If an ID appears in several List_ tables,
			// reordering these branches changes the code it gets.
			if (this.checkPkCondition(listExpPersDataObject, "List_Constructors", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1202;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_Template_Vars", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1201;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_String_Functions", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1210;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_List_Functions", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1205;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_MExpr_Opr_SExpr", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 256;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_DataObj_Vars", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1212;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_Task_To_List", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1214;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_WorkFlow_Expr", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1216;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_FormFields_Functions", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1313;
			}			
			else if (this.checkPkCondition(listExpPersDataObject, "List_Url_Functions", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 290;
			}             
			else if (this.checkPkCondition(listExpPersDataObject, "List_External_Function", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 294;
			}             
			else if (this.checkPkCondition(listExpPersDataObject, "List_DO_Vars", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1406;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_Cond_Expr", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1417;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_DOAgg_Vars", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 138;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_DOExpr_Agg_Vars", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 144;
			}
			else {
				// The miss is cached too, so an unknown ID costs the full chain of checks only
				// once.
				retVal = -1;
			}
            // The get and the put are separate Hashtable calls, so two threads can both run the
            // checks for one ID. Whichever stores second overwrites the first.
            this.listPersonalityMap.put(expressionID, retVal);
        }
        return retVal.intValue();
    }

    @Override
    public int getMapPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = mapPersonalityMap.get(expressionID);
        if (retVal == null) {
			// Every probe goes against mapExpPersDataObject. The last one checks
			// Portal_Client_Functions, which does not follow the Map_ naming of the rest, so keep
			// it in this chain when moving tables.
			if (this.checkPkCondition(mapExpPersDataObject, "Map_Constructors", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 243;
			}
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Template_Vars", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 245;
			}
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Url_Functions", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 270;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Expr_To_Map", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 273;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Task_To_Map", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 279;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_List_Functions", "MAP_EXPRESSION_ID", expressionID)) {
				// Map_List_Functions gets 1215, a code from the 12xx range the list getter uses,
				// while the other map codes sit in the 2xx range.
				retVal = 1215;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_WorkFlow_Expr", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 364;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_External_Function", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 293;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Cond_Expr", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 1416;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Portal_Client_Functions", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 1418;
			}
			else {
				retVal = -1;
			}
            this.mapPersonalityMap.put(expressionID, retVal);
        }
        return retVal.intValue();
    }

    @Override
    public int getXmlPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = xmlPersonalityMap.get(expressionID);
        if (retVal == null) {
			// Only two XML tables are checked; any other XML node ID resolves to -1.
			if (this.checkPkCondition(xmlExpPersDataObject, "Xml_Node_Template_Vars", "XML_NODE_EXPRESSION_ID", expressionID)) {
				retVal = 277;
			}       
			else if (this.checkPkCondition(xmlExpPersDataObject, "Xml_Expr_To_Xml", "XML_NODE_EXPRESSION_ID", expressionID)) {
				retVal = 275; 
			}       
			else {
				retVal = -1;
			}
            this.xmlPersonalityMap.put(expressionID, retVal);
        }
        return retVal.intValue();
    }

    @Override
    public int getCollectionPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = collPersonalityMap.get(expressionID);
        if (retVal == null) {
			// This probes the same collExp_PersDataObject that getExpressionPersonality uses for
			// Coll_Expressions. That kind of lookup returns 121, while this one returns 122 or
			// 127.
			if (this.checkPkCondition(collExp_PersDataObject, "Coll_Template_Vars", "COLL_EXPRESSION_ID", expressionID)) {
				retVal = 122;
			}
			else if (this.checkPkCondition(collExp_PersDataObject, "Coll_Sort_Expr", "COLL_EXPRESSION_ID", expressionID)) {
				retVal = 127;
			}
			else {
				retVal = -1;
			}
            this.collPersonalityMap.put(expressionID, retVal);
        }
        return retVal.intValue();
    }

    @Override
    public int getExpressionPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        // Unlike the other getters, each branch checks a different DataObject field. A null or
        // stale field affects only its own branch.
        Integer retVal = exprPersonalityMap.get(expressionID);
        if (retVal == null) {
			// The order sets the precedence when an ID is found in more than one expression table:
			// boolean before numeric before string, and so on down the chain.
			if (this.checkPkCondition(booleanExp_PersDataObject, "Boolean_Expressions", "BOOLEAN_EXPRESSION_ID", expressionID)) {
				retVal = 32;
			}
			else if (this.checkPkCondition(numericExp_PersDataObject, "Numeric_Expressions", "NUMERIC_EXPRESSION_ID", expressionID)) {
				retVal = 34;
			}
			else if (this.checkPkCondition(stringExp_PersDataObject, "String_Expressions", "STRING_EXPRESSION_ID", expressionID)) {
				retVal = 33;
			}
			else if (this.checkPkCondition(dateExp_PersDataObject, "Time_Expressions", "TIME_EXPRESSION_ID", expressionID)) {
				retVal = 35;
			}
			else if (this.checkPkCondition(patternExpr_PersDataObject, "Pattern_Expressions", "PATTERN_EXPR_ID", expressionID)) {
				retVal = 73;
			}
			else if (this.checkPkCondition(collExp_PersDataObject, "Coll_Expressions", "COLL_EXPRESSION_ID", expressionID)) {
				retVal = 121;
			}
			else if (this.checkPkCondition(expression_PersDataObject, "Null_Template_Vars", "NULL_EXPRESSION_ID", expressionID)) {
				retVal = 225;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_Expressions", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1200;
			}
			else if (this.checkPkCondition(doExpPersDataObject, "DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", expressionID)) {
				// 290 here is the DataObj_Expressions code, the same number the list getter
				// returns for List_Url_Functions. Compare codes only against results from the same
				// getter.
				retVal = 290;
			}
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Expressions", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 502;
			}
			else if (this.checkPkCondition(xmlExpPersDataObject, "Xml_Node_Expressions", "XML_NODE_EXPRESSION_ID", expressionID)) {
				retVal = 278;
			}
			else {
				retVal = -1;
			}
            this.exprPersonalityMap.put(expressionID, retVal);
        }
        return retVal.intValue();
    }

    @Override
    public int getRelVarPersonality(Long relVarID) throws DataAccessException, MetaDataException {
        Integer retVal = relVarPersonalityMap.get(relVarID);
        if (retVal == null) {
			// Views come before tables, so a relvar listed in both resolves to 36.
			if (this.checkPkCondition(relVars_PersDataObject, "Relvars_To_Views", "RELVAR_ID", relVarID)) {
				retVal = 36;
			}
			else if (this.checkPkCondition(relVars_PersDataObject, "Relvars_To_Tables", "RELVAR_ID", relVarID)) {
				retVal = 37;
			}
			else {
				retVal = -1;
			}
            this.relVarPersonalityMap.put(relVarID, retVal);
        }
        return retVal.intValue();
    }

    @Override
    public int getViewsPersonality(Long viewID) throws DataAccessException, MetaDataException {
        Integer retVal = viewPersonalityMap.get(viewID);
        if (retVal == null) {
			// This chain mixes checkCondition and checkPkCondition. Keep the variant used for each
			// table when editing, because swapping one for the other changes how that table is
			// tested.
			if (this.checkCondition(views_PersDataObject, "Rename_Operator", "VIEW_ID", viewID)) {
				retVal = 38;
			}
			else if (this.checkPkCondition(views_PersDataObject, "Inner_Join", "VIEW_ID", viewID)) {
				retVal = 96;
			}
			else if (this.checkCondition(views_PersDataObject, "Projection_Operator", "VIEW_ID", viewID)) {
				retVal = 41;
			}
			else if (this.checkPkCondition(views_PersDataObject, "Selection_Operator", "VIEW_ID", viewID)) {
				retVal = 39;
			}
			else {
				retVal = -1;
			}
            this.viewPersonalityMap.put(viewID, retVal);
        }
        return retVal.intValue();
    }

    @Override
    public int getTaskTemplatePersonality(Long taskTemplateID) throws DataAccessException, MetaDataException {
        Integer retVal = taskTemplatePersonalityMap.get(taskTemplateID);
        if (retVal == null) {
			// 122 here is the NView_Criteria_Task code, the same number as Coll_Template_Vars in
			// the collection getter. These maps are kept separate, so the two do not collide.
			if (this.checkPkCondition(taskTemplate_PersDataObject, "NView_Criteria_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 122;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 43;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 44;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 45;
			}
			else if (this.checkCondition(taskTemplate_PersDataObject, "Cr_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 46;
			}
			else if (this.checkCondition(taskTemplate_PersDataObject, "Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 48;
			}
			else if (this.checkCondition(taskTemplate_PersDataObject, "Update_Template_Vars", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 49;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Terminate_Workflow", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 130;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Java_Api", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 52;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 53;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Coll_Iterat_Template", "COLL_TEMPLATE_ID", taskTemplateID)) {
				retVal = 50;
			}      
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Email_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 51;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Print_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 71;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 97;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Cr_DataObj_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 98;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Commit_DataObj_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 99;
			}
			else if  (this.checkCondition(taskTemplate_PersDataObject, "Upd_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 101;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Iter_DataObj_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 103;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Iter_DataObject_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 121;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Iter_Table_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 104;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 112;
			}
			else if  (this.checkCondition(taskTemplate_PersDataObject, "CrRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 113;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "DelRow_Coll_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 115;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Iter_Collection_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 116;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Update_Coll_Var_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 126;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "UpRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 128;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Generatejs_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 1300;
			}
			else if  (this.checkCondition(taskTemplate_PersDataObject, "GenerateJS_SetValue", "GENERATE_TASK_ID", taskTemplateID)) {
				retVal = 1301;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "JSAlert_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 1302;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Task_List_Functions", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 1203;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Iterate_List", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 1211;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Task_Map_Functions", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 253;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Open_Url_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 280;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Html_Content_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 281;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "InsertRow_NView_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 287;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 288;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "ShareComponents_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 289;
			} 
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Form_Js_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 1314;
			} 
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Expression_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 124;
			}			
			else {
				retVal = -1;
			}
            this.taskTemplatePersonalityMap.put(taskTemplateID, retVal);
        }
        return retVal.intValue();
    }
}
