/*
 * Builds lists of LEFT_JOIN Join objects, plus a Hashtable mapping table aliases to real table
 * names, for workflow queries. Results go into the list and table held by a JoinDetail, which
 * callers pass in and read back through getJoinDetailHash. Joins come from three sources: stored
 * path definitions, whose renamed tables are chained hop by hop in SEQUENCE_ID order; workflow
 * variables whose table differs from the view's dominant table; and plain table names of a view. A
 * hop between two ordinary tables is resolved through a foreign key, optionally via one connecting
 * table, giving the chain dominant, connector, target. Every method skips a Join already present
 * (by equals), so repeated calls on one JoinDetail extend it without duplicates, and
 * mergeJoinDetailsHash combines finished results.
 */
package com.adventnet.workengine.join;

import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds no state of its own: every method is static and writes into the join list and alias
 * Hashtable that the caller supplies, either directly or through a JoinDetail.
 */
public class JoinUtil {

    public static final String JOINDETAIL_ONETOONE = "joindetails_oneToOne";

    public static final String JOINDETAIL_SORT = "joindetails_Sort";

    /**
     * This method returns the join detail hash, which contains the list of joins
     * as well as a hashtable of alias name vs actual table name.
     *
     * @param wfStruct workflow structure used to fetch path details, may be null
     * @param nViewName on which join detail will created.
     * @param joinDetail
     *
     * @return joindetail
     */
    public static HashMap addJoinDetails(WorkFlowStructure wfStruct, String nViewName, JoinDetail joinDetail) throws DataAccessException, MetaDataException {
        // Path IDs are handled before table names, so path joins come first in the join list. A
        // null wfStruct makes the path lookup query the database instead of the workflow
        // structure.
        if (joinDetail.getPathIDList().size() > 0) {
            addJoinsFromPathID(wfStruct, nViewName, joinDetail);
        }
        // Table names are resolved only when a view name is given, because the dominant table and
        // the path configuration are both looked up by view.
        if (nViewName != null && joinDetail.getTableNameList().size() > 0) {
            addJoinsFromTableName(nViewName, joinDetail);
        }

        return joinDetail.getJoinDetailHash();
    }

    /**
     * Adds joins for the single-valued workflow variables (string, integral, decimal, boolean,
     * time and string system) that match the template, variable name and expression. Each variable
     * row's TABLE_NAME names the table to reach from the view's dominant table. wfStruct must be
     * non-null, since every variable lookup goes through it.
     */
    public static HashMap addOneToOneRelJoins(String viewName, Long templatesID, String variableName, Long expressionID, WorkFlowStructure wfStruct, JoinDetail joinDetail) throws DataAccessException, MetaDataException {
        // The dominant table starts every chain built below; variables stored on it need no join
        // at all.
        String dominantTable = PersistenceUtil.getDominantTableofView(viewName);

        List joinList = joinDetail.getJoinList();
        Hashtable aliasHash = joinDetail.getAliasHash();

        String tblName = "TABLE_NAME";
        addJoins(wfStruct.getStringDataObjVars(templatesID, variableName, expressionID), "String_DataObj_Vars", tblName, dominantTable, joinList, aliasHash, wfStruct);
        addJoins(wfStruct.getIntegralDataObjVars(templatesID, variableName, expressionID), "Integral_DataObj_Vars", tblName, dominantTable, joinList, aliasHash, wfStruct);
        addJoins(wfStruct.getDecimalDataObjVars(templatesID, variableName, expressionID), "Decimal_DataObj_Vars", tblName, dominantTable, joinList, aliasHash, wfStruct);
        addJoins(wfStruct.getBooleanDataObjVars(templatesID, variableName, expressionID), "Boolean_DataObj_Vars", tblName, dominantTable, joinList, aliasHash, wfStruct);
        addJoins(wfStruct.getTimeDataObjVars(templatesID, variableName, expressionID), "Time_DataObj_Vars", tblName, dominantTable, joinList, aliasHash, wfStruct);
        // System string variables use the variant that ignores PATH_ID and always resolves the
        // route through foreign keys.
        addJoinsForStringSystemVars(wfStruct.getStringSystemDataObjVars(templatesID, variableName, expressionID), "String_System_DataObj_Vars", tblName, dominantTable, joinList, aliasHash, wfStruct);

        return joinDetail.getJoinDetailHash();
    }

    /**
     * Same flow as addOneToOneRelJoins, for list and NView variables. Their rows may carry a
     * PATH_ID, in which case the stored path is followed instead of a foreign-key route.
     */
    public static HashMap addOneToManyRelJoins(String viewName, Long templatesID, String variableName, Long expressionID, WorkFlowStructure wfStruct, JoinDetail joinDetail) throws DataAccessException, MetaDataException {
        String dominantTable = PersistenceUtil.getDominantTableofView(viewName);

        List joinList = joinDetail.getJoinList();
        Hashtable aliasHash = joinDetail.getAliasHash();
        String tblName = "TABLE_NAME";
        addJoins(wfStruct.getListDataObjVars(templatesID, variableName, expressionID), "List_DataObj_Vars", tblName, dominantTable, joinList, aliasHash, wfStruct);
        addJoins(wfStruct.getNViewDataObjVars(templatesID, variableName, expressionID), "NView_DataObj_Vars", tblName, dominantTable, joinList, aliasHash, wfStruct);

        return joinDetail.getJoinDetailHash();
    }

    /**
     * It gets a dataobject containing path definitions and returns the list of joins and a hashtable of alias name vs actual table name.
     *
     * @param pathObject dataobject contains Path_Definition, Rename_Table_In_Path and Tables_In_Path
     * @param joinDetail
     *
     * @return joindetail
     */
    public static HashMap addJoinsFromPathObject(DataObject pathObject, JoinDetail joinDetail) throws DataAccessException, MetaDataException {
        List joinList = joinDetail.getJoinList();
        Hashtable aliasHash = joinDetail.getAliasHash();

        // Each Path_Definition row is one path, and its renamed tables are chained on their own.
        // Tables from different paths are never joined to each other here.
        Iterator<Row> rowItr = pathObject.getRows("Path_Definition");
        while (rowItr.hasNext()) {
            Row pathDefRow = rowItr.next();
            Iterator itr1 = pathObject.getRows("Rename_Table_In_Path", pathDefRow);

            // The TreeMap orders a path's renamed tables by sequence number, which is the order
            // addJoins chains them in.
            SortedMap renameTableAliasMap = Collections.synchronizedSortedMap(new TreeMap());
            while (itr1.hasNext()) {
                Row tableAliasRow = (Row) itr1.next();
                // SEQUENCE_ID is turned into an Integer key because addJoins looks rows up with
                // int sequence numbers 0, 1, 2 and so on. Keys of another type would make that
                // lookup fail.
                renameTableAliasMap.put(Integer.parseInt(tableAliasRow.get("SEQUENCE_ID").toString()), tableAliasRow);
            }
            addJoins(joinList, renameTableAliasMap, pathObject, aliasHash);
        }
        return joinDetail.getJoinDetailHash();
    }

    /**
     * Combines several join detail hashes into a new one with the same "joinlist" and "aliasHash"
     * keys. Null entries are skipped; each non-null entry must hold both keys. The input maps are
     * read but not changed.
     */
    public static HashMap mergeJoinDetailsHash(HashMap[] joinDetailHashArr) {

        List joinList = new ArrayList();
        Hashtable aliasHash = new Hashtable();
        List temp_joinList;
        Hashtable temp_aliasHash;
        HashMap joinDetailHash = new HashMap();

        // Array order decides the result order. For example, joins A,B with alias x->T1, then
        // null, then joins B,C with x->T2 and y->T3, give joins A,B,C and aliases x->T1, y->T3.
        for (HashMap tempJoinDetailHash : joinDetailHashArr) {
            if (tempJoinDetailHash != null) {
                temp_joinList = (List) tempJoinDetailHash.get("joinlist");
                temp_aliasHash = (Hashtable) tempJoinDetailHash.get("aliasHash");
                for (int i = 0; i < temp_joinList.size(); i++) {
                    // Duplicates are detected with the Join's equals, so the same join coming from
                    // two inputs appears once, at its first position.
                    if (!joinList.contains(temp_joinList.get(i))){
                        joinList.add(temp_joinList.get(i));
                    }
                }
                Enumeration keyenum = temp_aliasHash.keys();
                while (keyenum.hasMoreElements()) {
                    Object key = keyenum.nextElement();
                    // The first input that defines an alias wins; later mappings for the same
                    // alias are ignored, not overwritten.
                    if (!aliasHash.containsKey(key)) {
                        aliasHash.put(key, temp_aliasHash.get(key));
                    }
                }
            }
        }

        joinDetailHash.put("joinlist", joinList);
        joinDetailHash.put("aliasHash", aliasHash);

        return joinDetailHash;
    }

    /**
     * Returns true when every element of subSet is contained (by equals) in superSet. An empty
     * subSet gives true, and repeated elements in subSet are not counted.
     */
    public static boolean isSubsetJoin(List superSet, List subSet) {
        for (int i = 0; i < subSet.size(); i++) {
            if (!superSet.contains(subSet.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method add joins when pathid list specified
     *
     * @param nViewName
     * @param wfStruct
     * @param joinDetail
     *
     * @return joindetail
     * @throws com.adventnet.persistence.DataAccessException
     */
    private static HashMap addJoinsFromPathID(WorkFlowStructure wfStruct, String nViewName, JoinDetail joinDetail) throws DataAccessException, MetaDataException {
        List joinList = joinDetail.getJoinList();
        Hashtable aliasHash = joinDetail.getAliasHash();
        getJoinsFormPathID(nViewName, joinDetail.getPathIDList(), wfStruct, joinList, aliasHash);
        return joinDetail.getJoinDetailHash();
    }

    private static HashMap addJoinsFromTableName(String nViewName, JoinDetail joinDetail) throws DataAccessException, MetaDataException {
        List joinList = joinDetail.getJoinList();
        Hashtable aliasHash = joinDetail.getAliasHash();
        // Passes a null variable name, so each foreign key is chosen from the two table names
        // alone, unlike addGroupJoinDetails.
        getJoinsFromTableList(nViewName, joinDetail.getTableNameList(), joinList, aliasHash, null);
        return joinDetail.getJoinDetailHash();
    }

    /**
     * This method used construct list of join, hashtable contains alias name vs actual table name from PathID. If a WorkFlowStructure is given, path details are fetched from it, else from the persistence.
     *
     * @param nViewName
     * @param pathIDList
     * @param wfStruct
     * @param joinList
     * @param aliasHash
     *
     * @throws com.adventnet.persistence.DataAccessException
     */
    private static void getJoinsFormPathID(String nViewName, List<Long> pathIDList, WorkFlowStructure wfStruct, List joinList, Hashtable aliasHash) throws DataAccessException, MetaDataException {

        if (wfStruct == null) {
            // One IN query fetches the three path tables for every requested ID at once; each path
            // is then cut out of the combined DataObject in the loop below.
            Criteria criteria = new Criteria(new Column("Path_Definition", "PATH_ID"), (Object) pathIDList.toArray(), QueryConstants.IN);

            List tableList = new ArrayList();
            tableList.add("Path_Definition");
            tableList.add("Rename_Table_In_Path");
            tableList.add("Tables_In_Path");

            DataObject pathObject = PersistenceUtil.getPersistence().get(tableList, criteria);

            for (int i = 0; i < pathIDList.size(); i++) {
                // A Path_Definition row carrying only PATH_ID acts as the key that extracts that
                // path's rows, and its dependent rows, from the combined result.
                Row pathDefRow = new Row("Path_Definition");
                pathDefRow.set("PATH_ID", pathIDList.get(i));
                DataObject dobj = pathObject.getDataObject(tableList, pathDefRow);
                Iterator itr1 = dobj.getRows("Rename_Table_In_Path");

                SortedMap renameTableAliasMap = Collections.synchronizedSortedMap(new TreeMap());
                while (itr1.hasNext()) {
                    Row tableAliasRow = (Row) itr1.next();
                    // Keys are stored exactly as read, so this relies on SEQUENCE_ID coming back
                    // as an Integer to match the int lookups in addJoins.
                    renameTableAliasMap.put(tableAliasRow.get("SEQUENCE_ID"), tableAliasRow);
                }
                addJoins(joinList, renameTableAliasMap, dobj, aliasHash);
            }
        } else {
            // With a workflow structure, each path is fetched from it separately, in pathIDList
            // order, with no database query here.
            for (int i = 0; i < pathIDList.size(); i++) {
                DataObject dobj = wfStruct.getSpecificPathObject(pathIDList.get(i));
                Iterator itr1 = dobj.getRows("Rename_Table_In_Path");

                SortedMap renameTableAliasMap = Collections.synchronizedSortedMap(new TreeMap());
                while (itr1.hasNext()) {
                    Row tableAliasRow = (Row) itr1.next();
                    renameTableAliasMap.put(tableAliasRow.get("SEQUENCE_ID"), tableAliasRow);
                }
                addJoins(joinList, renameTableAliasMap, dobj, aliasHash);
            }
        }
    }

    /**
     * For each variable row, adds joins that reach the table named in its columnName column from
     * the dominant table. A row with a PATH_ID follows that stored path from wfStruct. Otherwise
     * the link is a foreign key, either direct (dominant LEFT JOIN target) or through the
     * connecting table that WorkEngineUtil reports.
     */
    private static void addJoins(Iterator itr, String tableName, String columnName, String dominantTable, List joinList, Hashtable aliasHash, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {
        Row strVarRow = null;
        String tName = null;
        while (itr.hasNext()) {
            strVarRow = (Row) itr.next();
            tName = (String) strVarRow.get(columnName);

            Long pathId = (Long) strVarRow.get("PATH_ID");

            // A variable on the dominant table is already in the query, so it adds nothing.
            if (!dominantTable.equals(tName)) {
                if (pathId != null) {
                    DataObject dobj = wfStruct.getSpecificPathObject(pathId);
                    Iterator itr1 = dobj.getRows("Rename_Table_In_Path");

                    SortedMap renameTableAliasMap = Collections.synchronizedSortedMap(new TreeMap());
                    while (itr1.hasNext()) {
                        Row tableAliasRow = (Row) itr1.next();
                        renameTableAliasMap.put(tableAliasRow.get("SEQUENCE_ID"), tableAliasRow);
                    }
                    addJoins(joinList, renameTableAliasMap, dobj, aliasHash);
                    // continue keeps the foreign-key route below from being added on top of the
                    // stored path's joins.
                    continue;
                }

                String relTableName = WorkEngineUtil.getConnectingTable(dominantTable, tName, null);
                if (relTableName == null) {
                    // With the flag set, getJoin puts dominantTable on the left, giving
                    // dominantTable LEFT JOIN tName.
                    Join join = getJoin(tName, dominantTable, true, null);
                    if (!joinList.contains(join)) {
                        joinList.add(join);
                    }
                    continue;
                }

                // The connector is joined to the dominant table before the target is joined to the
                // connector. Each Join's left table is therefore already in the list when it is
                // added.
                Join j = getJoin(dominantTable, relTableName, false, null);
                if (!joinList.contains(j)) {
                    joinList.add(j);
                }

                Join j1 = getJoin(tName, relTableName, true, null);
                if (!joinList.contains(j1)) {
                    joinList.add(j1);
                }
            }
        }

    }

    /**
     * Same routing as the iterator form of addJoins, but PATH_ID is not read, so every table is
     * reached through foreign keys, directly or via one connecting table.
     */
    private static void addJoinsForStringSystemVars(Iterator itr, String tableName, String columnName, String dominantTable, List joinList, Hashtable aliasHash, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {
        Row strVarRow = null;
        String tName = null;
        while (itr.hasNext()) {
            strVarRow = (Row) itr.next();
            tName = (String) strVarRow.get(columnName);

            if (!dominantTable.equals(tName)) {
                String relTableName = WorkEngineUtil.getConnectingTable(dominantTable, tName, null);
                if (relTableName == null) {
                    Join join = getJoin(tName, dominantTable, true, null);
                    if (!joinList.contains(join)) {
                        joinList.add(join);
                    }
                    continue;
                }
                Join j = getJoin(dominantTable, relTableName, false, null);
                if (!joinList.contains(j)) {
                    joinList.add(j);
                }

                Join j1 = getJoin(tName, relTableName, true, null);
                if (!joinList.contains(j1)) {
                    joinList.add(j1);
                }
            }
        }

    }

    /**
     * Builds a LEFT_JOIN between two tables from the foreign key that QueryConstructor picks. In
     * both branches tableName is paired with the referenced column names and relTableName with the
     * local column names. The flag only swaps which table stands on the left.
     */
    private static Join getJoin(String tableName, String relTableName, boolean relTableJoinToLeft, String variableName) throws DataAccessException, MetaDataException {
        ForeignKeyDefinition fkDef;
        if (variableName == null) {
            // The variableName overload is used only when a variable name is given, as in
            // addGroupJoinDetails.
            fkDef = QueryConstructor.getSuitableFK(tableName, relTableName);
        } else {
            fkDef = QueryConstructor.getSuitableFK(tableName, relTableName, variableName);
        }
        List fkCols = fkDef.getForeignKeyColumns();
        int size = fkCols.size();
        String[] masterColumns = new String[size];
        String[] slaveColumns = new String[size];

        ForeignKeyColumnDefinition fkColDef = null;
        // Columns are paired by position, so the i-th local column matches the i-th referenced
        // column of a multi-column key.
        for (int i = 0; i < size; i++) {
            fkColDef = (ForeignKeyColumnDefinition) fkCols.get(i);
            slaveColumns[i] = fkColDef.getLocalColumnDefinition().getColumnName();
            masterColumns[i] = fkColDef.getReferencedColumnDefinition().getColumnName();
        }
        if (relTableJoinToLeft) {
            return new Join(relTableName, tableName, slaveColumns, masterColumns, Join.LEFT_JOIN);
        } else {
            return new Join(tableName, relTableName, masterColumns, slaveColumns, Join.LEFT_JOIN);
        }
    }

    /**
     * This method used construct list of join, hashtable contains alias name vs actual table name from the renamed tables of a path.
     * @param joinList
     * @param renameTableAliasMap
     * @param dobj
     * @param aliasHash
     * @throws DataAccessException
     * @throws MetaDataException
     */
    public static void addJoins(List joinList, SortedMap renameTableAliasMap, DataObject dobj, Hashtable aliasHash) throws DataAccessException, MetaDataException {

        // Chains a path's renamed tables: each pair of consecutive sequence entries yields at most
        // one aliased Join, and aliases that differ from their table name are recorded in
        // aliasHash.
        Row ReninPathRow = null;

        Row lastRenameTableAliasRow = null;
        // Looks up sequence numbers 0 to size-1, so the map must hold contiguous Integer keys from
        // 0. For example, entries 0, 1 and 2 give the pairs (0,1) and (1,2), at most two joins.
        for (int seqNo = 0; renameTableAliasMap.size() > seqNo; seqNo++) {
            ReninPathRow = (Row) renameTableAliasMap.get(seqNo);

            // The first entry has no predecessor and only becomes the left side of the next hop.
            if (lastRenameTableAliasRow != null) {
                String leftTableName = (String) lastRenameTableAliasRow.get("TABLE_NAME");
                String leftTableAlias = (String) lastRenameTableAliasRow.get("TABLE_ALIAS");
                Object leftTableAliasID = lastRenameTableAliasRow.get("TABLE_ALIAS_ID");
                String rightTableName = (String) ReninPathRow.get("TABLE_NAME");
                String rightTableAlias = (String) ReninPathRow.get("TABLE_ALIAS");
                Object rightTableAliasID = ReninPathRow.get("TABLE_ALIAS_ID");

                Criteria leftCriteria = new Criteria(new Column("Tables_In_Path", "TABLE_ALIAS_ID"), leftTableAliasID, QueryConstants.EQUAL);
                // ATTRIBUTE_ORDER 0 marks the left table's columns for this hop, and 1 marks the
                // right table's, so each side reads only its own half.
                leftCriteria = leftCriteria.and(new Criteria(new Column("Tables_In_Path", "ATTRIBUTE_ORDER"), 0, QueryConstants.EQUAL));

                Criteria rightCriteria = new Criteria(new Column("Tables_In_Path", "TABLE_ALIAS_ID"), rightTableAliasID, QueryConstants.EQUAL);
                rightCriteria = rightCriteria.and(new Criteria(new Column("Tables_In_Path", "ATTRIBUTE_ORDER"), 1, QueryConstants.EQUAL));

                Iterator leftAttributesItr = dobj.getRows("Tables_In_Path", leftCriteria);
                Iterator rightAttributesItr = dobj.getRows("Tables_In_Path", rightCriteria);

                List leftAttribList = new ArrayList();
                List rightAttribList = new ArrayList();

                // A hop without attributes on both sides adds no join, yet the chain still
                // advances because the current row becomes the next left row.
                if (leftAttributesItr.hasNext() && rightAttributesItr.hasNext()) {
                    Row attributesInPathRow = null;

                    while (leftAttributesItr.hasNext()) {
                        attributesInPathRow = (Row) leftAttributesItr.next();
                        leftAttribList.add(attributesInPathRow.get("ATTRIBUTE_NAME"));
                    }

                    while (rightAttributesItr.hasNext()) {
                        attributesInPathRow = (Row) rightAttributesItr.next();
                        rightAttribList.add(attributesInPathRow.get("ATTRIBUTE_NAME"));
                    }

                    // The evaluator returns the matched column names keyed by table name, and
                    // those arrays become the two sides of the Join.
                    Hashtable matchingHash = WorkEngineRuleEvaluator.getMatchingAttributes(leftTableName, rightTableName, leftAttribList, rightAttribList);
                    String[] leftJoinAttribs = (String[]) (String[]) matchingHash.get(leftTableName);
                    String[] rightJoinAttribs = (String[]) (String[]) matchingHash.get(rightTableName);

                    Join j = new Join(leftTableName, rightTableName, leftJoinAttribs, rightJoinAttribs, leftTableAlias, rightTableAlias, Join.LEFT_JOIN);

                    // Aliases are recorded even when the Join is already in the list; putting the
                    // same alias and name again leaves the table unchanged.
                    if (!leftTableName.equals(leftTableAlias)) {
                        aliasHash.put(leftTableAlias, leftTableName);
                    }
                    if (!rightTableName.equals(rightTableAlias)) {
                        aliasHash.put(rightTableAlias, rightTableName);
                    }

                    if (!joinList.contains(j)) {
                        joinList.add(j);
                    }
                }
            }
            // Updated on every pass, so each hop runs from the immediately preceding sequence
            // entry.
            lastRenameTableAliasRow = ReninPathRow;
        }
    }

    /**
     * This method used construct list of join, hashtable contains alias name vs actual table name from tableList
     *
     * @param viewName
     * @param tableList
     * @param joinList
     * @param aliasHash
     * @param variableName
     *
     * @throws com.adventnet.persistence.DataAccessException
     */
    private static void getJoinsFromTableList(String viewName, List tableList, List joinList, Hashtable aliasHash, String variableName) throws DataAccessException, MetaDataException {
        // Loads the view's configuration and all its path tables in one call through the cached
        // persistence, then resolves each table name against that snapshot.
        List tList = new ArrayList();
        tList.add("NviewConfiguration");
        tList.add("Paths_In_SuperDO");
        tList.add("Path_Definition");
        tList.add("Rename_Table_In_Path");
        tList.add("Tables_In_Path");

        Criteria cr = new Criteria(new Column("NviewConfiguration", "VIEWNAME"), viewName, QueryConstants.EQUAL);
        DataObject dobj = PersistenceUtil.getCachedPersistence().get(tList, cr);
        Row renTableInPathRow = null;
        Row tableAliasRow = null;
        Row ConstTables = null;

        String dominantTable = PersistenceUtil.getDominantTableofView(viewName);
        List domPersConstTables = null;
        String tName = null;
        for (int i = 0; i < tableList.size(); i++) {

            tName = (String) tableList.get(i);

            if (!dominantTable.equals(tName)) {
                // Names in tableList are matched against TABLE_ALIAS, and getRow takes the first
                // matching row, so an alias found in several paths uses the first path.
                renTableInPathRow = (Row) dobj.getRow("Rename_Table_In_Path", new Criteria(new Column("Rename_Table_In_Path", "TABLE_ALIAS"), tName, QueryConstants.EQUAL));

                if (renTableInPathRow != null) {
                    // Takes every renamed table of that path, not just the requested one, so the
                    // whole route from the path's start is joined.
                    Criteria crt = new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"), renTableInPathRow.get("PATH_ID"), QueryConstants.EQUAL);
                    Iterator itr = dobj.getRows("Rename_Table_In_Path", crt);
                    SortedMap renameTableAliasMap = Collections.synchronizedSortedMap(new TreeMap());
                    while (itr.hasNext()) {
                        tableAliasRow = (Row) itr.next();
                        renameTableAliasMap.put(tableAliasRow.get("SEQUENCE_ID"), tableAliasRow);
                    }
                    addJoins(joinList, renameTableAliasMap, dobj, aliasHash);
                } else {
                    // Built lazily and only once per call, on the first name that is not a path
                    // alias.
                    if (domPersConstTables == null) {
                        // related tables of the view which are not part of any path
                        domPersConstTables = new ArrayList();
                        List constTables = ClientServiceFactory.getInstance().getRelatedTableList(viewName);

                        String constTableName = null;
                        int size = constTables.size();
                        for (int j = 0; j < size; j++) {
                            constTableName = (String) constTables.get(j);
                            // Keeps only related tables that appear in no path, so the connecting
                            // table is never chosen from tables that paths already join.
                            ConstTables = (Row) dobj.getRow("Rename_Table_In_Path", new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), constTableName, QueryConstants.EQUAL));
                            if (ConstTables == null) {
                                domPersConstTables.add(constTableName);
                            }
                        }
                    }
                    // Same one-join or two-join routing as the variable case, but restricted to
                    // the non-path related tables and passing variableName on to the foreign-key
                    // choice.
                    String relTableName = WorkEngineUtil.getConnectingTable(dominantTable, tName, domPersConstTables, null);
                    if (relTableName == null) {
                        Join j = getJoin(tName, dominantTable, true, variableName);
                        if (!joinList.contains(j)) {
                            joinList.add(j);
                        }
                    } else {
                        Join j = getJoin(dominantTable, relTableName, false, variableName);
                        if (!joinList.contains(j)) {
                            joinList.add(j);
                        }

                        Join j1 = getJoin(tName, relTableName, true, variableName);
                        if (!joinList.contains(j1)) {
                            joinList.add(j1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves table names only, like the table-name part of addJoinDetails, but the variable name
     * is passed to getSuitableFK so the foreign key is chosen per variable. Path IDs in joinDetail
     * are not read here.
     */
    public static HashMap addGroupJoinDetails(String nViewName, String variableName, JoinDetail joinDetail) throws DataAccessException, MetaDataException {
        if (nViewName != null && joinDetail.getTableNameList().size() > 0) {
            List joinList = joinDetail.getJoinList();
            Hashtable aliasHash = joinDetail.getAliasHash();
            getJoinsFromTableList(nViewName, joinDetail.getTableNameList(), joinList, aliasHash, variableName);
        }
        return joinDetail.getJoinDetailHash();
    }
}
