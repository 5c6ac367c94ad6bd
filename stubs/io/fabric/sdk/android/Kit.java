/*
 * Stand-in for io.fabric.sdk.android.Kit of Fabric, which Maven Central does not serve: the base of
 * the kits that Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
