// Stand-in for the host platform's log message formatter (outside code, not served by any registry).
package com.adventnet.logging.util;

import java.text.MessageFormat;

public class FormatterUtil
{
	/**
	 * Fills the {0}, {1}, ... places of the pattern with the arguments.
	 */
	public static String formatLogMsg(String pattern, Object[] args)
	{
		return MessageFormat.format(pattern, args);
	}
}
