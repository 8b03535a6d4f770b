package com.adventnet.workengine.client;

import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.Hashtable;

/**
 * A host's Java API task: sets the workflow's variable discount to 20% of the argument amount for
 * the argument level gold, else 10%.
 */
public class DiscountTask implements Task
{
	public void executeTask(TaskContext context, Hashtable data) throws WorkFlowExecException
	{
		long percent = "gold".equals(data.get("level")) ? 20 : 10;
		try
		{
			context.getMessage().setWorkFlowTemplateVariable("discount", ((Long) data.get("amount")) * percent / 100);
		}
		catch (Exception e)
		{
			throw new WorkFlowExecException(e);
		}
	}

	public void stopTask()
	{
	}
}
