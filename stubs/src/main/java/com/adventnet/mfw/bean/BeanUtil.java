// Stands in for the application framework's bean registry: the framework hands out named beans
// (persistence beans, the work engine's executor beans) to the code it hosts.
package com.adventnet.mfw.bean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeanUtil
{
	private static final Map<String, Object> BEANS = new ConcurrentHashMap<>();

	/**
	 * Makes the bean available under the name; a later registration under the same name replaces
	 * it.
	 */
	public static void register(String name, Object bean)
	{
		BEANS.put(name, bean);
	}

	/**
	 * Throws when no bean is registered under the name, as the framework does for an undeployed
	 * bean.
	 */
	public static Object lookup(String name) throws Exception
	{
		Object bean = BEANS.get(name);
		if (bean == null)
		{
			throw new Exception("No bean registered under the name " + name);
		}
		return bean;
	}

	/**
	 * This host keeps one data space, so every user is served the bean registered under the name.
	 */
	public static Object lookup(String name, String user) throws Exception
	{
		return lookup(name);
	}
}
