/*
 * Entry point with a single focus method whose body is empty.
 */
package com.velritec.fgsdk.module.focus;

public class FocusApi {

	public static void focus() {
	}
}
