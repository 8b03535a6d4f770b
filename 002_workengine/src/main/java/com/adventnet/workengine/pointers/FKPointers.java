/*
 * Builds foreign-key pointer records for a list of table definitions: for each table, every
 * foreign key to a different table becomes one Fk_Pointers row plus one Pointer_Fk_Attributes row
 * per column pair. These records are stored through the cached persistence and then passed to
 * FKPaths.constructFKPaths. Before that, constructFKPointers looks for foreign keys that reach
 * tables of other modules. For each such module with no origin table yet in Fk_Pointers, it calls
 * itself on that module's table definitions first. constructFKPointers and
 * constructFKPointersForModuleDependency therefore call each other, with isPointersCreated
 * deciding which modules are skipped.
 */
package com.adventnet.workengine.pointers;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.PersistenceUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * To be used on creating new DataObjects in these tables (FK PATHS & FK POINTERS) in WorkServer Database
 **/
public class FKPointers {

    public FKPointers () {
    }

    /**
     * Referenced modules are handled first, so the pointers for tables this module points into are
     * stored before its own loop runs. Tables with no foreign key list are skipped; for the rest,
     * pointers are built, stored, and the stored results feed path construction.
     */
    public static void constructFKPointers(List tableList) throws DataAccessException, MetaDataException, RemoteException {
        
        // To check if the table which have a FK pointer (from the current module) to other tables is defined in other modules and if so, to create corresponding FK pointers for the same
        constructFKPointersForModuleDependency(tableList);
        
        Iterator it = tableList.iterator();

        while(it.hasNext()) {
            TableDefinition td = (TableDefinition)it.next();
            String tableName = td.getTableName();
            List fkList = td.getForeignKeyList();
            if(fkList != null){
                List returnList = createFKPointer(tableName, fkList);
                List addedList = addFKPointersToDB(returnList);
                // Receives the DataObjects returned by add, not the ones built in createFKPointer.
                FKPaths.constructFKPaths(addedList);    // for FKPaths
            }
        }
    }
    
    /**
     * To check if the FK path which has (from the current module) a path to other tables is defined in other modules and if so, to create corresponding FK pointers for the same
     **/
    public static void constructFKPointersForModuleDependency(List tableList) throws DataAccessException, MetaDataException, RemoteException {
        
       // Each module name appears once, even when several foreign keys point into it.
       List modules = dependencyCheck(tableList);

       if(!modules.isEmpty()){
           for(int i = 0; i<modules.size(); i++) {
              String moduleName = (String) modules.get(i);

              // A module counts as done when any of its table names already appears as a pointer
              // origin; only modules not yet done are expanded, which keeps modules with stored
              // pointers from being built again.
              if(!isPointersCreated(moduleName)){
                List localTableList = new ArrayList();
                DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
                localTableList = dd.getTableDefinitions();
                constructFKPointers(localTableList);
              }
           }
       }
    }
    
    /**
     * To return true or false based on whether the given module have their FK PATHS & FK POINTERS constructed in WorkServer     
     */
    public static boolean isPointersCreated (String moduleName) throws MetaDataException, DataAccessException, RemoteException {
        
        List tableNameList = new ArrayList();
        List tableList = new ArrayList();

        DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
        tableList = dd.getTableDefinitions();

        Iterator it = tableList.iterator();

        // Only the names are kept, since isInFkPointerTables compares by table name.
        while(it.hasNext()){
            TableDefinition td = (TableDefinition)it.next();
            String tableName = td.getTableName();
            tableNameList.add(tableName);
        }
        
        return isInFkPointerTables(tableNameList);
    }
    
    /**
     * To return true (if pointers have been created for a module) or false     
     */
    public static boolean isInFkPointerTables(List tableNameList) throws DataAccessException, RemoteException {
        
        // Reads Fk_Pointers rows through the cached persistence, filtered on POINTER_ORIGIN_TABLE
        // by this criteria.
        Criteria ct = new Criteria(Column.getColumn("Fk_Pointers", "POINTER_ORIGIN_TABLE"), "!", 1);
        DataObject pathDO = PersistenceUtil.getCachedPersistence().get("Fk_Pointers", ct);
        
        // An empty result has no Fk_Pointers table, which yields false.
        if (pathDO.containsTable("Fk_Pointers")){
            Iterator tableNames = pathDO.get("Fk_Pointers", "POINTER_ORIGIN_TABLE");
            while(tableNames.hasNext()){
                String tableName = (String)tableNames.next();
                
                // One match is enough: if the module's tables are [A, B] and an origin read is B,
                // the answer is true without reading further.
                if (tableNameList.contains(tableName)) {
                   return true;
                }
            }
        }
        return false;
        
    }
    
    /**
     * Returns, in first-seen order, the distinct modules holding the master table of some foreign
     * key whose slave table lives in another module; for example, table A in module M1 with keys
     * to B and C, both in M2, yields [M2]. An empty list means no cross-module key was found.
     */
    public static List dependencyCheck(List tableList) throws MetaDataException {

        List moduleList = new ArrayList();
        
        Iterator it = tableList.iterator();
        
        while (it.hasNext()) {
            TableDefinition td = (TableDefinition) it.next();
            List fkList = td.getForeignKeyList();
            if (fkList != null) {
            Iterator innerItr = fkList.iterator();
                while (innerItr.hasNext()) {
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
    
    /**
     * To construct pointer object between the two tables.     
     */
    public static List createFKPointer(String tableName, List fkList) throws DataAccessException, RemoteException {
        
        // Returns one DataObject per qualifying foreign key; keys whose slave table is not
        // tableName, or that point back to their own table, add nothing, so the list can be empty.
        List fkPointerList = new ArrayList();
        
        Iterator it = fkList.iterator();
        
        while(it.hasNext()) {
            ForeignKeyDefinition fkDef = (ForeignKeyDefinition)it.next();
            
            String originTable = fkDef.getSlaveTableName();
            String destinationTable = fkDef.getMasterTableName();

/**
 * FK Pointers creation is skipped for a FK pointing from a table to itself.
 */
            Row fkRow = null; 
            DataObject pointerObject = null;
            // Example: for tableName ORDERS, a key ORDERS to CUSTOMER qualifies, while ORDERS to
            // ORDERS and ITEMS to ORDERS do not.
            if(originTable.equals(tableName) && !originTable.equals(destinationTable)){
                fkRow = new Row("Fk_Pointers");
                fkRow.set("POINTER_ORIGIN_TABLE", originTable);
                fkRow.set("POINTER_DESTINATION_TABLE", destinationTable);
                pointerObject = PersistenceUtil.getCachedPersistence().constructDataObject();
                pointerObject.addRow(fkRow);
                pointerObject = constructPointerFKAttributes(fkDef, pointerObject, fkRow);
            }
/**
 * If pointer object is null then the pointer which has the table itself as origin and destination table is skipped   
 */            
            if(pointerObject != null){
                fkPointerList.add(pointerObject);
            }
        }
        return fkPointerList;
    }

    /**
     * Adds one Pointer_Fk_Attributes row per column pair of the key to the DataObject that holds
     * the pointer row, and returns that same DataObject. Each attribute row takes the POINTER_ID
     * the pointer row holds at this moment, which ties it to that pointer; a two-column key gives
     * two attribute rows.
     */
    public static DataObject constructPointerFKAttributes(ForeignKeyDefinition fkDef, DataObject pointerObject, Row pointerRow) throws DataAccessException {

        List fkColumns = fkDef.getForeignKeyColumns();
        
        Iterator its = fkColumns.iterator();
        
        while(its.hasNext()) {
            ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) its.next();
            ColumnDefinition localColumnDefinition = fkcd.getLocalColumnDefinition();
            ColumnDefinition referenceColumnDefinition = fkcd.getReferencedColumnDefinition();
            
            String localColumnName = localColumnDefinition.getColumnName();
            String referenceColumnName = referenceColumnDefinition.getColumnName();

            Row fkToPointer = new Row ("Pointer_Fk_Attributes");
            fkToPointer.set("POINTER_ID", pointerRow.get("POINTER_ID"));
            fkToPointer.set("FK_ATTRIBUTE", localColumnName);
            fkToPointer.set("FK_REF_ATTRIBUTE", referenceColumnName);
            pointerObject.addRow(fkToPointer);
        }
        return pointerObject;
    }

    private static List getAllTables(List tableList) {

        List tableNames = new ArrayList();

        for(int i =0; i<tableList.size(); i++) {
            TableDefinition tableDefinition = (TableDefinition)tableList.get(i);
            tableNames.add(tableDefinition.getTableName());
        }
        return tableNames;
    }
    
    /**
     * Stores each pointer DataObject separately through the cached persistence and returns the
     * results of add in input order; an empty input gives an empty list.
     */
    public static List addFKPointersToDB (List pointerList) throws DataAccessException, RemoteException{
        
        List addedFKPointersList = new ArrayList();
        Iterator it = pointerList.iterator();
                
        while (it.hasNext()) {
            DataObject toBeAdded = PersistenceUtil.getCachedPersistence().add((DataObject)it.next());
            addedFKPointersList.add(toBeAdded);
         }
        return addedFKPointersList;
    }
}
