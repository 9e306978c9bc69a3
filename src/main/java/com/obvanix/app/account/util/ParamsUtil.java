package com.obvanix.app.account.util;

import java.text.DecimalFormat;

/**
 * Size formatting for the download progress text.
 */
public class ParamsUtil {

    /**
     * Bytes as megabytes with two decimals, e.g. 5242880 gives "5.00".
     */
    public static String byteToM(long bytes) {
        return new DecimalFormat("0.00").format(bytes / 1024.0 / 1024.0);
    }
}
