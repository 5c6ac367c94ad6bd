package alternativa.tanks.models.ultimate

import alternativa.client.model.impl.Model
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.FacilitySphericalZoneCC

/**
 * The trigger zone of a placed facility, from FacilitySphericalZoneCC.
 *
 * No generated base exists for this model, and its model id is not in the code: the model keeps
 * id 0 and registers no constructor codec until the id is known. The server calls no method on it.
 */
class FacilitySphericalZoneModel : Model<FacilitySphericalZoneCC>(), FacilitySphericalZone {
    override val radius: Float
        get() = initParam.radius

    override val centerOffsetZ: Float
        get() = initParam.centerOffsetZ

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
