/*
 * Drops a single first-aid bonus for the tutorial and marks the stage complete once the tank
 * collides with a bonus. The drop happens on a DropTutorialRepairKit message or at stage start,
 * whichever comes first, and isBonusExists stops a second drop until completion clears it. The
 * point on the ground below the spawn is kept in bonusGroundPosition, and both point tracking and
 * the point-of-interest indicator copy it through their init lambdas. Completion sends statistics,
 * stops tracking and hides the indicator.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.HidePointOfInterestIndicator
import alternativa.tanks.battle.tutorial.ShowPointOfInterestIndicator
import alternativa.tanks.battle.tutorial.bonuses.SpawnTypedBonus
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.battle.tutorial.tankcomponents.StartPointTracking
import alternativa.tanks.battle.tutorial.tankcomponents.StopPointTracking
import alternativa.tanks.battle.weapons.components.EnableWeaponMessage
import alternativa.tanks.bonuses.BonusTankCollisionMessage
import alternativa.tanks.entity.send
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class BonusPickupStage : BaseTutorialStage() {
    companion object {
        private val primarySpawnPosition = Vector3(-243f, 2714f, 1500f)
        private val secondarySpawnPosition = Vector3(1f, 1f, 1500f)
    }

    private var isBonusExists = false
    override var isTutorialStageComplete = false
        private set
    private val bonusGroundPosition = Vector3()

    override fun initComponent() {
        // Registered at init, so the kit can fall before startTutorialStage runs.
        entity.on(DropTutorialRepairKit::class, 0, false) { dropBonus() }
    }

    private fun dropBonus() {
        if (isBonusExists) return
        isBonusExists = true

        val spawnPosition = selectBonusSpawnPosition()
        entity.send(SpawnTypedBonus(BonusesType.FIRST_AID, spawnPosition))
        // The existing vector is overwritten, so tracking and the indicator read the projected
        // ground point rather than the airborne spawn point.
        bonusGroundPosition.init(projectPointOnGround(spawnPosition))
    }

    // Uses the secondary position when the player is already close to the primary one
    private fun selectBonusSpawnPosition(): Vector3 {
        val playerPosition = GetPosition().send(playerTank).position
        // The distance is measured only in XY, so height is ignored. For example, a player at
        // (-243, 2400) is 314 units away, which picks the secondary position.
        return if (primarySpawnPosition.distanceXY(playerPosition) > 500f) {
            primarySpawnPosition
        } else {
            secondarySpawnPosition
        }
    }

    override fun startTutorialStage() {
        showTutorialMessage(R.string.tutorial_bonus_pickup)
        dropBonus()
        playerTank.send(EnableWeaponMessage)
        playerTank.send(StartPointTracking { it.init(bonusGroundPosition) })
        // Any bonus collision on the entity completes the stage, with no check on which bonus was
        // taken.
        entity.on(BonusTankCollisionMessage::class, 0, true) { complete() }
        showPointOfInterestIndicator()
    }

    private fun showPointOfInterestIndicator() {
        entity.send(
            ShowPointOfInterestIndicator(
                100f,
                200f,
                600f,
                { it.init(bonusGroundPosition) }
            )
        )
    }

    // Casts a ray straight down; falls back to the given point when nothing is hit
    private fun projectPointOnGround(point: Vector3): Vector3 {
        val raycastHit = RayHit()
        // Searches up to 10000 units below the point. If nothing is hit, the bonus marker stays at
        // the 1500 height of the spawn.
        return if (world.raycastStatic(point, Vector3.DOWN, 10000f, 16, raycastHit)) {
            raycastHit.position
        } else {
            point
        }
    }

    private fun complete() {
        TutorialStatisticsSender.onStepUseFirstAid()
        // Clearing the flag lets a later DropTutorialRepairKit spawn a new kit.
        isBonusExists = false
        isTutorialStageComplete = true
        playerTank.send(StopPointTracking)
        entity.send(HidePointOfInterestIndicator)
    }
}
