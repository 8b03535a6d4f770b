package com.adventnet.workengine.rows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.NewNViewTemplateData;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class RowJobsTest
{
	// The jobs: each runs a workflow of the row files through the started program.

	/** The master row is added with a generated key, and the detail row takes it as its FK. */
	@Test
	public void createRowsFillsTheForeignKeyFromTheMasterRow() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/create.txt");
		engine.executeWorkFlow(EngineFixture.message(engine, "createOrder"));
		DataObject stored = PersistenceUtil.getPersistence().get("t_1002", new Criteria(new Column("t_1002", "AMOUNT"), 42L, QueryConstants.EQUAL));
		Row order = stored.getFirstRow("t_1002");
		Row customer = PersistenceUtil.getPersistence().get("t_1001", new Criteria(new Column("t_1001", "NAME"), "Dee", QueryConstants.EQUAL)).getFirstRow("t_1001");
		assertEquals(customer.get("ID"), order.get("CUSTOMER_ID"));
	}

	/** Fetch with criteria, sort order and limit; a value of the fetched row; a sum through a path. */
	@Test
	public void fetchRowsIntoADataObjectVariableAndReadThem() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/fetch.txt");
		WorkFlowMessage msg = engine.executeWorkFlow(EngineFixture.message(engine, "fetchParis"));
		assertEquals("Ann", msg.getTemplateData("fetchParis", "name"));
		assertEquals(35L, msg.getReturnValue());
	}

	/** A 'does not contain' criteria leaves out the rows that contain the constant. */
	@Test
	public void aDoesNotContainCriteriaExcludesTheMatchingRows() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/exclude.txt");
		assertEquals(100L, engine.executeWorkFlow(EngineFixture.message(engine, "notParisTotal")).getReturnValue());
	}

	/** The statement runs once per row of a relvar's selection view, reading the row's values. */
	@Test
	public void iterateTheRowsOfARelvarView() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/iterate.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "sumBigOrders");
		msg.setTemplateVariable("sumBigOrders", "total", 0L);
		assertEquals(130L, engine.executeWorkFlow(msg).getReturnValue());
	}

	/** Each row of a fetched DataObject variable in turn becomes the output variable of the loop. */
	@Test
	public void iterateTheRowsOfADataObjectVariable() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/iterate.txt");
		WorkFlowMessage msg = engine.executeWorkFlow(EngineFixture.message(engine, "namesOfParis"));
		assertEquals("AnnBob", msg.getTemplateData("namesOfParis", "names"));
	}

	/** The rows of one table of a personality variable that match the criteria are iterated. */
	@Test
	public void iterateTheRowsOfATableWithCriteria() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/iterate.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "sumOrdersOfTable");
		msg.setTemplateVariable("sumOrdersOfTable", "total", 0L);
		assertEquals(130L, engine.executeWorkFlow(msg).getTemplateData("sumOrdersOfTable", "total"));
	}

	/** The rows reached from a DataObject variable's row through a path are iterated. */
	@Test
	public void iterateTheRowsOfADataObjectExpression() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/iterate.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "sumOrdersOfFirst");
		msg.setTemplateVariable("sumOrdersOfFirst", "total", 0L);
		assertEquals(30L, engine.executeWorkFlow(msg).getTemplateData("sumOrdersOfFirst", "total"));
	}

	/** A column of a fetched DataObject variable is set, and the change is written to its row. */
	@Test
	public void updateAColumnOfADataObjectVariable() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/update.txt");
		engine.executeWorkFlow(EngineFixture.message(engine, "cutBiggestOrder"));
		Row order = PersistenceUtil.getPersistence().get("t_1002", new Criteria(new Column("t_1002", "ID"), 4L, QueryConstants.EQUAL)).getFirstRow("t_1002");
		assertEquals(7L, order.get("AMOUNT"));
	}

	/** A personality variable fetched by its input key is updated (CITY at once, a new order's AMOUNT in the message) and committed. */
	@Test
	public void commitAnUpdatedPersonalityVariable() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/commit.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "moveAndOrder");
		msg.setTemplateVariable("moveAndOrder", "cust", 3L);
		engine.executeWorkFlow(msg);
		DataObject cid = PersistenceUtil.getPersistence().getForPersonality("1001", new Criteria(new Column("t_1001", "ID"), 3L, QueryConstants.EQUAL));
		assertEquals("Oslo", cid.getFirstValue("t_1001", "CITY"));
		List<Object> amounts = new ArrayList<>();
		cid.get("t_1002", "AMOUNT").forEachRemaining(amounts::add);
		assertEquals(List.of(100L, 42L), amounts);
	}

	/** A personality variable that the run gave no key and no value is committed. */
	@Test
	public void commitAPersonalityVariableWithNothingSet() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/commit.txt");
		engine.executeWorkFlow(EngineFixture.message(engine, "commitUnset"));
		assertEquals(3, PersistenceUtil.getPersistence().get("t_1001", new Criteria()).size("t_1001"));
	}

	/** The rows of a relvar's view are deleted. */
	@Test
	public void deleteTheRowsOfARelvar() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/delete.txt");
		engine.executeWorkFlow(EngineFixture.message(engine, "deleteBigOrders"));
		assertEquals(List.of(3L), orderIds());
	}

	/** The records of a form that match the criteria are deleted. */
	@Test
	public void deleteTheRecordsMatchingACriteria() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/delete.txt");
		engine.executeWorkFlow(EngineFixture.message(engine, "deleteBigOrderRecords"));
		assertEquals(List.of(3L), orderIds());
	}

	/** A collection variable is filled from a table by criteria, gets a row added, and is iterated. */
	@Test
	public void createAddToAndIterateACollectionVariable() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/collection.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "collectOrders");
		msg.setTemplateVariable("collectOrders", "total", 0L);
		engine.executeWorkFlow(msg);
		assertEquals(137L, msg.getTemplateData("collectOrders", "total"));
	}

	/** A collection variable is replaced by a sorted collection, then one of its rows is updated. */
	@Test
	public void replaceAndUpdateARowOfACollectionVariable() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/collection.txt");
		WorkFlowMessage msg = engine.executeWorkFlow(EngineFixture.message(engine, "reworkOrders"));
		List<Object> amounts = new ArrayList<>();
		((DataObject) msg.getTemplateData("reworkOrders", "coll")).get("t_1002", "AMOUNT").forEachRemaining(amounts::add);
		assertEquals(List.of(100L, 5L, 10L), amounts);
	}

	/** A cold start builds the FK pointers of a module with pointer chasing on; values are reached through them. */
	@Test
	public void pointerChasingReachesTheMasterRowOfEachIteratedRow() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/pointers.txt");
		WorkFlowMessage msg = engine.executeWorkFlow(EngineFixture.message(engine, "customerNames"));
		assertEquals("AnnAnnCid", msg.getTemplateData("customerNames", "names"));
	}

	/** A failed input check writes an exception row and marks the inputs failed; nothing runs. */
	@Test
	public void aFailedInputCheckIsLoggedAndTheWorkflowDoesNotRun() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/inputs.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "cityCustomer");
		msg.setTemplateVariable("cityCustomer", "city", "Paris");
		engine.executeWorkFlow(msg);
		assertFalse(msg.getWorkFlowInputsStatus());
		assertNull(msg.getReturnValue());
		Row logged = PersistenceUtil.getPersistence().get("Exception_Log_Table", new Criteria()).getFirstRow("Exception_Log_Table");
		assertEquals(Boolean.FALSE, logged.get("SUCCESS_STATUS"));
		assertTrue((String) logged.get("EXCEPTION_MESSAGE"), ((String) logged.get("EXCEPTION_MESSAGE")).startsWith("Unique Constraint Failed"));
	}

	/** New record data with no row of the given record link id is still set as the variable, without a dominant row. */
	@Test
	public void newRecordDataWithNoMatchingRowIsSetWithoutADominantRow() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/fetch.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "fetchParis");
		DataObject data = new WritableDataObject();
		Row row = new Row("t_1001");
		row.set("NAME", "Dee");
		data.addRow(row);
		msg.setWorkFlowTemplateVariable("cust", new NewNViewTemplateData(data, 7L, "t_1001"));
		assertEquals(data, msg.getTempDataObject(msg.getTemplateID(), "cust"));
		assertNull(msg.getTempDataObjectDomTableRow(msg.getTemplateID(), "cust"));
	}

	// The rules they rest on.

	/** A run that fails after creating a row leaves no row behind: its transaction is rolled back. */
	@Test
	public void rowsCreatedByAFailedRunAreRolledBack() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/create.txt");
		try
		{
			engine.executeWorkFlow(EngineFixture.message(engine, "createThenFail"));
			fail("the run should fail");
		}
		catch (WorkFlowExecException e)
		{
			// expected
		}
		assertFalse(PersistenceUtil.getPersistence().get("t_1001", new Criteria(new Column("t_1001", "NAME"), "Eve", QueryConstants.EQUAL)).containsTable("t_1001"));
	}

	/** Count, maximum and minimum keep the integral type; the average (33.75) is rounded to the host's decimal length (0); distinct gives a list. */
	@Test
	public void aggregatesOverAViewThroughTheRelationalApi() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/aggregates.txt");
		WorkFlowMessage msg = engine.executeWorkFlow(EngineFixture.message(engine, "orderStats"));
		assertEquals(4L, msg.getTemplateData("orderStats", "count"));
		assertEquals(100L, msg.getTemplateData("orderStats", "max"));
		assertEquals(5L, msg.getTemplateData("orderStats", "min"));
		assertEquals(new BigDecimal("34.0"), msg.getTemplateData("orderStats", "avg"));
		assertEquals(List.of(1L, 2L, 3L), msg.getTemplateData("orderStats", "customers"));
	}

	/** FK pointers and paths are built at start for the tables of modules that enable pointer chasing only. */
	@Test
	public void pointersAreBuiltOnlyForModulesThatEnablePointerChasing() throws Exception
	{
		EngineFixture.start("/rows/shop.txt");
		assertFalse(PersistenceUtil.getPersistence().get("Fk_Pointers", new Criteria()).containsTable("Fk_Pointers"));
		EngineFixture.start("/rows/shop.txt", "/rows/pointers.txt");
		List<Object> origins = new ArrayList<>();
		PersistenceUtil.getPersistence().get("Fk_Pointers", new Criteria()).get("Fk_Pointers", "POINTER_ORIGIN_TABLE").forEachRemaining(origins::add);
		assertEquals(Set.of("t_1001", "t_1002"), new HashSet<>(origins));
		Criteria path = new Criteria(new Column("Fk_Paths", "PATH_ORIGIN_TABLE"), "t_1002", QueryConstants.EQUAL).and(new Column("Fk_Paths", "PATH_DESTINATION_TABLE"), "t_1001", QueryConstants.EQUAL);
		assertTrue(PersistenceUtil.getPersistence().get("Fk_Paths", path).containsTable("Fk_Paths"));
	}

	/** A unique fetch check passes for one matching row; an insert check fails for a missing parent row. */
	@Test
	public void inputChecksOfFetchAndInsertGroups() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/inputs.txt");
		WorkFlowMessage rome = EngineFixture.message(engine, "cityCustomer");
		rome.setTemplateVariable("cityCustomer", "city", "Rome");
		assertEquals(1L, engine.executeWorkFlow(rome).getReturnValue());
		WorkFlowMessage unknown = EngineFixture.message(engine, "newOrderFor");
		unknown.setTemplateVariable("newOrderFor", "cust", 9L);
		assertFalse(engine.executeWorkFlow(unknown).getWorkFlowInputsStatus());
		Criteria failed = new Criteria(new Column("Exception_Log_Table", "SUCCESS_STATUS"), false, QueryConstants.EQUAL);
		String message = (String) PersistenceUtil.getPersistence().get("Exception_Log_Table", failed).getFirstValue("Exception_Log_Table", "EXCEPTION_MESSAGE");
		assertTrue(message, message.startsWith("ForeignKey Constraint Failed"));
	}

	private static List<Object> orderIds() throws Exception
	{
		List<Object> ids = new ArrayList<>();
		Iterator<?> it = PersistenceUtil.getPersistence().get("t_1002", new Criteria()).get("t_1002", "ID");
		it.forEachRemaining(ids::add);
		return ids;
	}
}
