/*
 * Maintains the Fk_Paths and Pointers_In_Path tables, which record chains of foreign-key pointers
 * between two tables as a path row (origin, destination, length) plus one row per pointer with its
 * 1-based position, together with Reverse_Fk_Pointer rows pairing each pointer with its reverse.
 * When pointers are added, constructFKPaths or constructFKPaths_Individual writes each pointer and
 * its reverse as length-one paths and extends stored paths by one step at either end. They then
 * join paths ending at a pointer's origin with paths starting from it, and write the reverse of
 * each joined path. Before a new path is kept, its length is compared with the stored length for
 * the same table pair, and longer stored paths are deleted. combineGivenPaths does the same join
 * against a caller-supplied cache and collects its deletions in a hash for deleteExistingPath.
 */
package com.adventnet.workengine.pointers;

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
import com.adventnet.workengine.util.PersistenceUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This class holds methods for constructing the paths between tables using the foreign pointers
 */
public class FKPaths {

	/**
	 * Joins origin and destination table names into one key for the path-length hashes; tables A
	 * and B give the key "A*&*B".
	 */
	static final String tableSeparator = "*&*";
	/**
	 * Constructs paths individually
	 * @param tableName
	 * @param newPointerDataObject
	 * @param reverseNewPointerDataObject
	 * @throws DataAccessException
	 * @throws MetaDataException
	 */
	public static void constructFKPaths_Individual(String tableName, DataObject newPointerDataObject, DataObject reverseNewPointerDataObject) throws DataAccessException, MetaDataException {
		// Runs before the direct path for this pointer is written, so the deletion sees only paths
		// that were stored earlier between the two tables.
		deleteNonDirectFks(newPointerDataObject);
		
		// Read after the deletion but before any new path is written, so the list holds only paths
		// that already started from tableName. Each entry is a DataObject with one Fk_Paths row
		// and its Pointers_In_Path rows, and these become the right-hand halves in the final
		// combineFKPaths call.
		List pathStartingWithSourceTable = getPathsPointerFromOrigin(tableName);
		
		// The helpers take lists, so the pointer and its reverse are wrapped in one-element lists;
		// index 0 pairs them, which the 0 passed to addPathForNewOrigForDestAsDest relies on.
		List newPointerList = new ArrayList();
		newPointerList.add(newPointerDataObject);
		List reverseNewPointerList = new ArrayList();
		reverseNewPointerList.add(reverseNewPointerDataObject);
		
		// Each pointer becomes a length-one path keyed by its DataObject; the reverse direct path
		// is kept in reversePathToPointerTable because it is reused as a join half below.
		Hashtable pathToPointerTable = addAllFKPointersAsPaths(newPointerList);
		addAllFKPathsToDB(pathToPointerTable);
		
		Hashtable reversePathToPointerTable = addAllFKPointersAsPaths(reverseNewPointerList);
		addAllFKPathsToDB(reversePathToPointerTable);
		
		// reverseFkPaths, reached through combineFKPaths, looks up this pointer-to-reverse
		// mapping, so it has to be written before any combining.
		addToReverseFkPointerTable(newPointerList, reverseNewPointerList);
		
		// For a pointer A to B, the first lookup finds stored paths B to X with X not A, and the
		// second finds paths Y to B with Y not A. The filters keep out the direct paths just
		// written between A and B.
		Hashtable destinationAsOriginVersusNewPath = getPathsPointingFromDestination(newPointerList);
		Hashtable destinationAsDestVersusNewPath = getPathsPointingToDestination(newPointerList);
		
		// Prefixes the new pointer to each B to X path, giving A to X, and writes the results.
		List destinationAsOrgReturnList = addPathForNewOrigForDestAsOrig(destinationAsOriginVersusNewPath);
		addAllFKPathsToDB(destinationAsOrgReturnList);
		
		// Appends the reverse pointer B to A to each Y to B path, giving Y to A paths that end at
		// the new pointer's origin.
		List destinationAsDestReturnList = addPathForNewOrigForDestAsDest(destinationAsDestVersusNewPath, 0, reverseNewPointerList);
		addAllFKPathsToDB(destinationAsDestReturnList);
		
		// The reverse direct path B to A was already written earlier; it is added here only so it
		// serves as a left-hand half for combining, and it is not written a second time.
		destinationAsDestReturnList.add(reversePathToPointerTable.get(reverseNewPointerList.get(0)));
		
		// Joins each path ending at A (the new Y to A paths and B to A) with each path that
		// started from tableName, e.g. Y to A plus A to Z gives Y to Z. combineFKPaths
		// concatenates pointer lists without checking where the halves meet, so the results are
		// chains only when tableName is the table the left paths end at.
		combineFKPaths(destinationAsDestReturnList, pathStartingWithSourceTable);
	}
	
	/**
	 * @param newPointerDataObject
	 * @throws DataAccessException
	 */
	private static void deleteNonDirectFks(DataObject newPointerDataObject) throws DataAccessException {
		// deletes the paths longer than one between the two tables of the pointer, in both directions
		Row fkPointerRow = newPointerDataObject.getRow("Fk_Pointers");
		// cr1 is the length condition against 1; cr2 and cr3 select the two directions between the
		// pointer's tables, and they are ORed before the length condition is ANDed onto both.
		Criteria cr1 = new Criteria(new Column("Fk_Paths","PATH_LENGTH"), new Integer(1), 5);
		Criteria cr2 = new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"),fkPointerRow.get("POINTER_ORIGIN_TABLE"),0);
		cr2 = cr2.and(new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),fkPointerRow.get("POINTER_DESTINATION_TABLE"),0));
		Criteria cr3 = new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),fkPointerRow.get("POINTER_ORIGIN_TABLE"),0);
		cr3 = cr3.and(new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"),fkPointerRow.get("POINTER_DESTINATION_TABLE"),0));
		cr2 = cr2.or(cr3);
		cr2 = cr2.and(cr1);
		PersistenceUtil.getPersistence().delete(cr2);
	}

	/**
	 * @param tableName
	 * @return
	 * @throws DataAccessException
	 */
	private static List getPathsPointerFromOrigin(String tableName) throws DataAccessException {
		// Loads every path starting at tableName, with its pointer rows, through the cached
		// persistence by joining Fk_Paths to Pointers_In_Path on PATH_ID. The result is split into
		// one DataObject per path so that each path can be joined separately; with no matching
		// path the list is empty.
		SelectQuery query = new SelectQueryImpl(new Table("Fk_Paths"));
		query.addSelectColumn(new Column("Fk_Paths", "*"));
		query.addSelectColumn(new Column("Pointers_In_Path", "*"));

		String baseColumns1[] = { "PATH_ID" };
		String masterColumns1[] = { "PATH_ID" };
		Join j1 = new Join("Fk_Paths", "Pointers_In_Path", baseColumns1, masterColumns1, 2);
		query.addJoin(j1);
		
		Criteria cr = new Criteria(new Column("Fk_Paths", "PATH_ORIGIN_TABLE"), tableName, 0);
		query.setCriteria(cr);
		DataObject dataObject = PersistenceUtil.getCachedPersistence().get(query);
		Iterator itr = dataObject.getRows("Fk_Paths");
		
		List returnList = new ArrayList();		
		while(itr.hasNext()){
			Row fkPathRow = (Row)itr.next();
			List tableList = new ArrayList();
			tableList.add("Fk_Paths");
			tableList.add("Pointers_In_Path");
			// getDataObject with the path row picks out that path row and its related
			// Pointers_In_Path rows from the combined result.
			DataObject localDataObject = dataObject.getDataObject(tableList, fkPathRow);
			returnList.add(localDataObject);
		}
		return returnList;
	}
	
	/**
	 * 
	 * @param newPointerList the new pointers being added
	 * @param reverseNewPointerList the reverse pointers, at the same index as their pointers in newPointerList
	 * @throws DataAccessException
	 * @throws MetaDataException
	 */
	public static void constructFKPaths(List newPointerList, List reverseNewPointerList) throws DataAccessException, MetaDataException{
		// Batch form of constructFKPaths_Individual. Both lists must have the same size, and
		// reverseNewPointerList.get(i) must be the reverse of newPointerList.get(i), because the
		// reverse-pointer rows, the reverse lookup in addPathForNewOrigForDestAsDest and the
		// appended direct paths all pair the lists by index. Unlike the single form, it deletes no
		// stored paths between the pointer tables first.
		Hashtable pathToPointerTable = addAllFKPointersAsPaths(newPointerList);
		addAllFKPathsToDB(pathToPointerTable);
		Hashtable reversePathToPointerTable = addAllFKPointersAsPaths(reverseNewPointerList);
		addAllFKPathsToDB(reversePathToPointerTable);
		addToReverseFkPointerTable(newPointerList, reverseNewPointerList);
		
		// mappingHash sends each index i to the later indices i+1 to n-1, so each unordered pair
		// of new pointers is combined once. For three pointers it holds 0 to [1, 2] and 1 to [2];
		// for a single pointer it stays empty and no pairwise combining happens.
		Hashtable mappingHash = new Hashtable();
		for(int i=0;i<newPointerList.size()-1;i++){
			List pointerIndexList = new ArrayList();
			for(int j=(i+1);j<newPointerList.size();j++){
				pointerIndexList.add(new Integer(j));
			}
			mappingHash.put(new Integer(i),pointerIndexList);
		}
		Hashtable destinationAsDestReturnListHash = new Hashtable();
		Hashtable destinationAsOrgReturnListHash = new Hashtable();
		// Each pointer is extended against stored paths separately, through a one-element list, so
		// the index i passed to addPathForNewOrigForDestAsDest picks the matching reverse pointer.
		for(int i=0;i<newPointerList.size();i++){
			List localNewPointerList = new ArrayList();
			localNewPointerList.add(newPointerList.get(i));
			Hashtable destinationAsOriginVersusNewPath = getPathsPointingFromDestination(localNewPointerList);
			Hashtable destinationAsDestVersusNewPath = getPathsPointingToDestination(localNewPointerList);
			List destinationAsOrgReturnList = addPathForNewOrigForDestAsOrig(destinationAsOriginVersusNewPath);
			addAllFKPathsToDB(destinationAsOrgReturnList);
			List destinationAsDestReturnList = addPathForNewOrigForDestAsDest(destinationAsDestVersusNewPath, i, reverseNewPointerList);
			addAllFKPathsToDB(destinationAsDestReturnList);
			// Both direct paths were written at the start; they are appended only so that the
			// pairwise step can use them as halves. The reverse B to A joins the paths ending at
			// A, and the forward A to B joins the paths starting at A.
			destinationAsDestReturnList.add(reversePathToPointerTable.get(reverseNewPointerList.get(i)));
			destinationAsOrgReturnList.add(pathToPointerTable.get(newPointerList.get(i)));
			destinationAsDestReturnListHash.put(new Integer(i), destinationAsDestReturnList);
			destinationAsOrgReturnListHash.put(new Integer(i), destinationAsOrgReturnList);
		}
		// Hashtable key enumeration has no fixed order, so the order in which source indices are
		// combined, and with it which of two equal-length joins is met first, can differ between
		// runs.
		Enumeration indexKeys = mappingHash.keys();
		while(indexKeys.hasMoreElements()){
			int sourceIndex = ((Integer)indexKeys.nextElement()).intValue();
			List destIndexList = (List)mappingHash.get(new Integer(sourceIndex));
			List destinationAsDestReturnList = (List)destinationAsDestReturnListHash.get(new Integer(sourceIndex));
			// Right-hand halves are the paths starting at the origins of all later pointers; for
			// source 0 with three pointers this is the union of the lists for 1 and 2.
			List destinationAsOrgReturnList = new ArrayList();
			for (int i = 0;i<destIndexList.size();i++){
				destinationAsOrgReturnList.addAll((List)destinationAsOrgReturnListHash.get(destIndexList.get(i)));
			}
			// Left-hand halves are the paths ending at pointer i's origin, including its reverse
			// direct path; as in the single form, combineFKPaths does not check that each left
			// half ends where a right half starts.
			combineFKPaths(destinationAsDestReturnList, destinationAsOrgReturnList);
		}
	}
	
	/**
	 * method to build the dependencies between the fk pointers and their reverse pointers
	 * @param newPointerList
	 * @param reverseNewPointerList
	 * @throws DataAccessException
	 */
	private static void addToReverseFkPointerTable(List newPointerList, List reverseNewPointerList) throws DataAccessException {
		// Writes two rows per index, pointer to reverse and reverse to pointer, so the mapping can
		// be read from either side; pointer 10 with reverse 11 gives rows (10, 11) and (11, 10).
		// All rows go into one add call, and reverseNewPointerList must be at least as long as
		// newPointerList, or get(i) throws.
		DataObject daos = PersistenceUtil.getPersistence().constructDataObject();
		for(int i=0;i<newPointerList.size();i++){

			Long pointerID = (Long) ((DataObject)newPointerList.get(i)).getFirstValue("Fk_Pointers", "POINTER_ID");
			Long reverseID = (Long) ((DataObject)reverseNewPointerList.get(i)).getFirstValue("Fk_Pointers", "POINTER_ID");
			Row reverseFkPointerRow1 = new Row("Reverse_Fk_Pointer");
			Row reverseFkPointerRow2 = new Row("Reverse_Fk_Pointer");
			reverseFkPointerRow1.set("POINTER_ID", pointerID);
			reverseFkPointerRow2.set("POINTER_ID", reverseID);
			reverseFkPointerRow1.set("REVERSE_POINTER_ID", reverseID);
			reverseFkPointerRow2.set("REVERSE_POINTER_ID", pointerID);
			daos.addRow(reverseFkPointerRow1);
			daos.addRow(reverseFkPointerRow2);
		}
		PersistenceUtil.getPersistence().add(daos);
	}

	/**
	 * reverses a fk paths to create the reverse fk paths
	 * @param combinedList
	 * @return
	 * @throws DataAccessException
	 */
	private static List reverseFkPaths(List combinedList) throws DataAccessException {
		
		// Builds the opposite-direction path for each input path: origin and destination swap, the
		// length stays the same, and each pointer is replaced by its reverse with its position
		// mirrored. All paths are merged first so that the reverse mapping is fetched in a single
		// query.
		List reverseCombinedList = new ArrayList();
		
		DataObject totalPointerInPathDataObject = PersistenceUtil.getPersistence().constructDataObject();
		
		for(int i=0;i<combinedList.size();i++){
			DataObject pathObject = (DataObject)combinedList.get(i);
			totalPointerInPathDataObject.merge(pathObject);
		}
		Hashtable reversePointerHash = getReverseFkPointerTableObject(totalPointerInPathDataObject);
		for(int i=0;i<combinedList.size();i++){
			DataObject pathObject = (DataObject)combinedList.get(i);
			Row fkPathRow = pathObject.getRow("Fk_Paths");
			DataObject reversePathObject = PersistenceUtil.getPersistence().constructDataObject();
			Row reversePathRow = new Row("Fk_Paths");
			reversePathRow.set("PATH_ORIGIN_TABLE", fkPathRow.get("PATH_DESTINATION_TABLE"));
			reversePathRow.set("PATH_DESTINATION_TABLE", fkPathRow.get("PATH_ORIGIN_TABLE"));
			reversePathRow.set("PATH_LENGTH", fkPathRow.get("PATH_LENGTH"));
			reversePathObject.addRow(reversePathRow);
			int pathLength = ((Integer)fkPathRow.get("PATH_LENGTH")).intValue();
			Iterator itr = pathObject.getRows("Pointers_In_Path");
			while(itr.hasNext()){
				Row pointerInPathRow = (Row)itr.next();
				Row reversePointerInPathRow = new Row("Pointers_In_Path");
				// The new path row's PATH_ID is read before anything is written, so each reversed
				// pointer row links to this path row.
				reversePointerInPathRow.set("PATH_ID", reversePathRow.get("PATH_ID"));
				// Positions are mirrored as length - index + 1: for a length-3 path, index 1
				// becomes 3, index 2 stays 2 and index 3 becomes 1.
				reversePointerInPathRow.set("PATH_INDEX", new Integer(pathLength -((Integer)pointerInPathRow.get("PATH_INDEX")).intValue()+1));
				// A pointer with no Reverse_Fk_Pointer row maps to null here, because
				// Hashtable.get returns null for a missing key.
				reversePointerInPathRow.set("POINTER_ID", reversePointerHash.get(pointerInPathRow.get("POINTER_ID")));
				reversePathObject.addRow(reversePointerInPathRow);
			}
			reverseCombinedList.add(reversePathObject);
		}
		return reverseCombinedList;
	}

	/**
	 * method to get a hash relating fkPointer to their reverse fk pointer
	 * @param totalPointerInPathDataObject
	 * @return
	 * @throws DataAccessException
	 */
	private static Hashtable getReverseFkPointerTableObject(DataObject totalPointerInPathDataObject) throws DataAccessException{
		// Collects each POINTER_ID in the merged path rows and fetches their Reverse_Fk_Pointer
		// rows from the cached persistence in one query, then maps pointer id to reverse id.
		// Repeated ids match the same rows, and a pointer with several reverse rows keeps the last
		// one read.
		Hashtable reverseMappingHash = new Hashtable();
		Iterator itr = totalPointerInPathDataObject.getRows("Pointers_In_Path");
		List pointerList = new ArrayList();
		while(itr.hasNext()){
			Row pointerInPathRow = (Row)itr.next();
			pointerList.add(pointerInPathRow.get("POINTER_ID"));
		}
		Criteria cr = new Criteria(new Column("Reverse_Fk_Pointer","POINTER_ID"), pointerList.toArray(), 8);
		DataObject dataObject = PersistenceUtil.getCachedPersistence().get("Reverse_Fk_Pointer", cr);
		itr = dataObject.getRows("Reverse_Fk_Pointer");
		while(itr.hasNext()){
			Row reverseFkPointerRow = (Row)itr.next();
			reverseMappingHash.put(reverseFkPointerRow.get("POINTER_ID"), reverseFkPointerRow.get("REVERSE_POINTER_ID"));
		}
		return reverseMappingHash;
	}

	/**
	 * returns the reverse fk pointer id list corresponding to a fk pointer id list
	 * @param fkPointerID
	 * @return
	 * @throws DataAccessException
	 */
	public static List getReverseFkPointerIDList(List fkPointerID) throws DataAccessException{
		// Returns the reverse ids in the order the query result yields them, not in the order of
		// fkPointerID. Ids with no Reverse_Fk_Pointer row add nothing, so the result can be
		// shorter than the input and cannot be matched to it by position.
		Criteria cr = new Criteria(new Column("Reverse_Fk_Pointer","POINTER_ID"), fkPointerID.toArray(), 8);
		DataObject reversePointerObject = PersistenceUtil.getCachedPersistence().get("Reverse_Fk_Pointer", cr);
		List reversePointerIDList = new ArrayList();
		Iterator itr = reversePointerObject.get("Reverse_Fk_Pointer", "REVERSE_POINTER_ID");
		while(itr.hasNext()){
			reversePointerIDList.add(itr.next());
		}
		return reversePointerIDList;
	}
	
	/**
	 * gets a hash from the newPointerList whose key is the pointer id and value is the index in the newPointerList
	 * @param newPointerList
	 * @return
	 * @throws DataAccessException
	 */
	private static Hashtable getPointerIndex(List newPointerList) throws DataAccessException {
		// Maps each pointer id to its position in newPointerList; if two DataObjects carry the
		// same id, the later position wins. getReverseFkPointerDataObject uses this position to
		// pick the reverse from the index-aligned reverse list.
		Hashtable pointerIndexHash = new Hashtable();
		for(int i=0;i<newPointerList.size();i++){
			DataObject nextPointer = (DataObject)newPointerList.get(i);
			Row nextPointerRow = nextPointer.getRow("Fk_Pointers");
			pointerIndexHash.put(nextPointerRow.get("POINTER_ID"), new Integer(i));
		}
		return pointerIndexHash;
	}
	
	/**
	 * @param pathLengthHash
	 * @param deletionHash
	 * @param totalObject
	 * @param sourceFkPathRow
	 * @param localItr
	 * @param refAliasName
	 * @param nonAliasedCache
	 * @throws DataAccessException
	 */
	public static void combineGivenPaths(Hashtable pathLengthHash, Hashtable deletionHash, DataObject totalObject, Row sourceFkPathRow,
			Iterator localItr, String refAliasName, DataObject nonAliasedCache) throws DataAccessException, MetaDataException {
		// Joins one left path, sourceFkPathRow, with each right path whose PATH_ID the iterator
		// yields, reading only from nonAliasedCache. That cache must hold the Fk_Paths rows, their
		// Pointers_In_Path rows and the Fk_Pointers rows of the pointers at each join. Accepted
		// joins are appended to totalObject, and deletion criteria for longer stored paths are
		// gathered in deletionHash.
		String sourceTable = (String)sourceFkPathRow.get("PATH_ORIGIN_TABLE");
		while(localItr.hasNext()){
			Row aliasRow = (Row)localItr.next();
			// Only the PATH_ID of the iterated row is used; the full right path row is looked up
			// by that key in nonAliasedCache.
			Row destFkPathRow =  new Row("Fk_Paths");
			destFkPathRow.set("PATH_ID", aliasRow.get("PATH_ID"));
			destFkPathRow = nonAliasedCache.getRow("Fk_Paths",destFkPathRow);
			
			String destinationTable = (String)destFkPathRow.get("PATH_DESTINATION_TABLE");
			Integer leftPathLength = (Integer)sourceFkPathRow.get("PATH_LENGTH");
			Integer rightPathLength = (Integer)destFkPathRow.get("PATH_LENGTH");
			
			Integer totalLength = leftPathLength.intValue() + rightPathLength.intValue();
			
			// The join sits between the left path's last pointer, at PATH_INDEX equal to the left
			// length, and the right path's first pointer, at PATH_INDEX 1. For left length 2 and
			// right length 3, these are left index 2 and right index 1, and the total is 5.
			Criteria cr = new Criteria(new Column("Pointers_In_Path","PATH_ID"), sourceFkPathRow.get("PATH_ID"), 0);
			cr = cr.and(new Criteria(new Column("Pointers_In_Path","PATH_INDEX"), leftPathLength, 0));
			Row leftMaxPointersInPath = nonAliasedCache.getRow("Pointers_In_Path", cr);
			
			cr = new Criteria(new Column("Pointers_In_Path","PATH_ID"), destFkPathRow.get("PATH_ID"), 0);
			cr = cr.and(new Criteria(new Column("Pointers_In_Path","PATH_INDEX"), new Integer(1), 0));
			Row rightMinPointersInPath = nonAliasedCache.getRow("Pointers_In_Path", cr);
			
			// Pairs whose join pointers disJoint reports as reaching the same master table are
			// skipped.
			if(disJoint(nonAliasedCache, (Long)leftMaxPointersInPath.get("POINTER_ID"), (Long)rightMinPointersInPath.get("POINTER_ID"))){
				continue;
			}
			
			// Skips the pair when a shorter length is already recorded for the same two tables; an
			// equal length still goes through.
			if(!isMinimumPath(pathLengthHash, sourceTable+tableSeparator+destinationTable, (leftPathLength.intValue() + rightPathLength.intValue()))){
				continue;
			}
			
			// When the recorded length is greater, a deletion criterion for this origin and
			// destination, with a length filter on the new total, is stored under the pair key. It
			// replaces any earlier criterion for the pair, and deleteExistingPath(Hashtable) can
			// OR the collected criteria together.
			if(pathLengthHash.get(sourceTable+tableSeparator+destinationTable) != null &&  ((Integer)pathLengthHash.get(sourceTable+tableSeparator+destinationTable)).intValue() > totalLength.intValue()){
				Criteria localDelCr = new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"), destinationTable, 0);
				localDelCr = localDelCr.and(new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"), sourceTable, 0));
				localDelCr = localDelCr.and(new Criteria(new Column("Fk_Paths","PATH_LENGTH"), totalLength, 5));
				deletionHash.put(sourceTable+tableSeparator+destinationTable, localDelCr);
			}
			// Only the forward pair key is updated, not the reverse pair, so later right paths in
			// this loop are compared against the new total.
			pathLengthHash.put(sourceTable+tableSeparator+destinationTable, totalLength);
			Row newPathRow = new Row("Fk_Paths");
			newPathRow.set("PATH_ORIGIN_TABLE", sourceTable);
			newPathRow.set("PATH_DESTINATION_TABLE", destinationTable);
			newPathRow.set("PATH_LENGTH", totalLength);
			
			DataObject newPath = PersistenceUtil.getPersistence().constructDataObject();
			newPath.addRow(newPathRow);
			
			// Left pointers keep their positions; right pointers are shifted by the left length,
			// so right index 1 after a length-2 left path becomes 3.
			Iterator pip = nonAliasedCache.getRows("Pointers_In_Path", sourceFkPathRow);
			while(pip.hasNext()){
				Row nextPointerInPath = (Row)pip.next();
				Row newPointerPathRow = new Row("Pointers_In_Path");
				newPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));
				newPointerPathRow.set("POINTER_ID", nextPointerInPath.get("POINTER_ID"));
				newPointerPathRow.set("PATH_INDEX", nextPointerInPath.get("PATH_INDEX"));
				newPath.addRow(newPointerPathRow);
			}
			
			Iterator pop = nonAliasedCache.getRows("Pointers_In_Path", destFkPathRow);
			while(pop.hasNext()){
				Row compPointerInPath = (Row)pop.next();
				Row newCompPointerPathRow = new Row("Pointers_In_Path");
				newCompPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));
				newCompPointerPathRow.set("POINTER_ID", compPointerInPath.get("POINTER_ID"));
				newCompPointerPathRow.set("PATH_INDEX", new Integer(leftPathLength.intValue() + ((Integer)compPointerInPath.get("PATH_INDEX")).intValue()));
				newPath.addRow(newCompPointerPathRow);
			}
			// The join is not appended when totalObject already holds a path with the same origin,
			// destination and length and the same set of pointer ids, in any order.
			if(doesNotExistsAlreadyWithDiffPK(totalObject, newPath)){
				totalObject.append(newPath);
			}
		}
	}

	/**
	 * @param totalObject
	 * @param newPath
	 * @throws DataAccessException
	 */
	private static boolean doesNotExistsAlreadyWithDiffPK(DataObject totalObject, DataObject newPath) throws DataAccessException {
		// Returns false as soon as a path in totalObject with the same origin, destination and
		// length has the same pointer ids as newPath by isListEqual; it returns true when no such
		// path exists, including when no path row matches at all.
		Iterator localItr2 = newPath.getRows("Pointers_In_Path");
		List newPointerList = new ArrayList();
		while(localItr2.hasNext()){
			newPointerList.add(((Row)localItr2.next()).get("POINTER_ID"));
		}
		
		Row newPathRow = newPath.getRow("Fk_Paths");
		Criteria cr = new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"),newPathRow.get("PATH_ORIGIN_TABLE"), 0);
		cr = cr.and(new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),newPathRow.get("PATH_DESTINATION_TABLE"), 0));
		cr = cr.and(new Criteria(new Column("Fk_Paths","PATH_LENGTH"),newPathRow.get("PATH_LENGTH"), 0));
		Iterator itr = totalObject.getRows("Fk_Paths", cr);
		while(itr.hasNext()){
			Row oldPathRow = (Row)itr.next();
			Criteria localCr = new Criteria(new Column("Pointers_In_Path","PATH_ID"),oldPathRow.get("PATH_ID"), 0);
			Iterator localItr = totalObject.getRows("Pointers_In_Path", localCr);
			List oldPointerList = new ArrayList();
			while(localItr.hasNext()){
				oldPointerList.add(((Row)localItr.next()).get("POINTER_ID"));
			}
			if(isListEqual(oldPointerList, newPointerList)){
				return false;
			}
		}
		return true;
	}

	/**
	 * @param oldPointerList
	 * @param newPointerList
	 * @return
	 */
	private static boolean isListEqual(List oldPointerList, List newPointerList) {
		// Compares the lists as sets: each element of either list must occur in the other, so
		// order and repeat counts are ignored. [1, 2, 2] and [2, 1] count as equal, and two empty
		// lists are equal.
		for(int i =0;i< oldPointerList.size(); i++){
			Object obj = oldPointerList.get(i);
			if(!newPointerList.contains(obj)){
				return false;
			}
		}
		for(int i =0;i< newPointerList.size(); i++){
			Object obj = newPointerList.get(i);
			if(!oldPointerList.contains(obj)){
				return false;
			}
		}
		return true;
	}

	/**
	 * combines each original path with each comp path, skipping pairs whose pointers share two or more tables,
	 * and adds the combined paths and their reverse paths
	 * @param originalReturnList
	 * @param compReturnList
	 * @throws DataAccessException
	 */
	private static void combineFKPaths(List originalReturnList, List compReturnList) throws DataAccessException, MetaDataException{
		// Joins each path in originalReturnList as left half with each path in compReturnList as
		// right half by concatenating their pointer lists, without checking that the left
		// destination equals the right origin. For each left path, the accepted joins are written
		// first, then their reverses, and then stored paths longer than a new join are deleted in
		// both directions. Pair lengths come from one query, held in pathLengthHash and updated as
		// joins are accepted.
		List sourceTableList = new ArrayList();
		List destTableList = new ArrayList();
		Hashtable afterPointerTableListHash = new Hashtable();
		Iterator its = compReturnList.iterator();
		while(its.hasNext()){
			List afterPointerList = new ArrayList();
			DataObject compObject = (DataObject)its.next();
			Row compPathRow = compObject.getFirstRow("Fk_Paths");
			destTableList.add(compPathRow.get("PATH_DESTINATION_TABLE"));
			Iterator pop = compObject.getRows("Pointers_In_Path");
			while(pop.hasNext()){
				Row compPointerInPath = (Row)pop.next();
				afterPointerList.add(compPointerInPath.get("POINTER_ID"));
			}
			// Each right path's table set is computed once here and then looked up by PATH_ID in
			// the loop below, rather than being recomputed for every left path.
			afterPointerTableListHash.put(compPathRow.get("PATH_ID"),getPointerTableList(afterPointerList));
		}
		Iterator it = originalReturnList.iterator();
		while(it.hasNext()){
			DataObject originalObject = (DataObject)it.next();
			Row pathRow = originalObject.getFirstRow("Fk_Paths");
			sourceTableList.add((String)pathRow.get("PATH_ORIGIN_TABLE"));
		}
		// The query covers every combination of left origins and right destinations, so it also
		// returns lengths for pairs that no join produces; where several stored paths share a
		// pair, the last row read sets the length.
		Hashtable pathLengthHash = getPathLengthHash(sourceTableList, destTableList);
		Iterator it1 = originalReturnList.iterator();
		while(it1.hasNext()){
			List s = new ArrayList();
			Criteria deleteCriteria = null;
			Criteria reverseDeleteCriteria = null;
			DataObject originalObject = (DataObject)it1.next();
			Row pathRow = originalObject.getFirstRow("Fk_Paths");
			String originTableName = (String)pathRow.get("PATH_ORIGIN_TABLE");
			Integer length = (Integer)pathRow.get("PATH_LENGTH");
			List beforePointerList = new ArrayList();
			List beforePointerTableList = new ArrayList();
			Iterator pip = originalObject.getRows("Pointers_In_Path");
			while(pip.hasNext()){
				Row nextPointerInPath = (Row)pip.next();
				beforePointerList.add(nextPointerInPath.get("POINTER_ID"));
			}
			beforePointerTableList = getPointerTableList(beforePointerList);
			Iterator its1 = compReturnList.iterator();
			while(its1.hasNext()){
				DataObject compObject = (DataObject)its1.next();
				Row compPathRow = compObject.getFirstRow("Fk_Paths");
				// A join is skipped when the left pointers and the right pointers touch two or
				// more tables in common. Halves that meet at one table share just that table,
				// while left Y to A with tables {Y, A} and right A to Y with tables {A, Y} share
				// two and are dropped.
				if(hasMatchingElements(beforePointerTableList, (List)afterPointerTableListHash.get(compPathRow.get("PATH_ID")), 2)){
					continue;
				}
				String destinationTableName = (String)compPathRow.get("PATH_DESTINATION_TABLE");
				Integer compLength = (Integer)compPathRow.get("PATH_LENGTH");
				// Joins longer than the recorded length for the pair are dropped; equal ones are
				// kept, so several paths of the same length can exist for one pair.
				if(!isMinimumPath(pathLengthHash, originTableName+tableSeparator+destinationTableName, new Integer(length.intValue() + compLength.intValue()))){
					continue;
				}
			
				// When the recorded length is greater, criteria are gathered for stored paths into
				// this destination and, for the reverse direction, out of it, each with a length
				// filter on the new total. The origin condition is ANDed on after the inner loop,
				// so a single ORed criterion covers all destinations of this left path.
				if(pathLengthHash.get(originTableName+tableSeparator+destinationTableName) != null &&  ((Integer)pathLengthHash.get(originTableName+tableSeparator+destinationTableName)).intValue() > new Integer(length.intValue() + compLength.intValue()).intValue()){
					Criteria cr = new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"), destinationTableName, 0);
					cr = cr.and(new Criteria(new Column("Fk_Paths","PATH_LENGTH"), new Integer(length.intValue() + compLength.intValue()), 5));
					Criteria cr2 = new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"), destinationTableName, 0);
					cr2 = cr2.and(new Criteria(new Column("Fk_Paths","PATH_LENGTH"), new Integer(length.intValue() + compLength.intValue()), 5));
					if(deleteCriteria == null){
						deleteCriteria = cr;
						reverseDeleteCriteria = cr2;
					}else{
						deleteCriteria = deleteCriteria.or(cr);
						reverseDeleteCriteria = reverseDeleteCriteria.or(cr2);
					}
				}
				// Both directions are recorded, matching the reverse paths written below, so later
				// joins in this call are compared against the new length.
				pathLengthHash.put(originTableName+tableSeparator+destinationTableName, new Integer(length.intValue() + compLength.intValue()));
				pathLengthHash.put(destinationTableName+tableSeparator+originTableName, new Integer(length.intValue() + compLength.intValue()));
										
				Row newPathRow = new Row("Fk_Paths");
				newPathRow.set("PATH_ORIGIN_TABLE", originTableName);
				newPathRow.set("PATH_DESTINATION_TABLE", destinationTableName);
				newPathRow.set("PATH_LENGTH", new Integer(length.intValue() + compLength.intValue()));
				
				DataObject newPath = PersistenceUtil.getPersistence().constructDataObject();
				newPath.addRow(newPathRow);
				
				// Counts the left pointer rows so that right positions follow them: with 2 left
				// pointers, right indexes 1, 2, 3 become 3, 4, 5. The count equals the left length
				// when left positions run from 1 without gaps.
				int firstSectionPathIndex = 0;
				Iterator pip1 = originalObject.getRows("Pointers_In_Path");
				while(pip1.hasNext()){
					firstSectionPathIndex++;
					Row nextPointerInPath = (Row)pip1.next();
					Row newPointerPathRow = new Row("Pointers_In_Path");
					newPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));
					newPointerPathRow.set("POINTER_ID", nextPointerInPath.get("POINTER_ID"));
					newPointerPathRow.set("PATH_INDEX", nextPointerInPath.get("PATH_INDEX"));
					newPath.addRow(newPointerPathRow);
				}
				
				Iterator pop = compObject.getRows("Pointers_In_Path");
				while(pop.hasNext()){
					Row compPointerInPath = (Row)pop.next();
					Row newCompPointerPathRow = new Row("Pointers_In_Path");
					newCompPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));
					newCompPointerPathRow.set("POINTER_ID", compPointerInPath.get("POINTER_ID"));
					newCompPointerPathRow.set("PATH_INDEX", new Integer(firstSectionPathIndex + ((Integer)compPointerInPath.get("PATH_INDEX")).intValue()));
					newPath.addRow(newCompPointerPathRow);
				}
				s.add(newPath);
			}
			// Order per left path: joins, then their reverses, then deletions. reverseFkPaths
			// needs Reverse_Fk_Pointer rows for each pointer in the joins, which is why callers
			// write those rows before combining.
			addAllFKPathsToDB(s);
			List reverseCombinedList = reverseFkPaths(s);
			addAllFKPathsToDB(reverseCombinedList);
			if(deleteCriteria != null){
				// The forward deletion is limited to paths leaving the left origin, and the
				// reverse deletion to paths ending at it.
				deleteCriteria = new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"),originTableName,0).and(deleteCriteria);
				deleteExistingPath(deleteCriteria);
				reverseDeleteCriteria = new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),originTableName,0).and(reverseDeleteCriteria);
				deleteExistingPath(reverseDeleteCriteria);
			}
		}
	}

	/**
	 * @param beforePointerTableMaxPathHash - hash mapping pathID to the max index pointer
	 * @param afterPointerTableMinPathHash - hash mapping path to the  min index pointer
	 * @return
	 * @throws DataAccessException
	 */
	private static DataObject getFkPointersFromPointerID(Hashtable beforePointerTableMaxPathHash, Hashtable afterPointerTableMinPathHash) throws DataAccessException {
		// Loads, in one uncached query, the Fk_Pointers rows for every pointer id held as a value
		// in either hash; the keys are not read, and both callers pass an empty first hash.
		List pointerIDList = new ArrayList();
		Enumeration en = beforePointerTableMaxPathHash.elements();
		while(en.hasMoreElements()){
			pointerIDList.add(en.nextElement());
		}
		en = afterPointerTableMinPathHash.elements();
		while(en.hasMoreElements()){
			pointerIDList.add(en.nextElement());
		}
		Criteria cr = new Criteria(new Column("Fk_Pointers", "POINTER_ID"), pointerIDList.toArray(),8);
		return PersistenceUtil.getPersistence().get("Fk_Pointers", cr);
	}

	/**
	 * checks whether the two pointers lead to the same master table from the shared base table;
	 * if they do, the paths can't be combined
	 * @param dataObject
	 * @param leftPointerID
	 * @param rightPointerID
	 * @return
	 * @throws DataAccessException
	 */
	private static boolean disJoint(DataObject dataObject, Long leftPointerID, Long rightPointerID) throws DataAccessException, MetaDataException {
		// Reads both pointers from dataObject, which must hold their Fk_Pointers rows: leftTable
		// is the left origin, baseTable the left destination and rightTable the right destination.
		// It returns true, and callers then skip the join, when MetaDataUtil.getMasterTableName
		// gives the same name, ignoring case, for (leftTable, baseTable) and (rightTable,
		// baseTable). For A to B followed by B to C, it compares the results for (A, B) and (C,
		// B).
		Row leftRow = dataObject.getRow("Fk_Pointers", new Criteria(new Column("Fk_Pointers","POINTER_ID"),leftPointerID, 0) );
		Row rightRow = dataObject.getRow("Fk_Pointers", new Criteria(new Column("Fk_Pointers","POINTER_ID"),rightPointerID, 0) );
		String leftTable = (String)leftRow.get("POINTER_ORIGIN_TABLE");
		String baseTable = (String)leftRow.get("POINTER_DESTINATION_TABLE");
		String rightTable = (String)rightRow.get("POINTER_DESTINATION_TABLE");
		if (MetaDataUtil.getMasterTableName(leftTable, baseTable).equalsIgnoreCase(MetaDataUtil.getMasterTableName(rightTable, baseTable))) {
			return true;
		}
		return false;
	}

	/**
	 * @param beforePointerList
	 * @return
	 * @throws DataAccessException
	 */
	private static List getPointerTableList(List beforePointerList) throws DataAccessException {
		// Lists the distinct origin and destination tables of the given pointers in query order;
		// ids with no Fk_Pointers row add nothing. Pointers A to B and B to C give [A, B, C].
		List pointerTableList = new ArrayList();
		Criteria cr = new Criteria(new Column("Fk_Pointers","POINTER_ID"),beforePointerList.toArray(), 8);
		DataObject dataObject = PersistenceUtil.getCachedPersistence().get("Fk_Pointers", cr);
		Iterator itr = dataObject.getRows("Fk_Pointers");
		while(itr.hasNext()){
			Row pointerRow = (Row)itr.next();
			if(!pointerTableList.contains(pointerRow.get("POINTER_ORIGIN_TABLE"))){
				pointerTableList.add(pointerRow.get("POINTER_ORIGIN_TABLE"));
			}
			if(!pointerTableList.contains(pointerRow.get("POINTER_DESTINATION_TABLE"))){
				pointerTableList.add(pointerRow.get("POINTER_DESTINATION_TABLE"));
			}
		}
		return pointerTableList;
	}

	/**
	 * @param list1
	 * @param list2
	 * @param count
	 * @return
	 */
	private static boolean hasMatchingElements(List list1, List list2, int count) {
		// Counts the elements of list1 that list2 contains and returns true once the count reaches
		// count; an empty list1 gives false. Repeats in list1 would each count, but the table
		// lists passed in hold no repeats.
		int localCount = 0;
		for(int i=0;i<list1.size();i++){
			if(list2.contains(list1.get(i))){
				localCount++;
				if(localCount == count){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param pointerList
	 * @throws DataAccessException
	 */
	private static Hashtable getPathsPointingFromDestination(List pointerList) throws DataAccessException {
		// For each pointer A to B, loads from the cached persistence the stored paths B to X with
		// X not A, together with their Pointers_In_Path rows, keyed by the pointer DataObject.
		// Leaving out A drops paths that would lead back to where the new pointer starts.
		Hashtable newPointerVersusOldPath = new Hashtable();
		Iterator it = pointerList.iterator();
		while(it.hasNext()){
			DataObject nextPointer = (DataObject)it.next();
			Row nextPointerRow = nextPointer.getFirstRow("Fk_Pointers");
			String destinationTableName = (String)nextPointerRow.get("POINTER_DESTINATION_TABLE");
			String sourceTableName = (String)nextPointerRow.get("POINTER_ORIGIN_TABLE");
			List names = new ArrayList();
			names.add("Fk_Paths");
			names.add("Pointers_In_Path");
			Criteria cts = new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"), destinationTableName,  0);
			cts = cts.and(new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"), sourceTableName,  1));
			DataObject addPathDO = (DataObject) PersistenceUtil.getCachedPersistence().get(names,cts);
			newPointerVersusOldPath.put(nextPointer, addPathDO);			
		}
		return newPointerVersusOldPath;
	}

	/**
	 * @param destinationVersusNewPath
	 * @return
	 * @throws DataAccessException
	 * @throws MetaDataException
	 */
	private static List addPathForNewOrigForDestAsOrig(Hashtable destinationVersusNewPath) throws DataAccessException, MetaDataException {
		// For each pointer A to B and its paths B to X, builds A to X with length + 1, placing the
		// pointer at position 1 and shifting the old pointers up by one; B to X with positions 1,
		// 2 becomes A to X with the new pointer at 1 and the old ones at 2 and 3. The new paths
		// are returned, not written, but the matched stored A to X paths are deleted before
		// returning.
		List s = new ArrayList();
		
		Enumeration en = destinationVersusNewPath.keys();
		while(en.hasMoreElements()){
			DataObject destinationObject = (DataObject)en.nextElement();
			Row pointerRow = destinationObject.getFirstRow("Fk_Pointers");
			String originTableName = (String)pointerRow.get("POINTER_ORIGIN_TABLE");
			Long pointerID = (Long)pointerRow.get("POINTER_ID");
			DataObject pathObject = (DataObject)destinationVersusNewPath.get(destinationObject);
			
			Hashtable afterMinFkPointersHash = new Hashtable();
			DataObject minFkPointersCache = null;
			Hashtable afterMaxFkPointersHash = new Hashtable();   
			if(pathObject != null){
				
				// Finds each path's first pointer, the row with the smallest PATH_INDEX, starting
				// from any related row; disJoint compares it with the new pointer.
				Iterator it = pathObject.getRows("Fk_Paths");
				while(it.hasNext()){
					Row nextPathRow = (Row)it.next();
					Row minRow = pathObject.getRow("Pointers_In_Path", nextPathRow);
					Iterator itts = pathObject.getRows("Pointers_In_Path", nextPathRow);
					while(itts.hasNext()){
						Row thisPointerPathRow = (Row)itts.next();
						if((((Integer)thisPointerPathRow.get("PATH_INDEX")).intValue()) < (((Integer)minRow.get("PATH_INDEX")).intValue())){
							minRow = thisPointerPathRow;
						}
						afterMinFkPointersHash.put(nextPathRow.get("PATH_ID"), minRow.get("POINTER_ID"));
					}
				}
				// The cache receives the first pointers' rows plus the new pointer's own row, so
				// disJoint can read both sides of each join.
				minFkPointersCache = getFkPointersFromPointerID(new Hashtable(), afterMinFkPointersHash);
				minFkPointersCache.addRow(pointerRow);
				
				// Lengths of stored A to X paths, keyed by X alone because the origin is fixed to
				// A.
				Hashtable pathLengthHash = getPathLengthHash(originTableName, pathObject);
								
				Criteria deleteCriteria = null;
				Iterator it1 = pathObject.getRows("Fk_Paths");
				while(it1.hasNext()){
					Row nextPathRow = (Row)it1.next();
					
					String tableName = (String)nextPathRow.get("PATH_DESTINATION_TABLE");
					Integer length = (Integer)nextPathRow.get("PATH_LENGTH");
					// The new pointer A to B is the left side here, and the path's first pointer
					// is the right side.
					if(disJoint(minFkPointersCache, pointerID, (Long)afterMinFkPointersHash.get(nextPathRow.get("PATH_ID")))){
						continue;
					}
					if(!isMinimumPath(pathLengthHash, tableName, new Integer(length.intValue() + 1))){
						continue;
					}
					// A criterion is added whenever any length is recorded for X, not only a
					// greater one; the length filter on length + 1 then decides which stored A to
					// X paths the deletion reaches.
					if(pathLengthHash.get(tableName) !=null)
					{
						Criteria cr = new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"), tableName, 0);
						cr = cr.and(new Criteria(new Column("Fk_Paths","PATH_LENGTH"), new Integer(length.intValue() + 1), 5));
						if(deleteCriteria == null){
							deleteCriteria = cr;
						}else{
							deleteCriteria = deleteCriteria.or(cr);
						}
					}
					
					// The new path row's PATH_ID is read straight away to link the
					// Pointers_In_Path rows to it.
					Row newPathRow = new Row("Fk_Paths");
					newPathRow.set("PATH_ORIGIN_TABLE", originTableName);
					newPathRow.set("PATH_DESTINATION_TABLE", tableName);
					newPathRow.set("PATH_LENGTH", new Integer(length.intValue() + 1));
					
					Row newPointerPathRow = new Row("Pointers_In_Path");
					newPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));
					newPointerPathRow.set("POINTER_ID", pointerID);
					newPointerPathRow.set("PATH_INDEX", new Integer(1));
					
					DataObject newPointerInPath = PersistenceUtil.getPersistence().constructDataObject();
					newPointerInPath.addRow(newPathRow);
					newPointerInPath.addRow(newPointerPathRow);
					Iterator itts = pathObject.getRows("Pointers_In_Path", nextPathRow);
					while(itts.hasNext()){
						Row thisPointerPathRow = (Row)itts.next();
						Integer oldIndex = (Integer)thisPointerPathRow.get("PATH_INDEX");
	
						Row anotherPointerPathRow = new Row("Pointers_In_Path");
						anotherPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));
						anotherPointerPathRow.set("POINTER_ID", thisPointerPathRow.get("POINTER_ID"));
						anotherPointerPathRow.set("PATH_INDEX", new Integer(oldIndex.intValue() +1));
						newPointerInPath.addRow(anotherPointerPathRow);
					}
					s.add(newPointerInPath);
				}
				// Criteria for all destinations are ORed, limited to origin A and deleted at once,
				// before the caller writes the returned paths.
				if(deleteCriteria != null){
					Criteria cr = new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"),originTableName,0);
					deleteCriteria = cr.and(deleteCriteria);
					deleteExistingPath(deleteCriteria);
				}
			}
		}
		return s;
	}

	/**
	 * @param deleteCriteria
	 */
	public static void deleteExistingPath(Criteria deleteCriteria) throws DataAccessException {
		// Deletes whatever the criterion selects in one call on the uncached persistence.
		PersistenceUtil.getPersistence().delete(deleteCriteria);
	}

	/**
	 * ORs all collected criteria into one and deletes once; an empty hash deletes nothing. This
	 * consumes the kind of deletionHash that combineGivenPaths fills.
	 */
	public static void deleteExistingPath(Hashtable deletionHash) throws DataAccessException {
		Iterator itr = deletionHash.values().iterator();
		Criteria cr = null;
		while(itr.hasNext()){
			if(cr == null){
				cr = (Criteria)itr.next();
			}else{
				cr = cr.or((Criteria)itr.next());
			}
		}
		if(cr != null){
			deleteExistingPath(cr);
		}
	}

	/**
	 * @param pathLengthHash
	 * @param tableName
	 * @param pathLength
	 * @return
	 */
	private static boolean isMinimumPath(Hashtable pathLengthHash, String tableName, Integer pathLength) {
		// Returns false only when a length is recorded for the key and it is strictly smaller than
		// pathLength; with no entry, or an equal or greater one, the new path counts as minimal.
		// Recorded 2 and new 3 gives false, while recorded 3 and new 3 gives true. The key is a
		// pair key in the two join methods and a bare table name in the single-origin and
		// single-destination methods.
		if(pathLengthHash.get(tableName) != null &&  ((Integer)pathLengthHash.get(tableName)).intValue() < pathLength.intValue()){
			return false;
		}
		return true;
	}

	/**
	 * @throws DataAccessException
	 */
	private static Hashtable getPathLengthHash(List originTableList, List destTableList) throws DataAccessException {
		// Keys are origin + tableSeparator + destination, e.g. "A*&*X", matching the keys built in
		// combineFKPaths.
		Hashtable pathLengthHash = new Hashtable();
		Criteria cr = new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"),originTableList.toArray(),8);
		cr = cr.and(new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destTableList.toArray(),8));
		DataObject dataObject = PersistenceUtil.getCachedPersistence().get("Fk_Paths", cr);
		Iterator pathRowItr = dataObject.getRows("Fk_Paths");
		while(pathRowItr.hasNext()){
			Row pathRow = (Row)pathRowItr.next();
			pathLengthHash.put(pathRow.get("PATH_ORIGIN_TABLE")+tableSeparator+pathRow.get("PATH_DESTINATION_TABLE"),pathRow.get("PATH_LENGTH"));
		}
		return pathLengthHash;
	}

	/**
	 * @param originTableName
	 * @param pathObject
	 * @return
	 * @throws DataAccessException
	 */
	private static Hashtable getPathLengthHash(String originTableName, DataObject pathObject) throws DataAccessException {
		// Keyed by destination table only; where several stored paths share a destination, the
		// last row read decides.
		Hashtable pathLengthHash = new Hashtable();
		List destTableList = new ArrayList();
		Iterator it = pathObject.getRows("Fk_Paths");
		while(it.hasNext()){
			Row nextPathRow = (Row)it.next();
			destTableList.add(nextPathRow.get("PATH_DESTINATION_TABLE"));
		}
		Criteria cr = new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"),originTableName,0);
		cr = cr.and(new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destTableList.toArray(),8));
		DataObject dataObject = PersistenceUtil.getCachedPersistence().get("Fk_Paths", cr);
		Iterator pathRowItr = dataObject.getRows("Fk_Paths");
		while(pathRowItr.hasNext()){
			Row pathRow = (Row)pathRowItr.next();
			pathLengthHash.put(pathRow.get("PATH_DESTINATION_TABLE"),pathRow.get("PATH_LENGTH"));
		}
		return pathLengthHash;
	}

	/**
	 * @param pointerList
	 * @return
	 * @throws DataAccessException
	 */
	private static Hashtable getPathsPointingToDestination(List pointerList) throws DataAccessException {
		// For each pointer A to B, loads stored paths Y to B with Y not A, together with their
		// pointer rows, keyed by the pointer DataObject; addPathForNewOrigForDestAsDest extends
		// these paths by the reverse pointer.
		Hashtable newPointerVersusOldPath = new Hashtable();
		Iterator it = pointerList.iterator();
		while(it.hasNext()){
			DataObject nextPointer = (DataObject)it.next();
			Row nextPointerRow = nextPointer.getFirstRow("Fk_Pointers");
			String destinationTableName = (String)nextPointerRow.get("POINTER_DESTINATION_TABLE");
			String sourceTableName = (String)nextPointerRow.get("POINTER_ORIGIN_TABLE");
			List names = new ArrayList();
			names.add("Fk_Paths");
			names.add("Pointers_In_Path");
			Criteria cts = new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"), destinationTableName,  0);
			Criteria ctts = cts.and(new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"), sourceTableName,  1));
			DataObject addPathDO = (DataObject) PersistenceUtil.getCachedPersistence().get(names,ctts);
			newPointerVersusOldPath.put(nextPointer, addPathDO);			
		}
		return newPointerVersusOldPath;
	}

	/**
	 * @param originVersusNewPath
	 * @param i
	 * @param reverseNewPointerList
	 * @return
	 * @throws DataAccessException 
	 * @throws MetaDataException 
	 */
	private static List addPathForNewOrigForDestAsDest(Hashtable originVersusNewPath, Integer i, List reverseNewPointerList) throws DataAccessException, MetaDataException {
		// For each pointer A to B and its paths Y to B, builds Y to A with length + 1 by keeping
		// the old pointers at their positions and appending the reverse pointer at position length
		// + 1; Y to B with positions 1, 2 becomes Y to A with the reverse at 3. The reverse is
		// taken from reverseNewPointerList at index i for every key, so the hash must hold only
		// the pointer at that index.
		List s = new ArrayList();
		Enumeration en = originVersusNewPath.keys();
		while(en.hasMoreElements()){
			DataObject originalObject = (DataObject)en.nextElement();
			DataObject pathObject = (DataObject)originVersusNewPath.get(originalObject);
			
			Row orginalPointerRow = originalObject.getFirstRow("Fk_Pointers");
			String originTableName = (String)orginalPointerRow.get("POINTER_ORIGIN_TABLE");
			
			DataObject destinationObject = (DataObject)reverseNewPointerList.get(i.intValue());
			Row pointerRow = destinationObject.getFirstRow("Fk_Pointers");
			Long pointerID = (Long)pointerRow.get("POINTER_ID");
			Hashtable beforeMaxFkPointersHash = new Hashtable();
			DataObject maxFkPointersCache = null;
			Hashtable afterMinFkPointersHash = new Hashtable();   
			if(pathObject != null){
				
				Iterator it = pathObject.getRows("Fk_Paths");
				while(it.hasNext()){
					Row nextPathRow = (Row)it.next();
					// Finds each path's last pointer, the row with the largest PATH_INDEX;
					// disJoint compares it with the reverse pointer.
					Row maxRow = pathObject.getRow("Pointers_In_Path", nextPathRow);
					Iterator itts = pathObject.getRows("Pointers_In_Path", nextPathRow);
					while(itts.hasNext()){
						Row thisPointerPathRow = (Row)itts.next();
						if((((Integer)thisPointerPathRow.get("PATH_INDEX")).intValue()) > (((Integer)maxRow.get("PATH_INDEX")).intValue())){
							maxRow = thisPointerPathRow;
						}
						beforeMaxFkPointersHash.put(nextPathRow.get("PATH_ID"),maxRow.get("POINTER_ID"));
					}
				}
				maxFkPointersCache = getFkPointersFromPointerID(new Hashtable(), beforeMaxFkPointersHash);
				maxFkPointersCache.addRow(pointerRow);
				
				// Lengths of stored Y to A paths, keyed by Y alone.
				Hashtable pathLengthHash = getReversePathLengthHash(originTableName, pathObject);
				
				Criteria deleteCriteria = null;
								
				Iterator it1 = pathObject.getRows("Fk_Paths");
				while(it1.hasNext()){
					// A fresh DataObject is built for each path, and it is discarded when the
					// checks below skip the path.
					DataObject newPointerInPath = PersistenceUtil.getPersistence().constructDataObject();
					Row nextPathRow = (Row)it1.next();
					String tableName = (String)nextPathRow.get("PATH_ORIGIN_TABLE");
					Integer length = (Integer)nextPathRow.get("PATH_LENGTH");
					// The path's last pointer is the left side here, and the reverse pointer B to
					// A is the right side.
					if(disJoint(maxFkPointersCache, (Long)beforeMaxFkPointersHash.get(nextPathRow.get("PATH_ID")), pointerID)){
						continue;
					}
					if(!isMinimumPath(pathLengthHash, tableName, new Integer(length.intValue() + 1))){
						continue;
					}
					// Any recorded Y to A length adds a criterion on origin Y, with the length
					// filter on length + 1.
					if(pathLengthHash.get(tableName) != null){
						Criteria cr = new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"), tableName, 0);
						cr = cr.and(new Criteria(new Column("Fk_Paths","PATH_LENGTH"), new Integer(length.intValue() + 1), 5));
						if(deleteCriteria == null){
							deleteCriteria = cr;
						}else{
							deleteCriteria = deleteCriteria.or(cr);
						}
					}
					Row newPathRow = new Row("Fk_Paths");
					newPathRow.set("PATH_ORIGIN_TABLE", tableName);
					newPathRow.set("PATH_DESTINATION_TABLE", originTableName);
					newPathRow.set("PATH_LENGTH", new Integer(length.intValue() + 1));
					
					newPointerInPath.addRow(newPathRow);
					
					Row newPointerPathRow = new Row("Pointers_In_Path");
					newPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));
					newPointerPathRow.set("POINTER_ID", pointerID);
					// The reverse pointer goes last; the old pointers keep their indexes, so no
					// shifting is needed.
					newPointerPathRow.set("PATH_INDEX", new Integer(length.intValue() + 1));
					
					newPointerInPath.addRow(newPointerPathRow);
					Iterator itts = pathObject.getRows("Pointers_In_Path", nextPathRow);
					while(itts.hasNext()){
						Row thisPointerPathRow = (Row)itts.next();
						Integer oldIndex = (Integer)thisPointerPathRow.get("PATH_INDEX");
	
						Row anotherPointerPathRow = new Row("Pointers_In_Path");
						anotherPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));
						anotherPointerPathRow.set("POINTER_ID", thisPointerPathRow.get("POINTER_ID"));
						anotherPointerPathRow.set("PATH_INDEX", oldIndex);
						newPointerInPath.addRow(anotherPointerPathRow);
					}
					s.add(newPointerInPath);
				}
				// ORed criteria are limited to destination A and deleted before the caller writes
				// the returned paths.
				if(deleteCriteria != null){
					Criteria cr = new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),originTableName,0);
					deleteCriteria = cr.and(deleteCriteria);
					deleteExistingPath(deleteCriteria);
				}
			}
		}
		return s;
	}

	/**
	 * @throws DataAccessException
	 */
	private static Hashtable getReversePathLengthHash(String destTableName, DataObject pathObject) throws DataAccessException {
		// Counterpart of getPathLengthHash(String, DataObject): the destination is fixed to
		// destTableName, and lengths are keyed by origin table.
		Hashtable pathLengthHash = new Hashtable();
		List sourceTableList = new ArrayList();
		Iterator it = pathObject.getRows("Fk_Paths");
		while(it.hasNext()){
			Row nextPathRow = (Row)it.next();
			sourceTableList.add(nextPathRow.get("PATH_ORIGIN_TABLE"));
		}
		Criteria cr = new Criteria(new Column("Fk_Paths","PATH_ORIGIN_TABLE"),sourceTableList.toArray(),8);
		cr = cr.and(new Criteria(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destTableName,0));
		DataObject dataObject = PersistenceUtil.getCachedPersistence().get("Fk_Paths", cr);
		Iterator pathRowItr = dataObject.getRows("Fk_Paths");
		while(pathRowItr.hasNext()){
			Row pathRow = (Row)pathRowItr.next();
			pathLengthHash.put(pathRow.get("PATH_ORIGIN_TABLE"),pathRow.get("PATH_LENGTH"));
		}
		return pathLengthHash;
	}

	/**
	 * returns the reverse foreign key pointer for a particular pointer that is added.
	 * @param pointerObject
	 * @param pointerIndexHash
	 * @param reverseNewPointerList
	 * @return
	 * @throws DataAccessException
	 */
	private static DataObject getReverseFkPointerDataObject(DataObject pointerObject, Hashtable pointerIndexHash, List reverseNewPointerList) throws DataAccessException {
		// Looks up the pointer's position in the id-to-index hash from getPointerIndex and returns
		// the reverse at that position. The id must be in the hash, because a missing id leaves
		// index null and intValue throws.
		Row pointerRow = pointerObject.getRow("Fk_Pointers");
		Long pointerID = (Long)pointerRow.get("POINTER_ID");
		Integer index = (Integer)pointerIndexHash.get(pointerID);
		return (DataObject)reverseNewPointerList.get(index.intValue());
	}
	
	/**
	 * adds all fk pointers as direct paths in the Fk_paths table of data object form
	 * @param ptrList
	 * @return
	 * @throws DataAccessException 
	 */
	private static Hashtable addAllFKPointersAsPaths(List ptrList) throws DataAccessException {
		// Turns each pointer into a length-one path: an Fk_Paths row copying the pointer's origin
		// and destination, plus one Pointers_In_Path row at index 1. Results are keyed by the
		// pointer DataObject so callers can fetch a given pointer's direct path, and nothing is
		// written here.
		Hashtable pointerPathTable = new Hashtable();
		for (Iterator it = ptrList.iterator(); it.hasNext();) {
			DataObject fkPointer = (DataObject) it.next();
			Row tempRow = fkPointer.getFirstRow("Fk_Pointers");
			Row fkPathRow = new Row("Fk_Paths");
			fkPathRow.set("PATH_ORIGIN_TABLE", tempRow.get("POINTER_ORIGIN_TABLE"));
			fkPathRow.set("PATH_DESTINATION_TABLE", tempRow.get("POINTER_DESTINATION_TABLE"));
			fkPathRow.set("PATH_LENGTH", new Integer(1));

			// fkPathRow is created first so that its PATH_ID can be copied into the pointer row.
			Row pointersInPath = addPointerToPath(fkPathRow, tempRow.get("POINTER_ID"), new Integer(1));

			DataObject pointerPath = PersistenceUtil.getPersistence().constructDataObject();
			pointerPath.addRow(fkPathRow);
			pointerPath.addRow(pointersInPath);

			pointerPathTable.put(fkPointer, pointerPath);
		}
		return pointerPathTable;
	}

	/**
	 * @param fkPathRow
	 * @param pointerID
	 * @param pathIndex
	 * @return
	 * @throws DataAccessException
	 */
	private static Row addPointerToPath(Row fkPathRow, Object pointerID, Object pathIndex) throws DataAccessException {
		// Copies PATH_ID from the given path row, so that row must exist before this is called;
		// the new row is not added to any DataObject here.
		Row pointersInPath = new Row("Pointers_In_Path");
		pointersInPath.set("POINTER_ID", pointerID);
		pointersInPath.set("PATH_ID", fkPathRow.get("PATH_ID"));
		pointersInPath.set("PATH_INDEX", pathIndex);
		return pointersInPath;
	}

	/**
	 * Adds FK path object for the given pointers.
	 * @param finalList
	 * @throws DataAccessException
	 */
	private static void addAllFKPathsToDB(List finalList) throws DataAccessException {
		// Appends every path DataObject into one and writes them all in a single add call; an
		// empty list still issues an add with an empty DataObject.
		DataObject totalObject = PersistenceUtil.getPersistence().constructDataObject();
		for(Iterator it = finalList.iterator();it.hasNext();){
			DataObject daos = (DataObject)it.next();
			totalObject.append(daos);
		}
		PersistenceUtil.getPersistence().add(totalObject);
	}

	/**
	 * Adds FK path object for the given pointers.
	 * @param finalList
	 * @throws DataAccessException
	 */
	public static void addAllFKPathsToDB(Hashtable finalList) throws DataAccessException{
		// Works like the list form over the hash values only; the keys, the pointer DataObjects,
		// are not written.
		DataObject totalObject = PersistenceUtil.getPersistence().constructDataObject();
		for(Enumeration en = finalList.elements();en.hasMoreElements();){
			DataObject daos = (DataObject)en.nextElement();
			totalObject.append(daos);
		}
		PersistenceUtil.getPersistence().add(totalObject);
	}
}
