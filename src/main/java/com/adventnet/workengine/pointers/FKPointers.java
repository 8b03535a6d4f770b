/*
 * Maintains a graph of foreign-key pointers between tables in Fk_Pointers and
 * Pointer_Fk_Attributes, plus multi-step paths built from them in Fk_Paths and Pointers_In_Path.
 * For each foreign key it stores a forward pointer from the child (slave) table to the parent
 * (master) table and a reverse pointer back, each carrying its column pairs and a uniqueness flag,
 * then hands the saved pointers to FKPaths to build paths. Deletion runs in a fixed order: find
 * the pointer IDs for a table's keys, add their reverse pointers, cache every path that used them,
 * delete those paths and pointers, then rebuild paths between the cached end tables from surviving
 * segments. Construction first recurses into other modules whose tables are referenced but hold no
 * pointers yet. All state lives in the database; the class keeps none between calls.
 */
package com.adventnet.workengine.pointers;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.PersistenceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used for creating foreign key pointers to traverse the
 * foreign key attributes.<br>
 * Steps:<br>
 * <b>constructFKPointers(tableList)</b> - Creates All pointers and paths between the tables given in the table list. <br>
 * <b>constructFKPointersFromFKList(tableName,fkList)</b> - Creates Pointers and Paths for the given Table Name and
 *                                                We are passing the fkList of that table to the arguments. <br>
 * <b>deleteFKPointers(tableName)</b> - Deletes pointers and Paths for the given Table Name. <br>
 * <b>deleteFKPointers(tableName,fkList)</b> - Deletes pointers and Paths for the give Table Name by passing
 *                                              the fkList of that table to the arguments. <br>
 */


public class FKPointers {
    public FKPointers() {
    }

//<editor-fold defaultstate="collapsed" desc="Deletion of FK Pointers">
    // deletion of FK pointers...
    public static void deleteFKPointers(String tableName) throws MetaDataException, DataAccessException {
        // Reads the table's foreign keys from metadata so callers need pass only the name, then
        // delegates to the list-based overload.
        List fkDList = MetaDataUtil.getTableDefinitionByName(tableName).getForeignKeyList();
        deleteFKPointers(tableName, fkDList);
    }

    /**
     * Resolves each foreign key to its stored forward pointer and skips keys with no match, such
     * as self-references, which the creation methods never store.
     */
    public static void deleteFKPointers(String tableName, List fkDList) throws DataAccessException, MetaDataException {
        List pointerIDList = new ArrayList();

        for (int i = 0; i < fkDList.size(); i++) {
            Long pointerID = getFkPointerID((ForeignKeyDefinition) fkDList.get(i));
            if (pointerID != null) {
                pointerIDList.add(pointerID);
            }
        }

        // With no pointer found nothing is deleted, and the reverse lookup and all path work are
        // skipped.
        if (pointerIDList.isEmpty()) {
            return;
        }

        //include the reverse pointers
        pointerIDList.addAll(FKPaths.getReverseFkPointerIDList(pointerIDList));
        // The reverse pointer IDs from FKPaths are appended so both directions of each key are
        // removed together; the combined list drives the whole path cleanup.
        deleteFKPointers_Internal(tableName, pointerIDList);
    }

    /**
     * Finds the forward pointer for one foreign key: an Fk_Pointers row going from the key's slave
     * table to its master table, joined to its attribute rows. Returns null when no row matches.
     */
    private static Long getFkPointerID(ForeignKeyDefinition fkd) throws DataAccessException {
        Table tb = new Table("Fk_Pointers");

            SelectQuery query = new SelectQueryImpl(tb);

            Column cc = new Column("Fk_Pointers", "*");
            Column cc2 = new Column("Pointer_Fk_Attributes", "*");

            query.addSelectColumn(cc);
            query.addSelectColumn(cc2);

            String[] baseTableColumns = {"POINTER_ID"};
            String[] refTableColumns = {"POINTER_ID"};
            // Because this is an inner join, a pointer that has no attribute rows can never be
            // found by this lookup.
            Join j = new Join("Fk_Pointers", "Pointer_Fk_Attributes", baseTableColumns, refTableColumns, Join.INNER_JOIN);

            query.addJoin(j);

            Criteria ct = new Criteria(new Column("Fk_Pointers", "POINTER_ORIGIN_TABLE"), fkd.getSlaveTableName(), QueryConstants.EQUAL);
            //pointers go from child to parent
            ct = ct.and(new Criteria(new Column("Fk_Pointers", "POINTER_DESTINATION_TABLE"), fkd.getMasterTableName(), QueryConstants.EQUAL));

            //Criteria for attributes
            Criteria attribCt = null;
            List fkColumnDefinitionList = fkd.getForeignKeyColumns();

            // Each column pair becomes (FK_ATTRIBUTE = local AND FK_REF_ATTRIBUTE = referenced),
            // and the pairs are ORed, so a pointer between the two tables matches if any one of
            // its attribute rows equals any one pair. For a key on (A,B) to (X,Y), a stored
            // pointer holding only A to X still matches.
            for (int i = 0; i < fkColumnDefinitionList.size(); i++) {
                ForeignKeyColumnDefinition fkdColDefn = (ForeignKeyColumnDefinition) fkColumnDefinitionList.get(i);
                String attributeName = fkdColDefn.getLocalColumnDefinition().getColumnName();
                String refAttributeName = fkdColDefn.getReferencedColumnDefinition().getColumnName();
                Criteria cr = new Criteria(new Column("Pointer_Fk_Attributes", "FK_ATTRIBUTE"), attributeName, QueryConstants.EQUAL);
                cr = cr.and(new Criteria(new Column("Pointer_Fk_Attributes", "FK_REF_ATTRIBUTE"), refAttributeName, QueryConstants.EQUAL));

                if (attribCt == null) {
                    attribCt = cr;
                } else {
                    attribCt = attribCt.or(cr);
                }
            }

            // attribCt stays null only when the key lists no columns, and then only the origin and
            // destination tables are checked.
            if (attribCt != null) {
                ct = ct.and(attribCt);
            }

            query.setCriteria(ct);

            DataObject dataObject = PersistenceUtil.getCachedPersistence().get(query);

            // When several pointer rows match, for example two keys between the same tables
            // sharing a column pair, the POINTER_ID of the row getRow returns is used; only one ID
            // comes back per key.
            if (dataObject.size("Fk_Pointers") > 1) {
                return (Long) dataObject.getRow("Fk_Pointers").get("POINTER_ID");
            }

            Row pointerRow = dataObject.getRow("Fk_Pointers");
            // A missing row yields null, which the caller filters out.
            return pointerRow == null ? null : (Long) pointerRow.get("POINTER_ID");

        
    }

    /**
     * The order matters: affected paths are cached before they are deleted, because once
     * deleteFkPaths_Internal runs their rows are gone and the end tables they connected could no
     * longer be read.
     */
    private static void deleteFKPointers_Internal(String tableName, List fkPointerIDList) throws DataAccessException, MetaDataException {
        // An empty in-memory DataObject that collects the cached paths across both steps.
        DataObject fkPathsCache = PersistenceUtil.getPersistence().constructDataObject();

        // 1st step: terminal nodes
        // add intermediate paths for algorithm..
        fkPathsCache.append(cacheExistingIntermediatePaths(tableName, fkPointerIDList));
        deleteFkPaths_Internal(fkPointerIDList);

        // 2nd step: intermediate nodes
        // if a path is going in 2 ways, prefer to combine and delete the
        // intermediate FK paths...
        // if no intermediate paths are present, there is no need to combine..
        filterSingleMinimumPaths(fkPathsCache);
        // Only paths whose origin and destination remain disconnected after filtering are rebuilt
        // from surviving segments.
        reCreateDeletedPaths(fkPathsCache);

    }

    /**
     * Returns every Fk_Paths row that contains at least one of the given pointers, reached from
     * Fk_Pointers through Pointers_In_Path.
     */
    private static DataObject cacheExistingIntermediatePaths(String tableName, List fkPointerIDList) throws DataAccessException {

            SelectQuery query = new SelectQueryImpl(new Table("Fk_Pointers"));

            query.addSelectColumn(new Column("Fk_Paths", "*"));

            String[] baseColumns = {"POINTER_ID"};
            String[] masterColumns = {"POINTER_ID"};
            Join j = new Join("Fk_Pointers", "Pointers_In_Path", baseColumns, masterColumns, Join.INNER_JOIN);
            query.addJoin(j);

            String[] baseColumns2 = {"PATH_ID"};
            String[] masterColumns2 = {"PATH_ID"};
            j = new Join("Pointers_In_Path", "Fk_Paths", baseColumns2, masterColumns2, Join.INNER_JOIN);
            query.addJoin(j);

            Criteria cr = new Criteria(new Column("Fk_Pointers", "POINTER_ID"), fkPointerIDList.toArray(), QueryConstants.IN);
            query.setCriteria(cr);

            return PersistenceUtil.getCachedPersistence().get(query);

        
    }

    /**
     * Rebuilds connections lost by the deletion. For each deleted path O to D it searches
     * surviving paths for pairs O to X and X to D and passes matching pairs to
     * FKPaths.combineGivenPaths. Example: deleting pointer B to C removes the cached path A to C;
     * if A to D and D to C still exist, the pair joins at D and is offered for combining into a
     * new A to C path.
     */
    private static void reCreateDeletedPaths(DataObject fkPathsCache) throws DataAccessException, MetaDataException {

        // An empty cache means every lost origin and destination pair is still connected, so no
        // query is run.
        if (fkPathsCache.isEmpty()) {
            return;
        }

        // Paths which were meant to be deleted for the node...
        // after combining , a single copy of their path id is there in the HashTable..
        // Rest would be deleted..
        Hashtable pathLengthHash = new Hashtable();
        // pathLengthHash, deletionHash and totalDO are shared accumulators filled by every
        // combineGivenPaths call in the loop below, so earlier rows can affect later ones; they
        // are written to the database only after the loop.
        Hashtable deletionHash = new Hashtable();
        DataObject totalDO = PersistenceUtil.getPersistence().constructDataObject();

            // The alias lets Fk_Paths join itself: the unaliased side is the first segment of a
            // chain and Fk_Paths2 the second.
            String refAliasName = "Fk_Paths2";
            SelectQuery query = new SelectQueryImpl(new Table("Fk_Paths"));

            query.addSelectColumn(new Column("Fk_Paths", "*"));
            query.addSelectColumn(new Column(refAliasName, "*"));

            String[] baseColumns = {"PATH_DESTINATION_TABLE"};
            String[] masterColumns = {"PATH_ORIGIN_TABLE"};

            // Joins the first segment's destination to the second segment's origin, so each result
            // row is a two-segment chain.
            Join j = new Join("Fk_Paths", "Fk_Paths", baseColumns, masterColumns, "Fk_Paths", refAliasName, Join.INNER_JOIN);
            query.addJoin(j);

            String[] baseColumns2 = {"PATH_ID"};
            String[] masterColumns2 = {"PATH_ID"};

            // The inner join to Pointers_In_Path drops first segments that hold no pointers.
            Join j2 = new Join("Fk_Paths", "Pointers_In_Path", baseColumns2, masterColumns2, Join.INNER_JOIN);
            query.addJoin(j2);

            Criteria cr = null;
            Iterator itr = fkPathsCache.getRows("Fk_Paths");
            // matchingHash maps each deleted origin to the list of its deleted destinations;
            // deleted paths A to C and A to E give A mapped to [C, E].
            Hashtable matchingHash = new Hashtable();

            while (itr.hasNext()) {
                Row fkPathRow = (Row) itr.next();

                //for getting the destination of each origin of the Table
                if (matchingHash.get(fkPathRow.get("PATH_ORIGIN_TABLE")) == null) {
                    List list = new ArrayList();
                    list.add(fkPathRow.get("PATH_DESTINATION_TABLE"));
                    matchingHash.put(fkPathRow.get("PATH_ORIGIN_TABLE"), list);
                } else {
                    List list = (List) matchingHash.get(fkPathRow.get("PATH_ORIGIN_TABLE"));
                    list.add(fkPathRow.get("PATH_DESTINATION_TABLE"));
                }

                // The filter is an OR over deleted paths of (first.origin = O AND
                // second.destination = D), so only chains able to replace a deleted path are
                // loaded.
                Criteria localCr = new Criteria(new Column("Fk_Paths", "PATH_ORIGIN_TABLE"), fkPathRow.get("PATH_ORIGIN_TABLE"), QueryConstants.EQUAL);
                localCr = localCr.and(new Criteria(new Column(refAliasName, "PATH_DESTINATION_TABLE"), fkPathRow.get("PATH_DESTINATION_TABLE"), QueryConstants.EQUAL));
                if (cr == null) {
                    cr = localCr;
                } else {
                    cr = cr.or(localCr);
                }
            }

            query.setCriteria(cr);

            // fkPathsCache is reassigned to the join result; from here on it holds surviving chain
            // segments, not the deleted paths.
            fkPathsCache = PersistenceUtil.getCachedPersistence().get(query);

            // Collects the IDs of both segments of every chain so getTotalCache can load their
            // full rows, including pointers, under the plain table names.
            List pathIDList = new ArrayList();
            itr = fkPathsCache.get("Fk_Paths", "PATH_ID");

            while (itr.hasNext()) {
                pathIDList.add(itr.next());
            }

            itr = fkPathsCache.get(refAliasName, "PATH_ID");

            while (itr.hasNext()) {
                pathIDList.add(itr.next());
            }

            DataObject nonAliasedCache = getTotalCache(pathIDList);

            itr = fkPathsCache.getRows("Fk_Paths");

            while (itr.hasNext()) {
                Row fkPathRow = (Row) itr.next();

                // For each first segment O to X, the second segments chosen start at X and end at
                // any deleted destination of O; with A mapped to [C, E] and first segment A to D,
                // both D to C and D to E are offered.
                Criteria localCr = new Criteria(new Column(refAliasName, "PATH_ORIGIN_TABLE"),
                        fkPathRow.get("PATH_DESTINATION_TABLE"), QueryConstants.EQUAL);

                // matchingHash always holds this origin, because the query returned only first
                // segments whose origin came from a deleted path.
                List destList = (List) matchingHash.get(fkPathRow.get("PATH_ORIGIN_TABLE"));
                Criteria localCr2 = null;

                for (int i = 0; i < destList.size(); i++) {
                    if (localCr2 == null) {
                        localCr2 = new Criteria(new Column(refAliasName, "PATH_DESTINATION_TABLE"), destList.get(i), QueryConstants.EQUAL);
                    } else {
                        localCr2 = localCr2.or(new Criteria(new Column(refAliasName, "PATH_DESTINATION_TABLE"), destList.get(i), QueryConstants.EQUAL));
                    }
                }

                localCr = localCr.and(localCr2);

                Iterator localItr = fkPathsCache.getRows(refAliasName, localCr);

                // Each first segment is combined with its matching second segments;
                // nonAliasedCache supplies the pointer rows of both.
                FKPaths.combineGivenPaths(pathLengthHash, deletionHash, totalDO, fkPathRow, localItr, refAliasName, nonAliasedCache);
            }

            // All combined rows go to the database as one DataObject through addFKPointersToDB,
            // and only then are the entries gathered in deletionHash removed.
            List s = new ArrayList();
            s.add(totalDO);
            FKPointers.addFKPointersToDB(s);
            FKPaths.deleteExistingPath(deletionHash);

    }

    /**
     * Loads the listed paths with their Pointers_In_Path links and the Fk_Pointers rows they
     * reference, all under unaliased table names, giving combineGivenPaths the pointer detail that
     * the aliased self-join does not select.
     */
    private static DataObject getTotalCache(List pathIDList) throws DataAccessException {        

        SelectQuery query = new SelectQueryImpl(new Table("Fk_Paths"));

        query.addSelectColumn(new Column("Fk_Paths", "*"));
        query.addSelectColumn(new Column("Pointers_In_Path", "*"));
        query.addSelectColumn(new Column("Fk_Pointers", "*"));


        String[] baseColumns1 = {"PATH_ID"};
        String[] masterColumns1 = {"PATH_ID"};
        Join j1 = new Join("Fk_Paths", "Pointers_In_Path", baseColumns1, masterColumns1, Join.INNER_JOIN);
        query.addJoin(j1);

        String[] baseColumns2 = {"POINTER_ID"};
        String[] masterColumns2 = {"POINTER_ID"};
        Join j2 = new Join("Pointers_In_Path", "Fk_Pointers", baseColumns2, masterColumns2, Join.INNER_JOIN);
        query.addJoin(j2);

        Criteria cr = new Criteria(new Column("Fk_Paths", "PATH_ID"), pathIDList.toArray(), QueryConstants.IN);
        query.setCriteria(cr);

        return PersistenceUtil.getCachedPersistence().get(query);

    }

    /**
     * Drops from fkPathsCache each deleted path whose origin and destination are still joined by a
     * path in the database. This reads the live Fk_Paths table, so it must run after
     * deleteFkPaths_Internal; run earlier, every cached path would still be found and all would be
     * dropped.
     */
    private static void filterSingleMinimumPaths(DataObject fkPathsCache) throws DataAccessException {

            Criteria cr = null;
            Iterator itr = fkPathsCache.getRows("Fk_Paths");

            while (itr.hasNext()) {
                Row fkPathRow = (Row) itr.next();
                Criteria localCr = new Criteria(new Column("Fk_Paths", "PATH_ORIGIN_TABLE"), fkPathRow.get("PATH_ORIGIN_TABLE"), QueryConstants.EQUAL);
                localCr = localCr.and(new Criteria(new Column("Fk_Paths", "PATH_DESTINATION_TABLE"), fkPathRow.get("PATH_DESTINATION_TABLE"), QueryConstants.EQUAL));

                if (cr == null) {
                    cr = localCr;
                } else {
                    cr = cr.or(localCr);
                }
            }

            // One query with ORed origin and destination pairs fetches all surviving paths at
            // once; the loop below then matches each pair in memory.
            DataObject dataObject = PersistenceUtil.getPersistence().get("Fk_Paths", cr);

            itr = fkPathsCache.getRows("Fk_Paths");

            while (itr.hasNext()) {
                Row fkPathRow = (Row) itr.next();
                Criteria localCr = new Criteria(new Column("Fk_Paths", "PATH_ORIGIN_TABLE"), fkPathRow.get("PATH_ORIGIN_TABLE"), QueryConstants.EQUAL);
                localCr = localCr.and(new Criteria(new Column("Fk_Paths", "PATH_DESTINATION_TABLE"), fkPathRow.get("PATH_DESTINATION_TABLE"), QueryConstants.EQUAL));

                Iterator localItr = dataObject.getRows("Fk_Paths", localCr);

                if (localItr.hasNext()) {
                    // a path between these tables still exists, so it need not be recreated
                    itr.remove();
                }
            }
        
    }
      
    

    /**
     * Deletes every path that contains any given pointer, then the pointers. Pointer IDs are read
     * from the joined result, so a pointer that belongs to no path does not appear in
     * fkPointerList and its Fk_Pointers row is left in place.
     */
    private static void deleteFkPaths_Internal(List fkPointerIDList) throws DataAccessException {
        
            // Simply delete Fk_Path(s) for this unique table...
            // At Last, delete everything from Fk_Pointers too....

            SelectQuery query = new SelectQueryImpl(new Table("Fk_Pointers"));

            query.addSelectColumn(new Column("Fk_Paths", "*"));
            query.addSelectColumn(new Column("Fk_Pointers", "*"));

            String[] baseColumns = {"POINTER_ID"};
            String[] masterColumns = {"POINTER_ID"};
            Join j = new Join("Fk_Pointers", "Pointers_In_Path", baseColumns, masterColumns, Join.INNER_JOIN);
            query.addJoin(j);

            String[] baseColumns2 = {"PATH_ID"};
            String[] masterColumns2 = {"PATH_ID"};
            j = new Join("Pointers_In_Path", "Fk_Paths", baseColumns2, masterColumns2, Join.INNER_JOIN);
            query.addJoin(j);

            Criteria cr = new Criteria(new Column("Fk_Pointers", "POINTER_ID"), fkPointerIDList.toArray(), QueryConstants.IN);
            query.setCriteria(cr);

            DataObject dataObject = PersistenceUtil.getCachedPersistence().get(query);

            List fkPathIDList = new ArrayList();
            List fkPointerList = new ArrayList();

            Iterator itr = dataObject.get("Fk_Paths", "PATH_ID");
            while (itr.hasNext()) {
                fkPathIDList.add(itr.next());
            }

            itr = dataObject.get("Fk_Pointers", "POINTER_ID");
            while (itr.hasNext()) {
                fkPointerList.add(itr.next());
            }

            // Paths are deleted before pointers, and both deletions use IDs collected by the one
            // query above.
            PersistenceUtil.getPersistence().delete(new Criteria(new Column("Fk_Paths", "PATH_ID"), fkPathIDList.toArray(), QueryConstants.IN));
            PersistenceUtil.getPersistence().delete(new Criteria(new Column("Fk_Pointers", "POINTER_ID"), fkPointerList.toArray(), QueryConstants.IN));

    }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Addition Of FK Pointers">
    //Addition of FK Pointers...
    public static void constructFKPointers(List tableList) throws DataAccessException, MetaDataException {
        //for finding module dependency tables
        constructFKPointersForModuleDependency(tableList);

        // After other modules' pointers are in place, each table with a foreign-key list gets
        // forward pointers, reverse pointers, and the paths FKPaths builds from both saved lists.
        for (Iterator it = tableList.iterator(); it.hasNext();) {
            TableDefinition td = (TableDefinition) it.next();
            String tableName = td.getTableName();
            if(tableName.equalsIgnoreCase("Issued"))
                System.out.println("---");
            // A table whose getForeignKeyList returns null is skipped; an empty list still runs
            // each step, producing no pointers.
            List fkList = td.getForeignKeyList();
            if (fkList != null) {

                List returnList = createFKPointer(tableName, fkList);
                List addedList = addFKPointersToDB(returnList);

                // Reverse pointers are built from the same key list, so their list matches the
                // forward list in length and order.
                List reverseReturnList = createReverseFKPointer(tableName, fkList);
                List reverseAddedList = addFKPointersToDB(reverseReturnList);

                //To create the FK paths
                FKPaths.constructFKPaths(addedList, reverseAddedList);
            }
        }
    }

    //Addition of FK Pointers
    //for creating pointers and path for individual table when creating tables
    public static void constructFKPointersFromFKList(String tableName, List fkList) throws MetaDataException, DataAccessException {

        // Builds and saves pointers for a single table, then builds paths one foreign key at a
        // time rather than for the whole list.
        List returnList = createFKPointer(tableName, fkList);
        List addedList = addFKPointersToDB(returnList);

        List reverseReturnList = createReverseFKPointer(tableName, fkList);
        List reverseAddedList = addFKPointersToDB(reverseReturnList);

        //to create individual Paths
        for (int i = 0; i < addedList.size(); i++) {

            // addedList and reverseAddedList line up by index: both creators skip the same keys
            // (another origin table, self-reference) and addFKPointersToDB keeps order, so entry i
            // of each belongs to the same key.
            FKPaths.constructFKPaths_Individual(tableName, (DataObject) addedList.get(i), (DataObject) reverseAddedList.get(i));

        }
    }

    //for finding module dependency tables
    public static void constructFKPointersForModuleDependency(List tableList) throws DataAccessException, MetaDataException {
        // For every referenced module not yet holding pointers, builds pointers for all its tables
        // through constructFKPointers, which repeats this check for that module's own
        // dependencies. The isPointersCreated check stops a module from being built again once any
        // of its tables is a pointer origin.
        List modules = dependencyCheck(tableList);
        if (!modules.isEmpty()) {
            for (int i = 0; i < modules.size(); i++) {
                String moduleName = (String) modules.get(i);
                if (!isPointersCreated(moduleName)) {
                    List localTableList = new ArrayList();
                    DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
                    localTableList = dd.getTableDefinitions();

                    constructFKPointers(localTableList);
                }
            }
        }
    }

    //checks whether pointers already exist for any table of the given module
    public static boolean isPointersCreated(String moduleName) throws MetaDataException, DataAccessException {
        // Collects the names of all tables in the module and reports whether any of them already
        // appears as a pointer origin.
        List tableNameList = new ArrayList();
        List tableList = new ArrayList();
        DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
        tableList = dd.getTableDefinitions();
        for (Iterator it = tableList.iterator(); it.hasNext();) {
            TableDefinition td = (TableDefinition) it.next();
            String tableName = td.getTableName();
            tableNameList.add(tableName);
        }
        return isInFkPointerTables(tableNameList);
    }

    public static boolean isInFkPointerTables(List tableNameList) throws DataAccessException {
        // Fetches Fk_Pointers rows through a NOT_EQUAL filter on POINTER_ORIGIN_TABLE, then tests
        // each origin name against the list in memory, returning true at the first hit. A result
        // without the Fk_Pointers table, or with no matching name, gives false.
        Criteria ct = new Criteria(new Column("Fk_Pointers", "POINTER_ORIGIN_TABLE"), "!", QueryConstants.NOT_EQUAL);
            DataObject pathDO = PersistenceUtil.getCachedPersistence().get("Fk_Pointers", ct);
            if (pathDO.containsTable("Fk_Pointers")) {
                Iterator tableNames = pathDO.get("Fk_Pointers", "POINTER_ORIGIN_TABLE");
                while(tableNames.hasNext()){
                    String tableName = (String) tableNames.next();
                    if(tableNameList.contains(tableName)){
                        return true;
                    }
                }
            }
       return false;
    }

    //for finding the module dependency tables
    //returns the list of module names which have dependency with given modules
    public static List dependencyCheck(List tableList) throws MetaDataException {
        // Returns, once each, every module that owns the master table of a foreign key from a
        // table in a different module. Example: a table in M1 with a key to a table in M2 adds M2;
        // a key to another M1 table adds nothing. Order follows first appearance.
        List moduleList = new ArrayList();
        for (Iterator it = tableList.iterator(); it.hasNext();) {
            TableDefinition td = (TableDefinition) it.next();
            List fkList = td.getForeignKeyList();
            if (fkList != null) {
                for (Iterator innerItr = fkList.iterator(); innerItr.hasNext();) {
                    ForeignKeyDefinition fkDef = (ForeignKeyDefinition) innerItr.next();
                    String originTable = fkDef.getSlaveTableName();
                    String destinationTable = fkDef.getMasterTableName();
                    String originModName = MetaDataUtil.getModuleNameOfTable(originTable);
                    String destModName = MetaDataUtil.getModuleNameOfTable(destinationTable);
                    if (!originModName.equals(destModName)) {
                        String moduleName = MetaDataUtil.getModuleNameOfTable(destinationTable);
                        if (!moduleList.contains(moduleName)) {
                            moduleList.add(moduleName);
                        }
                    }
                }
            }
        }
        return moduleList;
    }

    //Addition of FK Pointers
    //Another method to create a DataObject with Valid FK Pointer enteries
    public static List createFKPointer(String tableName, List fkList) throws MetaDataException, DataAccessException {
        //Need fk Definition..

        List fkPointerList = new ArrayList();

        // Each foreign key becomes its own DataObject holding one Fk_Pointers row from child to
        // parent plus its attribute rows; keys whose slave table is not tableName, or which point
        // back to their own table, produce nothing.
        for (Iterator it = fkList.iterator(); it.hasNext();) {
            ForeignKeyDefinition fkDef = (ForeignKeyDefinition) it.next();
            String originTable = fkDef.getSlaveTableName();
            String destinationTable = fkDef.getMasterTableName();

            Row fkRow = null;
            DataObject pointerObject = null;
            if (originTable.equals(tableName)) {
                if (!originTable.equals(destinationTable)) //Should not add self pointers
                {
                    fkRow = new Row("Fk_Pointers");
                    fkRow.set("POINTER_ORIGIN_TABLE", originTable);
                    fkRow.set("POINTER_DESTINATION_TABLE", destinationTable);
                    pointerObject = PersistenceUtil.getPersistence().constructDataObject();
                    pointerObject.addRow(fkRow);
                    // added pointerFkAttribs..
                    constructPointerFKAttributes(fkDef, pointerObject, fkRow);
                }
            }

            if (pointerObject != null) {
                fkPointerList.add(pointerObject);
            }
        }

        return fkPointerList;
    }

    /**
     * Adds one Pointer_Fk_Attributes row per key column pair, linked to the pointer row through
     * its POINTER_ID value, and marks the pointer unique when the referenced column alone
     * identifies a master row.
     */
    public static DataObject constructPointerFKAttributes(ForeignKeyDefinition fkDef, DataObject pointerObject, Row pointerRow) throws MetaDataException, DataAccessException {

                    List fkColumns = fkDef.getForeignKeyColumns();

                    for (Iterator its = fkColumns.iterator(); its.hasNext();) {
                        ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) its.next();

                        ColumnDefinition localColumnDefinition = fkcd.getLocalColumnDefinition();
                        ColumnDefinition referenceColumnDefinition = fkcd.getReferencedColumnDefinition();

                        String localColumnName = localColumnDefinition.getColumnName();
                        String referenceColumnName = referenceColumnDefinition.getColumnName();

                        Row fkToPointer = new Row("Pointer_Fk_Attributes");
                        fkToPointer.set("POINTER_ID", pointerRow.get("POINTER_ID"));
                        fkToPointer.set("FK_ATTRIBUTE", localColumnName);
                        fkToPointer.set("FK_REF_ATTRIBUTE", referenceColumnName);

                        pointerObject.addRow(fkToPointer);

                        TableDefinition td = MetaDataUtil.getTableDefinitionByName(referenceColumnDefinition.getTableName());
                        PrimaryKeyDefinition pdf = td.getPrimaryKey();
                        List pkList = pdf.getColumnList();

                        // The flag is set when the referenced column is the master's only
                        // primary-key column or is unique. Example: a key to CUST_ID where the
                        // primary key is (CUST_ID) is unique; with key (CUST_ID, REGION) it is
                        // not, unless CUST_ID is unique. The loop only sets true, so one
                        // qualifying column in a multi-column key suffices.
                        if (((referenceColumnDefinition.isKey() && pkList.size() == 1))
                                || referenceColumnDefinition.isUnique()) {
                            pointerRow.set("IS_POINTER_UNIQUE", new Boolean(true));
                            // updateRow keeps the pointer row inside pointerObject in step with
                            // the new flag value.
                            pointerObject.updateRow(pointerRow);
                        }
                    }

        return pointerObject;
    }

    //Addition of FK Pointers
    //Reverse pointer creation
    //creates only for the single table
    public static List createReverseFKPointer(String tableName, List fkList) throws MetaDataException, DataAccessException {
        //Need fk Definition..

        List fkPointerList = new ArrayList();

        // Selects the same keys as createFKPointer, so both lists have equal length and order, but
        // origin and destination are swapped: each reverse pointer runs from the master table to
        // tableName.
        for (Iterator it = fkList.iterator(); it.hasNext();) {
            ForeignKeyDefinition fkDef = (ForeignKeyDefinition) it.next();
            String originTable = fkDef.getSlaveTableName();
            String destinationTable = fkDef.getMasterTableName();

            Row fkRow = null;
            DataObject pointerObject = null;
            if (originTable.equals(tableName)) {
                if (!originTable.equals(destinationTable)) //Should not add self pointers
                {
                    fkRow = new Row("Fk_Pointers");
                    fkRow.set("POINTER_ORIGIN_TABLE", destinationTable);
                    fkRow.set("POINTER_DESTINATION_TABLE", originTable);
                    pointerObject = PersistenceUtil.getPersistence().constructDataObject();
                    pointerObject.addRow(fkRow);
                    // added pointerFkAttribs..
                    constructReversePointerFKAttributes(fkDef, pointerObject, fkRow);
                }
            }

            if (pointerObject != null) {
                fkPointerList.add(pointerObject);
            }
        }

        return fkPointerList;
    }

    //Another method to create a DataObject with Valid FK Pointer enteries
    public static DataObject constructReversePointerFKAttributes(ForeignKeyDefinition fkDef, DataObject pointerObject, Row pointerRow) throws MetaDataException, DataAccessException {

        // Mirrors constructPointerFKAttributes with the column roles swapped, so FK_ATTRIBUTE
        // names the master's column and FK_REF_ATTRIBUTE the child's.
        List fkColumns = fkDef.getForeignKeyColumns();

        for (Iterator its = fkColumns.iterator(); its.hasNext();) {
            ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) its.next();

            ColumnDefinition localColumnDefinition = fkcd.getLocalColumnDefinition();
            ColumnDefinition referenceColumnDefinition = fkcd.getReferencedColumnDefinition();

            String localColumnName = localColumnDefinition.getColumnName();
            String referenceColumnName = referenceColumnDefinition.getColumnName();

            Row fkToPointer = new Row("Pointer_Fk_Attributes");
            fkToPointer.set("POINTER_ID", pointerRow.get("POINTER_ID"));
            fkToPointer.set("FK_ATTRIBUTE", referenceColumnName); //attribute always belongs to the given table
            fkToPointer.set("FK_REF_ATTRIBUTE", localColumnName); //ref attx always belongs to the destination table

            pointerObject.addRow(fkToPointer);

            // Uniqueness here depends on the child side: a reverse pointer is unique only when the
            // child's key column is its table's sole primary-key column or is unique, so each
            // master row is referenced by at most one child row. A plain, non-unique foreign-key
            // column leaves the reverse pointer not unique.
            TableDefinition td = MetaDataUtil.getTableDefinitionByName(localColumnDefinition.getTableName());
            PrimaryKeyDefinition pdf = td.getPrimaryKey();
            List pkList = pdf.getColumnList();
            
           if (((localColumnDefinition.isKey() && pkList.size() == 1))
                    || localColumnDefinition.isUnique()) {
//the referenceColumnDefinition is localcolumnDefinition
                pointerRow.set("IS_POINTER_UNIQUE", new Boolean(true));
                pointerObject.updateRow(pointerRow);
            }
        }

        return pointerObject;
    }

    /**
     * private method to get the list of tables
     * @param tableList
     * @return the names of the given tables
     */
    private static List getAllTables(List tableList) {
        // Returns the table names in the same order as the given definitions.
        List tableNames = new ArrayList();

        for (int i = 0; i < tableList.size(); i++) {
            TableDefinition tableDefinition = (TableDefinition) tableList.get(i);
            tableNames.add(tableDefinition.getTableName());
        }
        return tableNames;
    }

    /**
     * Saves each pointer DataObject with its own add call and returns what each add returns, in
     * input order; callers rely on that order to pair forward and reverse lists, and FKPaths works
     * from these returned objects.
     */
    public static List addFKPointersToDB(List pointerList) throws DataAccessException {

        List addedFKPointersList = new ArrayList();
        for (Iterator it = pointerList.iterator(); it.hasNext();) {
            DataObject toBeAdded = PersistenceUtil.getPersistence().add((DataObject) it.next());
            addedFKPointersList.add(toBeAdded);
        }
        return addedFKPointersList;
    }
//</editor-fold>
}
