package com.adventnet.workengine.internal;

/**
 * Supplies WorkFlowListeners. The engine creates the implementation named by the system property
 * WorkFlowListenerFactoryName with its no-argument constructor, once, and asks it for a listener
 * for every submitted run.
 */
public interface WorkFlowListenerFactory
{
  public WorkFlowListener getListenerInstance();
}
