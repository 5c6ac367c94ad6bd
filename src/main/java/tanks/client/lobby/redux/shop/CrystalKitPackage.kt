/*
 * Data class holding the crystal count of a kit package.
 */
package tanks.client.lobby.redux.shop

data class CrystalKitPackage(val crystals: Int)
