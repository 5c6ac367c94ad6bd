/*
 * Pushes the tank body back each time the weapon fires. A local or remote primary shot, or a
 * guided rocket being created, looks up that barrel's origin and direction and applies a force
 * there, with primary and guided-rocket shots using separate magnitudes. The magnitudes stay zero
 * until init is called. initComponent caches the tank body and the barrel parameter source from
 * the same entity, so both components must already be attached when it runs.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryRemoteShotMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryShotMessage
import alternativa.tanks.entity.EntityComponent

class TerminatorRecoilComponent: EntityComponent() {
    /**
     * Magnitudes, not signed forces: createRecoilEffect negates them.
     */
    private var primaryRecoilForce = 0f
    private var secondaryRecoilForce = 0f

    private lateinit var tankBody: Body
    private lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(primaryRecoilForce: Float, secondaryRecoilForce: Float) {
        this.primaryRecoilForce = primaryRecoilForce
        this.secondaryRecoilForce = secondaryRecoilForce
    }

    override fun initComponent() {
        super.initComponent()
        tankBody = entity.getComponent(TankPhysicsComponent::class).tankBody.body
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(TerminatorPrimaryShotMessage::class) {
            createPrimaryRecoilEffect(it.barrelIndex)
        }
        entity.on(TerminatorPrimaryRemoteShotMessage::class) {
            createPrimaryRecoilEffect(it.barrelIndex)
        }
        entity.on(CreateGuidedRocketMessage::class) {
            // The rocket message carries the barrel index in a different type, so it is widened to
            // Int here and narrowed back to Byte for getBarrelParams.
            createSecondaryRecoilEffect(it.barrelIndex.toInt())
        }
    }

    private fun createPrimaryRecoilEffect(barrelIndex: Int) =
            createRecoilEffect(barrelIndex, primaryRecoilForce)

    private fun createSecondaryRecoilEffect(barrelIndex: Int) =
            createRecoilEffect(barrelIndex, secondaryRecoilForce)

    private fun createRecoilEffect(barrelIndex: Int, force: Float) {
        with (gunParamsCalculator.getBarrelParams(barrelIndex.toByte())) {
            // Negating the force makes a positive magnitude act against the barrel direction, at
            // the barrel origin. An off-centre barrel therefore also gives the body a turning
            // push.
            tankBody.addWorldForce(barrelOrigin, direction, -force)
        }
    }
}
