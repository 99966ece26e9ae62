/*
 * Adds a Float extension that formats the number with a given count of decimals.
 */
package info.zalvirex.mobile.framework

fun Float.format(digits: Int) = java.lang.String.format("%." + digits + "f", this)
