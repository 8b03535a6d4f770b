/*
 * Base for the work engine's checked exceptions. It keeps the wrapped cause in its own field for
 * getRealCause, which returns null after the no-argument constructor.
 */
package com.adventnet.workengine.error.exception;

public abstract class WorkEngineException extends Exception {

    private Throwable cause;

    protected WorkEngineException(final Throwable cause) {
        super(cause);
        this.cause = cause;
    }

    protected WorkEngineException() {
    }

    public Throwable getRealCause() {
        return this.cause;
    }
}
