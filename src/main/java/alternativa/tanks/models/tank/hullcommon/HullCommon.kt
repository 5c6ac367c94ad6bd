package alternativa.tanks.models.tank.hullcommon

import alternativa.resources.types.TextureResource

interface HullCommon {

	/**
	 * Texture for the destroyed hull.
	 */
	val deadColoring: TextureResource
}
