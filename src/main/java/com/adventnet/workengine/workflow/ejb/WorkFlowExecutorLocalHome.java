/*
 * Local home that creates workflow executor beans with no arguments.
 */
package com.adventnet.workengine.workflow.ejb;

public interface WorkFlowExecutorLocalHome extends javax.ejb.EJBLocalHome 
{
	WorkFlowExecutorLocal create() throws javax.ejb.CreateException;
}
