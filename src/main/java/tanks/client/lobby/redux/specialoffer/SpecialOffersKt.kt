/*
 * JvmName fixes the Java-visible facade class name for these top-level constants.
 */
@file:JvmName("SpecialOffersKt")

package tanks.client.lobby.redux.specialoffer

const val SMOKY_ID = 920009630969L
const val PURCHASE_OF_UPGRADES_LEVELS = 7
