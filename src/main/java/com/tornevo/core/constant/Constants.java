/*
 * Holds one mutable static, the current language string, shared process-wide.
 */
package com.tornevo.core.constant;

public class Constants {
    public static String language;
}
