/*
 * Stand-in for com.vk.sdk.VKCallback of the VK SDK 1.6 (see VKSdk for why).
 */
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {
    void onResult(RESULT result);

    void onError(VKError error);
}
