package com.adventnet.workengine.configuration.internal;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.Serializable;

/**
 * Collects the persisted rows of a workflow's expressions, views, relvars and patterns, one
 * accumulating DataObject per kind. The fetch methods call merge on these fields and never assign
 * them, so each one must already hold a DataObject before any fetch runs.
 */
public class WorkFlowStructureImpl implements WorkFlowStructure, Serializable {
    private DataObject expression_PersDataObject;
    private DataObject numericExp_PersDataObject;
    private DataObject stringExp_PersDataObject;
    private DataObject dateExp_PersDataObject;
    private DataObject relVars_PersDataObject;
    private DataObject views_PersDataObject;
    private DataObject userPath_PersDataObjec;
    private DataObject patternExpr_PersDataObject;
    private DataObject parentClass_PersDataObject;
    private DataObject charClass_PersDataObject;
    private DataObject userDef_CharClass_PersDataObject;
    private DataObject userDef_CharClassExpr_persDataObject;
    private DataObject collExp_PersDataObject;
    private DataObject listExpPersDataObject;
    private DataObject doExpPersDataObject;
    private DataObject mapExpPersDataObject;
    private DataObject xmlExpPersDataObject;

    /**
     * Walks from relvars to their paths and views, then to the relvars those views read, until a
     * level yields no input relvars. Ids are not checked against earlier levels, so the walk ends
     * only if the view graph has no cycles.
     */
    private void fetchViewsRecursively(final Long[] relVarIDList) throws DataAccessException {
        DataObject temp_relVars_PersDataObject = null;

        if(relVarIDList.length > 0) {
            temp_relVars_PersDataObject = PersistenceUtil.getRelVar_Pers(relVarIDList);
            relVars_PersDataObject.merge(temp_relVars_PersDataObject);
        }

        // When the input list is empty, the temporary object is still null here, and paths, views
        // and next relvars are all read from that null.
        final Long[] pathIDList = WorkEngineUtil.makeLongArrayFromTable(temp_relVars_PersDataObject , "Path_For_Relvar" , "PATH_ID");

        DataObject temp_userPath_PersDataObject = null;

        if(pathIDList.length > 0) {
            temp_userPath_PersDataObject = PersistenceUtil.getUserPath_Pers(pathIDList);
            userPath_PersDataObjec.merge(temp_userPath_PersDataObject);
        }

        final Long[] viewIDList = WorkEngineUtil.makeLongArrayFromTable(temp_relVars_PersDataObject , "Relvars_To_Views" , "VIEW_ID");

        DataObject temp_views_PersDataObject = null;

        if(viewIDList.length > 0) {
            temp_views_PersDataObject = PersistenceUtil.getViews_Pers(viewIDList);
            views_PersDataObject.merge(temp_views_PersDataObject);
        }

        // The next level is made of every relvar a view consumes: selection and projection inputs
        // plus both sides of an inner join.
        final Long[] nextRelVarIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(temp_views_PersDataObject , "Selection_Operator" , "INPUT_RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_views_PersDataObject , "Projection_Operator" , "INPUT_RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_views_PersDataObject , "Inner_Join_Tables" , "FIRST_RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_views_PersDataObject , "Inner_Join_Tables" , "SECOND_RELVAR_ID"));

        if(nextRelVarIDList.length > 0) {
            fetchViewsRecursively(nextRelVarIDList);
        }

        // Selection conditions are fetched only after the deeper relvar levels are done, so the
        // expression accumulators fill bottom-up.
        final Long[] nextBooleanExpID = WorkEngineUtil.makeLongArrayFromTable(temp_views_PersDataObject ,"Selection_Operator" , "SELECTION_EXPRESSION_ID" );

        if(nextBooleanExpID.length > 0) {
            fetchExpressionsRecursively(nextBooleanExpID);
        }
    }

    /**
     * Starts from a rule's statements. It then re-scans the whole expression accumulator, not only
     * the rows this rule added.
     */
    private void fetchInitialExpressionsFromBoolean(final DataObject localRule_DataObject) throws DataAccessException {
        final Long[] booleanExpIDList = WorkEngineUtil.makeLongArrayFromTable(localRule_DataObject , "Rules_To_Statements" , "BOOLEAN_EXPRESSION_ID");

        fetchExpressionsRecursively(booleanExpIDList);

        fetchInitialExpressions(expression_PersDataObject);
    }

    /**
     * Every id list below is read from the same Expressions.EXPRESSION_ID column, so each typed
     * lookup receives the full id set of the given object. A temporary object stays null when its
     * list is empty, and the null checks further down rely on that.
     */
    public void fetchInitialExpressions(final DataObject localExp_DataObject) throws DataAccessException{

        DataObject temp_numericExp_PersDataObject = null;
        DataObject temp_stringExp_PersDataObject = null;
        DataObject temp_dateExp_PersDataObject = null;
        DataObject temp_patternExp_PersDataObject = null;
        DataObject temp_collExp_PersDataObject = null;
        DataObject temp_listExp_PersDataObject = null;
        DataObject temp_mapExp_PersDataObject = null;
        DataObject temp_xmlExp_PersDataObject = null;

        DataObject temp_doExp_PersDataObject = null;
        DataObject temp_expression_PersDataObject = null;

        // This list is kept apart from the others and used only by the final recursive boolean
        // fetch.
        final Long[] booleanExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");
        Long[] numericExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(numericExpIDList.length >  0)
        {
            temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
            numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
        }

        Long[] stringExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(stringExpIDList.length >  0)
        {
            temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
            stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
        }

        Long[] collExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(collExpIDList.length >  0)
        {
            temp_collExp_PersDataObject = getCollectionExpressionRecursively(collExpIDList);
            collExp_PersDataObject.merge(temp_collExp_PersDataObject);
        }

        final Long[] listExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(listExpIDList.length >  0)
        {
            temp_listExp_PersDataObject = getListExpressionRecursively(listExpIDList);
            listExpPersDataObject.merge(temp_listExp_PersDataObject);
        }

        final Long[] doExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(doExpIDList.length >  0)
        {
            temp_doExp_PersDataObject = getDataObjectExpressionRecursively(doExpIDList);
            doExpPersDataObject.merge(temp_doExp_PersDataObject);
        }

        final Long[] mapExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(mapExpIDList.length >  0)
        {
            temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
            mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
        }
        final Long[] xmlExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(xmlExpIDList.length >  0)
        {
            temp_xmlExp_PersDataObject = getXmlExpressionRecursively(xmlExpIDList);
            xmlExpPersDataObject.merge(temp_xmlExp_PersDataObject);
        }

        Long[] dateExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(dateExpIDList.length > 0) {
            temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
            dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
        }

        final Long[] patternExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(patternExpIDList.length > 0) {
            temp_patternExp_PersDataObject = fetchPatterns(patternExpIDList);
            patternExpr_PersDataObject.merge(temp_patternExp_PersDataObject);
        }

        final Long[] nullExpressionIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(nullExpressionIDList.length > 0) {

            temp_expression_PersDataObject = getNullExpressions(nullExpressionIDList);

            expression_PersDataObject.merge(temp_expression_PersDataObject);
        }

        // Relvars are gathered from every variable table of the typed results. Any of these
        // temporary objects may be null when its lookup was skipped.
        final Long[] relVarIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(temp_numericExp_PersDataObject , "Integral_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_numericExp_PersDataObject , "Integral_Agg_Vars" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_numericExp_PersDataObject , "Numeric_Rank_Vars" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_stringExp_PersDataObject , "String_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_stringExp_PersDataObject , "String_System_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_dateExp_PersDataObject , "Time_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_dateExp_PersDataObject , "Time_Agg_Vars" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_patternExp_PersDataObject , "Pattern_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_numericExp_PersDataObject , "Decimal_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_numericExp_PersDataObject , "Decimal_Agg_Vars" , "RELVAR_ID"));

        // Views are resolved before the nested typed expressions, so views reached from variables
        // are merged first.
        if(relVarIDList.length > 0) {
            fetchViewsRecursively(relVarIDList);
        }

        if(temp_doExp_PersDataObject != null) {
            fetchExpressionFromDataObjectExpressions(temp_doExp_PersDataObject);
        }

        if(temp_stringExp_PersDataObject != null) {
            fetchExpressionFromStringExpressions(temp_stringExp_PersDataObject);
        }

        if(temp_numericExp_PersDataObject != null) {
            fetchExpressionFromNumericExpressions(temp_numericExp_PersDataObject);
        }

        if(temp_dateExp_PersDataObject != null) {
            fetchExpressionFromTimeExpressions(temp_dateExp_PersDataObject);
        }

        if(temp_collExp_PersDataObject != null) {
            fetchExpressionFromCollectionExpressions(temp_collExp_PersDataObject);
        }

        if(temp_listExp_PersDataObject != null) {
            fetchExpressionFromListExpressions(temp_listExp_PersDataObject);
        }

        if(temp_doExp_PersDataObject != null) {
            fetchExpressionFromDataObjectExpressions(temp_doExp_PersDataObject);
        }

        if(temp_mapExp_PersDataObject != null) {
            fetchExpressionFromMapExpressions(temp_mapExp_PersDataObject);
        }

        if(temp_xmlExp_PersDataObject != null) {
            fetchExpressionFromXmlExpressions(temp_xmlExp_PersDataObject);
        }

        // Boolean expressions are resolved last, after all typed sub-expressions and views have
        // been merged.
        if(booleanExpIDList.length > 0)
        {
            fetchExpressionsRecursively(booleanExpIDList);
        }
    }

    /**
     * Returns null for an empty list. Callers hand that null on to makeLongArrayFromTable instead
     * of testing it. The parent class trees are fetched as a side effect before the pattern rows
     * are returned.
     */
    private DataObject fetchPatterns(final Long[] patternExprIDList) throws DataAccessException {

        if(patternExprIDList.length > 0) {
            final DataObject temp_PatternExpr_PersDataObject = PersistenceUtil.getPatternExpression_Pers(patternExprIDList);

            final Long[] parentExpIDList = WorkEngineUtil.makeLongArrayFromTable(temp_PatternExpr_PersDataObject , "Pattern_To_Char_Expr" , "PARENT_EXPR_ID");

            fetchParentClassExpressionsRecursively(parentExpIDList);

            return temp_PatternExpr_PersDataObject;
        }

        return null;
    }

    /**
     * Pattern operator nodes are followed through both the left and right operands. Character
     * classes are fetched only after the whole operator subtree below this level.
     */
    private void fetchParentClassExpressionsRecursively(final Long[] parentExprIDList) throws DataAccessException {

        if(parentExprIDList.length > 0) {
            final DataObject temp_ParentClass_PersDataObject = PersistenceUtil.getParentClass_Pers(parentExprIDList);

            parentClass_PersDataObject.merge(temp_ParentClass_PersDataObject);

            final Long[] exprOprExprList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(temp_ParentClass_PersDataObject , "Class_Expr_Opr_Expr" , "LEFT_PATTERN_EXPR_ID") ,
                    WorkEngineUtil.makeLongArrayFromTable(temp_ParentClass_PersDataObject , "Class_Expr_Opr_Expr" , "RIGHT_PATTERN_EXPR_ID"));

            // The ids are read before the recursion but used after it, so the character classes of
            // this level come after those of deeper levels.
            final Long[] charClassIDList = WorkEngineUtil.makeLongArrayFromTable(temp_ParentClass_PersDataObject , "Par_Char_Class_Expr" , "CHAR_CLASS_EXPR_ID");

            if(exprOprExprList.length > 0) {
                fetchParentClassExpressionsRecursively(exprOprExprList);
            }

            fetchCharachterClassExpressions(charClassIDList);
        }
    }

    /**
     * Character classes lead to user-defined classes, which lead to user-defined class
     * expressions, which can lead back here. This cycle ends only when a level yields no ids.
     */
    private void fetchCharachterClassExpressions(final Long[] charClassExpIDList) throws DataAccessException {

        if(charClassExpIDList.length > 0) {
            final DataObject temp_CharClass_PersDataObject =  PersistenceUtil.getCharachterClass_Pers(charClassExpIDList);

            charClass_PersDataObject.merge(temp_CharClass_PersDataObject);

            final Long[] userDefCharClassIDList = WorkEngineUtil.makeLongArrayFromTable(temp_CharClass_PersDataObject , "User_Def_Char_Class" , "CHAR_CLASS_EXPR_ID");

            fetchUserDefinedCharClass(userDefCharClassIDList);
        }
    }

    private void fetchUserDefinedCharClass(final Long[] userDefCharClassIDList) throws DataAccessException {
        if(userDefCharClassIDList.length > 0) {
            final DataObject temp_userDef_CharClass_PersDataObject = PersistenceUtil.getUserDefinedCharClass_Pers(userDefCharClassIDList);

            userDef_CharClass_PersDataObject.merge(temp_userDef_CharClass_PersDataObject);

            final Long[] userDefCharClassExpIDList = WorkEngineUtil.makeLongArrayFromTable(temp_userDef_CharClass_PersDataObject , "Udef_Char_Cls_Expr" , "CHAR_CLASS_EXPR_ID");

            fetchUserDefinedCharClassExpr(userDefCharClassExpIDList);
        }
    }

    /**
     * Operator operands and range bounds are split up: both ends of a range go back to
     * fetchUserDefinedCharClass, while operator operands start again at the character class level.
     */
    private void fetchUserDefinedCharClassExpr(final Long[] userDefCharClassIDList) throws DataAccessException {

        if(userDefCharClassIDList.length > 0) {
            final DataObject temp_UserDef_CharClassExpr_PersDataObject = PersistenceUtil.getUserDefinedCharClassExpr_Pers(userDefCharClassIDList);

            userDef_CharClassExpr_persDataObject.merge(temp_UserDef_CharClassExpr_PersDataObject);

            final Long[] charClassExpIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject , "Udef_Expr_Opr_Expr" , "LEFT_CLASS_EXPR_ID") ,
                    WorkEngineUtil.makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject ,"Udef_Expr_Opr_Expr" , "RIGHT_CLASS_EXPR_ID"));

            final Long[] rangeClassExpIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject , "Udef_Class_Range" , "LEFT_CLASS_EXPR_ID") ,
                    WorkEngineUtil.makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject ,"Udef_Class_Range" , "RIGHT_CLASS_EXPR_ID"));

            // Ranges are followed before operator operands, so their user-defined class rows are
            // merged first.
            if(rangeClassExpIDList.length > 0) {
                fetchUserDefinedCharClass(rangeClassExpIDList);
            }

            if(charClassExpIDList.length > 0) {
                fetchCharachterClassExpressions(charClassExpIDList);
            }
        }
    }
}
