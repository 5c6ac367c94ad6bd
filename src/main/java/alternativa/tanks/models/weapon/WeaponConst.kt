package alternativa.tanks.models.weapon

/**
 * Constants associated with weapons.
 */
object WeaponConst {

    /**
     * Base impact force.
     */
    const val BASE_IMPACT_FORCE: Float = 5e6f
}
