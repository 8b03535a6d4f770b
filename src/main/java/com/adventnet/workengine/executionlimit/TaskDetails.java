/*
 * Holds one task type's counters and limit and leaves the check, increment and persist steps to
 * subclasses; ExecutionLimit caches one instance per task type and calls those abstract methods.
 */
package com.adventnet.workengine.executionlimit;

public abstract class TaskDetails
{
	
	protected Integer maxLimit = 0;
	protected Integer curCount = 0;
	protected Integer ovrCount = 0;
	protected Integer curOvrCount = 0;
	protected Integer instanceCount = 0;
	protected Integer notificationStatus = 0;
	protected int taskType;
	protected Integer maxCountOfTheDay = null;
	
	public void setMaxCountForTheDay(Integer maxCountOfTheDay)
	{
		this.maxCountOfTheDay = maxCountOfTheDay;
	}
	
	/**
	 * Returns the larger of maxLimit and a set daily maximum: maxLimit 100 with a daily 150 gives
	 * 150, while a daily 80 or null gives 100.
	 */
	public Integer getMaxCount()
	{
		if(maxCountOfTheDay != null && maxCountOfTheDay.intValue() > maxLimit.intValue())
		{
			return maxCountOfTheDay; 
		}
		return maxLimit;
	}

	public Integer getCurCount()
	{
		return curCount;
	}
	
	public Integer getOvrCount()
	{
		return ovrCount;
	}

	public Integer getInstanceCount()
	{
		return instanceCount;
	}

	public void incrementOvrCount(Integer givenCount)
	{
		ovrCount = ovrCount + givenCount;
	}
	
	public void incrementInstanceCount(Integer givenCount)
	{
		instanceCount = instanceCount + givenCount;
	}
	
	public abstract void incrementLimit();
	public abstract boolean checkAndIncrementTaskLimit(); 	
	public abstract boolean checkAndIncrementTaskLimit(Integer count); 
	public abstract void persistData();
}
