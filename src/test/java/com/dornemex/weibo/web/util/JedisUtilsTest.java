/*
 * Tests JedisUtils.indexOf against a live Redis server on localhost:6379: setUp fills a fresh
 * 250-entry list and a plain string key before each test, and tearDown removes both and closes the
 * pool.
 */
package com.dornemex.weibo.web.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class JedisUtilsTest
{
    private static final String LIST = "JedisUtilsTest:list";

    private static final String PLAIN = "JedisUtilsTest:plain";

    private JedisPool pool;

    @Before
    public void setUp()
    {
        pool = new JedisPool("localhost", 6379);
        Jedis jedis = pool.getResource();
        // Deleting first keeps leftovers from an earlier run from shifting the indices.
        jedis.del(LIST, PLAIN);
        for (int i = 0; i < 250; i++)
        {
            // rpush appends, so "vi" sits at index i, e.g. "v205" at 205.
            jedis.rpush(LIST, "v" + i);
        }
        jedis.set(PLAIN, "text");
        jedis.close();
    }

    @After
    public void tearDown()
    {
        Jedis jedis = pool.getResource();
        jedis.del(LIST, PLAIN);
        jedis.close();
        pool.close();
    }

    @Test
    public void findsValuesAcrossPages()
    {
        assertEquals(0, JedisUtils.indexOf(pool, LIST, "v0"));
        assertEquals(205, JedisUtils.indexOf(pool, LIST, "v205"));
        assertEquals(-1, JedisUtils.indexOf(pool, LIST, "absent"));
    }

    @Test
    public void redisErrorGivesMinusOne()
    {
        // PLAIN holds a string, so list commands on it fail with a Redis wrong-type error, which
        // indexOf reports as -1 rather than throwing.
        assertEquals(-1, JedisUtils.indexOf(pool, PLAIN, "text"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullPoolThrows()
    {
        JedisUtils.indexOf(null, LIST, "v0");
    }

    @Test(expected = IllegalArgumentException.class)
    public void blankKeyThrows()
    {
        JedisUtils.indexOf(pool, " ", "v0");
    }
}
