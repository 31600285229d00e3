/*
 * Stand-in for Umeng's update service, which can't be had here (see UmengUpdateAgent).
 */
package com.umeng.update;

public class UpdateResponse {
}
