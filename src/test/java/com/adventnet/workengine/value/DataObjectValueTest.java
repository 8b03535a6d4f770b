/*
 * Checks that a new DataObjectValue for the Link view picks out a single row of its table, t_Link,
 * by key.
 */
package com.adventnet.workengine.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.util.Iterator;

import org.junit.Test;

public class DataObjectValueTest {

  @Test
  public void aNewRecordIsFoundByTheFirstKeyOfItsViewsRow() throws Exception {
    DataObject dataObject = new WritableDataObject();
    for (long from = 1; from <= 2; from++) {
      Row link = new Row("t_Link");
      link.set("FROM_ID", from);
      link.set("TO_ID", 9L);
      dataObject.addRow(link);
    }
    DataObjectValue value = DataObjectValue.createNewPkDataObjectValue("Link", dataObject);

    assertTrue(value.isNewDataObjectValue());
    // Both rows share TO_ID 9 and the criteria match only FROM_ID 1, so the key comes from the
    // first row added.
    Iterator rows = dataObject.getRows("t_Link", value.getSingleRowPkCriteria());
    assertEquals(1L, ((Row) rows.next()).get("FROM_ID"));
    assertFalse(rows.hasNext());
  }
}
