/*
 * Caches one TaskDetails per task type, built on first request from a UserExecutionDetails using
 * this instance's timestamp and app bucket type. Limit checks and increments for that type then go
 * to the cached object, and persistTaskExecLimit finally calls persistData on every cached entry.
 */
package com.adventnet.workengine.executionlimit;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.deluge.limitation.UserExecutionDetails;

import java.util.HashMap;
import java.util.Map;

public class ExecutionLimit
{
	/**
	 * An entry is created only the first time a task type is asked for, so later calls that pass a
	 * different UserExecutionDetails still reuse the first object.
	 */
	private Map<Integer,TaskDetails> taskMap = new HashMap<>();
	private Long timeInMillis = null;
	private Integer appType;

	public ExecutionLimit() throws DataAccessException
	{
		this(System.currentTimeMillis());
	}

	public ExecutionLimit(Integer bucketType) throws DataAccessException
	{
		this(System.currentTimeMillis(), bucketType);
	}
	
	/**
	 * Reads the bucket type from the ClientServiceFactory singleton's connection meta; the
	 * two-argument constructor skips that lookup.
	 */
	public ExecutionLimit(Long timeinMillis) throws DataAccessException
	{
		this.timeInMillis = timeinMillis;
		this.appType = ClientServiceFactory.getInstance().getConnectionMeta().getAppBucketType();
	}
	
	public ExecutionLimit(Long timeinMillis, Integer bucketType) throws DataAccessException
	{
		this.timeInMillis = timeinMillis;
		this.appType = bucketType;
	}
	
	/**
	 * Unboxing a null plan limit throws NullPointerException, and intValue keeps only the low 32
	 * bits of larger values.
	 */
	public Integer getMaximumWorkflowAllowed(UserExecutionDetails executionDetail)
	{
		Long workflowMax = executionDetail.getPlanWorkflowLimit();
		return workflowMax.intValue();
	}
	
	public TaskDetails getTaskDetails(UserExecutionDetails executionDetail, Integer taskType)
	{
		TaskDetails taskDetails = taskMap.get(taskType);
		if(taskDetails == null)
		{
			// Both the timestamp and the bucket type are fixed at construction, so every task type
			// cached here shares them.
			taskDetails = executionDetail.getTaskExecutionObj(taskType, timeInMillis, this.appType);
			taskMap.put(taskType, taskDetails);
		}
		return taskDetails;
	}
	
	public void incrementLimit(UserExecutionDetails executionDetail, Integer taskType)
	{
		TaskDetails taskDetails = getTaskDetails(executionDetail, taskType);
		taskDetails.incrementLimit();
	}
	
	public boolean checkAndIncrementTaskLimit(UserExecutionDetails executionDetail, Integer taskType)
	{
		TaskDetails taskDetails = getTaskDetails(executionDetail, taskType);
		return taskDetails.checkAndIncrementTaskLimit();
	}

	/**
	 * The count-taking overload passes count through unchanged; its meaning is set by the
	 * TaskDetails subclass.
	 */
	public boolean checkAndIncrementTaskLimit(UserExecutionDetails executionDetail, Integer taskType, Integer count)
	{
		TaskDetails taskDetails = getTaskDetails(executionDetail, taskType);
		return taskDetails.checkAndIncrementTaskLimit(count);
	}
	
	public void persistTaskExecLimit()
	{
		// The isEmpty guard only skips creating an iterator; an empty map would loop zero times
		// anyway.
		if(!taskMap.isEmpty())
		{
			for (Map.Entry<Integer, TaskDetails> entry : taskMap.entrySet())
			{
				entry.getValue().persistData();
			}
		}
	}
}
