/*
 * Holds how a view's DataObject is to be obtained, built only through static factories because the
 * constructor is private, and with no setters. Each factory fills the fields of one kind: a
 * non-primary-key criteria query, a primary-key query with pkCriteria and singleRowPkCriteria, a
 * temporary DataObject with its dominant-table row, or a newly created DataObject; fields of other
 * kinds stay null. The three is...Value methods report which kind an instance is.
 */
package com.adventnet.workengine.value;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.PersistenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataObjectValue {

    private String nViewName; //Required for both types of Input DO.

    private DataObject dataObject; //Applicable for typeOf DO as " Primary Key " with new PK DO and temporary DO.
    private Row domTableRow; //Applicable for typeOf DO as " Temporary ".

    private Criteria pkCriteria;  //Applicable for typeOf DO as " Primary Key " with QF PK DO.
    private Criteria singleRowPkCriteria;  //Applicable for typeOf DO as " Primary Key " with QF PK DO.

    private Criteria criteria; //Applicable for typeOf DO as " Non Primary Key ".

    private List<SortColumn> sortColumns;  //Not Applicable typeOf DO as " Temporary ".
    private Range range;  //Not Applicable typeOf DO as " Temporary ".

    private HashMap<String, Map> sortJoinDetailHash;  //Not Applicable typeOf DO as " Temporary ".
    private HashMap<String, Map> criteriaJoinDetailHash; //Applicable for typeOf DO as " Non Primary Key ".

    /**
     * TRUE only from createNewPkDataObjectValue and createNewTempDataObjectValue.
     */
    private Boolean isNew;

    /**
     * FALSE only from createNonPkDataObjectValue; the four other factories set TRUE, the temporary
     * ones included.
     */
    private Boolean isPkBasedDO;

    /**
     * Private so that every instance comes from a factory that sets isNew and isPkBasedDO;
     * otherwise their Boolean getters would return null.
     */
    private DataObjectValue(){

    }

    /**
     * Criteria query with its own join details; pkCriteria, singleRowPkCriteria, dataObject and
     * domTableRow remain null.
     */
    public static DataObjectValue createNonPkDataObjectValue(String nViewName, Criteria criteria,
                                                             List<SortColumn> sortColumns, Range range,
                                                             HashMap<String, Map> sortJoinDetailHash,
                                                             HashMap<String, Map> criteriaJoinDetailHash){

        DataObjectValue dataObjectValue = new DataObjectValue();
        dataObjectValue.nViewName = nViewName;
        dataObjectValue.criteria = criteria;
        dataObjectValue.sortColumns = sortColumns;
        dataObjectValue.range = range;
        dataObjectValue.sortJoinDetailHash = sortJoinDetailHash;
        dataObjectValue.criteriaJoinDetailHash = criteriaJoinDetailHash;
        dataObjectValue.isNew = Boolean.FALSE;
        dataObjectValue.isPkBasedDO = Boolean.FALSE;
        return dataObjectValue;
    }

    /**
     * Both primary-key criteria are stored as given; criteria and criteriaJoinDetailHash stay
     * null.
     */
    public static DataObjectValue createPkDataObjectValue(String nViewName, Criteria pkCriteria,
                                                          Criteria singleRowPkCriteria,
                                                          List<SortColumn> sortColumns, Range range,
                                                          HashMap<String, Map> sortJoinDetailHash){
        DataObjectValue dataObjectValue = new DataObjectValue();
        dataObjectValue.nViewName = nViewName;
        dataObjectValue.pkCriteria = pkCriteria;
        dataObjectValue.singleRowPkCriteria = singleRowPkCriteria;
        dataObjectValue.sortColumns = sortColumns;
        dataObjectValue.range = range;
        dataObjectValue.sortJoinDetailHash = sortJoinDetailHash;
        dataObjectValue.isNew = Boolean.FALSE;
        dataObjectValue.isPkBasedDO = Boolean.TRUE;
        return dataObjectValue;
    }

    /**
     * Holds an in-memory DataObject and its dominant-table row, with no criteria, sort columns or
     * range.
     */
    public static DataObjectValue createTempDataObjectValue(String nViewName, DataObject dataObject, Row domTableRow){
        DataObjectValue dataObjectValue = new DataObjectValue();
        dataObjectValue.nViewName = nViewName;
        dataObjectValue.dataObject = dataObject;
        dataObjectValue.domTableRow = domTableRow;
        dataObjectValue.isNew = Boolean.FALSE;
        dataObjectValue.isPkBasedDO = Boolean.TRUE;
        return dataObjectValue;
    }

    /**
     * pkCriteria is an empty Criteria, and singleRowPkCriteria is derived from the row of the
     * view's dominant table, found through PersistenceUtil. The declared DataAccessException is
     * not caught here.
     */
    public static DataObjectValue createNewPkDataObjectValue(String nViewName, DataObject dataObject) throws DataAccessException {
        DataObjectValue dataObjectValue = new DataObjectValue();
        dataObjectValue.nViewName = nViewName;
        dataObjectValue.dataObject = dataObject;
        dataObjectValue.pkCriteria = new Criteria();
        String domTableName = PersistenceUtil.getDominantTableofView(nViewName);
        Row row = dataObject.getRow(domTableName);
        // Only the first entry of getPKColumns is used, pairing that dominant-table column with
        // the row's value for it; with no such row the criteria is empty.
        dataObjectValue.singleRowPkCriteria = (row == null?new Criteria():new Criteria(new Column(domTableName, (String)row.getPKColumns().get(0)), row.get((String)row.getPKColumns().get(0)), 0));
        dataObjectValue.isNew = Boolean.TRUE;
        dataObjectValue.isPkBasedDO = Boolean.TRUE;
        return dataObjectValue;
    }

    /**
     * Same fields as createTempDataObjectValue; only isNew differs, being TRUE.
     */
    public static DataObjectValue createNewTempDataObjectValue(String nViewName, DataObject dataObject, Row domTableRow){
        DataObjectValue dataObjectValue = new DataObjectValue();
        dataObjectValue.nViewName = nViewName;
        dataObjectValue.dataObject = dataObject;
        dataObjectValue.domTableRow = domTableRow;
        dataObjectValue.isNew = Boolean.TRUE;
        dataObjectValue.isPkBasedDO = Boolean.TRUE;
        return dataObjectValue;
    }

    public Boolean isNewDataObjectValue(){
        return this.isNew;
    }

    /**
     * Derived, not stored: only the two temporary factories set domTableRow, so one given a null
     * row reports as non-temporary.
     */
    public Boolean isTempDataObjectValue(){
        return (domTableRow!=null);
    }

    public Boolean isPkBasedDataObjectValue(){
        return this.isPkBasedDO;
    }
    public String getNViewName(){
        return nViewName;
    }

    /**
     * Getters hand out the stored references, so changes made to a returned object are seen by
     * this instance.
     */
    public DataObject getDataObject(){
        return dataObject;
    }

    public Row getDomTableRow(){
        return domTableRow;
    }

    public Criteria getPkCriteria(){
        return pkCriteria;
    }

    public Criteria getSingleRowPkCriteria(){
        return singleRowPkCriteria;
    }

    public Criteria getCriteria(){
        return criteria;
    }

    public List<SortColumn> getSortColumns(){
        return sortColumns;
    }

    public Range getRange(){
        return range;
    }

    public HashMap<String, Map> getSortJoinDetailHash(){
        return sortJoinDetailHash;
    }

    public HashMap<String, Map> getCriteriaJoinDetailHash(){
        return criteriaJoinDetailHash;
    }
}
