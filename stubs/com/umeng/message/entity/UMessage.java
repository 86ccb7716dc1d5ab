// Stand-in for Umeng's push message: only the custom payload that the app reads.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
