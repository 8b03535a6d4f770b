/*
 * Looks up the Persistence bean through BeanUtil. The lookup without a user is cached in a static
 * field, while each per-user call makes a fresh lookup.
 */
package com.adventnet.workengine.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;

public class PersistenceBeanHolderUtil
{
	private static Persistence nonCacheFlavourPersistence;

	public static Persistence getNonCacheFlavourPersistence() throws Exception
	{
		if ( nonCacheFlavourPersistence == null )
		{
			nonCacheFlavourPersistence = (Persistence) BeanUtil.lookup("Persistence");
		}
		return nonCacheFlavourPersistence;
	}

	public static Persistence getNonCacheFlavourPersistence(String user) throws Exception
	{
		return (Persistence) BeanUtil.lookup("Persistence", user);
	}
}
