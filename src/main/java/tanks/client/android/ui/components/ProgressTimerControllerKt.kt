/*
 * Tick period in milliseconds, which is also the step each tick adds or removes.
 */
package tanks.client.android.ui.components

internal const val UPDATE_INTERVAL = 1_000L
