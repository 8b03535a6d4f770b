package com.adventnet.workengine.evaluator.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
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
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.service.ClientServiceInterface;
import com.adventnet.workengine.util.PersistenceUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that resolve rule operands from N-View data and relationship-variable paths.
 */
public class WorkEngineRuleEvaluator {

    private static Logger out = Logger.getLogger(WorkEngineRuleEvaluator.class.getName());
    /**
     * One client service instance is obtained at class load and shared by all calls.
     */
    private static ClientServiceInterface clientService = ClientServiceFactory.getInstance();

   /**
     * Helper method to construct a List based on a N-View value
     * 
     */
    private static List constructListFromNview(WorkFlowContext context,DataObject resultant, String tableName, String columnName, DataObject pathObject, boolean aliasNameReplaced) throws DataAccessException {
        // Need to have this check here to handle the DECIMAL data type issues. A capping on the decimal digits is mandatory in order to 
        // get the exact results, especially for the cases, which needs to compare the values
        boolean isNumber   = false;
        int len = 0;
        String nViewName = PersistenceUtil.getNViewNameForTheDominantTable(tableName);
        // component type 5 denotes a decimal field
        if ( clientService.getFormComponentType(nViewName,columnName) ==  5 ) {
         isNumber = true;
         try {
              // The N-View name must parse as a long. A failure is only logged, leaving len at 0.
              len = clientService.getDecimalLength(Long.parseLong(nViewName),columnName);
         } catch ( Exception ex ) {
             out.log(Level.SEVERE, "Error while converting decimal to specified decimal length", ex);
         }
        }
        List returnList = new ArrayList();
        if(pathObject == null ){
            //Eg. n-view table is 00002_WO and rel var table name is Workorders. We are retrieving column value Severity_ID from column 
            // name Severity and table name Workorders
            Iterator theRowItr = resultant.getRows(tableName);
            while(theRowItr.hasNext()){
                Row theRow = (Row)theRowItr.next();
                Object value = theRow.get(columnName);
                // DATETIME values are shifted into the client's time zone. Null values are passed
                // through unchanged.
                if ( value != null && theRow.getColumnType(columnName).equalsIgnoreCase("DATETIME")){
                    java.sql.Timestamp val = (java.sql.Timestamp)value;
                    value = (java.sql.Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone(val, false);
                }
                if ( isNumber && len > 0 && value != null ) {
                    // Decimal values are cut to the configured scale so comparisons match exactly.
                    // For example, with len 2, 2.345 becomes 2.34 and 2.346 becomes 2.35. If the
                    // length lookup failed, len stays 0 and values are left as read.
                    value = new BigDecimal( value.toString() ).setScale(len,BigDecimal.ROUND_HALF_DOWN);
                }
                // User id columns are shown as screen names. If the lookup throws, the raw id
                // stays in the list.
                if (columnName.equals("ADDED_USER_ID") || columnName.equals("MODIFIED_USER_ID")) {
                    try {
                        value = context.getMessage().getClientInterfaceObject().getScreenName((Long) value);
                    } catch (Exception ex) {
                        out.log(Level.INFO, "Converting USER_ID to USER_NAME fails", ex);
                    }
                }
               returnList.add(value);
            }
        } else {
            Criteria cr;
            boolean secondlevel = true;
            // A path with a sequence-3 row is treated as second level: the relation table is at
            // sequence 3 and the target alias at 4. Otherwise the relation table is at 1 and the
            // target at 2.
            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , 3, 0 );
            Row relTableRow = pathObject.getRow("Rename_Table_In_Path",cr);
            if(relTableRow == null){
                cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , 1, 0 );
                relTableRow = pathObject.getRow("Rename_Table_In_Path",cr);
                secondlevel = false;
            }

            if(aliasNameReplaced) {
                String relTable = (String) relTableRow.get ("TABLE_NAME");
                Iterator theRelRowItr = resultant.getRows(relTable); //NO I18N
                while(theRelRowItr.hasNext()){
                Row theRelRow = (Row)theRelRowItr.next();
                // One value is added per relation row, in row order, so duplicates are kept.
                // Values in the path branches are added as stored, without the time-zone, decimal
                // or user-name handling above.
                Row theRow = resultant.getRow( tableName , theRelRow);
                Object value = theRow.get(columnName);
                returnList.add(value);
                }
            }
            
            else {
                String relTableAlias = (String) relTableRow.get ("TABLE_ALIAS");
                // The target alias sits one sequence after the relation table: 4 for a
                // second-level path, 2 otherwise.
                cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), (secondlevel ? 4 : 2), 0); //NO I18N
                String tableNameAlias = (String) pathObject.getValue("Rename_Table_In_Path" ,"TABLE_ALIAS" ,cr ) ; //NO I18N

                Iterator theRelRowItr = resultant.getRows(relTableAlias); //NO I18N
                while(theRelRowItr.hasNext()){
                Row theRelRow = (Row)theRelRowItr.next();
                Row theRow = resultant.getRow( tableNameAlias , theRelRow); //NO I18N
                Object value = theRow.get(columnName);
                returnList.add(value);
                }
            }
        }
        return returnList;
    }
    
    
   
    
   /**
     * Helper method to get a Row from a N-View data object along the given
     * path, with alias names replaced by table names
     * @param resultant the N-View data object
     * @param tableName the name of the table whose row is required
     * @param pathObject the user defined path for this table
     * @return the matching row
     */
    private static Row getRowFromNviewData( DataObject resultant, String tableName, DataObject pathObject ) throws DataAccessException , MetaDataException, WorkFlowExecException , WorkEngineSystemException {
        // Assumes the data object uses table names, not aliases.
        return getRowFromNviewData(resultant,tableName,pathObject,true);
    }
 /**
     * Helper method to get a Row from a N-View data object along the given
     * path
     * @param resultant the N-View data object
     * @param tableName the name of the table whose row is required
     * @param pathObject the user defined path for this table
     * @param aliasNameReplaced whether the data object uses table names instead of aliases
     * @return the matching row
     */
    private static Row getRowFromNviewData( DataObject resultant, String tableName, DataObject pathObject, boolean aliasNameReplaced) throws DataAccessException , MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        Row returnRow;
        if(pathObject == null) {
            returnRow = resultant.getRow(tableName);
            return returnRow;
        }
        Row theRow;
        int seqno = 1;
        int count = 0;
        Iterator r = pathObject.getRows("Rename_Table_In_Path");
        while(r.hasNext()) {
            count += 1;
            r.next();
        }
        if(count > 3) {
            // The path row count picks the sequence of the relation table. Up to 3 rows gives 1;
            // otherwise it is the third-last row, so 5 rows give 3 and the target is expected at
            // 4. For 4 rows the result is 2.
            seqno = count - 2;
        }

        Criteria cr;
         if(aliasNameReplaced){
            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , seqno, 0 );
            String relTable = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");
            Row relRow = resultant.getFirstRow(relTable);
            theRow = resultant.getFirstRow( tableName , relRow);
            return theRow;
         } else{
             cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , seqno, 0 );
             String relTableAlias = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS");
             String relTableAliasID = pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS_ID").toString();
             cr=new Criteria(new Column("Tables_In_Path","TABLE_ALIAS_ID"),relTableAliasID,0);

		 	 // This is the path attribute of the relation alias itself. The first matching
		 	 // Tables_In_Path row is used.
		 	 String tablePk = (String) pathObject.getRow("Tables_In_Path",cr).get("ATTRIBUTE_NAME");
             //The sequence_id of predecessor table is +1 to the current sequence

            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , (seqno + 1), 0 );
            // When no row follows the relation table, the lookup runs backwards instead. The join
            // column value is read from the first row of the predecessor alias (seqno - 1). Then
            // the relation alias row whose path attribute equals that value, as a string, is
            // returned.
            if(pathObject.getRow("Rename_Table_In_Path",cr) == null) {
				cr=new Criteria( new Column("Rename_Table_In_Path", "SEQUENCE_ID"), seqno-1, 0 );
            	String tableAlias=(String)pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS");
            	relTableAliasID = pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS_ID").toString();
            	cr=new Criteria(new Column("Tables_In_Path","TABLE_ALIAS_ID"),relTableAliasID,0);
            	String col=(String)pathObject.getRow("Tables_In_Path",cr).get("ATTRIBUTE_NAME");

             	Row formRow=resultant.getFirstRow(tableAlias);
             	String pkValue=formRow.get(col).toString();
             	cr=new Criteria(new Column(relTableAlias,tablePk),pkValue,0);
             	returnRow=resultant.getRow(relTableAlias,cr);
            } else {
            	String tableNameAlias = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS"); //NO I18N
            	// Only the first primary-key column of the target table is used. The relation row
            	// must carry a column of the same name holding the matching value.
            	String tablePK = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
                
            	Row relRow = resultant.getFirstRow(relTableAlias);
            	Criteria rowCr = new Criteria(new Column(tableNameAlias, tablePK), relRow.get(tablePK), 0);
            	returnRow = resultant.getRow(tableNameAlias, rowCr);
            }
             
            // Only the alias branch turns a missing row into ERR_NO_MATCHING_RECORD. The
            // table-name branch above returns whatever getFirstRow yields.
            if ( returnRow == null ) {
              throw ErrorUtil.getWorkFlowExecException(new WorkFlowExecException(), new EvalError(ErrorCode.ERR_NO_MATCHING_RECORD));
            }
            return returnRow;
         }
    }

   /**
     * Helper method to construct a Row based on a N-View data object, relvar table and
     * a path object
     */
    private static Row getRowFromNviewData( DataObject resultant, Row dominantRow, String tableName, DataObject pathObject, boolean aliasNameReplaced) throws DataAccessException , MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        Row returnRow;
        if(pathObject == null) {
           // Without a path the dominant row itself is returned, whatever tableName names.
           returnRow = dominantRow;
           return returnRow;
         }
         Row theRow;
           int seqno = 1;
         int count = 0;
         Iterator r = pathObject.getRows("Rename_Table_In_Path");
         while(r.hasNext()) {
            count += 1;
            r.next();
         }
         // Same sequence choice as the overload above, but here the target alias must always
         // follow the relation table. There is no backward fallback.
         if(count > 3) {
             seqno = count - 2;
         }
          Criteria cr;
         if(aliasNameReplaced) {
            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , seqno, 0 );
            String relTable = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");
            Row relRow = resultant.getFirstRow(relTable,dominantRow);
            theRow = resultant.getFirstRow( tableName , relRow);
            return theRow;
         } else {
            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , seqno, 0 );
            String relTableAlias = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS");

            // Rows are looked up relative to the given dominant row, not the first row of the data
            // object.
            Row relRow = resultant.getFirstRow(relTableAlias, dominantRow);
            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , (seqno + 1), 0 );
            String tableNameAlias = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS"); //NO I18N
            String tablePK = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
            Criteria rowCr = new Criteria(new Column(tableNameAlias, tablePK), relRow.get(tablePK), 0);
            returnRow = resultant.getRow(tableNameAlias, rowCr);
            if ( returnRow == null ) {
               throw ErrorUtil.getWorkFlowExecException(new WorkFlowExecException(), new EvalError(ErrorCode.ERR_NO_MATCHING_RECORD));
            }
            return returnRow;
         }
    }
    
    /**
     * Helper method to get the value of personality expression variable
     * @param context WorkFlowContext for the current work flow instance
     * @param expressionID the ID of the expression
     * @param templateID the ID of the template 
     * @param variableName Name of the variable
     * @param tableName the  name of the table 
     * @param columnName the name of the column
     * @param expIndex the index in the expression (which serves as an operand)
     * @param expressionType the type of the expression - this is either RULE_OPERAND , ACTION_FIELD
     * @param opndInfo an array list which holds the errors if any
     * @return value of the personality variable
     */

    private static Object getPersonalityExpressionValue(WorkFlowContext context, Long expressionID, Long templateID , String variableName , String tableName , String columnName , Integer expIndex, String expressionType , List opndInfo, int fetchMethod) throws DataAccessException, WorkFlowExecException, WorkEngineSystemException {

        boolean isDataObjectNew = false;
        isDataObjectNew = context.getMessage().isDataObjectNew( templateID ,variableName );
        // A new data object is read from the template data. If no value is there,
        // MSG_NOT_CONFIGURED is recorded and null is returned.
        if(isDataObjectNew) {
            Object boolDataObjVal = context.getMessage().getTemplateData(templateID ,variableName ,tableName,expIndex,columnName);
            if(boolDataObjVal != null) {
                return boolDataObjVal;
            }
            opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
            return null;
        }
        
        Criteria ct = context.getMessage().getDOCriteriaExpression(templateID, variableName);
        context.getMessage().getDOSortColumns(templateID, variableName);
        context.getMessage().getDORange(templateID, variableName);
         if ( ct != null ){
            Row dataObjRow = context.getMessage().getDataObjectVariable( templateID , variableName );
            String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
            DataObject resultant = null;
            // With a criteria expression, the personality is fetched afresh and the first row of
            // the table is used.
            resultant = PersistenceUtil.getCachedPersistence().getForPersonality( personalityName, ct );
              
            Row theRow = resultant.getFirstRow( tableName ) ;
            // A null column value is reported through opndInfo as MSG_NOT_CONFIGURED, not thrown.
            if ( theRow.get(columnName) != null ) {
            return theRow.get( columnName ) ;
            }
            opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
            return null;
         }
         // if criteria is not present
         else {
            DataObject resultant = context.getMessage().getTempDataObject( templateID , variableName );
            // A temporary data object takes precedence. Its column value is returned even when
            // null, and no error is recorded.
            if ( resultant != null ) {
                Row theRow = resultant.getFirstRow( tableName ) ;
                return          theRow.get( columnName );
            }
            else {
                Row dataObjRow = context.getMessage().getDataObjectVariable( templateID , variableName );
                String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
                // Without criteria the whole personality is fetched.
                ct = null;
                resultant = PersistenceUtil.getCachedPersistence().getForPersonality( personalityName, ct );
                Row theRow = resultant.getFirstRow( tableName ) ;
                if ( theRow.get(columnName) != null ) {
                    return theRow.get( columnName );
                }
                opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
                return null;
            }
         }
    }

   /**
     * Gets the value for a relationship variable in the Work Flow Structure
     * @param originTableName the name of the origin table
     * @param relvarID the ID of the relationship variable
     * @return DataObject of the relationship variable value
     */
    public static DataObject obtainValue(String originTableName, Long relvarID, WorkFlowStructure wfStruct,DataObject views) throws DataAccessException, MetaDataException, WorkFlowExecException {
        Row relvarsToTableRow   = wfStruct.getRelVarsToTablesRow(relvarID);
        Iterator pathForRelvarItr             = wfStruct.getRelVars("Path_For_Relvar",relvarsToTableRow);
        // A relationship variable with a configured path is resolved by that path. Otherwise only
        // its destination table is looked up and chasePointer is used.
        if ( pathForRelvarItr.hasNext() ) {
            try {
                return obtainByUserPath( originTableName,relvarID,wfStruct,views);
            } catch ( MetaDataException m ) {
                // Metadata failures from the path query are passed on as DataAccessException.
                throw new DataAccessException(m);
            }
        }
        else {
            Criteria cr;
            cr = new Criteria( new Column("Relvars_To_Tables", "RELVAR_ID" ), relvarID, 0 );                  
            String destTableName    = (String) PersistenceUtil.getCachedPersistence().get("Relvars_To_Tables",cr).getRow("Relvars_To_Tables").get("TABLE_NAME");
            return chasePointer(originTableName,destTableName,wfStruct,views);
        }
    }


    /**
     * The <code>obtainByUserPath</code> obtains the data from the database
     * based on the path information present in the WE configuration.
     * <br><br>For example , if <code>Users</code> and
     * <code>Sites</code> are joined using the columns
     * for <code>User_ID</code> and <code>Site_ID</code>, these are noted in
     * the configuration and the data is retrieved accordingly.
     * @param originTableName the name of the origin table from which the data
     * retrieval has to start.
     * @return resulted data object.
     */
    public static DataObject obtainByUserPath(String originTableName,Long relvarID, WorkFlowStructure wfStruct,DataObject views1) throws DataAccessException  ,MetaDataException {
        DataObject views = (DataObject)views1.clone();
        Row relvarsToTableRow     		= wfStruct.getRelVarsToTablesRow(relvarID);
        Row pathForRelvar       	    = (Row)wfStruct.getRelVars("Path_For_Relvar",relvarsToTableRow).next();
        String originTableAlias = null;
        String destTableAlias   = null;
        String leftTableName          = null;
        String leftTableAlias         = null;
        Long leftTableAliasID       = null;
        String rightTableName         = null;
        String rightTableAlias        = null;
        Long rightTableAliasID      = null;
        String destTableName    = (String) wfStruct.getRelVarsToTablesRow(relvarID).get("TABLE_NAME");
        DataObject userPathObject	= wfStruct.getSpecificPathObject((Long)pathForRelvar.get("PATH_ID"));
        SortedMap   renameTableAliasMap = Collections.synchronizedSortedMap(new TreeMap());
        Iterator    tableAliasItr;
        Row         tableAliasRow;
        Object      key;
        Row renameTableAliasRow, nextRenameTableAliasRow;
        Object secondKey;
        List leftAttribList;
        List rightAttribList;
        Iterator leftAttributesItr, rightAttributesItr;
        String[] leftJoinAttribs, rightJoinAttribs;

        tableAliasItr       = userPathObject.getRows("Rename_Table_In_Path");
        while ( tableAliasItr.hasNext() ) {
            tableAliasRow   = (Row) tableAliasItr.next();
            // The TreeMap orders path rows by SEQUENCE_ID, so first and last keys are the path
            // ends.
            renameTableAliasMap.put ( tableAliasRow.get("SEQUENCE_ID") , tableAliasRow);
        }
        // The first row is usually the originTable's alias
        while ( renameTableAliasMap.size() > 0 ) {
            key                             = renameTableAliasMap.firstKey();
            Row  aliasRow                    = (Row) renameTableAliasMap.get( key);
            if ( originTableName.equals( (String) aliasRow.get("TABLE_NAME")  ) ) {
                break;
            }
            renameTableAliasMap.remove(key);
        }
        // Last row is usually the desired table's alias.
        while ( renameTableAliasMap.size() > 0 ) {
            key                             = renameTableAliasMap.lastKey();
            Row  aliasRow                    = (Row) renameTableAliasMap.get( key);
            if ( destTableName.equals( (String) aliasRow.get("TABLE_NAME")  ) ) {
                break;
            }
            renameTableAliasMap.remove(key);
        }
        SelectQuery query = null;
        // An empty map means the origin or the destination table was not found in the path.
        if ( renameTableAliasMap.size() == 0 ) {
            out.log(Level.WARNING,"No join found between the tables {0} and {1} in the Path:{2}", new Object[] { originTableName,destTableName,userPathObject.getRow("PATH_NAME") } );
        }   
        else {
            originTableAlias        = (String) ((Row)renameTableAliasMap.get(renameTableAliasMap.firstKey())).get("TABLE_ALIAS"); 
            destTableAlias          = (String) ((Row)renameTableAliasMap.get(renameTableAliasMap.lastKey())).get("TABLE_ALIAS"); 
            query                   = new SelectQueryImpl (new Table(originTableName,originTableAlias));
            // Only the destination alias's columns are selected. The intermediate tables serve
            // only as joins.
            query.addSelectColumn(new Column(destTableAlias,"*"));

            // Each pass joins the current first alias to the next one and removes the first. The
            // loop ends when a single alias, the destination, remains.
            while ( renameTableAliasMap.size() > 0 && ! renameTableAliasMap.firstKey().equals(renameTableAliasMap.lastKey()) ) {
                key                     = renameTableAliasMap.firstKey();
                renameTableAliasRow     = (Row) renameTableAliasMap.remove( key);
                secondKey               = renameTableAliasMap.firstKey(); 
                nextRenameTableAliasRow = (Row) renameTableAliasMap.get( secondKey);

                leftTableName           = (String) renameTableAliasRow.get("TABLE_NAME"); 
                leftTableAlias          = (String) renameTableAliasRow.get("TABLE_ALIAS"); 
                leftTableAliasID        = (Long) renameTableAliasRow.get("TABLE_ALIAS_ID"); 
                rightTableName          = (String) nextRenameTableAliasRow.get("TABLE_NAME"); 
                rightTableAlias         = (String) nextRenameTableAliasRow.get("TABLE_ALIAS"); 
                rightTableAliasID       = (Long) nextRenameTableAliasRow.get("TABLE_ALIAS_ID"); 
                Criteria leftCriteria   = new Criteria(new Column("Tables_In_Path","TABLE_ALIAS_ID"),leftTableAliasID,0);
                // Within one link, the left table's join attributes carry ATTRIBUTE_ORDER 0 and
                // the right table's carry 1.
                leftCriteria            = leftCriteria.and(new Criteria(new Column("Tables_In_Path","ATTRIBUTE_ORDER"),0,0));
                Criteria rightCriteria  = new Criteria(new Column("Tables_In_Path","TABLE_ALIAS_ID"),rightTableAliasID,0);
                rightCriteria           = rightCriteria.and(new Criteria(new Column("Tables_In_Path","ATTRIBUTE_ORDER"),1,0));
                leftAttributesItr       = userPathObject.getRows("Tables_In_Path",leftCriteria);
                rightAttributesItr      = userPathObject.getRows("Tables_In_Path",rightCriteria);
                leftAttribList          = new ArrayList();
                rightAttribList         = new ArrayList();
                // A link with no attributes on either side adds no join, and the loop moves on to
                // the next pair.
                if ( leftAttributesItr.hasNext()  && rightAttributesItr.hasNext() ) {
                    while ( leftAttributesItr.hasNext() ) {
                        leftAttribList.add( ((Row)leftAttributesItr.next()).get("ATTRIBUTE_NAME") );
                    }
                    while ( rightAttributesItr.hasNext() ) {
                        rightAttribList.add( ((Row)rightAttributesItr.next()).get("ATTRIBUTE_NAME") );
                    }
                    Hashtable matchingHash  = getMatchingAttributes(leftTableName,rightTableName,leftAttribList,rightAttribList);
                    // The matched attribute arrays are keyed by table name.
                    leftJoinAttribs         = (String[])(String[])matchingHash.get(leftTableName);
                    rightJoinAttribs        = (String[])(String[])matchingHash.get(rightTableName);
                    Join j                  = new Join(leftTableName,rightTableName,leftJoinAttribs,rightJoinAttribs,leftTableAlias,rightTableAlias,2);
                    query.addJoin(j);
                }
           }
        }

        Criteria cr = null;
        // Every primary-key column of the first row of each table in views is ANDed into one
        // criteria. The columns are named by table name, not by path alias.
        for (int i = 0; i < views.getTableNames().size(); i++) {
            Row tableRow = views.getRow((String) views.getTableNames().get(i));
            List pkList = MetaDataUtil.getTableDefinitionByName((String) views.getTableNames().get(i)).getPrimaryKey().getColumnList();
            Iterator itr = pkList.iterator();
            while(itr.hasNext()) {
                Object value = null; //No I18N
                String colName = (String) itr.next();
                value = tableRow.get(colName);

                if (cr == null) {
                    cr = new Criteria(new Column((String) views.getTableNames().get(i), colName), value, 0);
                } else {
                    cr = cr.and(new Criteria(new Column((String) views.getTableNames().get(i), colName), value, 0));
                }
            }
        }
        // When views holds no tables, no criteria is set and all joined rows are fetched.
        if (cr != null) {
            query.setCriteria(cr);
        }
        return PersistenceUtil.getCachedPersistence().get(query);
    }
}
