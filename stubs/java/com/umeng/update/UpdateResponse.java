package com.umeng.update;

/**
 * Stand-in for the update service's UpdateResponse: what an update check found.
 */
public class UpdateResponse {

	/** Version name of the available update. */
	public String version;
}
