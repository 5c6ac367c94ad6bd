/*
 * Drives a tutorial target bot with a behaviour tree that answers being damaged by turning its
 * weapon toward the local player's tank and firing once. initComponent fetches sibling components,
 * so BotData, SmokyBotTargetingComponent and BotWeaponController must already be on the entity. It
 * also ties ticking to the AddToBattleMessage and RemoveFromBattleMessage events. A DamageMessage
 * sets the shared wasHit flag, and each tick before physics updates the tree, whose root sequence
 * consumes that flag.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.tutorial.bots.BotData
import alternativa.tanks.battle.tutorial.bots.BotWeaponController
import alternativa.tanks.battle.tutorial.bots.SmokyBotTargetingComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.damageindicator.DamageMessage
import platform.ai.behaviourtree.NodeStatus
import platform.ai.behaviourtree.RootNodeBuilder
import platform.ai.behaviourtree.TimeProvider
import platform.ai.behaviourtree.action
import platform.ai.behaviourtree.condition
import platform.ai.behaviourtree.delay
import platform.ai.behaviourtree.repeatUntil

class TargetPracticeBot : EntityComponent(), TickFunction {
    private lateinit var botData: BotData
    private lateinit var botTargeting: SmokyBotTargetingComponent
    private lateinit var botWeaponController: BotWeaponController

    private var wasHit = false

    override fun initComponent() {
        botData = entity.getComponent()
        botTargeting = entity.getComponent()
        botWeaponController = entity.getComponent()

        entity.on(AddToBattleMessage::class, 0, false, { world.addTickFunction(this) })
        entity.on(RemoveFromBattleMessage::class, 0, false, { world.removeTickFunction(this) })

        entity.on(DamageMessage::class, 0, false) { wasHit = true }
    }

    /**
     * Feeds the tree's timers from world game time, so its delays follow game time rather than the
     * wall clock.
     */
    private inner class GameTimeProvider : TimeProvider {
        override val currentTimeMs: Long
            get() = world.gameTime.toLong()
    }

    /**
     * Sets the target to whatever entity carries the "LocalTank" tag; the aiming steps below act
     * on this target.
     */
    private fun findPlayerTank() {
        botData.currentTarget = world.findEntityByTag("LocalTank")
    }

    override val tickGroup: TickGroup
        get() = TickGroup.BEFORE_PHYSICS

    override fun tick(time: Int, deltaMillis: Int) {
        behaviour.update()
    }

    // Once hit, the bot aims at the player's tank and fires a single shot back.
    private val behaviour = RootNodeBuilder(timeProvider = GameTimeProvider()).run {
        // Each pass either stops rotation once the target can be hit, which succeeds, or rotates
        // toward the target and reports failure, so repeatUntil loops until aiming succeeds.
        val shootSequence = repeatUntil(NodeStatus.SUCCESS, selector {
            sequence {
                condition { botTargeting.canHitTarget() }
                action { botWeaponController.stopRotation() }
            }
            action(NodeStatus.FAILURE) { botWeaponController.rotateWeaponToTarget() }
        })

        sequence {
            // Without a hit the condition fails and the sequence does nothing; clearing the flag
            // next makes one hit start one reaction.
            condition { wasHit }
            action { wasHit = false }

            action { findPlayerTank() }
            delay(500, 1000)
            +shootSequence
            action { botWeaponController.shootOnce() }

            // Dropping the target leaves the bot without one until the next hit sets it again.
            action { botData.currentTarget = null }
        }
    }
}
