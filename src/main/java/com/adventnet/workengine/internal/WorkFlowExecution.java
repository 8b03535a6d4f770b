/*
 * Looks up the work engine service once and keeps it in a static field.
 */
package com.adventnet.workengine.internal;

import com.adventnet.mfw.service.ServiceUtil;
import com.adventnet.workengine.service.WorkEngineService;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkFlowExecution
{
  private static Logger out = Logger.getLogger(WorkFlowExecution.class.getName());
  private static WorkEngineService workEngineService;
  
  /**
   * Runs when the class is initialised; if the lookup throws, it is logged at SEVERE and the field
   * stays null.
   */
  static
  {
    lookUpWEService();
  }
  
  private static void lookUpWEService()
  {
    try
    {
      workEngineService = (WorkEngineService)ServiceUtil.lookup("WorkEngineService");
    }
    catch (Exception e)
    {
      out.log(Level.SEVERE, "", e);
    }
  }
}
