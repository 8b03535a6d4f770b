package com.adventnet.workengine.scheduler.internal;

/**
 * Set on TimeMap to hear of each task it queues and of each task it hands out for execution.
 */
public interface TimeMapListener
{
    public void gotTaskForExecution(TaskInputWrapper task);

    public void taskAdded(TaskInputWrapper task);
}
