/*
 * Stand-in for Umeng's update service, which can't be had here (see UmengUpdateAgent).
 */
package com.umeng.update;

public interface UmengUpdateListener {
    /**
     * updateStatus: 0 update, 1 no update, 2 no wifi, 3 time out.
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
