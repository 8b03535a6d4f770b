/*
 * Checks the query and row rules the program relies on, using an InMemoryPersistence: joins on
 * several columns with aliases, each criteria comparator applied to rows already held in a
 * DataObject, navigation along the foreign key in both directions, a personality read, and
 * rollback. Before every test the shared row store is emptied and refilled with the same nine
 * rows, so no test sees another's deletions or renames. Results are read back through the values
 * helper, which flattens one column of one table or alias into a list in row order.
 */
package com.adventnet.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.internal.DataFiles;
import com.adventnet.workengine.util.PersistenceUtil;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import javax.transaction.TransactionManager;
import org.junit.Before;
import org.junit.Test;

/** The rules of the persistence layer that the program's code rests on, on rows loaded from a data file. */
public class PersistenceRulesTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own instance; the rows
     * it reads are the ones loadRows puts into the DataFiles store.
     */
    private final Persistence persistence = new InMemoryPersistence();

    @Before
    public void loadRows() throws Exception {
        // Without the reset, rows from the previous test would stay, and each load would add the
        // same rows again.
        DataFiles.reset();
        // Each line is a table name followed by COLUMN=value pairs, and the second argument labels
        // the source. A quoted value doubles its quotes, so 'Beta ''b''' loads as Beta 'b'.
        // Numbers come back typed: TEMPLATE_ID=10 is read as 10L, while SEQUENCE_ID=1 is read as
        // the Integer 1.
        DataFiles.loadRows(new StringReader(String.join("\n",
                "Templates TEMPLATE_ID=10 NAME=alpha",
                "Templates TEMPLATE_ID=11 NAME='Beta ''b'''",
                "Templates TEMPLATE_ID=12 NAME=gamma",
                "Workflow_Templates WORKFLOW_TEMPLATE_ID=10 WORKFLOW_NAME=alpha PRINT_FLAG=true",
                "Workflow_Templates WORKFLOW_TEMPLATE_ID=11 WORKFLOW_NAME=Beta ADMIN_STATUS=2",
                "Template_Data TEMPLATE_ID=10 VARIABLE_NAME=x VARIABLE_TYPE=BIGINT",
                "Template_Data TEMPLATE_ID=10 VARIABLE_NAME=y VARIABLE_TYPE=VARCHAR",
                "Template_Data TEMPLATE_ID=11 VARIABLE_NAME=x VARIABLE_TYPE=BIGINT",
                "Template_Variables TEMPLATE_ID=10 VARIABLE_NAME=x SEQUENCE_ID=1")), "test rows");
    }

    /**
     * Collects every value of the column across the rows of the named table or alias, in iteration
     * order.
     */
    private static List<Object> values(DataObject dobj, String table, String column) throws Exception {
        List<Object> list = new ArrayList<>();
        for (Iterator it = dobj.get(table, column); it.hasNext();) {
            list.add(it.next());
        }
        return list;
    }

    @Test
    public void joinsOnSeveralColumnsInnerAndLeftWithAliases() throws Exception {
        // The base table gets alias d, and the joins and criteria refer to tables by alias, so the
        // result's rows are also read by alias (d, v, t).
        SelectQuery q = new SelectQueryImpl(new Table("Template_Data", "d"));
        q.addSelectColumn(new Column(null, "*"));
        // Of template 10's variables x and y, only x has a Template_Variables row. Because this is
        // a left join on both columns, y stays with no v row, so d yields two names and v yields
        // one sequence.
        q.addJoin(new Join("Template_Data", "Template_Variables", new String[] {"TEMPLATE_ID", "VARIABLE_NAME"},
                new String[] {"TEMPLATE_ID", "VARIABLE_NAME"}, "d", "v", Join.LEFT_JOIN));
        // This inner join plus the criteria on t.NAME keeps only template 10, so t holds the
        // single value 10L.
        q.addJoin(new Join("Templates", "Template_Data", new String[] {"TEMPLATE_ID"}, new String[] {"TEMPLATE_ID"},
                "t", "d", Join.INNER_JOIN));
        q.setCriteria(new Criteria(new Column("t", "NAME"), "alpha", QueryConstants.EQUAL));
        DataObject result = persistence.get(q);
        assertEquals(Arrays.asList("x", "y"), values(result, "d", "VARIABLE_NAME"));
        assertEquals(Arrays.asList(1), values(result, "v", "SEQUENCE_ID"));
        // A row read by its alias still reports the real table name.
        assertEquals("Template_Variables", result.getRow("v").getOriginalTableName());
        assertEquals(Arrays.asList(10L), values(result, "t", "TEMPLATE_ID"));
    }

    @Test
    public void criteriaComparatorsOnRowsOfADataObject() throws Exception {
        // A null criteria reads every row: alpha, with no ADMIN_STATUS, and Beta, with
        // ADMIN_STATUS 2. The cases below filter this DataObject in memory and do not run a query.
        DataObject all = persistence.get("Workflow_Templates", (Criteria) null);
        Column name = new Column("Workflow_Templates", "WORKFLOW_NAME");
        Column status = new Column("Workflow_Templates", "ADMIN_STATUS");
        // Each case pairs a criteria, built from a numeric comparator code, with the comma-joined
        // names it should keep in load order; an empty string means no row matches. Both 2 and 2L
        // are tried against ADMIN_STATUS. With the fourth argument false, lowercase "be" still
        // picks Beta. A null value with code 0 picks alpha, the row without ADMIN_STATUS.
        Object[][] cases = {
            {new Criteria(name, "alpha", 0), "alpha"}, {new Criteria(name, "alpha", 1), "Beta"},
            {new Criteria(name, "*ph*", 2), "alpha"}, {new Criteria(name, "*ph*", 3), "Beta"},
            {new Criteria(status, 2, 4), "Beta"}, {new Criteria(status, 2, 5), ""},
            {new Criteria(status, 2L, 6), "Beta"}, {new Criteria(status, 3, 7), "Beta"},
            {new Criteria(name, new String[] {"Beta", "x"}, 8), "Beta"}, {new Criteria(name, new Object[] {"Beta"}, 9), "alpha"},
            {new Criteria(name, "be", 10, false), "Beta"}, {new Criteria(name, "HA", 11, false), "alpha"},
            {new Criteria(name, "et", 12), "Beta"}, {new Criteria(name, "et", 13), "alpha"},
            {new Criteria(status, null, 0), "alpha"}, {new Criteria(status, null, 1), "Beta"},
            {new Criteria(name, new Column("Workflow_Templates", "CREATED_BY"), 0), ""},
            {new Criteria(name, "alpha", 0).or(new Criteria(status, 2, 0)), "alpha,Beta"},
            {new Criteria(name, "alpha", 0).negate(), "Beta"},
        };
        for (Object[] c : cases) {
            List<String> names = new ArrayList<>();
            for (Iterator it = all.getRows("Workflow_Templates", (Criteria) c[0]); it.hasNext();) {
                names.add((String) ((Row) it.next()).get("WORKFLOW_NAME"));
            }
            // The criteria's printed form is the failure message, which tells which case failed.
            assertEquals(c[0].toString(), c[1], String.join(",", names));
        }
    }

    @Test
    public void foreignKeysNavigateBothWays() throws Exception {
        // Reading both tables into one DataObject lets the rows be followed along the foreign key
        // between them.
        DataObject dobj = persistence.get(Arrays.asList("Templates", "Template_Data"), (Criteria) null);
        Row alpha = dobj.getRow("Templates", new Criteria(new Column("Templates", "NAME"), "alpha", QueryConstants.EQUAL));
        // Given a parent row, getRows returns alpha's two Template_Data rows (x and y). They are
        // wrapped so the values helper can count them.
        assertEquals(2, values(new WritableDataObject(dobj.getRows("Template_Data", alpha)), "Template_Data", "TEMPLATE_ID").size());
        Row data = dobj.getRow("Template_Data", new Criteria(new Column("Template_Data", "TEMPLATE_ID"), 11L, QueryConstants.EQUAL));
        assertEquals("Beta 'b'", dobj.getFirstRow("Templates", data).get("NAME"));
        // Gamma has no Template_Data rows and is absent from this two-table read, so the lookup
        // gives null.
        assertNull(dobj.getRow("Templates", new Criteria(new Column("Templates", "NAME"), "gamma", QueryConstants.EQUAL)));

        Row pk = new Row("Templates");
        pk.set("TEMPLATE_ID", 10L);
        // The personality read returns all three tables, in the order listed, for template 10. The
        // SEQUENCE_ID criteria does not narrow Template_Data: both x and y come back.
        DataObject one = persistence.getForPersonality("WorkFlow_Pers",
                new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), 1, QueryConstants.EQUAL))
                .getDataObject(Arrays.asList("Templates", "Template_Data", "Template_Variables"), pk);
        assertEquals(Arrays.asList("Templates", "Template_Data", "Template_Variables"), one.getTableNames());
        assertEquals(Arrays.asList("x", "y"), values(one, "Template_Data", "VARIABLE_NAME"));
    }

    /** As a workflow run in a transaction uses it, through the program's PersistenceUtil. */
    @Test
    public void rollbackUndoesTheChangesOfItsTransactionOnly() throws Exception {
        BeanUtil.register("CreatorPersistence", new InMemoryPersistence());
        Persistence persistence = PersistenceUtil.getPersistence();
        TransactionManager tm = PersistenceUtil.getTransactionManager();
        Criteria alpha = new Criteria(new Column("Templates", "NAME"), "alpha", QueryConstants.EQUAL);
        // Template 12 is renamed in a DataObject before the transaction begins, but it is written
        // only after the rollback, so the rollback must not undo it.
        DataObject outside = persistence.get("Templates", new Criteria(new Column("Templates", "TEMPLATE_ID"), 12L, QueryConstants.EQUAL));
        outside.getRow("Templates").set("NAME", "renamed");
        outside.updateRow(outside.getRow("Templates"));
        tm.begin();
        persistence.delete(alpha);
        DataObject inside = persistence.get("Templates", new Criteria(new Column("Templates", "TEMPLATE_ID"), 11L, QueryConstants.EQUAL));
        inside.getRow("Templates").set("NAME", "changed");
        inside.updateRow(inside.getRow("Templates"));
        persistence.update(inside);
        // The deletion is already visible inside the transaction.
        assertFalse(persistence.get("Templates", alpha).containsTable("Templates"));
        // After rollback, alpha is back and Beta's name is 'Beta 'b'' rather than 'changed'.
        tm.rollback();
        persistence.update(outside);
        assertTrue(persistence.get("Templates", alpha).containsTable("Templates"));
        // Final names in row order: the two restored rows and the one write made outside the
        // transaction.
        assertEquals(Arrays.asList("alpha", "Beta 'b'", "renamed"), values(persistence.get("Templates", (Criteria) null), "Templates", "NAME"));
    }
}
