/*
 * Callbacks through which uploadRole and uploadRoleRecord report the server's errno outcome.
 */
package com.velritec.fgsdk.module.gamerole;

public interface SubmitRoleListener {
	public abstract void onSuccess();

	public abstract void onFaild();
}
