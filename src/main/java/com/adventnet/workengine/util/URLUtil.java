/*
 * Holds the Deluge configuration directory path, built once from the server root directory.
 */
package com.adventnet.workengine.util;

import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.File;

public class URLUtil
{
    public static String rebrand_URL = SDDataManager.getInstance().getRootDir()+"conf"+File.separator+"Deluge"+File.separator;
}
