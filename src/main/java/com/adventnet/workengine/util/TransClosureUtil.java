package com.adventnet.workengine.util;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is used to generate the Transitive closure model and to query paths, nodes and trees from it.
 */

public class TransClosureUtil
{
    private static Logger out = Logger.getLogger(WorkEngineUtil.class.getName());
    private static Long transViewid = null;
    /**
     * -1 means no operator has been chosen yet; addAllPathsToDB skips weight calculation only
     * while it holds this value.
     */
    private static int weightAggOpr = -1;
    /**
     * Tree state of a running getAncestors or getDescendents call; each root is cleared when the
     * outermost call returns.
     */
    private static DefaultMutableTreeNode root =null;
    private static DefaultMutableTreeNode ancestorRoot =null;
    private static DefaultMutableTreeNode parNode =null;

    public TransClosureUtil()
    {

    }

    /**
     * Generates Transitive closure model based on the configured input relvar.
     * 
     * @throws DataAccessException if DB operation fails
     * @throws MetaDataException if MetaData operation fails
     * @throws WorkFlowExecException if WorkFlow engine throws error
     * @throws WorkEngineSystemException if WorkFlow System throws error
     */
    public static void createTransClosure() throws DataAccessException,MetaDataException,WorkFlowExecException,WorkEngineSystemException
    {
        // Existing relations and paths are removed before new ones are read from the input relvar,
        // and relations are stored before paths because each path row refers to a stored
        // RELATION_ID.
        deleteExistingRelations();
        List relationList = createTransClosureRelation();
        constructTransClosurePaths(relationList);

    }

    /**
     * Creates the Relations between the nodes in the model.
     * 
     * @return List of  Data Objects
     * @throws DataAccessException if DB operation fails
     * @throws MetaDataException if MetaData operation fails
     */
    public static List createTransClosureRelation() throws DataAccessException,MetaDataException
    {
        List addedRelationList  = new ArrayList();
        DataObject transObj = PersistenceUtil.getTransClosureConfig();
        Row transRow = null;
        Iterator transRowIter = transObj.getRows("Trans_Closure_Operator");
        while(transRowIter.hasNext())
        {
            transRow = (Row)transRowIter.next();
            // transViewid and weightAggOpr are static and overwritten for every operator row, so
            // after the loop they hold the last operator's values, and constructTransClosurePaths
            // computes all path weights with that last operator.
            transViewid = (Long)transRow.get("VIEW_ID");
            Long inputrelvarid = (Long)transRow.get("INPUT_RELVAR_ID");
            //Query1.Getting the table name from the INPUT_RELVAR_ID of the Trans_Closure_Operator table
            SelectQuery relvarquery = new SelectQueryImpl(new Table("Relvars_To_Tables"));
            Column rcc = new Column(null, "*");
            relvarquery.addSelectColumn(rcc);
            Column rc = new Column("Relvars_To_Tables","RELVAR_ID");
            Criteria ct = new Criteria(rc,inputrelvarid, 0);
            relvarquery.setCriteria(ct);
            Row relVarToTable = PersistenceUtil.getCachedPersistence().get(relvarquery).getRow("Relvars_To_Tables");
            String tableName = (String)relVarToTable.get("TABLE_NAME");

            //Query2.Getting the source and destination attributes from Trans_Closure_Attributes based on the VIEW_ID
            DataObject transAtttribObj = PersistenceUtil.getTransClosureAttributes(transViewid);
            Row attribRow = transAtttribObj.getRow("Trans_Closure_Attributes");

            String sourceNode = (String)attribRow.get("SOURCE_ATTRIBUTE");
            String destinationNode = (String)attribRow.get("DESTINATION_ATTRIBUTE");
            //Query3. From the values obtained in Query1 and Query2 create the TRANSITIVE_CLOSURE model values
            SelectQuery query = new SelectQueryImpl(new Table(tableName));
            Column cc = new Column(tableName, "*");
            query.addSelectColumn(cc);
            DataObject relationDO = PersistenceUtil.getCachedPersistence().get(query);


            DataObject dob = null;
            String weightAttrib = null;
            // query4. Getting the attribute to be used for calculating weight
             Row weightRow = transObj.getRow("Trans_Closure_Weights", new Criteria(new Column("Trans_Closure_Weights","VIEW_ID"), transViewid, 0));
             if(weightRow!=null)
             {
                 weightAttrib =(String) weightRow.get("WEIGHT_ATTRIBUTE");
                 weightAggOpr = ((Integer)weightRow.get("AGGREGATION_OPERATOR")).intValue();
             }
             else
             { weightAggOpr = 55;}//default operator
             Iterator relationRowIter = relationDO.getRows(tableName);
             while(relationRowIter.hasNext())
             {
                 Row relationRow = (Row)relationRowIter.next();
                 // A new DataObject per source row means each add stores one relation and each
                 // returned DataObject holds just that relation; the path steps read it with
                 // getFirstRow("Relations").
                 dob =PersistenceUtil.getPersistence().constructDataObject();
                 Row relRow = new Row("Relations");
                 // The source and destination attribute columns must hold Long values and the
                 // weight column Integer values, or these casts throw ClassCastException.
                 relRow.set("SOURCE_NODE",(Long)relationRow.get(sourceNode));
                 relRow.set("DESTINATION_NODE",(Long)relationRow.get(destinationNode));
                 if(weightAttrib!=null)
                 {
                    relRow.set("RELATION_WEIGHT",(Integer)relationRow.get(weightAttrib));
                 }
                 dob.addRow(relRow);
                 if(dob !=null)
                 {
                     DataObject transRelationDO = PersistenceUtil.getPersistence().add(dob);
                     addedRelationList.add(transRelationDO);
                 }
             }
        }
        return addedRelationList;
    }
    /**
     * Constructs all the possible paths between each nodes.
     * 
     * @param newRelationList
     * @throws DataAccessException if DB operation fails
     * @throws MetaDataException if MetaData operation fails
     * @throws WorkFlowExecException if WorkFlow engine throws error
     * @throws WorkEngineSystemException if WorkFlow System throws error
     */
    public static void constructTransClosurePaths(List newRelationList) throws DataAccessException,MetaDataException,WorkFlowExecException,WorkEngineSystemException
    {
            // Relations become length-1 paths and are stored first, because the lookup on the next
            // lines queries stored paths ending at each relation's source node.
            Hashtable pathToRelationTable = addAllRelationsAsPaths(newRelationList);
            List originalList = addAllPathsToDB(pathToRelationTable);
            Hashtable originAsDestVersusNewPath = getPathsPointingToOrigin(newRelationList);
            List originAsDestReturnList = addPathForNewDestForOrigAsDest(originAsDestVersusNewPath,pathToRelationTable);
            addAllPathsToDB(originAsDestReturnList);

            // keep extending the newly built paths with the original relations until nothing more can be combined
            while (originAsDestReturnList.size() > 0)
            {
                List combinedList = combinePaths(originAsDestReturnList, originalList);
                addAllPathsToDB(combinedList);
                originAsDestReturnList = combinedList;
            }
          
    }

    /**
     * Joins each path in originalReturnList with each path in compReturnList that starts where it
     * ends. The joined paths are returned without being stored.
     */
    private static List combinePaths(List originalReturnList, List compReturnList)throws DataAccessException
    {
        List s  = new ArrayList();
        List tempList = new ArrayList();
        Iterator it = originalReturnList.iterator();
        while(it.hasNext())
        {
            DataObject originalObject = (DataObject)it.next();
            Row pathRow = (Row) originalObject.getFirstRow("Paths");
        
            Long originnode = (Long)pathRow.get("PATH_SOURCE_NODE");
            Long destnode = (Long)pathRow.get("PATH_DESTINATION_NODE");
            Integer length = (Integer)pathRow.get("PATH_LENGTH");
            Iterator its = compReturnList.iterator();
            while(its.hasNext())
            {
                DataObject compObject = (DataObject)its.next();
                Row compPathRow = (Row) compObject.getFirstRow("Paths");
                Long destinationnode = (Long)compPathRow.get("PATH_DESTINATION_NODE");
                Long orignode = (Long)compPathRow.get("PATH_SOURCE_NODE");
                Integer compLength = (Integer)compPathRow.get("PATH_LENGTH");
                // A path is made only when compObject starts at the node where originalObject
                // ends. Its length is the sum: a length-2 path A->C joined with the length-1 C->D
                // gives A->D of length 3.
                if(orignode.longValue() == destnode.longValue())
                {
                    Row newPathRow = new Row("Paths");
                    newPathRow.set("PATH_SOURCE_NODE", originnode);
                    newPathRow.set("PATH_DESTINATION_NODE", destinationnode);
                    newPathRow.set("PATH_LENGTH", new Integer(length.intValue()+compLength.intValue()));
                    DataObject newPath = PersistenceUtil.getPersistence().constructDataObject();
                    newPath.addRow(newPathRow);
                    // pathIndex ends at the original path's relation count plus one, so
                    // compObject's relations are numbered after the copied ones by their own
                    // PATH_INDEX, in whatever order their rows come: an original with indexes 1
                    // and 2 puts compObject's relation at index 1 at 3. The original's indexes are
                    // copied unchanged, so they must already run from 1 to n.
                    int pathIndex = 1;
                    Iterator pip = originalObject.getRows("Relations_In_Path");
                    while(pip.hasNext())
                    {
                          
                        Row nextRelationInPath = (Row)pip.next();
                        Row newRelationPathRow = new Row("Relations_In_Path");
                        // PATH_ID is read from the new Paths row so each Relations_In_Path row
                        // refers to the path built in the same DataObject.
                        newRelationPathRow.set("PATH_ID", newPathRow.get("PATH_ID"));
                        newRelationPathRow.set("RELATION_ID", nextRelationInPath.get("RELATION_ID"));
                        newRelationPathRow.set("PATH_INDEX", nextRelationInPath.get("PATH_INDEX"));  
                  
                        newPath.addRow(newRelationPathRow);
                        tempList.add(nextRelationInPath.get("RELATION_ID"));
                        pathIndex++; 
                    }
                    Iterator pop = compObject.getRows("Relations_In_Path");
                    while(pop.hasNext())
                    {
                        Row compRelationInPath = (Row)pop.next();
                        Row newCompRelationPathRow = new Row("Relations_In_Path");
                        newCompRelationPathRow.set("PATH_ID", newPathRow.get("PATH_ID"));
                        newCompRelationPathRow.set("RELATION_ID", compRelationInPath.get("RELATION_ID"));
                        
                        newCompRelationPathRow.set("PATH_INDEX", new Integer(pathIndex - 1 + ((Integer)compRelationInPath.get("PATH_INDEX")).intValue()));
                  
                        newPath.addRow(newCompRelationPathRow);
                        
                        
                    }
            s.add(newPath);
           
                }
           
            }
       
        }
       
        return s;
    }
    private static void addAllPathsToDB(List finalList)throws DataAccessException,MetaDataException,WorkFlowExecException,WorkEngineSystemException
    {
        Iterator it = finalList.iterator();  
        while(it.hasNext())
        {
            DataObject daos = (DataObject)it.next();
            Row updRow = (Row)daos.getRow("Paths");       
            // Only this overload recomputes PATH_WEIGHT; length-1 paths stored through the
            // Hashtable overload keep the RELATION_WEIGHT copied in addAllRelationsAsPaths.
            // createTransClosureRelation and updateTransClosure both assign 55 when there is no
            // weight row, so once either has run, weights are always recomputed here.
            if(weightAggOpr !=-1)
            {
                updRow.set("PATH_WEIGHT",calculatePathWeight(daos));
            }
            // updateRow puts the changed Paths row back into the DataObject before it is added.
            daos.updateRow(updRow);
            PersistenceUtil.getPersistence().add(daos);
        }
        
    }
    /**
     * Adds all relations as paths to data base.
     * 
     * @param finalList fianl list of relations
     * @return List of DataObject
     * @throws DataAccessException if DB operation fails
     */
    private static List addAllPathsToDB(Hashtable finalList)throws DataAccessException
    {
        List orgList = new ArrayList();
        // The returned list follows Hashtable enumeration order, not the order of the relation
        // list, and holds the same DataObjects that were passed to add.
        Enumeration en = finalList.elements();
        while(en.hasMoreElements())
        {
            DataObject daos = (DataObject)en.nextElement();
            PersistenceUtil.getPersistence().add(daos);
            orgList.add(daos);
        }
        return orgList;
    }
    /**
     * Builds one unsaved length-1 path per relation, keyed by the relation's own DataObject so
     * later steps can find the path built for the same relation.
     */
    private static Hashtable addAllRelationsAsPaths(List ptrList)throws DataAccessException
    {
        Hashtable RelationPathTable = new Hashtable();
        Iterator it = ptrList.iterator();
        while(it.hasNext())
        {
            DataObject relation = (DataObject)it.next();
            Row tempRow = (Row) relation.getFirstRow("Relations");
            Row PathRow = new Row("Paths");
            PathRow.set("PATH_SOURCE_NODE",tempRow.get("SOURCE_NODE"));
            PathRow.set("PATH_DESTINATION_NODE",tempRow.get("DESTINATION_NODE"));
            PathRow.set("PATH_LENGTH",new Integer(1));
            // A single relation is a path of length 1 whose weight is the relation's own weight,
            // or null when no weight attribute is configured.
            PathRow.set("PATH_WEIGHT",tempRow.get("RELATION_WEIGHT"));
            Row RelationsInPath = addRelationToPath(PathRow,tempRow.get("RELATION_ID"), new Integer(1));
            DataObject RelationPath = PersistenceUtil.getPersistence().constructDataObject();
            RelationPath.addRow(PathRow);
            RelationPath.addRow(RelationsInPath);
            RelationPathTable.put(relation,RelationPath);
        }
        return RelationPathTable;
    }
    private static Row addRelationToPath(Row PathRow, Object RelationID, Object pathIndex)throws DataAccessException
    {
        Row RelationsInPath = new Row("Relations_In_Path");
        RelationsInPath.set("RELATION_ID",RelationID);
        RelationsInPath.set("PATH_ID",PathRow.get("PATH_ID"));
        RelationsInPath.set("PATH_INDEX",pathIndex);
        return RelationsInPath;
    }

    private static Hashtable getPathsPointingToOrigin(List RelationList)throws DataAccessException
    {
        Hashtable newRelationVersusOldPath = new Hashtable();
        Iterator it = RelationList.iterator();
       
        while(it.hasNext())
        {
          
            DataObject nextRelation = (DataObject)it.next();
            Row nextRelationRow = (Row)nextRelation.getFirstRow("Relations");
            Long sourcenode = (Long)nextRelationRow.get("SOURCE_NODE");
           
            List names  = new ArrayList();
            names.add("Paths");
           
            names.add("Relations_In_Path");
            // For relation X->Y, loads the stored paths that end at X together with their
            // Relations_In_Path rows; each of them can be extended by the relation.
            Criteria ct = new Criteria(new Column("Paths", "PATH_DESTINATION_NODE"), sourcenode,0);
            DataObject pathDO = PersistenceUtil.getCachedPersistence().get(names,ct);
            newRelationVersusOldPath.put(nextRelation, pathDO);
        }
        return newRelationVersusOldPath;
    }

    /**
     * For each new relation X->Y, extends every stored path ending at X by that relation.
     */
    private static List addPathForNewDestForOrigAsDest(Hashtable originVersusNewPath, Hashtable RelationPathTable)throws DataAccessException
    {
        List s = new ArrayList();
        Enumeration en = originVersusNewPath.keys();
        while(en.hasMoreElements())
        {
          
            DataObject originalObject = (DataObject)en.nextElement();
            DataObject pathObject = (DataObject)originVersusNewPath.get(originalObject);
            Row RelationRow = originalObject.getFirstRow("Relations");
            Long destnode = (Long)RelationRow.get("DESTINATION_NODE");
            DataObject RelationPath = (DataObject) RelationPathTable.get(originalObject);
            Row RelationPathRow = (Row)RelationPath.getFirstRow("Relations_In_Path");
            // The relation's ID is taken from the length-1 path built for it, since both tables
            // are keyed by the same relation DataObject.
            Long RelationID = (Long) RelationPathRow.get("RELATION_ID");
            if (pathObject!=null)
            {
                Iterator it = pathObject.getRows("Paths");
               
                while(it.hasNext())
                {
                   
                    Row nextPathRow = (Row)it.next();
                    Long node = (Long) nextPathRow.get("PATH_SOURCE_NODE");
                    Integer length = (Integer)nextPathRow.get("PATH_LENGTH");
                    Row newPathRow = new Row("Paths");
  
                    newPathRow.set("PATH_SOURCE_NODE", node);
                    newPathRow.set("PATH_DESTINATION_NODE", destnode);
                    // The new path runs from the old path's source to the relation's destination,
                    // one relation longer. The relation goes at index length+1 after the copied
                    // rows, which keep their indexes. Example: S->X of length 2 with rows 1 and 2,
                    // extended by X->Y, gives S->Y of length 3 with X->Y at index 3.
                    newPathRow.set("PATH_LENGTH", new Integer(length.intValue() + 1));
                    Row newRelationPathRow = new Row("Relations_In_Path");
                    newRelationPathRow.set("PATH_ID", newPathRow.get("PATH_ID"));
                    newRelationPathRow.set("RELATION_ID", RelationID);
                    newRelationPathRow.set("PATH_INDEX", new Integer(length.intValue() + 1));
                    DataObject newRelationInPath = PersistenceUtil.getPersistence().constructDataObject();
                    newRelationInPath.addRow(newPathRow);
                    newRelationInPath.addRow(newRelationPathRow);
                    // Passing nextPathRow limits the copied Relations_In_Path rows to those of
                    // this one path.
                    Iterator itts = pathObject.getRows("Relations_In_Path", nextPathRow);
               
                    while(itts.hasNext())
                    {
                   
                        Row thisRelationPathRow = (Row) itts.next();
                        Integer oldIndex = (Integer)thisRelationPathRow.get("PATH_INDEX");
                        Row anotherRelationPathRow = new Row("Relations_In_Path");
                        anotherRelationPathRow.set("PATH_ID", newPathRow.get("PATH_ID"));
                        anotherRelationPathRow.set("RELATION_ID", thisRelationPathRow.get("RELATION_ID"));
                        anotherRelationPathRow.set("PATH_INDEX", oldIndex);
                        newRelationInPath.addRow(anotherRelationPathRow);
                  
                    }
                    s.add(newRelationInPath);
                }
            }
           
        }
               
        return s;
    }


    /**
     * Aggregates the RELATION_WEIGHT of every relation on the path with the static weightAggOpr.
     */
    private static Integer calculatePathWeight(DataObject pathDO)throws DataAccessException,MetaDataException,WorkFlowExecException,WorkEngineSystemException
    {
        List value = new ArrayList();
        Long result = null;
        Iterator pathItr = pathDO.getRows("Relations_In_Path");
        while(pathItr.hasNext())
        {
            Row relRow = (Row)pathItr.next();
            Long relId = (Long)relRow.get("RELATION_ID");
            Column rc = new Column("Relations","RELATION_ID");
            Criteria ct = new Criteria(rc,relId, 0);
            Row relTable = (Row)PersistenceUtil.getAllTransRelation(ct).getRow("Relations");
            value.add(new Long(((Integer)relTable.get("RELATION_WEIGHT")).longValue()));

        }
        result = WorkEngineUtil.evaluateIntegralAggOperator(weightAggOpr,value);
        return new Integer(result.intValue());

    }

    /**
     * Returns all paths between the given source and destination nodes.
     * @param sourceNode
     * @param destinationNode
     * @return DataObject
     * @throws DataAccessException
     */
    public static DataObject getPaths(Long sourceNode,Long destinationNode)throws DataAccessException
    {
        Column c =  new Column("Paths","PATH_SOURCE_NODE");
        Criteria ct = new Criteria(c,sourceNode,0);
        Criteria ct2 = ct.and(new Column("Paths","PATH_DESTINATION_NODE"), destinationNode,0);
        DataObject pathDO =PersistenceUtil.getAllTransPath(ct2);

        return pathDO;
    }

    /**
     * Shortest path.
     * @param sourceNode
     * @param destinationNode
     * @throws DataAccessException
     * @throws WorkFlowExecException
     * @throws WorkEngineSystemException
     * @return DataObject
     */
    public static DataObject getShortestPath(Long sourceNode,Long destinationNode)throws DataAccessException,WorkFlowExecException,WorkEngineSystemException
    {
       List value = new ArrayList();
        Long result = null;

        DataObject shortestPathDO = null;
        Column c =  new Column("Paths","PATH_SOURCE_NODE");
        Criteria ct = new Criteria(c,sourceNode,0);
        Criteria ct2 = ct.and(new Column("Paths","PATH_DESTINATION_NODE"), destinationNode,0);
        
        DataObject pathDO = PersistenceUtil.getAllTransPath(ct2);
        
        Iterator itss = pathDO.getRows("Paths");
             while(itss.hasNext())
             {
                 Row nextRow = (Row)itss.next();
                 Object rowVal = nextRow.get("PATH_LENGTH");
                 if(rowVal!=null)
                 {
                    value.add(new Long(((Integer)rowVal).longValue()));
                 }
             }
        // Operator code 58 reduces the collected lengths to one value, then the paths are queried
        // again for exactly that length, so every path sharing it is returned. Paths without a
        // length are left out of the reduction.
        result = WorkEngineUtil.evaluateIntegralAggOperator(58,value);
       
        Criteria ct3 = ct2.and(new Column("Paths","PATH_LENGTH"), result,0);
        shortestPathDO = PersistenceUtil.getAllTransPath(ct3);
        return shortestPathDO;

    }
    /**
     * Longest path.
     * @param sourceNode
     * @param destinationNode
     * @throws DataAccessException
     * @throws WorkFlowExecException
     * @throws WorkEngineSystemException
     * @return DataObject
     */

    public static DataObject getLongestPath(Long sourceNode,Long destinationNode)throws DataAccessException,WorkFlowExecException,WorkEngineSystemException
    {
        List value = new ArrayList();
        Long result = null;
        DataObject longestPathDO = null;
        Column c =  new Column("Paths","PATH_SOURCE_NODE");
        Criteria ct = new Criteria(c,sourceNode,0);
        Criteria ct2 = ct.and(new Column("Paths","PATH_DESTINATION_NODE"), destinationNode,0);
       
        DataObject pathDO = PersistenceUtil.getAllTransPath(ct2);
        Iterator itss = pathDO.getRows("Paths");
             while(itss.hasNext())
             {
                 Row nextRow = (Row)itss.next();
                 Object rowVal = nextRow.get("PATH_LENGTH");
                 if(rowVal!=null)
                 {
                    value.add(new Long(((Integer)rowVal).longValue()));
                 }
             }

        // Operator code 57 reduces the collected lengths to one value, then the paths are queried
        // again for exactly that length, so every path sharing it is returned.
        result = WorkEngineUtil.evaluateIntegralAggOperator(57,value);
       
        Criteria ct3 = ct2.and(new Column("Paths","PATH_LENGTH"), result,0);
        longestPathDO =PersistenceUtil.getAllTransPath(ct3);
        return longestPathDO;
    }
    /**
     * Shortest weight path.
     * @param sourceNode
     * @param destinationNode
     * @throws DataAccessException
     * @throws WorkFlowExecException
     * @throws WorkEngineSystemException
     * @return DataObject
     */

    public static DataObject getShortestWeightPath(Long sourceNode,Long destinationNode)throws DataAccessException,WorkFlowExecException,WorkEngineSystemException
    {
        List value = new ArrayList();
        Long result = null;

        DataObject shortestPathDO = null;
        Column c =  new Column("Paths","PATH_SOURCE_NODE");
        Criteria ct = new Criteria(c,sourceNode,0);
        Criteria ct2 = ct.and(new Column("Paths","PATH_DESTINATION_NODE"), destinationNode,0);
        DataObject pathDO = PersistenceUtil.getAllTransPath(ct2);
        Iterator itss = pathDO.getRows("Paths");
             while(itss.hasNext())
             {
                 Row nextRow = (Row)itss.next();
                 Object rowVal = nextRow.get("PATH_WEIGHT");
                 if(rowVal!=null)
                 {
                    value.add(new Long(((Integer)rowVal).longValue()));
                 }
             }
        // Operator code 58 reduces the collected weights to one value, then the paths are queried
        // again for exactly that weight, so ties are all returned. Paths without a weight are left
        // out.
        result = WorkEngineUtil.evaluateIntegralAggOperator(58,value);
        
        Criteria ct3 = ct2.and(new Column("Paths","PATH_WEIGHT"), result,0);
         shortestPathDO = PersistenceUtil.getAllTransPath(ct3);
        return shortestPathDO;

    }
    /**
     * Longest weight path.
     * @param sourceNode
     * @param destinationNode
     * @throws DataAccessException
     * @throws WorkFlowExecException
     * @throws WorkEngineSystemException
     * @return DataObject
     */

    public static DataObject getLongestWeightPath(Long sourceNode,Long destinationNode)throws DataAccessException,WorkFlowExecException,WorkEngineSystemException
    {
        List value = new ArrayList();
        Long result = null;
        DataObject longestPathDO = null;
        Column c =  new Column("Paths","PATH_SOURCE_NODE");
        Criteria ct = new Criteria(c,sourceNode,0);
        Criteria ct2 = ct.and(new Column("Paths","PATH_DESTINATION_NODE"), destinationNode,0);
        DataObject pathDO = PersistenceUtil.getAllTransPath(ct2);
        Iterator itss = pathDO.getRows("Paths");
        while(itss.hasNext())
        {
            Row nextRow = (Row)itss.next();
            Object rowVal = nextRow.get("PATH_WEIGHT");
            if(rowVal!=null)
            {
                value.add(new Long(((Integer)rowVal).longValue()));
            }
        }
        // Operator code 57 reduces the collected weights to one value, then the paths are queried
        // again for exactly that weight, so ties are all returned. Paths without a weight are left
        // out.
        result = WorkEngineUtil.evaluateIntegralAggOperator(57,value);
        
        Criteria ct3 = ct2.and(new Column("Paths","PATH_WEIGHT"), result,0);
        longestPathDO = PersistenceUtil.getAllTransPath(ct3);
        return longestPathDO;
    }

    /**
     * Path nodes.
     * @param pathId
     * @throws DataAccessException
     * @return List
     */
    public static List getPathNodes(Long pathId)throws DataAccessException
    {
        List s = new ArrayList();
        Column c = new Column("Relations_In_Path","PATH_ID");
        Criteria ct = new Criteria(c,pathId,0);
        DataObject relInPath =PersistenceUtil.getAllTransRelationInPath(ct);
        Iterator itr = relInPath.getRows("Relations_In_Path");
        while(itr.hasNext())
        {
            Row relInPathRow = (Row)itr.next();
            Long relId = (Long)relInPathRow.get("RELATION_ID");
            int pathIndex = ((Integer)relInPathRow.get("PATH_INDEX")).intValue();
            Column ccc = new Column("Relations","RELATION_ID");
            Criteria crt = new Criteria(ccc,relId,0);
            Row relRow =((Row)PersistenceUtil.getAllTransRelation(crt).getFirstRow("Relations"));
                // Only the relation at PATH_INDEX 1 adds its source node; every other relation
                // adds just its destination, so A->B at 1 and B->C at 2 give [A, B, C]. No sort is
                // applied here, so the list is in path order only if the rows come back ordered by
                // PATH_INDEX.
                if(pathIndex == 1)
                {
                    s.add((Long)relRow.get("SOURCE_NODE"));
                    s.add((Long)relRow.get("DESTINATION_NODE"));
                }
                else
                {
                    s.add((Long)relRow.get("DESTINATION_NODE"));
                }
        }
        return s;
    }
    /**
     * Returns the weight of the path with a particular path id.
     * @param pathId
     * @throws DataAccessException
     * @return int
     */
    public static int getPathWeight(Long pathId) throws DataAccessException
    {
        Column c = new Column("Paths","PATH_ID");
        Criteria ct = new Criteria(c,pathId,0);
        DataObject pathDO = PersistenceUtil.getAllTransPath(ct);
        // A path stored without a weight makes this unboxing throw NullPointerException.
        int pathWeight = ((Integer)pathDO.getFirstRow("Paths").get("PATH_WEIGHT")).intValue();
        return pathWeight;


    }
    /**
     * Returns the length of the path with a particular path id.
     * @param pathId
     * @throws DataAccessException
     * @return int
     */
    public static int getPathLength(Long pathId) throws DataAccessException
    {
        Column c = new Column("Paths","PATH_ID");
        Criteria ct = new Criteria(c,pathId,0);
        DataObject pathDO = PersistenceUtil.getAllTransPath(ct);
        int pathLength = ((Integer)pathDO.getFirstRow("Paths").get("PATH_LENGTH")).intValue();
        return pathLength;
    }

    /**
     * Returns the source nodes of the relations pointing to the given node.
     * @param sourceNode
     * @return List
     */
    public static List getChildren(Long sourceNode)throws DataAccessException
    {
        List s = new ArrayList();
        Column c = new Column("Relations","DESTINATION_NODE");
        Criteria ct = new Criteria(c,sourceNode,0);
        DataObject rel =(DataObject)PersistenceUtil.getAllTransRelation(ct);
        Iterator itr = rel.getRows("Relations");
        while(itr.hasNext())
        {
            Row relRow = (Row)itr.next();
            s.add((Long)relRow.get("SOURCE_NODE"));
        }
        return s;
    }
    /**
     * Returns the destination nodes of the relations starting at the given node.
     * @param sourceNode
     * @return List
     */
    public static List getParent(Long sourceNode)throws DataAccessException
    {
        List s = new ArrayList();
        Column c = new Column("Relations","SOURCE_NODE");
        Criteria ct = new Criteria(c,sourceNode, 0);
        DataObject rel =(DataObject)PersistenceUtil.getAllTransRelation(ct);
        Iterator itr = rel.getRows("Relations");
        while(itr.hasNext())
        {
            Row relRow = (Row)itr.next();
            s.add((Long)relRow.get("DESTINATION_NODE"));
        }
        return s;
    }

    /**
     * Returns the Ancestor of the node as a tree.
     * @param sourceNode
     * @return DefaultMutableTreeNode
     * @throws DataAccessException
     */
    public static synchronized DefaultMutableTreeNode getAncestors(Long sourceNode)throws DataAccessException
    {
        // ancestorRoot is static and only created while null, by the outermost call, which clears
        // it again before returning; the recursive calls add their nodes under it. parNode is
        // shared with getDescendents, so both methods hold the class lock.
        if(ancestorRoot==null)
        {
        ancestorRoot = new DefaultMutableTreeNode(sourceNode);
        parNode = ancestorRoot;
        }
        else
        {
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(sourceNode);
        // add() makes the new node a child of parNode, the node it was reached from, and sets its
        // parent link, which setParent repeats.
        parNode.add(childNode);
        childNode.setParent(parNode);
        parNode = childNode;
        }

        Column c = new Column("Relations","SOURCE_NODE");
        Criteria ct = new Criteria(c,sourceNode, 0);
        Iterator returnIterator = PersistenceUtil.getAllTransRelationConfiguration().getRows("Relations",ct);
        while(returnIterator.hasNext())
        {
             // parNode is saved before the recursive call and restored after it, so every
             // destination of this node hangs under this node rather than under the deepest node
             // of the previous branch. Recursion follows source to destination until no relation
             // remains, so relations forming a cycle would keep it going.
             DefaultMutableTreeNode currentNode = parNode;
             Row r = (Row)returnIterator.next();
             Long childVal = (Long)r.get("DESTINATION_NODE");
             getAncestors(childVal);
             parNode = currentNode;
        }
        // Only the outermost call ends with parNode back at the root.
        DefaultMutableTreeNode tree = ancestorRoot;
        if(parNode == tree)
        {
            ancestorRoot = null;
        }
        return tree;
    }


    /**
     * Returns the descendents of the node as a tree.
     * @param sourceNode
     * @return DefaultMutableTreeNode
     * @throws DataAccessException
     */
     public static synchronized DefaultMutableTreeNode getDescendents(Long sourceNode)throws DataAccessException
    {
        
         // root is static and only created while null, by the outermost call, which clears it again
         // before returning; the recursive calls add their nodes under it. parNode is shared with
         // getAncestors, so both methods hold the class lock.
         if(root==null)
         {
         root = new DefaultMutableTreeNode(sourceNode);
         parNode = root;
         }
         else
         {
         DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(sourceNode);
         // add() makes the new node a child of parNode, the node it was reached from, and sets its
         // parent link, which setParent repeats.
         parNode.add(childNode);
         childNode.setParent(parNode);
         parNode = childNode;
         }
        
        Column c = new Column("Relations","DESTINATION_NODE");
        Criteria ct = new Criteria(c,sourceNode, 0);
        Iterator returnIterator = PersistenceUtil.getAllTransRelationConfiguration().getRows("Relations",ct);
        while(returnIterator.hasNext())
        {
             // parNode is saved before the recursive call and restored after it, so every source
             // of this node hangs under this node rather than under the deepest node of the
             // previous branch. Recursion follows destination to source until no relation remains,
             // so relations forming a cycle would keep it going.
             DefaultMutableTreeNode currentNode = parNode;
             Row r = (Row)returnIterator.next();
             Long childVal = (Long)r.get("SOURCE_NODE");
             getDescendents(childVal);
             parNode = currentNode;
        }
        // Only the outermost call ends with parNode back at the root.
        DefaultMutableTreeNode tree = root;
        if(parNode == tree)
        {
            root = null;
        }
        return tree;
    }

    /**
     * Delete the existing relations and the paths built from them.
     * @throws DataAccessException
     */
    private static void deleteExistingRelations() throws DataAccessException
    {
        Row itRow = null;
        DataObject delRel = PersistenceUtil.getAllTransRelationConfiguration();
        Iterator delRowItr = delRel.getRows("Relations");
        while (delRowItr.hasNext())
        {
            itRow = (Row) delRowItr.next();
            PersistenceUtil.getPersistence().delete(itRow);

        }
        // The stored paths are built from those relations, so they go with them.
        Iterator delPathItr = PersistenceUtil.getAllTransPathConfiguration().getRows("Paths");
        while (delPathItr.hasNext())
        {
            PersistenceUtil.getPersistence().delete((Row) delPathItr.next());
        }
    }

    /**
     * Deletes the relations whose source or destination node is in the given list, and the paths
     * through them.
     * @param delList
     * @throws DataAccessException
     */
    private static void deleteExistingRelations(String[] delList) throws DataAccessException
    {
        Column column1 = new Column("Relations","SOURCE_NODE");
        Criteria criteria1 = new Criteria(column1, delList, 8);
        Column column2 = new Column("Relations","DESTINATION_NODE");
        Criteria criteria2 = new Criteria(column2, delList, 8);
        // Removes every relation with either end in delList in one delete.
        Criteria crit = criteria1.or(criteria2);
        // The stored paths running through those relations are removed first.
        List names  = new ArrayList();
        names.add("Paths");
        names.add("Relations_In_Path");
        names.add("Relations");
        Iterator delPathItr = PersistenceUtil.getPersistence().get(names, crit).getRows("Paths");
        while (delPathItr.hasNext())
        {
            PersistenceUtil.getPersistence().delete((Row) delPathItr.next());
        }
        PersistenceUtil.getPersistence().delete(crit);

    }

    /**
     * Returns the destination nodes which are not the source of any relation.
     * @throws DataAccessException
     * @return List
     */
    public static List getAllRootNodes()throws DataAccessException
    {
        List s = new ArrayList();
        DataObject rel = (DataObject)PersistenceUtil.getAllTransRelationConfiguration();
        Iterator rowItr = rel.getRows("Relations");
        while(rowItr.hasNext())
        {
            Row itRow = (Row)rowItr.next();
            Long relId = (Long)itRow.get("DESTINATION_NODE");
            Column c = new Column("Relations","SOURCE_NODE");
            Criteria ct = new Criteria(c,relId,0);
            DataObject relCrit = PersistenceUtil.getAllTransRelation(ct);
            // A destination counts as a root when no relation starts from it; contains() keeps
            // each root once even when several relations end there. Example: A->B and B->C give
            // [C].
            if( !relCrit.containsTable("Relations") )
            {
                    if(!s.contains(relId))
                    {
                    s.add(relId);
                    }
            }

        }
        return s;


    }

    /**
     * When a RelvarToRelvar is loaded this methods fills into all the tables to maintain a TCModel.
     * @param tableName
     * @param childAttrib
     * @param parentAttrib
     * @param weightAttribute
     * @param weightOperator
     * @return DataObject
     * @throws DataAccessException
     * @throws MetaDataException
     */

    public static DataObject fillValues(String tableName,String childAttrib,String parentAttrib,String weightAttribute,int weightOperator)throws DataAccessException,MetaDataException
    {
        DataObject transDO = PersistenceUtil.getPersistence().constructDataObject();
        Row relvarRow = new Row("Relvars");
        relvarRow.set("RELVAR_NAME",tableName);
        
        transDO.addRow(relvarRow);
        Row relvarsToTableRow = new Row("Relvars_To_Tables");
        // RELVAR_ID and VIEW_ID are read from the new rows before the DataObject is added, so the
        // rows refer to each other when stored together by the single add call.
        relvarsToTableRow.set("RELVAR_ID",relvarRow.get("RELVAR_ID"));
        relvarsToTableRow.set("TABLE_NAME", tableName);
        transDO.addRow(relvarsToTableRow);
        // The view name carries the current time in milliseconds to keep it distinct between
        // calls.
        String viewName ="transview"+System.currentTimeMillis();
        Row relvarRow2 = new Row("Relvars");
        relvarRow2.set("RELVAR_NAME",viewName);
        transDO.addRow(relvarRow2);
        Row viewRow = new Row("Views");
        viewRow.set("VIEW_NAME",viewName);
        viewRow.set("DESCRIPTION","desc");
        transDO.addRow(viewRow);
        Row relvarToViewRow = new Row("Relvars_To_Views");
        relvarToViewRow.set("VIEW_ID", viewRow.get("VIEW_ID"));
        relvarToViewRow.set("RELVAR_ID", relvarRow2.get("RELVAR_ID"));
        transDO.addRow(relvarToViewRow);
        Row transOperatorRow = new Row("Trans_Closure_Operator");
        transOperatorRow.set("VIEW_ID",viewRow.get("VIEW_ID"));
        transOperatorRow.set("INPUT_RELVAR_ID",relvarRow.get("RELVAR_ID"));
        transDO.addRow(transOperatorRow);
        Row transAttribRow = new Row("Trans_Closure_Attributes");
        transAttribRow.set("VIEW_ID",viewRow.get("VIEW_ID"));
        transAttribRow.set("SOURCE_ATTRIBUTE",childAttrib);
        transAttribRow.set("DESTINATION_ATTRIBUTE",parentAttrib);
        transDO.addRow(transAttribRow);
        // Without a weight attribute no weight row is written, and the model then falls back to
        // operator 55.
        if(!(weightAttribute==null))
        {
            Row transWeightRow = new Row("Trans_Closure_Weights");
            transWeightRow.set("VIEW_ID",viewRow.get("VIEW_ID"));
            transWeightRow.set("WEIGHT_ATTRIBUTE",weightAttribute);
            transWeightRow.set("AGGREGATION_OPERATOR", new Integer(weightOperator));
            transWeightRow.set("ALIASED_OUTPUT_NAME", weightAttribute);
            transDO.addRow(transWeightRow);
        }
        DataObject transOutDO = PersistenceUtil.getPersistence().add(transDO);
        return transOutDO;
    }

    /**
     * Updates the TCModel. 
     * @param addedDO
     * @param deletedList
     * @throws DataAccessException
     * @throws MetaDataException
     * @throws WorkFlowExecException
     * @throws WorkEngineSystemException
     */
    public static void updateTransClosure(DataObject addedDO,String[] deletedList)throws DataAccessException,MetaDataException,WorkFlowExecException,WorkEngineSystemException
    {
         // Relations of deleted nodes and the paths through them are removed before the added rows
         // are processed.
         if(deletedList != null)
        {
        //deleting the relations of the deleted nodes.
        deleteExistingRelations(deletedList);
        }
        if(addedDO !=null)
        {
        
        //getting the Name of the relvar at which the TC is implemented.
        String relvarName =(String) addedDO.getTableNames().get(0);

        DataObject transObj = PersistenceUtil.getTransClosureConfig();
        // Only the first Trans_Closure_Operator row is used here, while createTransClosureRelation
        // walks all of them.
        transViewid = (Long)transObj.getRow("Trans_Closure_Operator").get("VIEW_ID");
        DataObject transAtttribObj = PersistenceUtil.getTransClosureAttributes(transViewid);
        Row attribRow = transAtttribObj.getRow("Trans_Closure_Attributes");
        String sourceNode = (String)attribRow.get("SOURCE_ATTRIBUTE");
        String destinationNode = (String)attribRow.get("DESTINATION_ATTRIBUTE");
        String weightAttrib = null;
        Row weightRow = transObj.getRow("Trans_Closure_Weights", new Criteria(new Column("Trans_Closure_Weights","VIEW_ID"), transViewid, 0));
        if(weightRow!=null)
        {
            weightAttrib =(String) weightRow.get("WEIGHT_ATTRIBUTE");
            weightAggOpr = ((Integer)weightRow.get("AGGREGATION_OPERATOR")).intValue();
        }
        else
        { weightAggOpr = 55;}//default operator

       
        //updating the relations and their paths.
        DataObject dob = null;
        Iterator relationRowIter = addedDO.getRows(relvarName);
             while(relationRowIter.hasNext())
             {
                 List updatedRelationList = new ArrayList();
                 Row relationRow = (Row)relationRowIter.next();
                 dob =PersistenceUtil.getPersistence().constructDataObject();
                 Row relRow = new Row("Relations");
                 relRow.set("SOURCE_NODE",(Long)relationRow.get(sourceNode));
                 relRow.set("DESTINATION_NODE",(Long)relationRow.get(destinationNode));
                 if(weightAttrib!=null)
                 {
                    relRow.set("RELATION_WEIGHT",(Integer)relationRow.get(weightAttrib));
                 }
                 dob.addRow(relRow);
                 if(dob !=null)
                 {
                     DataObject updTransRelationDO = PersistenceUtil.getPersistence().add(dob);
                     updatedRelationList.add(updTransRelationDO);

                 }
                 // Each added row is stored and its paths built before the next row, so a later
                 // row can extend paths created for an earlier one.
                 updateTransClosurePaths(updatedRelationList);
             }

       }
       
    }

    /**
     * Adds the paths for the newly added relations to the DB.
     * @param newRelationList
     * @throws DataAccessException
     * @throws MetaDataException
     * @throws WorkFlowExecException
     * @throws WorkEngineSystemException
     */
    public static void updateTransClosurePaths(List newRelationList) throws DataAccessException,MetaDataException,WorkFlowExecException,WorkEngineSystemException
    {
        // The paths ending at each relation's source are read before any new path is stored.
        Hashtable OrigAsDestVersusOldPath = getPathsPointingToOrigin(newRelationList);
        Hashtable pathToRelationTable =  addAllRelationsAsPaths( newRelationList);
        List originalList = addAllPathsToDB(pathToRelationTable);
        Hashtable DestAsOriginVersusNewPath = getPathsPointingToDestination( newRelationList);
        List DestAsOriginReturnList = addPathForNewDestForDestAsOrig(DestAsOriginVersusNewPath,pathToRelationTable);
        addAllPathsToDB(DestAsOriginReturnList);
        // Each of those paths, taken one per DataObject, is put in front of the relation and of
        // every path just built from it. Example: W->X stored, X->Y added and Y->Z stored give
        // W->Y and W->Z.
        List oldPathList = new ArrayList();
        Enumeration en = OrigAsDestVersusOldPath.elements();
        while(en.hasMoreElements())
        {
            DataObject oldPathDO = (DataObject)en.nextElement();
            Iterator it = oldPathDO.getRows("Paths");
            while(it.hasNext())
            {
                Row oldPathRow = (Row)it.next();
                DataObject oldPath = PersistenceUtil.getPersistence().constructDataObject();
                oldPath.addRow(oldPathRow);
                Iterator rip = oldPathDO.getRows("Relations_In_Path", oldPathRow);
                while(rip.hasNext())
                {
                    oldPath.addRow((Row)rip.next());
                }
                oldPathList.add(oldPath);
            }
        }
        List newPathList = new ArrayList(originalList);
        newPathList.addAll(DestAsOriginReturnList);
        addAllPathsToDB(combinePaths(oldPathList, newPathList));
            // Repeats until a round joins nothing, in the same way as constructTransClosurePaths.
            while (DestAsOriginReturnList.size() > 0)
            {
                List combinedList = combinePaths(DestAsOriginReturnList, originalList);
                addAllPathsToDB(combinedList);
                DestAsOriginReturnList = combinedList;
            }

    }

    private static Hashtable getPathsPointingToDestination(List RelationList)throws DataAccessException
    {
        Hashtable newRelationVersusOldPath = new Hashtable();
        Iterator it = RelationList.iterator();
        while(it.hasNext())
        {
            
            DataObject nextRelation = (DataObject)it.next();
            Row nextRelationRow = nextRelation.getFirstRow("Relations");
            // sourcenode here holds the relation's destination; the paths starting at that node
            // are the ones the relation can be put in front of.
            Long sourcenode = (Long)nextRelationRow.get("DESTINATION_NODE");
            List names  = new ArrayList();
            names.add("Paths");
            names.add("Relations_In_Path");
            // For relation X->Y, loads the stored paths that start at Y together with their
            // Relations_In_Path rows.
            Criteria ct = new Criteria(new Column("Paths", "PATH_SOURCE_NODE"), sourcenode,0);
            DataObject pathDO = PersistenceUtil.getCachedPersistence().get(names,ct);
            newRelationVersusOldPath.put(nextRelation, pathDO);

        }

        return newRelationVersusOldPath;
    }

    /**
     * For each new relation X->Y, puts the relation in front of every stored path starting at Y.
     */
    private static List addPathForNewDestForDestAsOrig(Hashtable originVersusNewPath, Hashtable RelationPathTable)throws DataAccessException
    {
        List s = new ArrayList();
        Enumeration en = originVersusNewPath.keys();
        while(en.hasMoreElements())
        {
            DataObject originalObject = (DataObject)en.nextElement();
            DataObject pathObject = (DataObject)originVersusNewPath.get(originalObject);
            Row RelationRow = originalObject.getFirstRow("Relations");
            Long sourcenode = (Long)RelationRow.get("SOURCE_NODE");
            DataObject RelationPath = (DataObject) RelationPathTable.get(originalObject);
            Row RelationPathRow = RelationPath.getFirstRow("Relations_In_Path");
            Long RelationID = (Long) RelationPathRow.get("RELATION_ID");
            if (pathObject!=null)
            {
                Iterator it = pathObject.getRows("Paths");
                while(it.hasNext())
                {
                   
                    Row nextPathRow = (Row)it.next();
                    Long node = (Long) nextPathRow.get("PATH_DESTINATION_NODE");
                    Integer length = (Integer)nextPathRow.get("PATH_LENGTH");
                    Row newPathRow = new Row("Paths");
                    newPathRow.set("PATH_SOURCE_NODE", sourcenode);
                    newPathRow.set("PATH_DESTINATION_NODE", node);
                    // The new path runs from the relation's source to the old path's end, one
                    // relation longer.
                    newPathRow.set("PATH_LENGTH", new Integer(length.intValue() + 1));
                    Row newRelationPathRow = new Row("Relations_In_Path");
                    newRelationPathRow.set("PATH_ID", newPathRow.get("PATH_ID"));
                    newRelationPathRow.set("RELATION_ID", RelationID);
                    // The relation comes first, so it takes index 1 and the copied rows shift up
                    // by one. Example: Y->Z with rows 1 and 2, prefixed by X->Y, gives X->Z of
                    // length 3 with X->Y at 1 and the old rows at 2 and 3.
                    newRelationPathRow.set("PATH_INDEX", new Integer(1));
                    DataObject newRelationInPath = PersistenceUtil.getPersistence().constructDataObject();
                    newRelationInPath.addRow(newPathRow);
                    newRelationInPath.addRow(newRelationPathRow);
                    Iterator itts = pathObject.getRows("Relations_In_Path", nextPathRow);
                    while(itts.hasNext())
                    {
                        Row thisRelationPathRow = (Row) itts.next();
                        Integer oldIndex = (Integer)thisRelationPathRow.get("PATH_INDEX");
                        Row anotherRelationPathRow = new Row("Relations_In_Path");
                        anotherRelationPathRow.set("PATH_ID", newPathRow.get("PATH_ID"));
                        anotherRelationPathRow.set("RELATION_ID", thisRelationPathRow.get("RELATION_ID"));
                        anotherRelationPathRow.set("PATH_INDEX", new Integer(oldIndex.intValue() + 1));
                        newRelationInPath.addRow(anotherRelationPathRow);
                    
                    }
                    s.add(newRelationInPath);
                    
                   
                }
            }

        }

        return s;
    }
}
