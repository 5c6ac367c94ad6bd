/*
 * Lists bodies for target highlighting by running the shotgun weapon's own targeting system from
 * the current barrel parameters, so highlighting works from that system's hits.
 */
package alternativa.tanks.battle.weapons.types.shotgun.config

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.weapons.types.shotgun.ShotgunWeapon
import alternativa.tanks.models.weapons.targeting.AbstractTargetHighlightComponent
import alternativa.tanks.models.weapons.targeting.TargetingResult

class ShotgunHighlightingComponent : AbstractTargetHighlightComponent() {
    private lateinit var weapon: ShotgunWeapon
    private val targetingResult = TargetingResult()

    /**
     * The entity must already hold a ShotgunWeapon at this point, or the lookup cannot fill the
     * lateinit weapon that getTargets reads.
     */
    override fun initComponent() {
        super.initComponent()
        weapon = entity.getComponent(ShotgunWeapon::class)
    }

    /**
     * Bodies are appended without clearing the list first, and distanceOrigin is overwritten with
     * the barrel origin. Each hit adds its body, so two pellet hits on one tank add that body
     * twice.
     */
    override fun getTargets(bodies: MutableList<Body>, distanceOrigin: Vector3) {
        targetingResult.use {
            val params = gunParamsCalculator.getBarrelParams()
            weapon.targetingSystem.target(params, targetingResult, true)
            distanceOrigin.init(params.barrelOrigin)
            targetingResult.targetHits.forEach { bodies.add(it.shape.body) }
        }
    }
}
