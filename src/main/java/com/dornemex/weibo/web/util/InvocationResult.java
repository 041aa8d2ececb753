/*
 * Holds the outcome of a call: a success flag that starts false, an optional result, and a list of
 * ExceptionRecord entries added one at a time. Callers fill it through constructors or setters and
 * read it back. Nothing here links the flag to whether any exceptions were recorded.
 */
package com.dornemex.weibo.web.util;

import java.util.ArrayList;
import java.util.List;

public class InvocationResult<T>
{
    private T result;

    private boolean success = false;

    private List<ExceptionRecord> exceptions = new ArrayList<ExceptionRecord>();

    public InvocationResult()
    {
    }

    public InvocationResult(boolean success)
    {
        this.success = success;
    }

    public InvocationResult(boolean success, T result)
    {
        this.success = success;
        this.result  = result;
    }

    public void addException(ExceptionRecord exception)
    {
        // The field initializer already supplies a list, so this only re-creates one if the field
        // is null.
        if (null == this.exceptions)
        {
            this.exceptions = new ArrayList<ExceptionRecord>();
        }

        this.exceptions.add(exception);
    }

    public List<ExceptionRecord> getExceptions()
    {
        // Returns the stored list itself, so changes a caller makes show up in this object.
        return exceptions;
    }

    public T getResult()
    {
        return result;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setResult(T result)
    {
        this.result = result;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }
}
