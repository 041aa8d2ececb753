package com.dornemex.weibo.web.util;

/**
 * Record of one exception raised by the call that an {@link InvocationResult} describes.
 */
public class ExceptionRecord
{
    private Throwable exception;

    public ExceptionRecord(Throwable exception)
    {
        this.exception = exception;
    }

    public Throwable getException()
    {
        return exception;
    }
}
