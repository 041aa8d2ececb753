/*
 * Finds the position of a value in a Redis list by reading it in pages of 100 with LRANGE. The
 * method borrows a pooled connection for each page and returns it once that page has been read. It
 * stops at the first match or at an empty page, and returns -1 when no match is found.
 */
package com.dornemex.weibo.web.util;

import java.util.List;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class JedisUtils
{
    /**
     * <p>Gets the index of the value</p>
     * 
     * @param key Key
     *            
     * @param value Value
     * 
     * @return Index
     */
    @SuppressWarnings("unchecked")
    public static final int indexOf(JedisPool jedisPool, String key, String value)
    {
        // jedisPool
        if (null == jedisPool)
        {
            String msg = "\"jedisPool\" can't be null!";

            throw new IllegalArgumentException(msg);
        }

        // Initialize
        if (null == key || 0 == key.trim().length())
        {
            String msg = "\"key\" can't be empty!";

            throw new IllegalArgumentException(msg);
        }

        // Trim
        key = key.trim();

        // pageSize, number of elements read per LRANGE
        int pageSize = 100, valueIndex = -1;

        // Each page takes its own connection, so no connection is held between reads.
        Jedis jedis     = jedisPool.getResource();
        List<String> ls = null;

        try
        {
            // Initial list
            int begin = 0, end = pageSize - 1;
            ls = jedis.lrange(key, begin, end);

            // Release
            jedisPool.returnResource(jedis);

            // An empty page means the scan has passed the end of the list or the key does not
            // exist; either way the result stays -1.
            while (null != ls && !ls.isEmpty())
            {
                // List.indexOf finds the first equal element in the page, and pages are read in
                // order, so the result is the first occurrence in the whole list.
                int index = ls.indexOf(value);

                if (-1 != index)
                {
                    // A match at position 5 of the second page (begin 100) gives 105.
                    valueIndex = begin + index;

                    break;
                }

                // The windows go 0-99, 100-199, and so on, because LRANGE bounds are inclusive.
                begin = end + 1;
                end   = end + pageSize;

                jedis = jedisPool.getResource();
                ls = jedis.lrange(key, begin, end);

                // Release
                jedisPool.returnResource(jedis);
            }
        }
        catch (Exception ex)
        {
            // Any failure marks the connection as broken and returns -1, because valueIndex is set
            // only just before the loop exits.
            jedisPool.returnBrokenResource(jedis);
        }

        return valueIndex;
    }
}
