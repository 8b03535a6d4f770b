// Stand-in for the persistence framework's persistence bean interface (the callers use it to
// read and also to write).
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import java.util.List;

public interface ReadOnlyPersistence {

    DataObject get(SelectQuery query) throws DataAccessException;

    /** The rows of the table that match the criteria. */
    DataObject get(String tableName, Criteria criteria) throws DataAccessException;

    /** The rows of the table equal to the row's non-null values (or related to it by a foreign key). */
    DataObject get(String tableName, Row row) throws DataAccessException;

    /** The listed tables inner-joined through their foreign keys, rows matching the criteria. */
    DataObject get(List tableNames, Criteria criteria) throws DataAccessException;

    DataObject get(List tableNames, Row row) throws DataAccessException;

    /** As get(List, Criteria), with the listed optional tables left-joined. */
    DataObject get(List tableNames, List optionalTableNames, Criteria criteria) throws DataAccessException;

    DataObject getForPersonality(String personalityName, Criteria criteria) throws DataAccessException;

    DataObject getForPersonalities(List personalityNames, List deepRetrievedPersonalities, Criteria criteria)
            throws DataAccessException;

    /** Inserts all rows, giving generated columns their values; returns the same data object. */
    DataObject add(DataObject dataObject) throws DataAccessException;

    /** Applies the data object's pending operations; returns the same data object. */
    DataObject update(DataObject dataObject) throws DataAccessException;

    void update(UpdateQuery query) throws DataAccessException;

    void delete(Criteria criteria) throws DataAccessException;

    void delete(Row row) throws DataAccessException;

    DataObject constructDataObject() throws DataAccessException;

    /** The personalities whose dominant table is the row's table. */
    List getDominantPersonalities(Row row) throws DataAccessException;

    boolean isInstanceOf(Row row, String personalityName) throws DataAccessException;
}
