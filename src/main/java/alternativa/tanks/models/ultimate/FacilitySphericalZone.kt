package alternativa.tanks.models.ultimate

/**
 * The spherical trigger zone of a placed ultimate facility (shield generator, bomb): its radius
 * and the height of its centre above the facility.
 */
interface FacilitySphericalZone {
    val radius: Float
    val centerOffsetZ: Float
}
