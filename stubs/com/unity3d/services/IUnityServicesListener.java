/*
 * Stand-in for com.unity3d.services.IUnityServicesListener of Unity Ads 3.x, which Maven Central
 * does not serve.
 */
package com.unity3d.services;

public interface IUnityServicesListener {
    void onUnityServicesError(UnityServices.UnityServicesError error, String message);
}
