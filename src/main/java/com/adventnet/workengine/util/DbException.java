package com.adventnet.workengine.util;

/*
 * For internal use .
 */
public class DbException extends Exception
{
	public static final int TOO_MANY_TABLES=1;
	/**
	 * -1 means no code was set. setErrorCode accepts any int, not just TOO_MANY_TABLES.
	 */
	int errorCode=-1;

	/**
	* This method sets the ErrorCode for this DbException Object.
	* @param errorCode Sets the ErrorCode to specified ErrorCode
	*/
	public void setErrorCode (int errorCode)
	{

	   this.errorCode=errorCode;
	}
	/**
	* This method retrieves the ErrorCode for this DbException Object.
	* @return int corresponding ErrorCode, <li> <code> -1 </code> -  if none is set</li>
	*             <li> <code> TOO_MANY_TABLES </code> - if the number of tables are more than specified number of tables. </li>
	*/
	public int getErrorCode()
	{
	  return errorCode;
	}
}
