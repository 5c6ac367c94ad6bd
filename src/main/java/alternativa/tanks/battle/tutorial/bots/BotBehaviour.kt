/*
 * Drives a tutorial bot tank by running a behaviour tree built from the other bot components on
 * the same entity. initComponent looks up the decision, obstacle, movement, weapon and targeting
 * components and builds the tree once. It also subscribes to battle add and remove messages, so
 * the component ticks only while the tank is in a battle. Each tick runs before physics and
 * updates the tree root once, with timing taken from world game time.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import platform.ai.behaviourtree.ActionNode
import platform.ai.behaviourtree.ConditionNode
import platform.ai.behaviourtree.RootNodeBuilder
import platform.ai.behaviourtree.TimeProvider
import platform.ai.behaviourtree.TreeNode
import platform.ai.behaviourtree.delay
import platform.ai.behaviourtree.doFor

class BotBehaviour : EntityComponent(), TickFunction, TimeProvider {

    private lateinit var botDecisionMaker: BotDecisionMaker
    private lateinit var obstacleDetector: ObstacleDetector
    private lateinit var botMovementController: BotMovementController
    private lateinit var botWeaponController: BotWeaponController
    private lateinit var tree: TreeNode

    private lateinit var botTargeting: SmokyBotTargetingComponent

    /**
     * Converts world game time to a Long. This object is passed to RootNodeBuilder as its clock,
     * so every delay and doFor duration in the tree is measured in game time.
     */
    override val currentTimeMs: Long
        get() = world.gameTime.toLong()

    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

    override fun initComponent() {
        // All five components must already be attached to the entity when this runs. The tree's
        // lambdas read these fields, so the tree is built only after every field is assigned.
        this.botDecisionMaker = entity.getComponent(BotDecisionMaker::class)
        this.obstacleDetector = entity.getComponent(ObstacleDetector::class)
        this.botMovementController = entity.getComponent(BotMovementController::class)
        this.botWeaponController = entity.getComponent(BotWeaponController::class)
        this.botTargeting = entity.getComponent(SmokyBotTargetingComponent::class)
        this.tree = buildBehaviourTree()

        // The tick function is added when the tank enters a battle and removed when it leaves, so
        // tree updates and their timers advance only during battle.
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        tree.update()
    }

    private fun buildBehaviourTree(): TreeNode {
        val selectTargetNode = ActionNode { botDecisionMaker.selectTarget() }

        val moveToTargetNode = ActionNode { botMovementController.moveToNavPoint() }
        // The near check uses 150 * 2 = 300 and the avoidance check below uses 250 * 2 = 500. This
        // gives the movement selector two distance bands to react to.
        val obstaclesOnTheWayNode = ConditionNode {
            obstacleDetector.detectObstacles(150.0f * 2f)
        }
        val obstacleOnAvoidanceDistanceNode = ConditionNode {
            obstacleDetector.detectObstacles(250.0f * 2f)
        }
        val driveBackNode = ActionNode { botMovementController.driveBack() }
        val haveRotationNode = ConditionNode { botMovementController.isTurning }
        val stopMovementNode = ActionNode { botMovementController.stopMovement() }
        val updateTargetPositionNode = ActionNode { botDecisionMaker.updateTargetPosition() }

        val targetInAttackRangeNode = ConditionNode { botDecisionMaker.isTargetInAttackRange() }
        val rotateWeaponNode = ActionNode { botWeaponController.rotateWeaponToTarget() }
        val stopRotationNode = ActionNode { botWeaponController.stopRotation() }
        val canHitTargetNode = ConditionNode { botTargeting.canHitTarget() }
        val shootNode = ActionNode { botWeaponController.startShooting() }
        val stopShootingNode = ActionNode { botWeaponController.stopShooting() }
        val selectRandomPositionNode = ActionNode { botDecisionMaker.selectRandomPoint() }
        val centerWeaponNode = ActionNode { botWeaponController.centerWeapon() }
        val fakeRotateToTargetNode = ActionNode { botWeaponController.fakeRotateWeaponToTarget() }
        val shouldMissNode = ConditionNode { botDecisionMaker.shouldMiss() }

        val savePreviousPositionNode = ActionNode {
            botMovementController.savePosition()
        }
        val isStayOnSamePositionNode = ConditionNode {
            botMovementController.isNotMoving
        }
        val commitSuicideNode = ActionNode { }
        return with(RootNodeBuilder(this)) {
            val suicideTree = sequence {
                sequence {
                    +savePreviousPositionNode
                    delay(10000)
                }
                +isStayOnSamePositionNode
                +commitSuicideNode
            }
            // The sequence fires only while canHitTarget is false. Once the target becomes
            // hittable, the negated condition fails and the selector falls back to stopping fire,
            // so a bot meant to miss shoots only while its aim would not hit.
            val weaponMissingFireTree = selector {
                sequence {
                    not(canHitTargetNode)
                    +shootNode
                }
                +stopShootingNode
            }
            val missingWeaponTree = parallel {
                +weaponMissingFireTree
                +fakeRotateToTargetNode
            }
            // This is the mirror of the missing branch: fire continues only while a hit is
            // possible, and otherwise shooting stops.
            val weaponFireTree = selector {
                sequence {
                    +canHitTargetNode
                    +shootNode
                }
                +stopShootingNode
            }
            val accurateWeaponTree = parallel {
                +weaponFireTree
                +rotateWeaponNode
            }
            // With the target in attack range, shouldMiss chooses between the missing tree (fake
            // rotation) and the accurate tree (real rotation). Out of range, the fallback stops
            // turret rotation, centres the weapon and stops fire.
            val weaponTree = selector {
                sequence {
                    +targetInAttackRangeNode
                    selector {
                        sequence {
                            +shouldMissNode
                            +missingWeaponTree
                        }
                        +accurateWeaponTree
                    }
                }
                sequence {
                    +stopRotationNode
                    +centerWeaponNode
                    +stopShootingNode
                }
            }
            // In attack range, the bot stops, picks a random point, waits 3000 ms, then moves for
            // 2000 ms. This repeating stop-and-reposition cycle replaces chasing while the target
            // can be attacked.
            val attackMovementTree = sequence {
                +targetInAttackRangeNode
                sequence {
                    +stopMovementNode
                    +selectRandomPositionNode
                    delay(3000)
                }
                doFor(2000) {
                    +moveToTargetNode
                }
            }
            // Children are tried in priority order. An obstacle within 300 makes the bot back up
            // for 500 ms. An obstacle within 500 while turning stops it. In attack range, the
            // attack movement runs. Otherwise the bot chases the target, refreshing its position
            // every 500 ms.
            val movementTree = selector {
                sequence {
                    +obstaclesOnTheWayNode
                    sequence {
                        +driveBackNode
                        delay(500)
                    }
                }
                sequence {
                    +obstacleOnAvoidanceDistanceNode
                    +haveRotationNode
                    +stopMovementNode
                }
                +attackMovementTree
                parallel {
                    sequence {
                        +updateTargetPositionNode
                        delay(500)
                    }
                    +moveToTargetNode
                }
            }
            // The root runs four branches side by side: target reselection every 2000 ms,
            // movement, weapon control, and a position check that spans 10000 ms.
            parallel {
                sequence {
                    +selectTargetNode
                    delay(2000)
                }
                +movementTree
                +weaponTree
                +suicideTree
            }
        }
    }
}
