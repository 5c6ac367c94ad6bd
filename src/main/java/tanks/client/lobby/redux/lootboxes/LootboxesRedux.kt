/*
 * Declares a top-level compile-time Long constant used as a fixed lootbox id.
 */
package tanks.client.lobby.redux.lootboxes

const val MOBILE_LOOTBOX_ID = 920009596631L
