package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity

/**
 * The fields in the order [_codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.CodecFacilitySphericalZoneCC] reads and writes them.
 */
open class FacilitySphericalZoneCC {

    var centerOffsetZ: Float = 0f

    var radius: Float = 0f

    override fun toString(): String {
        return "FacilitySphericalZoneCC [" + "centerOffsetZ = " + centerOffsetZ + " " + "radius = " + radius + " " + "]"
    }
}
