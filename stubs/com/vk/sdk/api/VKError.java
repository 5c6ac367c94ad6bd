/*
 * Stand-in for com.vk.sdk.api.VKError of the VK SDK 1.6 (see com.vk.sdk.VKSdk for why).
 */
package com.vk.sdk.api;

public class VKError {
    public static final int VK_CANCELED = -102;

    public final int errorCode;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }
}
