/*
 * Stand-in for com.vk.sdk.VKAccessToken of the VK SDK 1.6 (see VKSdk for why). Only the field this
 * project reads.
 */
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;

    public VKAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
