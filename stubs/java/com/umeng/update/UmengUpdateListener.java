package com.umeng.update;

/**
 * Stand-in for the update service's UmengUpdateListener: the result of an update check. Status 0
 * means an update is available, described by updateInfo; any other status means none.
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
