/*
 * Checks whether a string is a dotted IPv4 address and converts between that text form and a long.
 * validIP and strToLong each compile the same pattern, which allows leading zeros in an octet.
 * strToLong throws on input that does not match and packs the four octets into bits 24 and below;
 * longToStr unpacks them again by shifting and masking.
 */
package com.dornemex.weibo.web.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>IP地址工具类</p>
 * 
 * 
 */
public class IPUtils
{
    /**
     * <p>Valid IP address</p>
     * 
     * @param ip IP address
     * 
     * @return If "ip" is correct return true, if not return false
     */
    public static boolean validIP(String ip)
    {
        // Blank input throws instead of returning false, so callers must handle the exception.
        if (null == ip || 0 == ip.trim().length())
        {
            String msg = "\"ip\" can't be empty!";

            throw new IllegalArgumentException(msg);
        }

        // Trimming lets surrounding whitespace pass the check.
        ip = ip.trim();

        // ipPattern
        String ipPattern = "(0*(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])(\\.0*(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])){3})";
        Pattern pattern = Pattern.compile(ipPattern);
        Matcher matcher = pattern.matcher(ip);
        boolean isMatch = matcher.matches();

        return isMatch;
    }

    /**
     * <p>String to Long</p>
     * 
     * @param value Value of number
     * 
     * @return Number
     */
    public static long strToLong(String value)
    {
        if (null == value || 0 == value.trim().length())
        {
            String msg = "\"value\" can't be empty!";

            throw new IllegalArgumentException(msg);
        }

        value = value.trim();

        // ipPattern
        String ipPattern = "(0*(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])(\\.0*(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])){3})";
        Pattern pattern = Pattern.compile(ipPattern);
        Matcher matcher = pattern.matcher(value);
        boolean isMatch = matcher.matches();

        if (!isMatch)
        {
            String msg = "The format of IP is error!";

            throw new IllegalArgumentException(msg);
        }

        // Long.valueOf reads each group as decimal even with leading zeros, so "010" becomes 10.
        String[] parts = value.split("\\.");
        long ipLong = Long.valueOf(parts[0]) << 24;
        ipLong += Long.valueOf(parts[1]) << 16;
        ipLong += Long.valueOf(parts[2]) << 8;
        ipLong += Long.valueOf(parts[3]);

        // Return
        return ipLong;
    }

    /**
     * <p>Long to String</p>
     */
    public static String longToStr(long value)
    {
        StringBuffer buffer = new StringBuffer("");

        buffer.append(String.valueOf(value >>> 24));
        buffer.append(".");
        buffer.append(String.valueOf((value & 0x00FFFFFF) >>> 16));
        buffer.append(".");
        buffer.append(String.valueOf((value & 0x0000FFFF) >>> 8));
        buffer.append(".");
        buffer.append(String.valueOf(value & 0x000000FF));

        // Return
        return buffer.toString();
    }
}
