/*
 * When visualisation is on and the entity is possessed, each effects tick draws debug rays that
 * fan out from the barrel origin on both sides of the aim direction. The fan turns the direction
 * about the normalised cross product of the elevation axis and the direction, so every ray lies in
 * the plane of those two vectors. The tick function is added on AddToBattleMessage and removed on
 * RemoveFromBattleMessage. init must supply the settings before the first tick, because the
 * lateinit field is read there.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import kotlin.math.sqrt

class AimAssistVisualiser : EntityComponent(), TickFunction {
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var aimAssistSettings: AimAssistSettings
    override val tickGroup: TickGroup get() = TickGroup.EFFECTS

    fun init(aimAssistSettings: AimAssistSettings) {
        this.aimAssistSettings = aimAssistSettings
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (aimAssistSettings.visualise && entity.isPossessed) {
            val barrelParams = gunParamsCalculator.getBarrelParams()
            val elevationAxis = barrelParams.elevationAxis
            val direction = barrelParams.direction
            // Cross product elevationAxis × direction, written out by hand so the shared vector is
            // reused.
            rotationAxis.x = elevationAxis.y * direction.z - elevationAxis.z * direction.y
            rotationAxis.y = elevationAxis.z * direction.x - elevationAxis.x * direction.z
            rotationAxis.z = elevationAxis.x * direction.y - elevationAxis.y * direction.x
            var nrm2 = rotationAxis.x * rotationAxis.x + rotationAxis.y * rotationAxis.y + rotationAxis.z * rotationAxis.z
            // A zero norm means every component is zero, so setting x alone gives the X axis as
            // the fallback.
            if (nrm2 == 0f) {
                rotationAxis.x = 1f
            } else {
                nrm2 = 1f / sqrt(nrm2)
                rotationAxis.x *= nrm2
                rotationAxis.y *= nrm2
                rotationAxis.z *= nrm2
            }
            // Opposite signs draw the two halves of the fan.
            drawLines(barrelParams, rotationAxis, aimAssistSettings.angleStep)
            drawLines(barrelParams, rotationAxis, -aimAssistSettings.angleStep)
        }
    }

    private fun drawLines(gunParams: GlobalGunParams, rotationAxis: Vector3, angleStep: Float) {
        rotationMatrix.init(rotationAxis, angleStep)
        currentDirection.init(gunParams.direction)
        for (i in 0 until aimAssistSettings.directionsCount) {
            // The rotations add up, so ray i is turned by (i + 1) steps. With step 0.1 and three
            // directions the rays sit at 0.1, 0.2 and 0.3.
            currentDirection.transform(rotationMatrix)
            val lineEndPoint = lineEnd.init(gunParams.barrelOrigin)
            lineEndPoint.x += currentDirection.x * RAY_LENGTH
            lineEndPoint.y += currentDirection.y * RAY_LENGTH
            lineEndPoint.z += currentDirection.z * RAY_LENGTH
            world.debugDraw.line(gunParams.barrelOrigin, lineEnd, 0xFF00FFFF.toInt())
        }
    }

    companion object {
        private const val RAY_LENGTH = 10000f
        /**
         * Scratch objects in the companion are shared by every instance and overwritten on each
         * call.
         */
        private val currentDirection: Vector3 = Vector3()
        private val rotationAxis: Vector3 = Vector3()
        private val lineEnd: Vector3 = Vector3()
        private val rotationMatrix: Matrix3 = Matrix3()
    }
}
