package com.adventnet.workengine.rows;

import static org.junit.Assert.assertEquals;

import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.WorkFlowMessage;

import org.junit.Test;

public class CollectionTasksTest
{
	/** The rows of a collection variable that match the criteria are deleted; the rest are iterated. */
	@Test
	public void deleteRowsOfACollectionVariableByCriteria() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/collectionDelete.txt");
		WorkFlowMessage msg = engine.executeWorkFlow(EngineFixture.message(engine, "dropTemp"));
		assertEquals(42L, msg.getTemplateData("dropTemp", "total"));
	}
}
