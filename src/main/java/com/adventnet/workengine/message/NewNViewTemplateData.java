/*
 * Carries a DataObject together with the id and table name used to build a criteria on that
 * table's RECORD_LINK_ID column.
 */
package com.adventnet.workengine.message;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;

public class NewNViewTemplateData
{
	private DataObject dataObject;
	private Object id;
	private String tableName;

	public NewNViewTemplateData(DataObject dataObject, Object id, String tableName)
	{
		this.dataObject = dataObject;
		this.id = id;
		this.tableName = tableName;
	}

	public DataObject getDataObject()
	{
		return dataObject;
	}

	public Criteria getCriteria()
	{
		// A new Criteria on every call, comparing tableName's RECORD_LINK_ID column with the
		// stored id, passing 0 as the comparison argument.
		return new Criteria(new Column(tableName, "RECORD_LINK_ID"), this.id, 0);
	}

	public String getTableName()
	{
		return tableName;
	}

}
