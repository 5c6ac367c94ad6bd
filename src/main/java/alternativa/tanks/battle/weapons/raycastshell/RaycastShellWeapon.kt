/*
 * Turns each RealShotMessage into a CreateShellMessage. It first checks whether the barrel, from
 * its origin to the muzzle, passes through static geometry. If it does, the shell flies straight
 * along the barrel. If it doesn't, the targeting system picks the direction. Each shot gets an
 * increasing shot id, and the targeting result is cleared after every shot.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

class RaycastShellWeapon : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var targetingSystem: TargetingSystem

    private val targetingResult = TargetingResult()

    private var shotId = 0

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        targetingSystem = entity.getComponent(TargetingSystem::class)

        entity.on<RealShotMessage> { m ->
            val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex)
            // This handles the case where the muzzle is buried in a wall. The shot then ignores
            // targeting and keeps the raw barrel direction.
            if (barrelCollidesWithStatic(barrelParams)) {
                shotDirection.init(barrelParams.direction)
            } else {
                targetingSystem.target(barrelParams, targetingResult)
                shotDirection.init(targetingResult.direction)
            }
            // The id is incremented before it is sent, so the first shell of each weapon instance
            // gets id 1.
            ++shotId
            entity.send(CreateShellMessage.get(shotId, m.barrelIndex, shotDirection))
            // Clearing here leaves no stale target data for the next shot's targeting call.
            targetingResult.clear()
        }
    }

    private fun barrelCollidesWithStatic(gunParams: GlobalGunParams): Boolean {
        val muzzlePosition = gunParams.muzzlePosition
        val barrelOrigin = gunParams.barrelOrigin
        // This builds the vector from the barrel origin to the muzzle, which is the segment tested
        // for static hits.
        barrelVector.x = muzzlePosition.x - barrelOrigin.x
        barrelVector.y = muzzlePosition.y - barrelOrigin.y
        barrelVector.z = muzzlePosition.z - barrelOrigin.z
        // 16 is the collision mask used for static geometry checks
        return world.collisionDetector.hasStaticHit(gunParams.barrelOrigin, barrelVector, 1f, 16)
    }

    companion object {
        /**
         * These vectors are shared by every instance through the companion object. Each shot
         * overwrites shotDirection, including the one already handed to the previous
         * CreateShellMessage.
         */
        private val shotDirection = Vector3(0f, 0f, 0f)
        private val barrelVector = Vector3(0f, 0f, 0f)
    }
}
