/*
 * Output of parseMapVisualGeometry: mesh-only bounds with grouped mesh and sprite instances.
 */
package alternativa.tanks.battle.battlemap

import alternativa.math.AABB

data class MapVisualGeometry(
	val mapBounds: AABB,
	val meshInstances: List<PropMeshInstances>,
	val spriteInstances: List<PropSpriteInstances>
)
