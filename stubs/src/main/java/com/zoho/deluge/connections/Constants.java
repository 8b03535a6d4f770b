// Stands in for the outside script runtime's connection constants, through which the engine gets
// the persistence of a named database ("Public" or a user's).
package com.zoho.deluge.connections;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;

public class Constants
{
	/**
	 * The persistence bean of the host, served for the named database.
	 */
	public static Persistence getPersistence(String dbName) throws DataAccessException
	{
		try
		{
			return (Persistence) BeanUtil.lookup("Persistence", dbName);
		}
		catch (Exception e)
		{
			throw new DataAccessException("Unable to lookup Persistence bean", e);
		}
	}
}
