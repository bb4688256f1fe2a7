/*
 * Callbacks for loadRoleInfo, each receiving the reply's data object or null.
 */
package com.velritec.fgsdk.module.gamerole;

import org.json.JSONObject;

public interface LoadRoleListener {
	public abstract void loadSuccess(JSONObject result);

	public abstract void loadFailed(JSONObject result);
}
