/*
 * Declares an empty utility class with no members.
 */
package com.evlenix.papertape.android.util;

public class SearchUtils {
}
