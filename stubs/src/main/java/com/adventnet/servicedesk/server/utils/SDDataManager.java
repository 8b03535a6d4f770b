// Stands in for the hosting application's data manager, which knows the application's root
// directory (read by the engine's URLUtil to find conf/Deluge/).
package com.adventnet.servicedesk.server.utils;

import java.io.File;

public class SDDataManager
{
	private static final SDDataManager INSTANCE = new SDDataManager();

	public static SDDataManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * The system property workengine.home, else the working directory; always ends with a
	 * separator.
	 */
	public String getRootDir()
	{
		String root = new File(System.getProperty("workengine.home", System.getProperty("user.dir"))).getAbsolutePath();
		return root.endsWith(File.separator) ? root : root + File.separator;
	}
}
