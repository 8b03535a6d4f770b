package com.adventnet.workengine.scheduler;

/**
 * Thrown by the scheduler when a schedule or its task inputs cannot be handled.
 */
public class ScheduleException extends Exception
{
    public ScheduleException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
