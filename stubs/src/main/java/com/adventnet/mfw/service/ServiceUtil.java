// Stands in for the application framework's service registry: hosted code finds running services
// by name.
package com.adventnet.mfw.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceUtil
{
	private static final Map<String, Service> SERVICES = new ConcurrentHashMap<>();

	public static void register(String name, Service service)
	{
		SERVICES.put(name, service);
	}

	/**
	 * Throws when no service is registered under the name.
	 */
	public static Object lookup(String name) throws Exception
	{
		Service service = SERVICES.get(name);
		if (service == null)
		{
			throw new Exception("No service registered under the name " + name);
		}
		return service;
	}
}
