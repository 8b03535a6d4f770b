package com.adventnet.workengine.configuration.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds the persisted definition of one workflow template, split across several DataObjects that
 * the fetch methods fill in steps. Because the class is Serializable, every field added here must
 * be serializable too.
 */
public class WorkFlowStructureImpl implements WorkFlowStructure, Serializable {
    private long wfTemplateID = -1;
    private String wfTemplateName = "";
    private DataObject workFlow_PersDataObject;
    private DataObject taskTemplate_PersDataObject;
    private DataObject expression_PersDataObject;
    private DataObject stringExp_PersDataObject;
    private DataObject mailServer_DataObject;
    private DataObject attachment_DataObject;
    private DataObject message_DataObject;
    private DataObject parameterDataObject;
    private Hashtable<Long, Integer> attachmentPersonalityMap = new Hashtable<>();

    /**
     * Loads the mail servers, messages and attachments that Email_Task rows refer to, then adds
     * the expressions they use to expression_PersDataObject. It needs taskTemplate_PersDataObject
     * and expression_PersDataObject loaded first. With a null message, file attachments are not
     * expanded and no attachment expressions are collected.
     */
    private void fetchEmailTaskSubsidaries(WorkFlowMessage message) throws DataAccessException {
        DataObject temp_AttachmentDO = null;

        Long[] serverIDList = WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "SERVER_ID");

        Long[] messageIDList = WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "MESSAGE_ID");

        Long[] attachmentIDList = WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Attachments", "ATTACHMENT_ID");

        // Email_Attachment is a different table from the Email_Attachments table read just above,
        // and its IDs go to a different lookup.
        Long[] fileAttachmentIDList = WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Attachment", "ATTACHMENT_ID");

        if (serverIDList.length > 0) {
            mailServer_DataObject = PersistenceUtil.getMailServerDetails(serverIDList);
        }

        if (messageIDList.length > 0) {
            message_DataObject = PersistenceUtil.getMessageDetails(messageIDList);
        }

        if (attachmentIDList.length > 0) {
            attachment_DataObject = PersistenceUtil.getAttachmentDetails(attachmentIDList);
        }

        if (fileAttachmentIDList.length > 0) {
            temp_AttachmentDO = PersistenceUtil.getFileAttachmentDetails(fileAttachmentIDList);
        }

        Long[] attachmentAttachExprIDs = null;
        Long[] attachmentStrExprIDs = null;
        Long[] attachmentReportExprIDs = null;

        if (fileAttachmentIDList.length > 0) {
            if (message != null) {
                DataObject tempObj = getExternalDO(fileAttachmentIDList, "Email_Attachment", message);
                // temp_AttachmentDO was set under the same length check above. The external rows
                // are cloned before merging, so later changes to the merged object do not reach
                // tempObj.
                temp_AttachmentDO.merge((DataObject) tempObj.clone());

                // From here attachment_DataObject holds the merged file-attachment rows and
                // replaces the object loaded from attachmentIDList. getFileStrExprID and
                // getAttachmentpersonality read File_Attachment rows from it.
                attachment_DataObject = temp_AttachmentDO;
                attachmentAttachExprIDs = message.getClientInterfaceObject().getAttachmentExpr(attachment_DataObject);
                attachmentStrExprIDs = WorkEngineUtil.makeLongArrayFromTable(attachment_DataObject, "File_Attachment", "STRING_EXPRESSION_ID");
                attachmentReportExprIDs = message.getClientInterfaceObject().getReportAttachmentExpr(attachment_DataObject);
            } else {
                // Empty arrays rather than null, so mergeArray below always gets seven arrays.
                attachmentAttachExprIDs = new Long[]{};
                attachmentStrExprIDs = new Long[]{};
                attachmentReportExprIDs = new Long[]{};
            }

        } else {
            attachmentAttachExprIDs = new Long[]{};
            attachmentStrExprIDs = new Long[]{};
            attachmentReportExprIDs = new Long[]{};
        }

        Long[] messageExpID = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(message_DataObject, "Email_Message", "SUBJECT_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(message_DataObject, "Email_Message", "MESSAGE_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(attachment_DataObject, "Attachment", "FILE_PATH_ID"), WorkEngineUtil.makeLongArrayFromTable(attachment_DataObject, "Attachment", "FILE_TYPE_ID"), attachmentAttachExprIDs, attachmentStrExprIDs, attachmentReportExprIDs);

        // Expressions are queried only when at least one ID was found.
        if (messageExpID.length > 0) {
            DataObject tempExpObject = getAllExpressions(messageExpID);

            expression_PersDataObject.merge(tempExpObject);
        }

        // Address expressions for To, CC, BCC, From and Reply-To are merged into the same
        // expression object as the message expressions.
        Long[] toCCID = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_To_Address", "TO_ADDRESS_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_CC_Address", "CC_ADDRESS_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_BCC_Address", "BCC_ADDRESS_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "FROM_ADDRESS_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_ReplyTo_Address", "REPLYTO_ADDRESS_EXPR_ID"));

        if (toCCID.length > 0) {
            DataObject toCCExpObject = getAllExpressions(toCCID);

            expression_PersDataObject.merge(toCCExpObject);
        }
    }          
    
    @Override
     public int getAttachmentpersonality(DataObject attachmentDob, Long attachmentID, WorkFlowContext wfContext) throws DataAccessException, MetaDataException {
        // Results are cached per attachment ID for the life of this object, so a later call with
        // the same ID and another attachmentDob returns the first result. A null attachmentID
        // throws NullPointerException, because Hashtable allows no null keys.
        Integer retVal = attachmentPersonalityMap.get(attachmentID);
        if (retVal == null) {
            if (checkCondition(attachment_DataObject, "File_Attachment", "ATTACHMENT_ID", attachmentID)) {
                // Any attachment that has a File_Attachment row gets 2 without asking the client
                // interface.
                retVal = 2;
            } else {
                retVal = wfContext.getMessage().getClientInterfaceObject().getAttachpersonality(attachmentDob, attachmentID);
                // A null answer from the client is stored as 0, so the cache never holds null and
                // the method always returns an int.
                retVal = (retVal == null) ? 0 : retVal.intValue();
            }
            attachmentPersonalityMap.put(attachmentID,retVal);
        }
        return retVal;
    }    
    
    @Override
    public Long getFileStrExprID(Long attachmentID) throws DataAccessException {
        // This reads the File_Attachment rows that fetchEmailTaskSubsidaries placed in
        // attachment_DataObject, so that method must have run with a non-null message.
        Row strExprRow = attachment_DataObject.getRow("File_Attachment", new Criteria(new Column("File_Attachment", "ATTACHMENT_ID"), attachmentID, 0));

        return (Long) strExprRow.get("STRING_EXPRESSION_ID");
    }  

    private void fetchWorkFlow() throws DataAccessException {
        // -1 means no ID was given, so the ID is looked up by template name and kept for later
        // calls.
        if (wfTemplateID == -1) {
            wfTemplateID = PersistenceUtil.getIDByNameForWFTemplate(wfTemplateName);
        }

        Long[] workFlowPersTempIDs = new Long[]{new Long(wfTemplateID)};

        workFlow_PersDataObject = PersistenceUtil.getWorkFlow_Pers(workFlowPersTempIDs);

        // Annotation group rows go into the same DataObject as the workflow rows.
        workFlow_PersDataObject.merge(PersistenceUtil.getAnnoatationGroup(wfTemplateID));
    }

    private void fetchExpressionFromTaskTemplates() throws DataAccessException {
        // These parameter rows come only from Workflow_Task. Their Values and Hash rows both
        // supply expression IDs below.
        Long[] parameterList1 = WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Workflow_Task", "PARAMETER_ID");
        DataObject parameterObject1 = addToParameterObject(parameterList1);

        Long[] parameterList2 = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_List_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_Map_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Open_Url_Task", "PARAMETER_ID"));
        DataObject parameterObject2 = addToParameterObject(parameterList2);

        // IDs are gathered from every task table and both parameter lookups, then fetched in a
        // single getAllExpressions call.
        Long[] expressionIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_Row_Task_Template", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Update_Template_Vars", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "FROM_ADDRESS_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject1, "Parameter_List_Values", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_DataObj_Task", "BOOLEAN_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Upd_DataObj_Var_Task", "VALUE_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Iter_Table_Task", "BOOLEAN_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "CrRow_CollectionTask", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Update_Coll_Var_Task", "COLL_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "UpRow_CollectionTask", "INDEX_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "UpRow_CollectionTask", "COLL_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "GenerateJS_SetValue", "VALUE_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Java_Api_Arguments", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "JSAlert_Task", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_List_Functions", "LIST_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject1, "Parameter_List_Hash", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject2, "Parameter_List_Values", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Iterate_List", "LIST_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_Map_Functions", "MAP_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Html_Content_Task", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "InsertRow_NView_Expr_Task", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "ShareComponents_Task", "EMAIL_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject2, "Parameter_List_Hash", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Iter_DataObject_Task", "DATAOBJ_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "NView_Criteria_Task", "BOOLEAN_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Expression_Task", "EXPRESSION_ID"));

        if (expressionIDList.length > 0) {
            DataObject tempExpObject = getAllExpressions(expressionIDList);

            expression_PersDataObject.merge(tempExpObject);
        }
    }

    /**
     * Loads the given parameter lists and adds them to parameterDataObject, which must already be
     * non-null. It returns only the rows from this call, so callers read expression IDs from just
     * these parameters.
     */
    private DataObject addToParameterObject(Long[] parameterList) throws DataAccessException {
        List tableList = new ArrayList();

        tableList.add("Parameter_List");
        tableList.add("Parameter_List_Values");
        tableList.add("Parameter_List_Hash");

        // The Values and Hash tables are optional, so a parameter list with no rows in them is
        // still returned.
        List optTableList = new ArrayList();
        optTableList.add("Parameter_List_Values");
        optTableList.add("Parameter_List_Hash");

        // One query covers every ID in parameterList.
        Criteria cr = new Criteria(new Column("Parameter_List", "PARAMETER_ID"), parameterList, 8);

        DataObject localObject = PersistenceUtil.getCachedPersistence().get(tableList,
                optTableList, cr);

        parameterDataObject.merge(localObject);

        return localObject;
    }

    /**
     * Collects the expressions referenced from the string-expression rows in tempPersDataObject.
     * The found rows are merged into stringExp_PersDataObject and passed on to
     * fetchInitialExpressions.
     */
    private void fetchExpressionFromStringExpressions(DataObject tempPersDataObject) throws DataAccessException {

        // Parameter_List_Hash rows in tempPersDataObject point to further parameter lists, which
        // are loaded together with the string-function parameters.
        Long[] commonparameterList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_String_Function", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Expr_To_Str", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Parameter_List_Hash", "PARAMETER_ID"));
        DataObject parameterObject1 = addToParameterObject(commonparameterList);

        Long[] parameterList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_List_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "String_Url_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_FieldValue_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_WorkFlow_Expr", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "String_Static_Function", "PARAMETER_ID"));

        DataObject parameterObject2 = addToParameterObject(parameterList);

        Long[] expressionIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Expr_To_Str", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "String_Matcher_Group", "BOOLEAN_REG_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Replace_Reg_Expr_Str", "PATTERN_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_String_Function", "INPUT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject1, "Parameter_List_Values", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_List_Functions", "LIST_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject1, "Parameter_List_Hash", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject2, "Parameter_List_Values", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_XExpr_Opr_SExpr", "LEFT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject2, "Parameter_List_Hash", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_DO_Vars", "DATAOBJ_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_System_DO_Vars", "DATAOBJ_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "TRUE_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "FALSE_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Num_Expr_To_Str", "LEFT_EXPRESSION_ID"));

        // The newly fetched rows, not the whole stringExp_PersDataObject, go to
        // fetchInitialExpressions. Only this batch is expanded.
        if (expressionIDList.length > 0) {
            DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
            stringExp_PersDataObject.merge(temp_exp_PersDataObject);
            fetchInitialExpressions(temp_exp_PersDataObject);
        }
    }

    /**
     * Same steps as fetchExpressionFromStringExpressions, applied to map-expression rows. The
     * results are also merged into stringExp_PersDataObject.
     */
    private void fetchExpressionFromMapExpressions(DataObject tempPersDataObject) throws DataAccessException {
        Long[] parameterList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Constructors", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Url_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Cons_Key_Values", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_List_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_External_Function", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_WorkFlow_Expr", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Portal_Client_Functions", "PARAMETER_ID"));

        DataObject parameterObject = addToParameterObject(parameterList);

        Long[] expressionIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Expr_To_Map", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject, "Parameter_List_Values", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject, "Parameter_List_Hash", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_List_Functions", "LIST_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Cond_Expr", "CONDITIONAL_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Cond_Expr", "TRUE_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Cond_Expr", "FALSE_EXPRESSION_ID"));

        if (expressionIDList.length > 0) {
            DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
            stringExp_PersDataObject.merge(temp_exp_PersDataObject);
            fetchInitialExpressions(temp_exp_PersDataObject);
        }
    }
}
