package com.adventnet.workengine;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.util.List;

/**
 * Interface that defines the basic work engine operations
 */
public interface WorkEngine
{
  /**
   * Constant for storing workflow messages in memory
   */
  public static  final int INMEMORY = 0;

  /**
   * Constant for storing workflow messages in database
   */
  public static  final int DATABASE = 1;
  
  /**
   * Constant for storing workflow messages in memory as well, to be stored in db
   */
  public static  final int MEMORY_DATABASE = 2;

  /**
   * Return the name of the work engine configuration
   * @return String - the work engine name
   */
  public String getWorkEngineName();

  /**
   * Prepare the input for the given workflow
   * @param workFlowId - id of the workflow
   * @param wfMessage - WorkFlowMessage contains input for the given workflow
   * @exception WorkEngineSystemException
   */
  public void initWorkFlowMessage(long workFlowId , WorkFlowMessage wfMessage) throws WorkEngineSystemException;

  /**
   * Parse the message and execute the corresponding workflow
   * @param wfMessage - WorkFlowMessage (the result message for the corresponding workflow) 
   * @return WorkFlowMessage   
   * @exception MetaDataException 
   * @exception DataAccessException
   * @exception WorkFlowExecException
   * @exception WorkEngineSystemException
   */
  public WorkFlowMessage executeWorkFlow(WorkFlowMessage wfMessage) throws MetaDataException,DataAccessException, WorkFlowExecException, WorkEngineSystemException;
  
  
  /**
   * Same argument, result and four checked exceptions as executeWorkFlow(WorkFlowMessage), so
   * callers can switch between the two without changing their catch blocks.
   */
  public WorkFlowMessage executeWorkFlowInNewTransaction(WorkFlowMessage wfMessage) throws MetaDataException,DataAccessException, WorkFlowExecException, WorkEngineSystemException;

  /**
   * Parse the message and execute the corresponding workflow
   * @param wfMessage - WorkFlowMessage (the result message for the corresponding workflow) 
   * @return WorkFlowMessage   
   * @exception MetaDataException 
   * @exception DataAccessException
   * @exception WorkFlowExecException
   * @exception WorkEngineSystemException
   */
  public WorkFlowMessage executeWorkFlowWithoutTransaction(WorkFlowMessage wfMessage) throws MetaDataException,DataAccessException, WorkFlowExecException, WorkEngineSystemException;

  
  /**
   * This method is used to execute the workflow for the transaction specified in the workflow message object.
   * 
   * @param wfMessage - Workflow Message to execute workflow
   * @param l - WorkFlowResultListener to send the result of the workflow execution.
   * @throws WorkFlowExecException
   * @throws WorkEngineSystemException
   */
  public void executeWorkFlow(WorkFlowMessage wfMessage , WorkFlowResultListener l) throws WorkFlowExecException, WorkEngineSystemException;

  /**
   * This method is used to execute the workflow for the transaction passed as argument
   * 
   * @param wfMessage - Workflow Message for the corresponding workflow
   * @param l - WorkFlowResultListener to send the result of workflow execution
   * @param txnId - Transaction Identifier 
   * @throws MetaDataException
   * @throws DataAccessException
   * @throws WorkFlowExecException
   * @throws WorkEngineSystemException
   */
  public void executeWorkFlowWithUserTransaction(WorkFlowMessage wfMessage , WorkFlowResultListener l , Integer txnId) throws MetaDataException,DataAccessException,WorkFlowExecException,WorkEngineSystemException;

  /**
   * Listener form of executeWorkFlowInNewTransaction. Unlike executeWorkFlow(WorkFlowMessage,
   * WorkFlowResultListener), it also declares MetaDataException and DataAccessException, so moving
   * a caller from that method to this one adds exceptions to handle.
   */
  public void executeWorkFlowInNewTransaction(WorkFlowMessage wfMessage , WorkFlowResultListener l) throws MetaDataException,DataAccessException,WorkFlowExecException,WorkEngineSystemException;
  
  /**
   * Listener form of executeWorkFlowWithoutTransaction. It returns void, so any result has to come
   * through the listener. It declares the same four checked exceptions as
   * executeWorkFlowWithUserTransaction.
   */
  public void executeWorkFlowWithoutTransaction(WorkFlowMessage wfMessage , WorkFlowResultListener l) throws MetaDataException,DataAccessException,WorkFlowExecException,WorkEngineSystemException;


  /**
   * Suspends the WorkFlow Processing
   * @exception Exception
   */ 
  public void suspendWorkEngine()throws Exception;

  /**
   * Resumes the WorkFlow Processing
   * @exception Exception
   */
  public void resumeWorkEngine()throws Exception;
  
  /**
   * Start the WorkEngine
   * @exception WorkEngineSystemException
   */
  public void startWorkEngine() throws WorkEngineSystemException;
  
  /**
   * Stop the WorkEngine
   * 
   */
  public void stopWorkEngine();
   
  /** 
   * This method can be used to get the list of available workflow name for the given type 
   * @return List
   */
  public List getWorkFlowNamesByType(String type)throws WorkEngineSystemException;
}
