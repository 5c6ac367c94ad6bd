/*
 * Drives a tutorial bot tank by ticking a behaviour tree before each physics step, but only while
 * the tank is in battle. initComponent caches the sibling components that the tree's leaves call
 * and builds the tree once. It also adds or removes the tick function on the battle add and remove
 * messages. The tree runs four branches side by side: periodic target selection, a choice between
 * taking a bonus and hunting, aimed or deliberately missed shooting, and obstacle-aware movement
 * toward a nav point. The shooting branches record their mode in BotData.shootingState.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.tutorial.bots.BotData
import alternativa.tanks.battle.tutorial.bots.BotDecisionMaker
import alternativa.tanks.battle.tutorial.bots.BotMovementController
import alternativa.tanks.battle.tutorial.bots.BotWeaponController
import alternativa.tanks.battle.tutorial.bots.ObstacleDetector
import alternativa.tanks.battle.tutorial.bots.ShootingState
import alternativa.tanks.battle.tutorial.bots.SmokyBotTargetingComponent
import alternativa.tanks.entity.EntityComponent

import platform.ai.behaviourtree.ActionNode
import platform.ai.behaviourtree.ConditionNode
import platform.ai.behaviourtree.NodeStatus
import platform.ai.behaviourtree.RootNodeBuilder
import platform.ai.behaviourtree.TimeProvider
import platform.ai.behaviourtree.TreeNode
import platform.ai.behaviourtree.action
import platform.ai.behaviourtree.condition
import platform.ai.behaviourtree.delay
import platform.ai.behaviourtree.repeatUntil

class TutorialBattleBot: EntityComponent(), TickFunction, TimeProvider {

    private lateinit var botDecisionMaker: BotDecisionMaker
    private lateinit var botData: BotData
    private lateinit var obstacleDetector: ObstacleDetector
    private lateinit var botMovementController: BotMovementController
    private lateinit var botWeaponController: BotWeaponController
    private lateinit var botTargeting: SmokyBotTargetingComponent
    private lateinit var tankPhysics: TankPhysicsComponent

    override val tickGroup: TickGroup get() = TickGroup.BEFORE_PHYSICS

    /**
     * World game time widened to Long; the tree builder gets this instance as its time source, so
     * delays are measured in game time.
     */
    override val currentTimeMs: Long
        get() = world.gameTime.toLong()

    private lateinit var tree: TreeNode

    /**
     * Ticking starts only after AddToBattleMessage, so every lateinit field and the tree are set
     * before any leaf lambda reads them.
     */
    override fun initComponent() {
        botDecisionMaker = entity.getComponent<BotDecisionMaker>()
        obstacleDetector = entity.getComponent<ObstacleDetector>()
        botMovementController = entity.getComponent<BotMovementController>()
        botWeaponController = entity.getComponent<BotWeaponController>()
        botTargeting = entity.getComponent<SmokyBotTargetingComponent>()
        botData = entity.getComponent<BotData>()
        tankPhysics = entity.getComponent<TankPhysicsComponent>()
        tree = buildBehaviourTree()

        entity.on<AddToBattleMessage> {
            world.addTickFunction(this@TutorialBattleBot)
        }
        entity.on<RemoveFromBattleMessage> {
            // Resets the chosen bonus id to -1 so a bot that rejoins does not keep its old
            // selection.
            botData.selectedBonusId = -1L
            world.removeTickFunction(this@TutorialBattleBot)
        }
    }

    /**
     * The time and deltaMillis arguments are unused; each tick runs one tree update, with timing
     * taken from currentTimeMs.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        tree.update()
    }

    private fun buildBehaviourTree(): TreeNode {

        val moveToNavPoint = ActionNode { botMovementController.moveToNavPoint() }

        // This range is shorter than obstacleOnAvoidanceDistance; the move selector checks it
        // first and reverses when it holds.
        val obstaclesOnTheWay = ConditionNode { obstacleDetector.detectObstacles(300f) }

        val obstacleOnAvoidanceDistance = ConditionNode { obstacleDetector.detectObstacles(400f) }

        val driveBack = ActionNode { botMovementController.driveBack() }

        val isTurning = ConditionNode { botMovementController.isTurning }

        val stopMovement = ActionNode { botMovementController.stopMovement() }

        val updateTargetPosition = ActionNode { botDecisionMaker.updateTargetPosition() }

        val targetInAttackRange = ConditionNode { botDecisionMaker.isTargetInAttackRange() }

        val aimAtTarget = ActionNode { botWeaponController.rotateWeaponToTarget() }

        val canHitTarget = ConditionNode { botTargeting.canHitTarget() }

        val canShoot = ConditionNode { botTargeting.canShoot() }

        val shootOnce = ActionNode { botWeaponController.shootOnce() }

        val selectRandomPosition = ActionNode { botDecisionMaker.selectRandomPoint() }

        val centerWeapon = ActionNode { botWeaponController.centerWeapon() }

        val fakeRotateToTarget = ActionNode { botWeaponController.fakeRotateWeaponToTarget() }

        val shouldMiss = ConditionNode { botDecisionMaker.shouldMiss() }

        return with(RootNodeBuilder(this)) {

            val isSelectedBonusValid = ConditionNode { botDecisionMaker.isSelectedBonusValid() }

            // Re-checks the selected bonus until the check returns FAILURE, so it keeps running
            // while the bonus stays valid.
            val waitForBonusPickup = repeatUntil(NodeStatus.FAILURE, isSelectedBonusValid)

            // Picks a bonus and goes on only if it is valid, then waits until it stops being valid
            // and inverts that final FAILURE, so think does not fall through to hunt while a bonus
            // is pursued.
            val takeBonus = sequence {
                action { botDecisionMaker.selectBonus() }
                +isSelectedBonusValid
                not(waitForBonusPickup)
            }

            // While the target stays valid, refreshes its position about once per 1000 ms of game
            // time, and fails once the target is invalid.
            val hunt = repeatUntil(
                NodeStatus.FAILURE,
                sequence {
                    condition { botDecisionMaker.isTargetValid() }
                    +updateTargetPosition
                    delay(1000)
                }
            )

            // Принятие решений
            val think = selector {
                +takeBonus
                +hunt
            }

            // Обновление цели
            val updateTarget = sequence {
                // Runs alongside the other branches, re-selecting a target and then waiting 2000
                // ms.
                action { botDecisionMaker.selectTarget() }
                delay(2000)
            }

            // Fires only when the current aim would not hit, which gives a deliberate miss.
            val missingShot = sequence {
                not(canHitTarget)
                +shootOnce
            }

            // When missingShot fails, the fake rotation runs with its result inverted, and the
            // repeatUntil(SUCCESS) in tryToShoot keeps cycling this.
            val missingShotTree = selector {
                +missingShot
                not(fakeRotateToTarget)
            }

            // Succeeds at once if the target has left attack range. Otherwise it shoots when a hit
            // is possible, or else rotates the weapon with its result inverted.
            val aimedShot = selector {
                not(targetInAttackRange)
                sequence {
                    +canHitTarget
                    +shootOnce
                }
                not(aimAtTarget)
            }

            // Needs attack range first. Inside, the selector stops at not(canShoot) when the
            // weapon cannot fire, takes the missing path when shouldMiss holds, and otherwise
            // marks AIMED_SHOT and loops aimedShot.
            val tryToShoot = sequence {
                +targetInAttackRange
                selector {
                    not(canShoot)
                    sequence {
                        +shouldMiss
                        action { botData.shootingState = ShootingState.MISSING_SHOT }
                        repeatUntil(NodeStatus.SUCCESS, missingShotTree)
                    }
                    // Returns FAILURE after writing the state, so the selector goes on to the
                    // aimed loop.
                    action(NodeStatus.FAILURE) { botData.shootingState = ShootingState.AIMED_SHOT }
                    repeatUntil(NodeStatus.SUCCESS, aimedShot)
                }
            }

            // Стрельба
            val shoot = selector {
                +tryToShoot
                // Reached when tryToShoot fails: marks the bot idle, and its FAILURE result lets
                // the selector go on to centre the weapon.
                action(NodeStatus.FAILURE) { botData.shootingState = ShootingState.IDLE }
                +centerWeapon
            }

            // Перемещение
            val move = selector {

                // Reverses for 1500 ms when an obstacle is within the nearer range.
                sequence {
                    // Препятствие на пути?
                    +obstaclesOnTheWay

                    sequence {
                        +driveBack // Едем назад
                        delay(1500) // Корректируем направление движения 1,5 секунды
                    }
                }

                // Within the wider range, stops only while turning; otherwise control falls
                // through to moveToNavPoint.
                sequence {
                    +obstacleOnAvoidanceDistance
                    +isTurning
                    +stopMovement
                }

                +moveToNavPoint // Просто едем к цели
            }

            // All four branches are updated together on each tick, so targeting, decisions,
            // shooting and movement do not block one another.
            parallel {
                +updateTarget
                +think
                +shoot
                +move
            }
        }
    }
}
