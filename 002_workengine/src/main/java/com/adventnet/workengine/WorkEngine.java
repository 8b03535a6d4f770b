/*
 * Declares the contract of a workflow engine. Two methods attach a WorkFlowMessage to an engine
 * given by name or by numeric id. Execution runs either synchronously, returning a message, or
 * with a WorkFlowResultListener and no return value, with variants named for a new, a
 * caller-chosen or no transaction. Lifecycle methods start, stop, suspend and resume the engine.
 */
package com.adventnet.workengine;

import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.Scheduler;

import java.util.List;

public interface WorkEngine {
  /**
   * Interface fields are implicitly static, so these three distinct codes are read as
   * WorkEngine.INMEMORY and so on.
   */
  public final int INMEMORY=0;
  public final int DATABASE=1;
  public final int MEMORY_DATABASE=2;
  
  void initWorkFlowMessage(String engName, WorkFlowMessage msg) throws WorkEngineException;
  void initWorkFlowMessage(long engId, WorkFlowMessage msg) throws WorkEngineException;
  WorkFlowMessage executeWorkFlow(WorkFlowMessage msg) throws WorkFlowExecutionException; 
  WorkFlowMessage executeWorkFlowInNewTransaction(WorkFlowMessage msg) throws WorkFlowExecutionException; 
  WorkFlowMessage executeWorkFlowWithoutTransaction(WorkFlowMessage msg) throws WorkFlowExecutionException;
  void executeWorkFlow(WorkFlowMessage msg, WorkFlowResultListener listener) throws WorkFlowExecutionException; 
  void executeWorkFlowWithUserTransaction(WorkFlowMessage msg, WorkFlowResultListener listener, Integer trType) throws WorkFlowExecutionException; 
  void executeWorkFlowInNewTransaction(WorkFlowMessage msg, WorkFlowResultListener listener) throws WorkFlowExecutionException; 
  void executeWorkFlowWithoutTransaction(WorkFlowMessage msg, WorkFlowResultListener listener) throws WorkFlowExecutionException; 
  
  void suspendWorkEngine() throws Exception;
  void resumeWorkEngine() throws Exception;
  void startWorkEngine();
  void stopWorkEngine();
  Scheduler getScheduler(int type);
  public List getWorkFlowNamesByType(String wfType) throws WorkEngineException;
  public String getWorkEngineName();
}
