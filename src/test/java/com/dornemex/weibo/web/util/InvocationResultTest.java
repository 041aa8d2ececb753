/*
 * Checks that an InvocationResult keeps the success flag and value given to its constructor, and
 * returns added exception records in the order they were added, each holding the same Throwable
 * instance.
 */
package com.dornemex.weibo.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InvocationResultTest
{
    @Test
    public void keepsOutcomeAndExceptionsInOrder()
    {
        InvocationResult<String> result = new InvocationResult<String>(true, "done");
        Exception first  = new IllegalStateException("first");
        Exception second = new RuntimeException("second");
        result.addException(new ExceptionRecord(first));
        result.addException(new ExceptionRecord(second));

        assertTrue(result.isSuccess());
        assertEquals("done", result.getResult());
        assertEquals(2, result.getExceptions().size());
        // assertSame, not assertEquals, so the record must hold the very object passed in.
        assertSame(first, result.getExceptions().get(0).getException());
        assertSame(second, result.getExceptions().get(1).getException());
    }
}
