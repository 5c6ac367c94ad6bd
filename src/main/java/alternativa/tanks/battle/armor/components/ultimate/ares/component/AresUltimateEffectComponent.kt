/*
 * Plays the client-side effects of the Ares ultimate on a tank entity: activation and shot sounds,
 * the gun recoil animation and a recoil push on the physics body. init must run before any of
 * these messages arrives, because the sounds and fire direction are lateinit until then.
 * initComponent looks up sibling components, subscribes to the activation, shot, cancel and
 * removal messages and registers the gun animation's tick. Sounds are placed at the ultimate
 * origin point after the tank's interpolated matrix maps it into world space.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.tanks.battle.armor.components.ultimate.ares.AresUltimateEffectParams
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateCanceledMessage
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateShotMessage
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent

class AresUltimateEffectComponent : EntityComponent() {

    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var hullSkinComponent: HullSkinComponent
    private lateinit var hullComponent: HullComponent

    private lateinit var shotSound: Sound3D
    private lateinit var activationSound: Sound3D
    private lateinit var gunAnimation: AresGunAnimationController
    /**
     * Magnitude of the push applied on each shot; it stays 0 until init runs.
     */
    private var recoilForce = 0f

    /**
     * Scratch vector that every shot reuses instead of building a new force vector.
     */
    private val recoilForceVector = Vector3()

    private lateinit var localFireDirection: Vector3

    /**
     * Point in the tank's local frame: the force uses it directly, and the sounds use it after
     * getWorldPosition.
     */
    private val ultimatePosition: Vector3
        get() = hullComponent.ultimateOriginPoint

    fun init(sfx: AresUltimateEffectParams) {
        this.recoilForce = sfx.recoilForce
        this.localFireDirection = sfx.localGunDirection
        activationSound = world.audio.createSound3D(sfx.activationSound.audioData).apply { name = "ares ultimate activation" }
        shotSound = world.audio.createSound3D(sfx.shotSound.audioData).apply { name = "ares ultimate shot"; volume = 2f }
    }

    override fun initComponent() {
        hullSkinComponent = entity.getComponent(HullSkinComponent::class)
        hullComponent = entity.getComponent(HullComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        val inbuiltGun = hullSkinComponent.skin.inbuiltGun
        // Throws if the hull skin has no inbuilt gun, so this component only fits hulls that have
        // one.
        gunAnimation = AresGunAnimationController(inbuiltGun!!)
        entity.apply {
            on(RemoveFromBattleMessage::class, 0, false) {
                cancelActivateEffect()
            }
            on(AresUltimateCanceledMessage::class, 0, false) {
                cancelActivateEffect()
            }
            on(AresUltimateActivatedMessage::class, 0, false) {
                playActivateEffect()
            }
            on(AresUltimateShotMessage::class, 0, false) {
                playShotEffect()
            }
        }

        world.addTickFunction(gunAnimation.tickFunction)
    }

    override fun destroyComponent() {
        world.removeTickFunction(gunAnimation.tickFunction)
    }

    private fun playActivateEffect() {
        getWorldPosition(ultimatePosition, soundPosition)
        activationSound.setPosition(soundPosition)
        activationSound.play()
    }

    private fun playShotEffect() {
        // The force points against the local fire direction: direction (0,1,0) with recoilForce
        // 500 gives (0,-500,0), applied at the ultimate origin in local coordinates.
        recoilForceVector.init(localFireDirection).scale(-recoilForce)

        tankPhysicsComponent.tankBody.body.addLocalForce(ultimatePosition, recoilForceVector)

        gunAnimation.start()

        getWorldPosition(ultimatePosition, soundPosition)
        shotSound.setPosition(soundPosition)
        shotSound.play()
    }

    /**
     * Removal and cancel both stop only the sounds; a gun animation already started is left
     * running.
     */
    private fun cancelActivateEffect() {
        activationSound.stop()
        shotSound.stop()
    }

    /**
     * Applies the affine matrix to a point, including the translation column m03/m13/m23: with an
     * identity rotation and translation (10,0,5), local (1,2,3) maps to (11,2,8).
     */
    private fun getWorldPosition(local: Vector3, world: Vector3) {
        val mtx = tankPhysicsComponent.interpolatedMatrix
        world.x = (mtx.m00 * local.x + mtx.m01 * local.y
                    + mtx.m02 * local.z + mtx.m03)
        world.y = (mtx.m10 * local.x + mtx.m11 * local.y
                    + mtx.m12 * local.z + mtx.m13)
        world.z = (mtx.m20 * local.x + mtx.m21 * local.y
                    + mtx.m22 * local.z + mtx.m23)
    }

    private fun getWorldVector(local: Vector3, world: Vector3) {
        tankPhysicsComponent.interpolatedMatrix.transformVector(local, world)
    }

    companion object {
        /**
         * Lives in the companion, so every instance shares it; it is scratch space overwritten on
         * each effect call, not a per-tank position.
         */
        private val soundPosition = Vector3(0f, 0f, 0f)
    }
}
