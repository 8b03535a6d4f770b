/*
 * Shared integer codes; NONE is -1 and the others are distinct non-negative values.
 */
package com.adventnet.workengine.workflow.ejb;

public class WorkEngineConstants
{
	public static int INMEMORY = 0;
	public static int DATABASE = 1;
	public static int ENABLE = 3;
	public static int DISABLE = 4;
	public static int NONE = -1;
}
