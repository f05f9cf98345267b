/*
 * Adds and subtracts doubles through BigDecimal.valueOf, which uses each double's shortest decimal
 * string, so add(0.1, 0.2) returns 0.3 rather than 0.30000000000000004.
 */
package com.quarelia.peafowl.common;

import java.math.BigDecimal;

/**
 * 金额计算：以BigDecimal按十进制计算两个数，避免浮点误差
 */
public class BigDecimalUtils {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }
}
