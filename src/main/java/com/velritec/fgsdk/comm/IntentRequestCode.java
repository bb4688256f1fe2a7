/*
 * Declares a single public static integer constant; the class has no other members.
 */
package com.velritec.fgsdk.comm;

public class IntentRequestCode {
	public static final int ACTION_WIRELESS_SETTINGS = 1110;
}
