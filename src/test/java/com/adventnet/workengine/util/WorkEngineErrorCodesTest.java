/*
 * Checks that WorkEngineErrorCodes turns a code into its constant's name and its message, and a
 * task constant into its display name.
 */
package com.adventnet.workengine.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WorkEngineErrorCodesTest {

  @Test
  public void codesGiveTheirNamesMessagesAndTaskNames() {
    assertEquals("ERR_COLL_INDEX_OUTOFBOUNDS", WorkEngineErrorCodes.getErrorString(WorkEngineErrorCodes.ERR_COLL_INDEX_OUTOFBOUNDS));
    assertEquals("Invalid Email Address found", WorkEngineErrorCodes.getErrorMessage(WorkEngineErrorCodes.ERR_INVALID_EMAIL_ADDRESS));
    // A code with no message gives the empty string rather than null.
    assertEquals("", WorkEngineErrorCodes.getErrorMessage(WorkEngineErrorCodes.ERR_DIVIDE_BY_ZERO));
    assertEquals("Printing Values", WorkEngineErrorCodes.getTaskName(WorkEngineUtil.PRINT_TASK));
  }
}
