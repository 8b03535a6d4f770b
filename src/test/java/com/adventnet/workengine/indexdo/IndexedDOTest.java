/*
 * Loads template rows from text and fetches only the personality of the workflow named alpha. It
 * then checks that the index finds rows of that fetch by table, column and key value: several rows
 * for one key, none for a key outside the fetch, and one row by key.
 */
package com.adventnet.workengine.indexdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.InMemoryPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.DataFiles;
import java.io.StringReader;
import java.util.Iterator;
import org.junit.Test;

public class IndexedDOTest {

    /** Rows loaded from a data file, fetched as a personality, are found through their keys. */
    @Test
    public void indexesThePersonalityRowsOfLoadedTemplates() throws Exception {
        // Clears rows loaded earlier, so the counts below see only the rows loaded here.
        DataFiles.reset();
        DataFiles.loadRows(new StringReader(String.join("\n",
                "Templates TEMPLATE_ID=10 NAME=alpha",
                "Templates TEMPLATE_ID=11 NAME=beta",
                "Workflow_Templates WORKFLOW_TEMPLATE_ID=10 WORKFLOW_NAME=alpha",
                "Workflow_Templates WORKFLOW_TEMPLATE_ID=11 WORKFLOW_NAME=beta",
                "Template_Data TEMPLATE_ID=10 VARIABLE_NAME=x VARIABLE_TYPE=BIGINT",
                "Template_Data TEMPLATE_ID=10 VARIABLE_NAME=y VARIABLE_TYPE=VARCHAR",
                "Template_Data TEMPLATE_ID=11 VARIABLE_NAME=x VARIABLE_TYPE=BIGINT")), "test rows");
        IndexedDO index = new IndexedDO(new InMemoryPersistence().getForPersonality("WorkFlow_Pers",
                new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), "alpha", QueryConstants.EQUAL)));
        int count = 0;
        // The loop advances in its update step, so the body only counts; keys are passed as Long
        // values.
        for (Iterator<Row> it = index.getRows("Template_Data", "TEMPLATE_ID", 10L); it.hasNext(); it.next()) {
            count++;
        }
        assertEquals(2, count);
        // Template 11 has a Template_Data row in the loaded text but lies outside the alpha fetch.
        assertFalse(index.getRows("Template_Data", "TEMPLATE_ID", 11L).hasNext());
        assertEquals("alpha", index.getRow("Templates", "TEMPLATE_ID", 10L).get("NAME"));
    }
}
