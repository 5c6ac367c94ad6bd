/*
 * Holds static and animated coloring values as Longs, both defaulting to 0.
 */
package platform.client.gametypes.entities

data class ColoringEntity(
    val coloring: Long = 0,
    val animatedColoring: Long = 0
) : GameTypeEntity
