/*
 * Serves the destroyed-hull texture directly from the model's init parameters, with no caching or
 * fallback.
 */
package alternativa.tanks.models.tank.hullcommon

import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonModelBase

class HullCommonModel : HullCommonModelBase(), HullCommon {

    override val deadColoring: TextureResource
        get() = initParam.deadColoring
}
