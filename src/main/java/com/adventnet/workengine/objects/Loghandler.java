/*
 * Mutable holder for one log record: text details, log time and hour, app and user ids, an
 * exception trace, two integer codes and a data payload of any type.
 */
package com.adventnet.workengine.objects;

public class Loghandler
{
	/**
	 * Every field starts null and uses a boxed type, so a getter returns null until its setter is
	 * called, and an unset value stays apart from zero.
	 */
	String details =null;
	Long logTime =null;
	Long logHour =null;
	Long appID =null;
	Long zuID =null;
	String excepTrace =null;
	Integer serName =null;
	Integer type =null;
	Object data =null;
	
	public void setDetails(String details)
	{
		this.details=details;
	}
	public String getDetails()
	{
		return this.details;
	}
	public void setLogTime(Long logTime)
	{
		this.logTime=logTime;
	}
	public Long getLogTime()
	{
		return logTime;
	}
	public void setLogHour(Long logHour)
	{
		this.logHour=logHour;
	}
	public Long getLogHour()
	{
		return logHour;
	}
	public void setAppID(Long appID)
	{
		this.appID=appID;
	}
	public Long getAppID()
	{
		return appID;
	}
	public void setZUID(Long zuID)
	{
		this.zuID=zuID;
	}
	public Long getZUID()
	{
		return zuID;
	}
	public void setSerName(Integer serName)
	{
		this.serName=serName;
	}
	public Integer getSerName()
	{
		return serName;
	}
	public void setType(Integer type)
	{
		this.type=type;
	}
	public Integer getType()
	{
		return type;
	}
	public void setExcepTrace(String excepTrace)
	{
		this.excepTrace=excepTrace;
	}
	public String getExcepTrace()
	{
		return excepTrace;
	}
	public void setData(Object data)
	{
		this.data = data;
	}
	public Object getData()
	{
		return data;
	}
}
