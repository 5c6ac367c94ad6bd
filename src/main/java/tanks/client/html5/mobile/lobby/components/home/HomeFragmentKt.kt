/*
 * Private constants for the banner switch delay and transition time, and the play button's alpha
 * when enabled and when disabled.
 */
package tanks.client.html5.mobile.lobby.components.home

private const val BANNER_SWITCH_DELAY = 10000L

private const val BANNER_TRANSITION_TIME = 600L

private const val ENABLED_PLAY_BUTTON_ALPHA = 1f
private const val DISABLED_PLAY_BUTTON_ALPHA = 0.3f
