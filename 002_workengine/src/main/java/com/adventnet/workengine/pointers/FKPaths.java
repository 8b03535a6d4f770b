package com.adventnet.workengine.pointers;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Builds and stores foreign-key paths. A row in Fk_Pointers joins an origin table to a destination
 * table. A row in Fk_Paths is a chain of such pointers with PATH_LENGTH links, each listed in
 * Pointers_In_Path with its PATH_INDEX. Every store goes through
 * PersistenceUtil.getCachedPersistence().
 */
public class FKPaths
{
	private static List  backUpList = new ArrayList();
/**
 * static method to create new paths when constructed and then call methods to add them to DB. 
 * @param newPointerList : new pointers for with paths and referenced paths are to be created
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception MetaDataException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 */
	public static void constructFKPaths(List newPointerList) throws DataAccessException, MetaDataException, RemoteException // No I18N
	{

		// Each element of newPointerList must be a DataObject whose first Fk_Pointers row already
		// carries POINTER_ID, POINTER_ORIGIN_TABLE and POINTER_DESTINATION_TABLE. The length-one
		// paths are built and stored first because every later step takes the new pointer's
		// Pointers_In_Path row from pathToPointerTable, keyed by these same DataObjects.
		Hashtable pathToPointerTable = addAllFKPointersAsPaths(newPointerList);
		addAllFKPathsToDB(pathToPointerTable);
		// These four look-ups run after the length-one paths are stored and before any extended
		// path is. Their results can therefore include the new pointers' own length-one paths, but
		// never a path extended in this call. For example, with new pointers A→B and B→C, the
		// look-up for B→C finds the stored length-one path A→B and yields A→C with length 2.
		Hashtable originAsDestVersusNewPath = getPathsPointingToOrigin(newPointerList);
		Hashtable originAsOrgVersusNewPath = getPathsPointingFromOrigin(newPointerList);
		Hashtable destinationAsOriginVersusNewPath = getPathsPointingFromDestination(newPointerList);
		Hashtable destinationAsDestVersusNewPath = getPathsPointingToDestination(newPointerList);

		
		// Each extension list is stored as soon as it is built. The lists are also kept in memory
		// because the combining step joins them directly instead of reading them back.
		List originAsDestReturnList = addPathForNewDestForOrigAsDest(originAsDestVersusNewPath,pathToPointerTable);
		addAllFKPathsToDB(originAsDestReturnList);
		List destinationAsOrgReturnList = addPathForNewOrigForDestAsOrig(destinationAsOriginVersusNewPath,pathToPointerTable);
		addAllFKPathsToDB(destinationAsOrgReturnList);
		List originAsOrgReturnList = addPathForNewDestForOrigAsOrig(originAsOrgVersusNewPath,pathToPointerTable);
		addAllFKPathsToDB(originAsOrgReturnList);
		List destinationAsDestReturnList = addPathForNewOrigForDestAsDest(destinationAsDestVersusNewPath,pathToPointerTable);
		addAllFKPathsToDB(destinationAsDestReturnList);

		List combinedList = combineFKPaths(originAsDestReturnList,destinationAsOrgReturnList);
		addAllFKPathsToDB(combinedList);
		List combinedList1 = combineFKPathsReverse(originAsOrgReturnList,destinationAsDestReturnList);
    		addAllFKPathsToDB(combinedList1);
	}
	
/**
 * combine paths where in the destination table of origin as destination path is equal to the origin table of newly constructed path.
 * @param originalReturnList, new paths for paths where origin of origin-dest path is equal to the newly created source
 * @param compReturnList, new paths for paths where destination pointers end at the newly created pointer
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 */ 
	private static List combineFKPaths(List originalReturnList, List compReturnList) throws DataAccessException, RemoteException // No I18N
	{
		// Joins each original path X→T with each comparison path T→Y into X→Y, matching T without
		// regard to case. The length is the sum, so lengths 2 and 3 give 5. Every pair is tried,
		// and an empty list on either side gives an empty result. The original path's pointer rows
		// go in first with their indices unchanged.
		List s = new ArrayList();
		List tempList = new ArrayList();
		Iterator it = originalReturnList.iterator();
		while(it.hasNext())
			{
				DataObject originalObject = (DataObject) it.next();
				Row pathRow = originalObject.getFirstRow("Fk_Paths"); //No I18N
				String originTableName = (String) pathRow.get("PATH_ORIGIN_TABLE"); // No I18N
				String destTableName = (String) pathRow.get("PATH_DESTINATION_TABLE");//No I18N
				Integer length = (Integer) pathRow.get("PATH_LENGTH"); // No I18N
				Iterator its = compReturnList.iterator();
				while(its.hasNext())
					{
						DataObject compObject = (DataObject) its.next();
						Row compPathRow = compObject.getFirstRow("Fk_Paths");//No I18N
						String destinationTableName = (String) compPathRow.get("PATH_DESTINATION_TABLE"); // No I18N 
						String origTableName = (String) compPathRow.get("PATH_ORIGIN_TABLE");//No I18N
						Integer compLength = (Integer) compPathRow.get("PATH_LENGTH");  // No I18N
						// Table names are compared ignoring case here, while createFKPointer
						// matches names with equals.
						if(origTableName.equalsIgnoreCase(destTableName)) // if yes then concat both paths and assign these values to the origin of the original path , and destination table of the compartion path to the new path
							{
								Row newPathRow = new Row("Fk_Paths"); // No I18N
								newPathRow.set("PATH_ORIGIN_TABLE", originTableName); // No I18N
								newPathRow.set("PATH_DESTINATION_TABLE", destinationTableName);  // No I18N
								newPathRow.set("PATH_LENGTH", new Integer(length.intValue()+compLength.intValue())); // No I18N
								DataObject newPath = PersistenceUtil.getCachedPersistence().constructDataObject();	 	 		
								newPath.addRow(newPathRow); // path created
								tempList.clear();
								Iterator pip = originalObject.getRows("Pointers_In_Path"); // No I18N
								while(pip.hasNext())
									{
										Row nextPointerInPath = (Row) pip.next();
										Row newPointerPathRow = new Row("Pointers_In_Path"); // No I18N
										// PATH_ID is copied from the new path row so each pointer
										// row stays tied to the path added in the same DataObject.
										newPointerPathRow.set("PATH_ID", newPathRow.get("PATH_ID")); // No I18N
										newPointerPathRow.set("POINTER_ID",nextPointerInPath.get("POINTER_ID")); // No I18N
										newPointerPathRow.set("PATH_INDEX",nextPointerInPath.get("PATH_INDEX")); // No I18N
										newPath.addRow(newPointerPathRow);  // original pointers added to new path
										tempList.add(nextPointerInPath.get("POINTER_ID")); // adding pointer_id's to temporary list
									}
								Iterator pop = compObject.getRows("Pointers_In_Path"); // No I18N
								while(pop.hasNext())
									{
										Row compPointerInPath = (Row) pop.next();
										Row newCompPointerPathRow = new Row("Pointers_In_Path");  // No I18N
										newCompPointerPathRow.set("PATH_ID", newPathRow.get("PATH_ID"));  // No I18N
										// A pointer already taken from an original path is not
										// added again from the comparison path.
										if(tempList.contains(compPointerInPath.get("POINTER_ID"))) continue; // comparing pointer's to see if its the same for one of the original and comaparion pointer
										newCompPointerPathRow.set("POINTER_ID", compPointerInPath.get("POINTER_ID"));  // No I18N
										newCompPointerPathRow.set("PATH_INDEX",new Integer(length.intValue()+((Integer)compPointerInPath.get("PATH_INDEX")).intValue())); // No I18N
										newPath.addRow(newCompPointerPathRow);	// added to new pointer							
									}
								s.add(newPath);				
							}
					}
			}
		return s;
	}
/**
 * combine paths where destination table of comparison list is equal to the origin table of original list.
 * @param originalReturnList, new paths for paths where origin of origin-dest path is equal to the newly created origin
 * @param compReturnList, new paths for paths where destination pointers end at the newly created pointer
 * @return s, combined list 
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 */ 
	private static List combineFKPathsReverse(List originalReturnList, List compReturnList) throws DataAccessException, RemoteException
	{
		// Joins each comparison path X→T with each original path T→Y into X→Y, matching T without
		// regard to case. The length is the sum of both, and the original path's pointer rows are
		// written first.
		List s = new ArrayList();
		List tempList = new ArrayList();
		Iterator it = originalReturnList.iterator();
		while(it.hasNext())
			{
				DataObject originalObject = (DataObject) it.next();
				Row pathRow = originalObject.getFirstRow("Fk_Paths"); //No I18N
				String originTableName = (String) pathRow.get("PATH_ORIGIN_TABLE"); // No I18N
				String destTableName = (String) pathRow.get("PATH_DESTINATION_TABLE");//No I18N
				Integer length = (Integer) pathRow.get("PATH_LENGTH"); // No I18N
				Iterator its = compReturnList.iterator();
				while(its.hasNext())
					{
						DataObject compObject = (DataObject) its.next();
						Row compPathRow = compObject.getFirstRow("Fk_Paths");//No I18N
						String destinationTableName = (String) compPathRow.get("PATH_DESTINATION_TABLE"); // No I18N 
						String origTableName = (String) compPathRow.get("PATH_ORIGIN_TABLE");//No I18N
						Integer compLength = (Integer) compPathRow.get("PATH_LENGTH");  // No I18N
						if(destinationTableName.equalsIgnoreCase(originTableName))
							{
								Row newPathRow = new Row("Fk_Paths");  // No I18N
								newPathRow.set("PATH_ORIGIN_TABLE", origTableName);  // No I18N
								newPathRow.set("PATH_DESTINATION_TABLE", destTableName);  // No I18N
								newPathRow.set("PATH_LENGTH", new Integer(length.intValue()+compLength.intValue())); // No I18N
								DataObject newPath = PersistenceUtil.getCachedPersistence().constructDataObject();	
								newPath.addRow(newPathRow);
								tempList.clear();
								Iterator pip = originalObject.getRows("Pointers_In_Path"); // No I18N
								while(pip.hasNext())
									{
										Row nextPointerInPath = (Row) pip.next();
										Row newPointerPathRow = new Row("Pointers_In_Path");  // No I18N
										newPointerPathRow.set("PATH_ID", newPathRow.get("PATH_ID"));  // No I18N
										newPointerPathRow.set("POINTER_ID",nextPointerInPath.get("POINTER_ID"));  // No I18N
										newPointerPathRow.set("PATH_INDEX",new Integer(compLength.intValue()+((Integer)nextPointerInPath.get("PATH_INDEX")).intValue())); // No I18N
										newPath.addRow(newPointerPathRow);
										tempList.add(nextPointerInPath.get("POINTER_ID"));  // No I18N
									}
								Iterator pop = compObject.getRows("Pointers_In_Path");  // No I18N
								while(pop.hasNext())
									{
										Row compPointerInPath = (Row) pop.next();
										Row newCompPointerPathRow = new Row("Pointers_In_Path");  // No I18N
										newCompPointerPathRow.set("PATH_ID", newPathRow.get("PATH_ID"));  // No I18N
										if(tempList.contains(compPointerInPath.get("POINTER_ID"))) continue; // No I18N
										newCompPointerPathRow.set("POINTER_ID", compPointerInPath.get("POINTER_ID"));  // No I18N
										newCompPointerPathRow.set("PATH_INDEX",compPointerInPath.get("PATH_INDEX")); // No I18N
										newPath.addRow(newCompPointerPathRow);										
									}
								s.add(newPath);				
							}
					}

			}
		return s;
	}


/** method used to get paths whose destination is equal to the origin of the new pointer
 * @param pointerList, new pointers created
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 * @return newPointerVersusOldPath, set of new poitners for old paths
 */
	private static Hashtable getPathsPointingToOrigin(List pointerList) throws DataAccessException, RemoteException // No I18N
	{
		// For each new pointer, fetches stored paths, together with their Pointers_In_Path rows,
		// whose destination equals the pointer's origin table. Results are keyed by the pointer
		// DataObject, so a repeated equal key keeps only the last result. Hashtable refuses null
		// values, so put throws NullPointerException if get returns null.
		Hashtable newPointerVersusOldPath = new Hashtable();
		Iterator it = pointerList.iterator(); //Iterate through the new pointers
		while(it.hasNext())
			{
				DataObject nextPointer = (DataObject) it.next();
				Row nextPointerRow = nextPointer.getFirstRow("Fk_Pointers"); // No I18N
				String sourceTableName = (String) nextPointerRow.get("POINTER_ORIGIN_TABLE"); // No I18N	
				List names = new ArrayList();
				names.add("Fk_Paths");		 // No I18N
				names.add("Pointers_In_Path"); // No I18N
				// Comparison code 0 selects equal values. The queries below that exclude a table
				// use 1 for not-equal, as the docs of getPathsPointingFromOrigin and
				// getPathsPointingToDestination describe.
				Criteria ct = new Criteria(Column.getColumn("Fk_Paths","PATH_DESTINATION_TABLE"),sourceTableName,0); // No I18N
				DataObject pathDO = PersistenceUtil.getCachedPersistence().get(names,ct);
				newPointerVersusOldPath.put(nextPointer,pathDO);
			}
		return newPointerVersusOldPath;
	}
	
/**
 * method used to create new paths for the pointers whose origin table is equal to the destination of the original path 
 * @param originVersusNewPath, list of new pointers with paths whose destination is equal to the origin table of the new pointer
 * @param pointerPathTable, list of old pointers for new pointer's
 * @return s, list of new paths for new pointer's
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API 
 */
	private static List addPathForNewDestForOrigAsDest(Hashtable originVersusNewPath,Hashtable pointerPathTable) throws DataAccessException, RemoteException
	{
		// For each stored path X→O, where O is the new pointer's origin, builds X→D by appending
		// the new pointer. A path of length 2 with indices 1 and 2 becomes length 3, with the new
		// pointer at index 3 and the old indices kept. Keys come from a Hashtable enumeration, so
		// the output order does not follow the input list.
		List s = new ArrayList();
		Enumeration en = originVersusNewPath.keys();
			while(en.hasMoreElements()) // Loops through new pointers
				{
			       		DataObject originalObject = (DataObject)en.nextElement();
					DataObject pathObject = (DataObject) originVersusNewPath.get(originalObject);
					Row pointerRow = originalObject.getFirstRow("Fk_Pointers"); //No I18N  fetches the new pointer row
					String destTableName =  (String) pointerRow.get("POINTER_DESTINATION_TABLE"); // No I18N fetching the destination
					// Every key here must also be a key of pointerPathTable, or pointerPath is
					// null and getFirstRow fails. constructFKPaths builds both tables from the
					// same pointer list.
					DataObject pointerPath = (DataObject) pointerPathTable.get(originalObject);
					Row pointerPathRow = pointerPath.getFirstRow("Pointers_In_Path"); //No I18N
					Long pointerID = (Long)pointerPathRow.get("POINTER_ID"); //No I18N fetching the new pointer's details to use it in the new path
					Integer pointerPathIndex = (Integer)pointerPathRow.get("PATH_INDEX"); //No I18N
					
					if(pathObject!=null)
						{
							Iterator it = pathObject.getRows("Fk_Paths");  //No I18N
							while(it.hasNext())
								{
									Row nextPathRow = (Row) it.next();
									String tableName = (String) nextPathRow.get("PATH_ORIGIN_TABLE"); //No I18N
									Integer length = (Integer) nextPathRow.get("PATH_LENGTH"); //No I18N
									Row newPathRow = new Row("Fk_Paths"); //No I18N
									newPathRow.set("PATH_ORIGIN_TABLE", tableName); //No I18N
									newPathRow.set("PATH_DESTINATION_TABLE",destTableName); //No I18N
									newPathRow.set("PATH_LENGTH", new Integer(length.intValue()+1)); //No I18N creating new path and settin the parameters changed
									Row newPointerPathRow = new Row("Pointers_In_Path"); //No I18N
									newPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));//No I18N
									newPointerPathRow.set("POINTER_ID",pointerID); //No I18N 
									newPointerPathRow.set("PATH_INDEX",new Integer(length.intValue()+1)); //No I18N setting new path index changed
									DataObject newPointerInPath = PersistenceUtil.getCachedPersistence().constructDataObject();	//Constructing new pointer in path list
            					    				newPointerInPath.addRow(newPathRow); // adding new path
									newPointerInPath.addRow(newPointerPathRow); // adding corresponding pointer in path row
									// Only the pointer rows linked to this path row are copied.
									Iterator itts =  pathObject.getRows("Pointers_In_Path",nextPathRow); // retreiving all old pointers in path
									while(itts.hasNext())
										{
											Row thisPointerPathRow = (Row)itts.next();
											Integer oldIndex = (Integer) thisPointerPathRow.get("PATH_INDEX"); // assigning old path index of the old pointers in new paths
											Row anotherPointerPathRow  = new Row("Pointers_In_Path"); //No I18N
											anotherPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));//No I18N
											anotherPointerPathRow.set("POINTER_ID",thisPointerPathRow.get("POINTER_ID")); //No I18N
											anotherPointerPathRow.set("PATH_INDEX",oldIndex); //No I18N
											newPointerInPath.addRow(anotherPointerPathRow); //added to path , all old pointers too.
										}
									s.add(newPointerInPath);
						    		}
						}
				}
		return s;
	}
/**
 * method used to get paths whose origin table is equal to the destination table of the new pointer
 * @param pointerList, new pointer's created
 * @exception DataAccessException: thrown by ///persistence API/
 * @exception RemoteException: thrown by ///persistence API//
 * @return newPointerVersusOldPath, new pointer's with old paths whose origin table is equal to the destination table of the new pointers 
 */
	private static Hashtable getPathsPointingFromDestination(List pointerList) throws DataAccessException, RemoteException
	{
		// Fetches stored paths starting at the pointer's destination table. Keying and the null
		// rule are the same as in getPathsPointingToOrigin.
		Hashtable newPointerVersusOldPath = new Hashtable();
		Iterator it =  pointerList.iterator(); // iterating through new pointers
		while(it.hasNext())
			{
				DataObject nextPointer = (DataObject) it.next();
				Row nextPointerRow = nextPointer.getFirstRow("Fk_Pointers"); //No I18N
				String destinationTableName = (String) nextPointerRow.get("POINTER_DESTINATION_TABLE"); //No I18N
				List  names  = new ArrayList();
				names.add("Fk_Paths"); //No I18N
				names.add("Pointers_In_Path"); //No I18N
				Criteria cts = new Criteria(Column.getColumn("Fk_Paths","PATH_ORIGIN_TABLE"),destinationTableName,0); //No I18N
				DataObject addPathDO = PersistenceUtil.getCachedPersistence().get(names,cts);
				newPointerVersusOldPath.put(nextPointer,addPathDO);
			}
		return newPointerVersusOldPath; // paths for new pointers returned
	}
/**
 * method used to create new paths when origin table of a pointer is equal to the destination table of a new pointer 
 * @param destinationVersusNewPath, a  new pointer's with paths whose origin table is equal to the destination table of the new pointers
 * @param  pointerToPath, new pointers created
 * @exception DataAccessException: thrown by ///persistence API/
 * @exception RemoteException: thrown by ///persistence API//
 * @return s, list of new paths
 */
	private static List addPathForNewOrigForDestAsOrig(Hashtable destinationVersusNewPath, Hashtable pointerToPath) throws DataAccessException, RemoteException{
		// For each stored path D→Y, where D is the new pointer's destination, builds O→Y by
		// putting the new pointer at index 1 and shifting each old index up by one. Indices 1 and
		// 2 of a length-2 path become 2 and 3, and the new length is 3.
		List s = new ArrayList();
		Enumeration en = destinationVersusNewPath.keys(); //getting an enumeration of all the new pointers
		while(en.hasMoreElements())
			{
				DataObject destinationObject =  (DataObject) en.nextElement(); // getting the new pointer's
				Row pointerRow = destinationObject.getFirstRow("Fk_Pointers"); // getting details for the pointer 
				DataObject pointerObject  = (DataObject) pointerToPath.get(destinationObject);
				Row pointerPathRow = pointerObject.getFirstRow("Pointers_In_Path"); // getting details for the pointers in path
				String originTableName = (String) pointerRow.get("POINTER_ORIGIN_TABLE"); // No I18N
				Long pointerID = (Long)pointerPathRow.get("POINTER_ID"); //No I18N
				Integer pointerPathIndex = (Integer)pointerPathRow.get("PATH_INDEX"); //No I18N
				DataObject pathObject = (DataObject) destinationVersusNewPath.get(destinationObject); // getting paths whose origin are equal to destination of the new pointer
				if(pathObject != null) // if paths is not null loop through
					{
						Iterator it = pathObject.getRows("Fk_Paths"); //No I18N
						while(it.hasNext())
							{
								Row nextPathRow = (Row) it.next();
								String tableName = (String) nextPathRow.get("PATH_DESTINATION_TABLE"); //No I18N
								Integer length = (Integer) nextPathRow.get("PATH_LENGTH"); //No I18N
								Row newPathRow = new Row("Fk_Paths"); //No I18N
								newPathRow.set("PATH_ORIGIN_TABLE",originTableName); //No I18N 
								newPathRow.set("PATH_DESTINATION_TABLE",tableName); //No I18N
								newPathRow.set("PATH_LENGTH",new Integer(length.intValue()+1)); //incrementing the length by 1 and adding to the new path //No I18N
								Row newPointerPathRow = new Row("Pointers_In_Path"); //No I18N
								newPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID")); //No I18N
								newPointerPathRow.set("POINTER_ID",pointerID); //No I18N adding the new pointer row! 
								newPointerPathRow.set("PATH_INDEX",new Integer(1)); //No I18N 
								DataObject newPointerInPath = PersistenceUtil.getCachedPersistence().constructDataObject();	
            					    			newPointerInPath.addRow(newPathRow); // added new path
								newPointerInPath.addRow(newPointerPathRow); // added pointer
								Iterator itts = pathObject.getRows("Pointers_In_Path",nextPathRow);
								while(itts.hasNext())
									{
										Row thisPointerPathRow = (Row)itts.next();
										Integer oldIndex = (Integer) thisPointerPathRow.get("PATH_INDEX"); // old index, shifted by one for the new pointer
										Row anotherPointerPathRow  = new Row("Pointers_In_Path"); //No I18N
										anotherPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));//No I18N
										anotherPointerPathRow.set("POINTER_ID",thisPointerPathRow.get("POINTER_ID")); //No I18N
										anotherPointerPathRow.set("PATH_INDEX",new Integer(oldIndex.intValue()+1)); //No I18N
										newPointerInPath.addRow(anotherPointerPathRow);
									}
								s.add(newPointerInPath);
							}
					}
			}
		return s; // return new paths
	}

/**
 * method used to obtain existing paths whose origin is equal to the origin of the pointer and whose destination is not equal to the destination of the pointer
 * @param pointerList, list of all new pointers
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 * @return newPointerVersusOldPath, old path for the new pointer
 */
	private static Hashtable getPathsPointingFromOrigin(List pointerList) throws DataAccessException, RemoteException // No I18N
	{
		// Excluding paths that end at the pointer's destination leaves out the pointer's own
		// length-one path, stored just before this look-up.
		Hashtable newPointerVersusOldPath = new Hashtable();
		Iterator it = pointerList.iterator();
		while(it.hasNext())
			{
				DataObject nextPointer = (DataObject) it.next();
				Row nextPointerRow = nextPointer.getFirstRow("Fk_Pointers"); // No I18N
				String sourceTableName = (String) nextPointerRow.get("POINTER_ORIGIN_TABLE"); // No I18N	
				String destTableName = (String) nextPointerRow.get("POINTER_DESTINATION_TABLE");// No I18N 
				List names = new ArrayList();
				names.add("Fk_Paths");		 // No I18N
				names.add("Pointers_In_Path"); // No I18N
				Criteria ct = new Criteria(Column.getColumn("Fk_Paths","PATH_ORIGIN_TABLE"),sourceTableName,0);// No I18N
				Criteria ctt = ct.and(new Criteria(Column.getColumn("Fk_Paths","PATH_DESTINATION_TABLE"),destTableName,1)); // No I18N
				DataObject pathDO = PersistenceUtil.getCachedPersistence().get(names,ctt);
				newPointerVersusOldPath.put(nextPointer,pathDO);
			}
		return newPointerVersusOldPath; 
	}
/**
 * method used to create new paths for the pointer when the origin of the path is equal to the origin of the new pointer
 * @param originVersusNewPath, list of new pointers and the old paths whose origin is equal to the origin of the pointer
 * @param pointerPathTable, old path for the new pointer in a pointer path row
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception MetaDataException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 * @return s, new paths for the new pointers
 */
	private static List addPathForNewDestForOrigAsOrig(Hashtable originVersusNewPath, Hashtable pointerPathTable) throws DataAccessException, MetaDataException, RemoteException
        {
               // For each stored path O→Y, where O is the new pointer's origin, builds D→Y by
               // putting a reverse pointer D→O at index 1 and shifting old indices up by one. A
               // length-2 path with indices 1 and 2 becomes length 3, with the reverse pointer at
               // 1 and the old pointers at 2 and 3.
               List s = new ArrayList();
               Hashtable pathToPointerTable;
               pathToPointerTable = new Hashtable();
               Enumeration en = originVersusNewPath.keys();
               while(en.hasMoreElements())
               {
                       DataObject originalObject = (DataObject)en.nextElement();
                       DataObject pathObject = (DataObject) originVersusNewPath.get(originalObject);
                       Row pointerRow = originalObject.getFirstRow("Fk_Pointers"); //No I18N
                       String destTableName = (String) pointerRow.get("POINTER_DESTINATION_TABLE"); // No I18N
		       String origTableName = (String) pointerRow.get("POINTER_ORIGIN_TABLE"); // No I18N
		       DataObject pointerPath = (DataObject) pointerPathTable.get(originalObject);
		       Row pointerPathRow = pointerPath.getFirstRow("Pointers_In_Path"); //No I18N
                       Long pointerID = (Long)pointerPathRow.get("POINTER_ID"); //No I18N
                       Integer pointerPathIndex = (Integer)pointerPathRow.get("PATH_INDEX"); //No I18N
		       DataObject temp = PersistenceUtil.getCachedPersistence().constructDataObject();				//DataObject for the original list constructed
		       List addedList = new ArrayList();
		       // The reverse pointer is sought with origin equal to the new pointer's destination
		       // and destination equal to the new pointer's origin.
		       Criteria ct = new Criteria(Column.getColumn("Fk_Pointers","POINTER_ORIGIN_TABLE"),destTableName,0);// getting all the new pointers in a list for adding corresponding paths //No I18N
		       Criteria ctt = ct.and(new Criteria(Column.getColumn("Fk_Pointers","POINTER_DESTINATION_TABLE"),origTableName,0)); // No I18N
		       List names = new ArrayList();
		       names.add("Fk_Pointers");		 // No I18N
		       temp = PersistenceUtil.getCachedPersistence().get(names,ctt);//getting pointers from the destination back to the origin of the new pointer.//No I18N
                       // When no reverse pointer is stored, one is made from the origin table's
                       // foreign keys. It is stored at once and given its own length-one path,
                       // before the caller stores the paths built below. If the table has no
                       // foreign keys, or none of them points at destTableName, addedList stays
                       // empty and the paths below hold only the old pointers.
                       if(!temp.containsTable("Fk_Pointers")) //No I18N
		              	{  			
					// if pointer does not exists here create and add the pointer
					TableDefinition td = MetaDataUtil.getTableDefinitionByName(origTableName);
					List fkList = td.getForeignKeyList();
					if(fkList!=null)
						{
     							List returnList = (List) createFKPointer(origTableName,destTableName,fkList);// No I18N
							addedList = addFKPointersToDB(returnList); // withj this add pointer'ss
						}
					pathToPointerTable = addAllFKPointersAsPaths(addedList); // added all pointer's as path's
					addAllFKPathsToDB(pathToPointerTable); // adding path's to DB
				}
			else
				addedList.add(temp);  // adding the pointer's to added list
                       if(pathObject!=null)
                       {
                              Iterator it = pathObject.getRows("Fk_Paths"); //No I18N
                              while(it.hasNext())
                               {
				      DataObject newPointerInPath = PersistenceUtil.getCachedPersistence().constructDataObject();               // persitent dataObject formed for old pointers
                                     Row nextPathRow = (Row) it.next();
                                     String tableName = (String) nextPathRow.get("PATH_DESTINATION_TABLE"); //No I18N
                                     Integer length = (Integer) nextPathRow.get("PATH_LENGTH"); //No I18N
                                     Row newPathRow = new Row("Fk_Paths"); //No I18N
				     newPathRow.set("PATH_ORIGIN_TABLE", destTableName); //No I18N
                                     newPathRow.set("PATH_DESTINATION_TABLE",tableName); //No I18N
                                     newPathRow.set("PATH_LENGTH", new Integer(length.intValue()+1)); //No I18N creating new path and settin the parameters changed
				     newPointerInPath.addRow(newPathRow);
				     // Each DataObject in addedList is read only for its Fk_Pointers rows.
				     Iterator tt = addedList.iterator();
				     while(tt.hasNext())
				     		{
						       DataObject dob = (DataObject)tt.next();
					               Iterator dobIT = dob.getRows("Fk_Pointers");
						       while(dobIT.hasNext())							
							       	{
									Row newPointerRow = (Row)dobIT.next();
									Row newPointerPathRow = new Row("Pointers_In_Path"); //No I18N
								    newPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));//No I18N
			                                            newPointerPathRow.set("POINTER_ID",newPointerRow.get("POINTER_ID")); //No I18N 
                		                                    newPointerPathRow.set("PATH_INDEX",new Integer(1)); //No I18N setting new path index changed
							    newPointerInPath.addRow(newPointerPathRow); // PIP row added
								// adding all pointer row's into a pointers in path table
								} 
						
					}
				
                                     Iterator itts =  pathObject.getRows("Pointers_In_Path",nextPathRow); // retreiving all old pointers in path
                                     while(itts.hasNext())
                                            {
                                                   Row thisPointerPathRow = (Row)itts.next();
                                                   Integer oldIndex = (Integer) thisPointerPathRow.get("PATH_INDEX"); // assigning old path index of the old pointers in new paths
                                                   Row anotherPointerPathRow  = new Row("Pointers_In_Path"); //No I18N
                                              	   anotherPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));//No I18N
                                                   anotherPointerPathRow.set("POINTER_ID",thisPointerPathRow.get("POINTER_ID")); //No I18N
 					           anotherPointerPathRow.set("PATH_INDEX",new Integer(oldIndex.intValue()+1)); //Index incremented by 1  //No I18N
                                                   newPointerInPath.addRow(anotherPointerPathRow); //added to path , all old pointers too.
                                                }
                                     s.add(newPointerInPath);
                              }
                       }
               }
               return s;
        }
/**
 * method used to return a set of new pointers with corresponding old paths whose destination is equal to the destination of the new pointer and whose origin is not equal to the origin of the new pointer
 * @param pointerList, new pointers constructed
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 * @return newPointerVersusOldPath, new pointer's with old paths
 */
	private static Hashtable getPathsPointingToDestination(List pointerList) throws DataAccessException, RemoteException
	{
		// Excluding paths that start at the pointer's origin leaves out the pointer's own
		// length-one path.
		Hashtable newPointerVersusOldPath = new Hashtable();
		Iterator it =  pointerList.iterator();  // thru new pointer list
		while(it.hasNext())
			{
				DataObject nextPointer = (DataObject) it.next();
				Row nextPointerRow = nextPointer.getFirstRow("Fk_Pointers");// No I18N/ getting each new pointer's row
				String destinationTableName = (String) nextPointerRow.get("POINTER_DESTINATION_TABLE"); //getting the destination of the new pointer
				String sourceTableName = (String) nextPointerRow.get("POINTER_ORIGIN_TABLE"); // getting origin of new pointer
				List names = new ArrayList();
				names.add("Fk_Paths"); //No I18N
				names.add("Pointers_In_Path"); //No I18N
				Criteria cts = new Criteria(Column.getColumn("Fk_Paths","PATH_DESTINATION_TABLE"),destinationTableName,0); //No I18N
				Criteria ctts = cts.and(new Criteria(Column.getColumn("Fk_Paths","PATH_ORIGIN_TABLE"),sourceTableName,1)); //No I18N
				DataObject addPathDO = PersistenceUtil.getCachedPersistence().get(names,ctts);//get paths ending at the destination of the pointer but not starting at its origin
				newPointerVersusOldPath.put(nextPointer,addPathDO);
			}
		return newPointerVersusOldPath;
	}
/**
 * method used to construct new paths for the pointer and add it to list
 * @param originVersusNewPath, new pointer and corresponding list of paths whose destination is equal to the destination of the pointer and whose origin is not equal to the origin of the pointer
 * @param pointerPathTable, new paths added for this pointer 
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception MetaDataException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 * @return s, list of new paths for the pointers
 */
	private static List addPathForNewOrigForDestAsDest(Hashtable originVersusNewPath,Hashtable pointerPathTable) throws DataAccessException, MetaDataException,RemoteException
	{
		// For each stored path X→D, where D is the new pointer's destination, builds X→O by
		// appending a reverse pointer D→O at index length+1, with old indices kept. A length-2
		// path becomes length 3 with the reverse pointer at index 3.
		List s = new ArrayList();
		Enumeration en = originVersusNewPath.keys(); // looping thru new pointers
		while(en.hasMoreElements())
			{
			       DataObject originalObject = (DataObject)en.nextElement(); //new pointers
			       DataObject pathObject = (DataObject) originVersusNewPath.get(originalObject); // list of paths! here it is paths
			       Row pointerRow = originalObject.getFirstRow("Fk_Pointers"); // get each pointer row's
			       String originTableName = (String) pointerRow.get("POINTER_ORIGIN_TABLE");//getting the origin table
			       String destTableName = (String) pointerRow.get("POINTER_DESTINATION_TABLE"); //getting the dest table
			       DataObject pointerPath = (DataObject) pointerPathTable.get(originalObject); // get the corraboration data object for pointer id
			       Row pointerPathRow = pointerPath.getFirstRow("Pointers_In_Path"); //No I18N
			       Long pointerID = (Long)pointerPathRow.get("POINTER_ID"); //No I18N
			       Integer pointerPathIndex = (Integer)pointerPathRow.get("PATH_INDEX"); //No I18N
			       List addedList = new ArrayList();
			       Criteria ct = new Criteria(Column.getColumn("Fk_Pointers","POINTER_ORIGIN_TABLE"),destTableName,0); //// getting all the new pointers in a list for adding corresponding paths //No I18N
			       Criteria ctt = ct.and(new Criteria(Column.getColumn("Fk_Pointers","POINTER_DESTINATION_TABLE"),originTableName,0)); // No I18N
			       List names = new ArrayList();
			       names.add("Fk_Pointers");		 // No I18N
			       DataObject temp = PersistenceUtil.getCachedPersistence().get(names,ctt); //getting pointers from the destination back to the origin of the pointer
			       Row pointRow = null;
			       // When no reverse pointer is stored, it is created, stored and given a
			       // length-one path here, the same way as in addPathForNewDestForOrigAsOrig. An
			       // empty addedList leaves the paths below with only the old pointers.
			       if(!temp.containsTable("Fk_Pointers")) // if the pointer is null because it doesn't exists 
			       	 		{ 			  
                           			//construct one and add one and its path
						TableDefinition td = MetaDataUtil.getTableDefinitionByName(originTableName); // No I18N
						List fkList = td.getForeignKeyList(); //foreign key defintions
						if(fkList!=null)							
							{
					   			List returnList = (List)createFKPointer(originTableName,destTableName,fkList); // No I18N
								addedList = addFKPointersToDB(returnList);  // added to db
			                      	
								    }
						Hashtable pathToPointerTable = addAllFKPointersAsPaths(addedList); // pointer added as path and returned 
						addAllFKPathsToDB(pathToPointerTable); // added to db
					}
					
			       else
				     		addedList.add(temp); // if pointer is not null add it to list!

                               if(pathObject!=null)
                               {
                                      Iterator it = pathObject.getRows("Fk_Paths");//No I18N
                                      while(it.hasNext())
                                       {
					      DataObject newPointerInPath = PersistenceUtil.getCachedPersistence().constructDataObject();               // persitent dataObject formed for old pointers
                                              Row nextPathRow = (Row) it.next();
                                              String tableName = (String) nextPathRow.get("PATH_ORIGIN_TABLE"); //No I18N
                                              Integer length = (Integer) nextPathRow.get("PATH_LENGTH"); //No I18N
                                              Row newPathRow = new Row("Fk_Paths"); //No I18N
       					      newPathRow.set("PATH_ORIGIN_TABLE", tableName); //No I18N
                                              newPathRow.set("PATH_DESTINATION_TABLE",originTableName); //No I18N
                                              newPathRow.set("PATH_LENGTH", new Integer(length.intValue()+1)); //No I18N creating new path and settin the parameters changed
       					      newPointerInPath.addRow(newPathRow);
                                              Iterator tt = addedList.iterator();
                                              while(tt.hasNext())
		                                 		{
        								       DataObject dob = (DataObject)tt.next();
	                			                               Iterator dobIT = dob.getRows("Fk_Pointers");
        								       while(dobIT.hasNext())			
											       	 {
													Row newPointerRow = (Row)dobIT.next();
													Row newPointerPathRow = new Row("Pointers_In_Path"); //No I18N
											    		newPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));//No I18N
			                       				       	    		newPointerPathRow.set("POINTER_ID",newPointerRow.get("POINTER_ID")); //No I18N 
                		                               	       	    		newPointerPathRow.set("PATH_INDEX",new Integer(length.intValue()+1)); //No I18N setting new path index changed
										
            							       				   newPointerInPath.addRow(newPointerPathRow); // PIP row added
										
										} 
									
								}
		       			
                                              Iterator itts =  pathObject.getRows("Pointers_In_Path",nextPathRow); // retreiving all old pointers in path
                                              while(itts.hasNext())
                                                     {
                                                            Row thisPointerPathRow = (Row)itts.next();
                                                            Integer oldIndex = (Integer) thisPointerPathRow.get("PATH_INDEX"); // assigning old path index of the old pointers in new paths
                                                            Row anotherPointerPathRow  = new Row("Pointers_In_Path"); //No I18N
                                                    	   anotherPointerPathRow.set("PATH_ID",newPathRow.get("PATH_ID"));//No I18N
                                                            anotherPointerPathRow.set("POINTER_ID",thisPointerPathRow.get("POINTER_ID")); //No I18N
                                                            anotherPointerPathRow.set("PATH_INDEX",oldIndex); //No I18N
                                                            newPointerInPath.addRow(anotherPointerPathRow); //added to path , all old pointers too.
                                                         }
                                              s.add(newPointerInPath);
                                       }
                               }
			}
		return s;
	}

/**
 * Method to add pointers to paths 
 * @param ptrList, list of new pointers
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 * @return pointerPathTable, the list of new pointer paths
 */
	private static Hashtable addAllFKPointersAsPaths(List ptrList) throws DataAccessException, RemoteException // No I18N
	{
		// Wraps each pointer in a length-one path with the pointer at index 1, each in its own
		// DataObject, keyed by the pointer DataObject. Nothing is stored here, and an empty list
		// gives an empty table.
		Hashtable pointerPathTable = new Hashtable();
		Iterator it = ptrList.iterator(); // iterate thru pointers path
		while(it.hasNext())
			{
				DataObject fkPointer = (DataObject) it.next(); //new pointer
				Row tempRow = fkPointer.getFirstRow("Fk_Pointers"); // No I18N the pointer row
				Row fkPathRow  = new Row("Fk_Paths"); //No I18N new path row constructed
				fkPathRow.set("PATH_ORIGIN_TABLE",tempRow.get("POINTER_ORIGIN_TABLE")); //No I18N
				fkPathRow.set("PATH_DESTINATION_TABLE",tempRow.get("POINTER_DESTINATION_TABLE")); //No I18N
				fkPathRow.set("PATH_LENGTH",new Integer(1)); //No I18N new path row set parameters
				Row pointersInPath  = addPointerToPath(fkPathRow,tempRow.get("POINTER_ID"),new Integer(1)); //No I18N addPonter to path
				DataObject pointerPath = PersistenceUtil.getCachedPersistence().constructDataObject();				
				pointerPath.addRow(fkPathRow); // added row parameters to the structure
				pointerPath.addRow(pointersInPath); // added row parameters to the dataObject
				pointerPathTable.put(fkPointer,pointerPath); // put into a hashtable with the corresponding key to recognize
			}
		return pointerPathTable; // return the new pointer paths new pointer as key
	}
/**
 * method to add pointers to a path
 * @param fkPathRow , the path in which the pointer row must be added
 * @param pointerID , the pointer id of the pointer to be added
 * @param pathIndex , the path index of the pointer
 * @exception DataAccessException: thrown by ///persistence/// API
 * @return a new row with pointer path parameters
 */ 
	private static Row  addPointerToPath(Row fkPathRow, Object pointerID,Object pathIndex) throws DataAccessException // No I18N
	{
		// The row takes PATH_ID from the given path row so it links to that path when both rows
		// are added in one DataObject.
		Row pointersInPath  = new Row("Pointers_In_Path"); //No I18N 
		pointersInPath.set("POINTER_ID",pointerID); //POinter Id set in the row
		pointersInPath.set("PATH_ID",fkPathRow.get("PATH_ID")); //No I18N the once constructed path id to be set for the pointer means the pointer and path are combined in this row
		pointersInPath.set("PATH_INDEX",pathIndex);// set the path index
		return pointersInPath;
	}
/**
 * method for merging two lists
 * @param xList, list1
 * @param yList, list2
 * @exception DataAccessException: thrown by ///persistenceAPI/// 
 * @return newList, merged result of xList and yList
 */
	private static List mergeList(List xList, List yList) throws DataAccessException // No I18N
	{
		// Copies xList and then yList into a new list, keeping order and duplicates. An element
		// that is not a DataObject raises ClassCastException.
		List newList = new ArrayList();
		Iterator it = xList.iterator(); // list 1 obtained
		while(it.hasNext())
			{
				DataObject dao = (DataObject) it.next();
				newList.add(dao); // add to new list
			}
		Iterator its = yList.iterator();
		while(its.hasNext())
			{
				DataObject daos = (DataObject) its.next(); // same for list 2
				newList.add(daos); // add to new list
			}
		return newList; //return 
	}
/**
 * method for adding a list to DB
 * @param finalList, list to be added
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 */
	private static void addAllFKPathsToDB(List finalList) throws DataAccessException, RemoteException // No I18N
	{
		// Adds items one at a time in list order. There is no rollback here, so an exception
		// leaves the earlier add calls already made.
		Iterator it = finalList.iterator();
		while(it.hasNext())
			{
				DataObject daos = (DataObject) it.next();
				PersistenceUtil.getCachedPersistence().add(daos);
			}
	}
/** 
 * method to add a hastable to the DB
 * @param finalList, Hashtable to be added
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 */
	
	private static void addAllFKPathsToDB(Hashtable finalList) throws DataAccessException, RemoteException // No I18N
	{
		// Hashtable values come back in no defined order.
		Enumeration en = finalList.elements();
		while(en.hasMoreElements())
			{
				DataObject daos = (DataObject) en.nextElement();
				PersistenceUtil.getCachedPersistence().add(daos);
			}
	}
/**
 * method for constructing the foreign attributes for a given pointer
 * @param destTableName , destination Table
 * @param origTableName ,  origin Table
 * @param pointerRow, pointer row
 * @param newPointerInPath, pointer path created for this pointer
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 */
	private static void constructFKAttributes(String destTableName, String origTableName, Row pointerRow, DataObject newPointerInPath) throws DataAccessException, RemoteException// No I18N
	{
		// For each foreign key of origTable whose master equals destTableName, ignoring case, adds
		// one Pointer_Fk_Attributes row per column pair and then stores newPointerInPath. Nothing
		// is stored when the table has no foreign keys. A MetaDataException is rethrown wrapped in
		// DataAccessException.
		TableDefinition td = null;
		try{
			td =  MetaDataUtil.getTableDefinitionByName(origTableName); // No I18N
			}catch(MetaDataException me){throw new DataAccessException(me);}
		List fkList = td.getForeignKeyList(); // fk definitions for all table
		if(fkList!=null) // table has fk
			{
				Iterator itt = fkList.iterator();
				while(itt.hasNext())
					{
						ForeignKeyDefinition fkd = (ForeignKeyDefinition) itt.next();
	     					List fkColumns = (List)fkd.getForeignKeyColumns(); // ColumnDefinitions of all
							String referenceTableName = fkd.getMasterTableName(); //referenced table name
							Iterator its = fkColumns.iterator(); // for each fk of same table
							while(its.hasNext())
								{
									ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition)its.next();
					      				ColumnDefinition localColumnDefinition = fkcd.getLocalColumnDefinition();
					      				ColumnDefinition referenceColumnDefinition = fkcd.getReferencedColumnDefinition();
					      				String localColumnName = localColumnDefinition.getColumnName();
					      				String referenceColumnName = referenceColumnDefinition.getColumnName();
					      				if(destTableName.equalsIgnoreCase(referenceTableName)) 
										{
											Row fkToPointer = new Row("Pointer_Fk_Attributes");
					                                       			fkToPointer.set("POINTER_ID",pointerRow.get("POINTER_ID"));
						     	 		 			// FK_ATTRIBUTE takes the referenced column and
						     	 		 			// FK_REF_ATTRIBUTE the local one, the same
						     	 		 			// assignment as in constructPointerFKAttributes.
						     	 		 			fkToPointer.set("FK_ATTRIBUTE",referenceColumnName);
						      						fkToPointer.set("FK_REF_ATTRIBUTE",localColumnName);
						      						newPointerInPath.addRow(fkToPointer);
											
										}	
								}
					}
				PersistenceUtil.getCachedPersistence().add(newPointerInPath);
			}
	}
/**
 * method for creating foreign pointers 
 * @param tableName, Name of table in which the fk is present
 * @param destTableName, Name of the table whose pointer has to be created
 * @param fkList, list of all fk's
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 */
	public static List createFKPointer(String tableName, String destTableName, List fkList) throws DataAccessException, RemoteException // No I18N
	{
		// Makes one pointer per foreign key whose slave table equals tableName and whose master
		// equals destTableName, both compared case-sensitively. The pointer runs from master to
		// slave: a key on table S referencing M, with tableName S and destTableName M, gives a
		// pointer M→S. Two keys between the same tables give two pointers, and no match gives an
		// empty list. Nothing is stored here.
		List fkPointerList = new ArrayList(); // to keep return values
		Iterator it = fkList.iterator(); // fkList for this table
		while(it.hasNext())
			{
				ForeignKeyDefinition fkDef = (ForeignKeyDefinition) it.next(); // each fk definition 
				String originTable =  fkDef.getSlaveTableName(); // Origin of pointer
				String destinationTable = fkDef.getMasterTableName(); // destination of a pointer(master table)
				Row fkRow  = null;
				DataObject pointerObject = null;
				if(originTable.equals(tableName) && destTableName.equals(destinationTable)) // if the origins are equal to each other and (destination to the new pointer is same) .
					{
						fkRow = new Row("Fk_Pointers");
						fkRow.set("POINTER_ORIGIN_TABLE",destinationTable); // complete nature of the pointers interchanged
						fkRow.set("POINTER_DESTINATION_TABLE",originTable); // complete nature of the pointers interchanged
						pointerObject = PersistenceUtil.getCachedPersistence().constructDataObject();
						pointerObject.addRow(fkRow);
						// The attribute rows take POINTER_ID from the fresh pointer row, which
						// ties them to it inside the same DataObject.
						constructPointerFKAttributes(fkDef,pointerObject,fkRow); 						
					}
				if(pointerObject!=null) fkPointerList.add(pointerObject); // if the pointer is not equal to null then added to a list
			}
		return fkPointerList;
	}
/**
 * method to construct pointerAttributes for a pointer
 * @param fkDef, fkDefinition for a fk 
 * @param pointerObject, corresponding pointer constructd
 * @param pointerRow, POinter element row
 * @exception DataAccessException: thrown by ///persistence/// API
 * @exception RemoteException: thrown by ///persistence/// API
 * @return pointerObject, the construct pointer with fkattributes defined
 */
 
	public static DataObject constructPointerFKAttributes(ForeignKeyDefinition fkDef, DataObject pointerObject, Row pointerRow) throws DataAccessException, RemoteException //No I18N
	{
		// Adds one Pointer_Fk_Attributes row per column pair, so a two-column key yields two rows.
		// The given pointerObject is changed in place and returned.
		List fkColumns = (List)fkDef.getForeignKeyColumns();
		Iterator its = fkColumns.iterator();
		while(its.hasNext())
			{
				ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition)its.next();
				ColumnDefinition localColumnDefinition = fkcd.getLocalColumnDefinition();
				ColumnDefinition referenceColumnDefinition = fkcd.getReferencedColumnDefinition();
				String localColumnName = localColumnDefinition.getColumnName();
				String referenceColumnName = referenceColumnDefinition.getColumnName();
				Row fkToPointer = new Row("Pointer_Fk_Attributes");
				fkToPointer.set("POINTER_ID",pointerRow.get("POINTER_ID")); // adding pointer fk details
				fkToPointer.set("FK_ATTRIBUTE",referenceColumnName);
				fkToPointer.set("FK_REF_ATTRIBUTE",localColumnName);
				pointerObject.addRow(fkToPointer);                                                                                          
			}
		return pointerObject;
	}
/**
 * method for adding pointers to DB
 * @param pointerList, pointer's 
 * @exception DataAccessException: thrown by ///persistence API/
 * @exception RemoteException: thrown by ///persistence API//
 * @return List of added pointer, each element persi datAobject
 */
	public static List addFKPointersToDB(List pointerList) throws DataAccessException, RemoteException // No I18N
	{
		// Returns the DataObjects that add hands back, not the inputs, in input order. Callers
		// read POINTER_ID from these returned objects when building paths.
		List addedFKPointersList = new ArrayList(); // added pointers
		Iterator it = pointerList.iterator(); // iterate thru all pointers
		while(it.hasNext())
			{
				DataObject toBeAdded =  (DataObject) PersistenceUtil.getCachedPersistence().add((DataObject)it.next()); // adding each pointer
				addedFKPointersList.add(toBeAdded); //adding to list
			}
		return addedFKPointersList; // return pointer list
	}
					
				
						      		       
}
