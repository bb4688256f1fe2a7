/*
 * Keeps a lazily created static map of activities keyed by class name; putting the same class
 * again replaces the stored instance but keeps its insertion position, so getHead returns the
 * latest instance of the earliest-registered class.
 */
package com.velritec.fgsdk.module.actmanage;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class UIActivityManager {
	
	private static Map<String, Activity> manager;
	
	public static void put(Activity act) {
		if(manager==null) manager = new LinkedHashMap<String, Activity>();
		manager.put(act.getClass().getName(), act);
	}
	
	public static Activity get(String key) {
		if(manager == null) return null;
		return manager.get(key);
	}
	
	public static Activity getHead() {
		if(manager == null) return null;
		return manager.entrySet().iterator().next().getValue();
	}
	
	public static boolean removeItem(String key) {
		return manager.remove(key) == null ? false : true;
	}
}
