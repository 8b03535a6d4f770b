package com.adventnet.workengine.configuration.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;

import java.io.Serializable;
import java.util.Hashtable;

/*
 * Maps expression IDs to personality codes for numeric, string and data
 * object expressions, and builds a row for NView data object variables.
 * Results are cached per expression ID; -1 marks an unknown personality.
 */
public class WorkFlowStructureImpl implements WorkFlowStructure,Serializable {

    /**
     * The lookups below test table membership in numericExp_PersDataObject,
     * stringExp_PersDataObject and doExpPersDataObject, while getNViewDataObjRow reads only
     * expression_PersDataObject.
     */
    private DataObject expression_PersDataObject, numericExp_PersDataObject,stringExp_PersDataObject,
            doExpPersDataObject;

    /**
     * Caches hold one code per expression ID, including -1 for IDs found in no table. An entry is
     * never removed or recomputed here, so a table row that appears later is not seen for an ID
     * that is already cached.
     */
    private Hashtable<Long, Integer> numericPersonalityMap = new Hashtable<>();
    private Hashtable<Long, Integer> stringPersonalityMap = new Hashtable<>();
    /**
     * Hashtable rejects null keys, so a null expressionID throws NullPointerException from the
     * first get, before any table is checked.
     */
    private Hashtable<Long, Integer> dataObjectPersonalityMap = new Hashtable<>();

    /**
     * Returns the code of the first table, in the order below, whose primary key column holds
     * expressionID, or -1 if no table holds it. Integral, decimal and numeric tables are all
     * checked here, each on its own key column.
     */
    @Override
    public int getNumericPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        // A cache hit skips every table check, so a repeat call for the same ID does no lookups at
        // all.
        Integer retVal = numericPersonalityMap.get(expressionID);
        if (retVal == null) {
            // First match wins. An ID present in two tables gets the code of the earlier check, so
            // moving a branch can change the result for such IDs.
            if (checkPkCondition(numericExp_PersDataObject, "Integral_Variables", // NO I18N
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 18;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_Template_Vars", // NO I18N
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 19;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID",expressionID)) { // No I18N
                retVal = 20;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Agg_Vars", // No I18N
                    "DECIMAL_EXPRESSION_ID", expressionID)) { // No I18N
                // Decimal tables sit between integral ones in this chain and are matched on
                // DECIMAL_EXPRESSION_ID, not INTEGRAL_EXPRESSION_ID.
                retVal = 132;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_DOAgg_Vars", // No I18N
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 129;
            } else if (checkPkCondition(numericExp_PersDataObject, "Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID",// No
                    // I18N
                    expressionID)) {
                retVal = 21;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Expr_Opr_Expr", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 22;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 133;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 23;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Expr_Opr_Const", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 134;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 24;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Const_Opr_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 135;
            } else if (checkPkCondition(numericExp_PersDataObject, "Str_Deriv_Int_Vars", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 26;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 25;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Obj_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 54;
            } else if (checkPkCondition(numericExp_PersDataObject, "Start_End_Count", "INTEGRAL_EXPR_ID", // No I18N
                    expressionID)) {
                // Start_End_Count and Group_Count are keyed by INTEGRAL_EXPR_ID, unlike the
                // INTEGRAL_EXPRESSION_ID used by the other integral tables, so the column name
                // cannot be shared across branches.
                retVal = 90;
            } else if (checkPkCondition(numericExp_PersDataObject, "Group_Count", "INTEGRAL_EXPR_ID", // No I18N
                    expressionID)) {
                retVal = 91;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 68;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 222;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 106;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_Row_Count", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 110;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Time_Opr_Time", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 224;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_List_Functions", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 1207;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Variables", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 214;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_DataObj_Expr", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 216;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_DataObj_Vars", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 217;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Template_Vars", // No I18N
                    "DECIMAL_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 215;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Decimal_Opr_Expr", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 219;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Expr_Opr_Decimal", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 218;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_Coll_Vars", "INTEGRAL_EXPRESSION_ID",// No
                    // I18N
                    expressionID)) {
                retVal = 118;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Coll_Vars", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 131;
            } else if (checkPkCondition(numericExp_PersDataObject, "Coll_Deriv_Int_Vars", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 125;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Expr_Opr_IExpr", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 500;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 360;
            } else if (checkPkCondition(numericExp_PersDataObject, "Dec_WorkFlow_Expr", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 361;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Task_To_Int", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 355;
            } else if (checkPkCondition(numericExp_PersDataObject, "Dec_Task_To_Dec", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 356;

            } else if (checkPkCondition(numericExp_PersDataObject, "Dec_List_Functions", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 1208;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 254;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_MExpr_Opr_SExpr", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 255;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_InsertRecord", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 230;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 136;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_DO_Vars", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 1402;
            } else if (checkPkCondition(numericExp_PersDataObject, "Dec_DO_Vars", "DECIMAL_EXPRESSION_ID", expressionID)) {// No
                                                                                                                           // I18N
                retVal = 1403;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Cond_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 1412;
            } else if (checkPkCondition(numericExp_PersDataObject, "Dec_Cond_Expr", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 1413;
            }
            else if (checkPkCondition(numericExp_PersDataObject, "Int_String_Function", //No I18n
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 303;
            }
            else if (checkPkCondition(numericExp_PersDataObject, "Num_Num_Function", //No I18n
                    "NUMERIC_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 305;
            }
            else if (checkPkCondition(numericExp_PersDataObject, "Int_Time_Function", //No I18n
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 306;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Static_Function", //No I18n
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 328;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Static_Function", //No I18n
                    "DECIMAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 332;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_DOExpr_Agg_Vars", //No I18n
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 141;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_DOExpr_Agg_Vars", //No I18n
                    "DECIMAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 142;
            }
            else {
                // An unmatched ID is cached as -1 like any other code, so misses are not retried
                // on later calls.
                retVal = -1;
            }
            // The put only runs after the whole chain finishes. If a check throws
            // DataAccessException or MetaDataException, nothing is cached and the next call for
            // that ID runs the chain again.
            numericPersonalityMap.put(expressionID, retVal);
        }
        // Every branch above assigns retVal, so unboxing to int here never meets null.
        return retVal;
    }

    /**
     * Same scheme as getNumericPersonality, over the string tables in stringExp_PersDataObject.
     * The code of the first matching table is returned and cached, with -1 when no table holds the
     * ID.
     */
    @Override
    public int getStringPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = stringPersonalityMap.get(expressionID);
        if (retVal == null) {
            // Order decides the code for an ID held by more than one table. String_Variables is
            // checked before String_System_Variables and the other string tables.
            if (checkPkCondition(stringExp_PersDataObject, "String_Variables", // NO I18N
                    "STRING_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 27;
            } else if (checkPkCondition(stringExp_PersDataObject,"String_System_Variables","STRING_EXPRESSION_ID",expressionID)) {//No I18N
                retVal = 140;
            } else if (checkPkCondition(stringExp_PersDataObject, "String_Template_Vars", // NO I18N
                    "STRING_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 42;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 28;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Const_Opr_Expr", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 30;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 29;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_DataObj_Expr", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 31;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Obj_Expr", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 55;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Expr_To_Str", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 67;
            } else if (checkPkCondition(stringExp_PersDataObject, "String_Matcher_Group", "STRING_EXPR_ID", // No
                    // I18N
                    expressionID)) {
                // String_Matcher_Group is keyed by STRING_EXPR_ID rather than
                // STRING_EXPRESSION_ID.
                retVal = 92;
            } else if (checkPkCondition(stringExp_PersDataObject, "String_DataObj_Vars", // NO I18N
                    "STRING_EXPRESSION_ID", expressionID)) {// No I18N
                retVal = 107;
            } else if (checkPkCondition(stringExp_PersDataObject, "String_System_DataObj_Vars", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 139;
            } else if (checkPkCondition(stringExp_PersDataObject, "String_Coll_Vars", "STRING_EXPRESSION_ID",expressionID)) { // No I18N
                retVal = 117;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Task_To_Str", "STRING_EXPRESSION_ID",expressionID)) { // No I18N
                retVal = 354;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_WorkFlow_Expr","STRING_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 359;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_String_Function", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { // No I18n
                retVal = 301;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_Function","STRING_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 310;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_List_Functions", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 1206;
            }
            else if (checkPkCondition(stringExp_PersDataObject,"Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",expressionID)) { //No I18N
                retVal = 244;
            }
            else if (checkPkCondition(stringExp_PersDataObject,"Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",expressionID)) { //No I18N
                retVal = 274;
            }
            else if (checkPkCondition(stringExp_PersDataObject,"Str_Message_Const","STRING_EXPRESSION_ID",expressionID)) { //No I18N
                retVal = 311;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "String_Url_Functions", "STRING_EXPRESSION_ID",expressionID)) { // No I18N
                retVal = 285;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_FieldValue_Functions","STRING_EXPRESSION_ID",expressionID)) { // No I18N
                retVal = 1312;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Num_Expr_To_Str", "STRING_EXPRESSION_ID", //No I18n
                    expressionID)) { //No I18n
                // Num_Expr_To_Str belongs to this string chain and is matched on
                // STRING_EXPRESSION_ID, so its ID is looked up as a string expression.
                retVal = 2000;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_DO_Vars", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 1401;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_System_DO_Vars", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 1407;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_Cond_Expr", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 1411;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "String_Static_Function", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 330;
            }
            else {
                // Unmatched IDs are cached as -1 here too, so a later miss is answered from the
                // cache.
                retVal = -1;
            }
            stringPersonalityMap.put(expressionID, retVal);
        }
        return retVal;
    }

    /**
     * Checks the four data object expression tables in doExpPersDataObject in order and returns
     * the code of the first match, or -1 if none holds the ID. The result is cached per ID like
     * the other two lookups.
     */
    @Override
    public int getDataObjectPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = dataObjectPersonalityMap.get(expressionID);
        if (retVal == null) {
            if (checkPkCondition(doExpPersDataObject, "DataObj_Expr_Var", // No I18N
                    "DATAOBJ_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 291;
            } else if (checkPkCondition(doExpPersDataObject, "DataObj_Expr_Define", // No I18N
                    "DATAOBJ_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 292;
            } else if (checkPkCondition(doExpPersDataObject, "NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID", expressionID)) { // No I18n
                retVal = 293;
            } else if (checkPkCondition(doExpPersDataObject, "DataObj_DO_Vars", // No I18N
                    "RETURN_EXPRESSION_ID", expressionID)) {// No I18N
                // DataObj_DO_Vars is matched on RETURN_EXPRESSION_ID, not DATAOBJ_EXPRESSION_ID
                // like the other three tables, so an ID reaches this branch only through that
                // column.
                retVal = 294;
            } else  {
                retVal = -1;
            }
            // Cached after the chain completes. An exception from a check leaves the ID uncached.
            dataObjectPersonalityMap.put(expressionID, retVal);
        }
        return retVal;
    }

    /**
     * Builds a key row for NView_DataObj_Vars from expressionID and returns what
     * getRowForPkCriteria finds for it in expression_PersDataObject. Nothing here is cached, so
     * each call repeats the search.
     */
    @Override
    public Row getNViewDataObjRow(Long expressionID) throws DataAccessException, MetaDataException {
        // A fresh Row is built per call, so the returned result never depends on the key of an
        // earlier call.
        Row row = new Row("NView_DataObj_Vars"); //No I18n
        row.set("DATAOBJ_EXPRESSION_ID", expressionID);//No I18n
        // The search runs against expression_PersDataObject, while getDataObjectPersonality tests
        // NView_DataObj_Vars membership in doExpPersDataObject. The two methods can therefore
        // disagree about the same ID.
        return getRowForPkCriteria(expression_PersDataObject, row);
    }

}
