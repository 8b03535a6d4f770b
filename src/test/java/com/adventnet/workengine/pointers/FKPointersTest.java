/*
 * Builds and deletes foreign key pointer rows against an in-memory store registered under a bean
 * name. One test makes the pointer for the Template_Data foreign keys, adds it, and reads it back
 * with its attribute rows by the returned POINTER_ID. The other deletes the pointers of a table
 * whose only key refers to its own table.
 */
package com.adventnet.workengine.pointers;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.InMemoryPersistence;
import com.adventnet.persistence.internal.DataFiles;
import com.adventnet.workengine.util.PersistenceUtil;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class FKPointersTest {

    /**
     * A pointer's attribute rows take the pointer's key while it is still to be generated; adding
     * the pointer gives both the same generated value, and the pointer's pending update is kept.
     */
    @Test
    public void addedPointerAndItsAttributesShareTheGeneratedKey() throws Exception {
        DataFiles.reset();
        // Gives the bean name a fresh in-memory store before any pointer is written.
        BeanUtil.register("CreatorPersistence", new InMemoryPersistence());
        List added = FKPointers.addFKPointersToDB(FKPointers.createFKPointer("Template_Data",
                MetaDataUtil.getTableDefinitionByName("Template_Data").getForeignKeyList()));
        // The first returned DataObject carries the key given when the pointer row was added; that
        // key selects the rows of both tables below.
        Long id = (Long) ((DataObject) added.get(0)).getFirstValue("Fk_Pointers", "POINTER_ID");
        DataObject stored = PersistenceUtil.getPersistence().get(Arrays.asList("Fk_Pointers", "Pointer_Fk_Attributes"),
                new Criteria(new Column("Fk_Pointers", "POINTER_ID"), id, QueryConstants.EQUAL));
        assertEquals("Templates", stored.getFirstValue("Fk_Pointers", "POINTER_DESTINATION_TABLE"));
        assertEquals(Boolean.TRUE, stored.getFirstValue("Fk_Pointers", "IS_POINTER_UNIQUE"));
        // The attribute row names the foreign key column of Template_Data that points to
        // Templates.
        assertEquals("TEMPLATE_ID", stored.getFirstValue("Pointer_Fk_Attributes", "FK_ATTRIBUTE"));
    }

    /** A self-referencing key has no pointer; deleting the table's pointers passes over it. */
    @Test
    public void deletingPointersSkipsAKeyThatHasNoPointer() throws Exception {
        DataFiles.reset();
        InMemoryPersistence store = new InMemoryPersistence();
        BeanUtil.register("CreatorPersistence", store);
        // One store sits under both bean names, so either lookup reaches the same rows.
        BeanUtil.register("CreatorCachedPersistence", store);
        ForeignKeyDefinition self = new ForeignKeyDefinition();
        self.setSlaveTableName("Templates");
        self.setMasterTableName("Templates");
        // The test passes when this call returns without an exception.
        FKPointers.deleteFKPointers("Templates", Arrays.asList(self));
    }
}
