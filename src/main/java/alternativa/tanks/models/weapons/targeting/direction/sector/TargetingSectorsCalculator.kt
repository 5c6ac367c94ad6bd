/*
 * Finds which tanks the gun could hit by changing only its elevation. getSectors builds the gun's
 * up axis and calls getSector for each tank in the registry. getSector projects the tank's offset
 * into the gun frame. It rejects the shooter, tanks beyond maxFiringDistance, and tanks whose
 * angular size doesn't reach the gun's plane of elevation. It then clips the remaining span to the
 * elevation limits.
 */
package alternativa.tanks.models.weapons.targeting.direction.sector

import alternativa.math.Vector3
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams

class TargetingSectorsCalculator(private val weaponOwner: BattleEntity, private val minElevationAngle: Float,
                                 private val maxElevationAngle: Float, maxFiringDistance: Float,
                                 private val tanksOnFieldRegistry: TanksOnFieldRegistry) {
    private var maxFiringDistance = 0f


    init {
        this.maxFiringDistance = maxFiringDistance
    }

    fun getSectors(gunParams: GlobalGunParams): List<TargetingSector> {
        val sectors = ArrayList<TargetingSector>()

        // Ось Z в системе координат, связанной с пушкой
        upVector.x = gunParams.elevationAxis.y * gunParams.direction.z - gunParams.elevationAxis.z * gunParams.direction.y
        upVector.y = gunParams.elevationAxis.z * gunParams.direction.x - gunParams.elevationAxis.x * gunParams.direction.z
        upVector.z = gunParams.elevationAxis.x * gunParams.direction.y - gunParams.elevationAxis.y * gunParams.direction.x

        val enemies = tanksOnFieldRegistry.tanks

        for (i in enemies.indices) {
            val sector = getSector(gunParams, upVector, enemies[i])
            if (sector != null)
                sectors.add(sector)
        }
        return sectors
    }

    private fun getSector(gunParams: GlobalGunParams, zAxis: Vector3, tankEntity: BattleEntity): TargetingSector? {
        if (tankEntity == weaponOwner) {
            return null
        }

        val tankBody = tankEntity.getComponent(TankBodyComponent::class)
        val tankBodyComponent = tankBody.tankBody

        val boundSphereRadius = tankBodyComponent.boundSphereRadius

        val relativePosition = relativePosition
        val position = tankBodyComponent.body.state.position
        relativePosition.x = position.x - gunParams.barrelOrigin.x
        relativePosition.y = position.y - gunParams.barrelOrigin.y
        relativePosition.z = position.z - gunParams.barrelOrigin.z
        val relPosLen = relativePosition.length()
        // Distance to the sphere's surface, clamped to 0 when the barrel is inside it. For
        // example, a centre 10 away with radius 2 gives 8.
        val userDistance = Math.max(relPosLen - boundSphereRadius, 0f)
        if (userDistance > maxFiringDistance) {
            return null
        }

        val rightAxis = gunParams.elevationAxis
        val directionAxis = gunParams.direction

        val rightCoord = relativePosition.x * rightAxis.x + relativePosition.y * rightAxis.y + relativePosition.z * rightAxis.z
        val forwardCoord = relativePosition.x * directionAxis.x + relativePosition.y * directionAxis.y + relativePosition.z * directionAxis.z
        val upCoord = relativePosition.x * zAxis.x + relativePosition.y * zAxis.y + relativePosition.z * zAxis.z

        // Горизонтальный угол
        val horizontalAngle = Math.atan2(rightCoord.toDouble(), forwardCoord.toDouble()).toFloat()

        // Половина размера окружности в угловом измерении
        val maxSize = Math.min(boundSphereRadius, relPosLen)
        // Half the angle the sphere spans from the barrel. Radius 2 at distance 10 gives
        // asin(0.2), about 0.2 rad. Inside the sphere the ratio is clamped to 1, giving pi/2.
        val halfAngularSize = Math.asin((maxSize / relPosLen).toDouble()).toFloat()
        // A tank whose horizontal bearing lies outside that half angle can't be reached by
        // pitching the gun.
        if (Math.abs(horizontalAngle) > halfAngularSize) {
            return null
        }

        val verticalAngle = Math.atan2(upCoord.toDouble(), forwardCoord.toDouble()).toFloat()

        // Обрезаем сектор по допустимым углам в вертикальной плоскости.
        val rightEdge = Math.max(verticalAngle - halfAngularSize, minElevationAngle)
        // Bearing 0.1, half angle 0.2 and limits -0.15 and 0.3 give the span -0.1 to 0.3. A span
        // wholly outside the limits ends with rightEdge above leftEdge and is dropped.
        val leftEdge = Math.min(verticalAngle + halfAngularSize, maxElevationAngle)
        if (rightEdge > leftEdge) {
            return null
        }

        return TargetingSector(rightEdge, leftEdge, userDistance, tankEntity)
    }

    companion object {

        /**
         * These scratch vectors are shared by all instances, and their contents only hold within
         * one getSectors call.
         */
        private val upVector = Vector3()
        private val relativePosition = Vector3()
    }
}
