/*
 * Contract for a hull's 3DS model, its dead coloring texture, and a function that configures a
 * BattleEntity, which HoverTankData implements.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.entity.BattleEntity

interface HullData {
	val hullResource3DS: Tanks3DSResource

	val deadColoring: TextureResource

	val hullConfig: (BattleEntity) -> Unit
}
