/*
 * Draws a laser ray from the tank's gun muzzle while enabled, with the effect wrapped in a fading
 * effect. Setting enabled registers this component for ticks, or unregisters it and kills the
 * effect. Each tick shows the effect only when the barrel lies outside static geometry. The effect
 * asks for its origin and direction through provider callbacks, and the direction provider eases a
 * drawn tilt toward directionUp before building the ray. Colours come from init and are applied
 * for the tank's team on spawn.
 */
package alternativa.tanks.battle.weapons.laserpointer.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.sfx.laser.LaserEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.physics.TankBody
import alternativa.utils.changeNotifier
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import kotlin.math.sqrt

class WeaponLaserPointer : EntityComponent(), TickFunction {

    /**
     * Turning off also kills the effect, because once the tick is removed nothing else would hide
     * it.
     */
    var enabled by changeNotifier(false) { newValue ->
        if (newValue) {
            world.addTickFunction(this)
        } else {
            world.removeTickFunction(this)
            laserEffect.kill()
        }
    }
    /**
     * Clamped because calculateRayDirection takes sqrt(1 - up*up); setting 1.5 stores 1.
     */
    var directionUp = 0f
        set(value) {
            field = value.coerceIn(-1f, 1f)
        }
    private val laserEffect: FadingLaserEffect = FadingLaserEffect(createLaserEffect(), FADE_TIME)
    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var tankBody: TankBody

    /**
     * Filled by init; setColor reads them on spawn, so init must run before the SpawnMessage
     * arrives.
     */
    private var redColor = 0
    private var blueColor = 0
    private var easingCoeff = 0f

    /**
     * Tilt actually drawn, trailing directionUp through the easing in directionProvider.
     */
    private var visualDirectionUp = 0f

    fun init(redColor: Int, blueColor: Int, easingCoeff: Float) {
        this.redColor = redColor
        this.blueColor = blueColor
        this.easingCoeff = easingCoeff
    }

    private fun createLaserEffect() = LaserEffect(this::originProvider, this::directionProvider)

    private fun originProvider(origin: Vector3) =
        origin.init(gunParamsCalculator.getLaserParams().muzzlePosition)

    private fun directionProvider(direaction: Vector3) {
        val gunParams = gunParamsCalculator.getLaserParams()
        // Each call closes a fraction easingCoeff of the remaining gap: with directionUp 1, drawn
        // tilt 0 and easingCoeff 0.25, the tilt becomes 0.25, then 0.4375.
        val diff = directionUp - visualDirectionUp
        visualDirectionUp += easingCoeff * diff
        calculateRayDirection(visualDirectionUp, gunParams, direaction)
    }

    /**
     * Snaps the drawn tilt to the target so the next frame does no easing.
     */
    fun resetVisualDirectionUp() {
        visualDirectionUp = directionUp
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        // The collision detector is taken from the world only once the entity is added to a
        // battle.
        entity.on(AddToBattleMessage::class) {
            laserEffect.laserEffect.collisionDetector = world.collisionDetector
        }

        entity.on(SpawnMessage::class, handler = this::setColor)
    }

    override fun destroyComponent() {
        laserEffect.effect.dispose()
    }

    private fun setColor(m: SpawnMessage){
        laserEffect.effect.setColor(
            if (m.team == BattleTeam.BLUE) blueColor else redColor,
            world.effectsTexturesRegistry
        )
    }

    // Tilts the barrel direction towards the axis perpendicular to it and the elevation axis
    private fun calculateRayDirection(up: Float, laserParams: GlobalGunParams, result: Vector3) {
        // Result is direction*forward + (elevationAxis × direction)*up: up 0 gives the barrel
        // direction, and up 1 gives the cross-product axis alone.
        val forward = sqrt(1f - up * up)
        val elevationAxis = laserParams.elevationAxis
        val direction = laserParams.direction
        // Cross product elevationAxis × direction, written into the shared scratch vector.
        upAxis.x = elevationAxis.y * direction.z - elevationAxis.z * direction.y
        upAxis.y = elevationAxis.z * direction.x - elevationAxis.x * direction.z
        upAxis.z = elevationAxis.x * direction.y - elevationAxis.y * direction.x
        result.init()
        result.x += direction.x * forward
        result.y += direction.y * forward
        result.z += forward * direction.z
        result.x += upAxis.x * up
        result.y += upAxis.y * up
        result.z += up * upAxis.z
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val laserParams = gunParamsCalculator.getLaserParams()
        // Runs only while enabled, since the tick is registered only then.
        if (BattleUtils.isBarrelOutsideStaticGeometry(tankBody.body, laserParams)) {
            laserEffect.show(world)
        } else {
            laserEffect.kill()
        }
    }

    companion object {
        private const val FADE_TIME = 0.2f
        /**
         * One scratch vector shared by every instance and overwritten on each
         * calculateRayDirection call.
         */
        private val upAxis = Vector3()
    }

}
