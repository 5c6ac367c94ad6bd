/*
 * Holds laser pointer settings as a game-type entity, defaulting to empty colors and zero fade-in.
 */
package platform.client.gametypes.entities

data class LaserPointerEntity(
    val laserPointerBlueColor: String = "",
    val laserPointerRedColor: String = "",
    val locallyVisible: Boolean = false,
    val fadeInTimeMs: Int = 0,
) : GameTypeEntity
