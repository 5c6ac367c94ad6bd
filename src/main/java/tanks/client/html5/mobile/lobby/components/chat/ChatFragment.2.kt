package tanks.client.html5.mobile.lobby.components.chat

/**
 * Opacity on a 0 to 1 scale; 0.3 leaves a disabled item visible but faint.
 */
private const val DISABLED_CONTEXT_MENU_ITEM_ALPHA = 0.3f
