/*
 * Holds one static string shared across the process, null until something assigns it.
 */
package com.ys.test;

public class TestApplication {

	public static String mytokenString;
}
