/*
 * Draws the ricochet shell's tail trail by moving one trail plane to the shell's interpolated
 * position on every tick after physics. The plane is aligned through
 * SFXUtils.alignObjectPlaneToView using the flight direction and camera position, and its alpha
 * comes from distance weakening and viewing angle. The trail and the tick function join the world
 * on AddToBattleMessage and leave it on RemoveFromBattleMessage. init must run before the first
 * tick.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.ricochet.TailTrail
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.sfx.SFXUtils
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.sqrt

class RicochetShellTrail : EntityComponent(), TickFunction {

    private lateinit var distanceWeakening: DistanceWeakening

    private lateinit var raycastShell: RaycastShell
    /**
     * One trail object per component, reused across every add and remove; its material is set only
     * in init.
     */
    private var tailTrail: TailTrail = TailTrail(TRAIL_WIDTH, TRAIL_LENGTH);

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Must be called before the shell enters battle, since tick reads distanceWeakening and the
     * trail needs its material.
     */
    fun init(material: SingleTextureMaterial, distanceWeakening: DistanceWeakening) {
        this.tailTrail.material = material
        this.distanceWeakening = distanceWeakening
    }

    override fun initComponent() {
        // The entity must already carry a RaycastShell; position, direction and trajectory length
        // all come from it.
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, this::removeFromBattle)
    }


    private fun addToBattle(m: AddToBattleMessage){
        world.addObject(tailTrail)
        world.addTickFunction(this)
    }
    private fun removeFromBattle(m: RemoveFromBattleMessage){
        world.removeObject(tailTrail)
        world.removeTickFunction(this);
    }

    companion object {
        private const val TRAIL_WIDTH = 100f
        private const val TRAIL_LENGTH = 300f
        /**
         * Scratch vector shared by every instance; each getAlpha call overwrites it first and
         * reads it only within that call.
         */
        private val toCamera = Vector3()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        var currPosition = raycastShell.interpolatedPosition
        var dir = raycastShell.flightDirection
        val cameraPosition = world.camera.position
        tailTrail.alpha = getAlpha(currPosition, cameraPosition)
        tailTrail.setPosition(currPosition)
        SFXUtils.alignObjectPlaneToView(tailTrail, currPosition, dir, cameraPosition)
    }
    /**
     * Fades the trail when it is seen end-on. The unit vector to the camera is dotted with the
     * flight direction, and an absolute value above 0.5 scales impactCoeff by 2*(1-dot). For dot
     * 0.8 and coeff 0.6 the alpha is 2*0.2*0.6 = 0.24. At exactly 0.5 both branches give coeff, so
     * there is no jump.
     */
    private fun getAlpha(currPosition: Vector3, cameraPosition: Vector3): Float {
        val impactCoeff = distanceWeakening.getImpactCoeff(raycastShell.trajectoryLength)
        toCamera.x = cameraPosition.x - currPosition.x
        toCamera.y = cameraPosition.y - currPosition.y
        toCamera.z = cameraPosition.z - currPosition.z

        val lengthSquared = toCamera.x * toCamera.x + toCamera.y * toCamera.y + toCamera.z * toCamera.z
        // When the camera sits exactly on the shell, all components are already zero, so setting x
        // to 1 gives a unit vector instead of dividing by zero.
        if (lengthSquared == 0f) {
            toCamera.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSquared)
            toCamera.x = toCamera.x * invLength
            toCamera.y = toCamera.y * invLength
            toCamera.z = toCamera.z * invLength
        }

        var dir = raycastShell.flightDirection
        var dot: Float = toCamera.x * dir.x + toCamera.y * dir.y + toCamera.z * dir.z
        // Taking the absolute value makes a camera ahead of the shell and one behind it fade the
        // same way.
        if (dot < 0) dot *= -1
        if (dot > 0.5f) {
            dot = (2 * (1 - dot)) * impactCoeff
        } else {
            dot = impactCoeff
        }
        return dot
    }
}
