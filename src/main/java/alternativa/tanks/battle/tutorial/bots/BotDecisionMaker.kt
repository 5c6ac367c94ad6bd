/*
 * Makes a bot's tactical choices and turns them into paths through BotPath: which tank to target,
 * whether to fetch a bonus, where to wander and whether to miss a shot. The methods share the
 * entity's BotData. selectBonus and isSelectedBonusValid set and clear the bonus id, and
 * selectTarget routes to a new target only while no bonus is selected. Other tanks' positions come
 * from one GetPosition query, which is reused and sent to each entity in turn. initComponent must
 * run before any public method, because it resolves the components they use.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.tutorial.bonuses.BonusesTrackerComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send

class BotDecisionMaker : EntityComponent() {

    companion object {
        /**
         * Distance used by isTargetInAttackRange; the comparison is strict, so a target exactly
         * 2000 away is out of range.
         */
        const val ATTACK_RANGE = 2000.0f
        /**
         * Scratch vector shared by every instance through the companion; selectRandomPoint fills
         * it and passes it straight to calculatePath.
         */
        private val randomPoint = Vector3()
    }

    private lateinit var tanksOnField: TanksOnFieldRegistry
    private lateinit var tankPhysics: TankPhysicsComponent
    private lateinit var botPath: BotPath
    private lateinit var botData: BotData
    private lateinit var bonusTracker: BonusesTrackerComponent

    /**
     * The target position from the last replan; the path is only recalculated when the target
     * moves away from it.
     */
    private val lastKnownTargetPosition = Vector3()
    private val positionQuery = GetPosition()

    override fun initComponent() {
        tankPhysics = entity.getComponent<TankPhysicsComponent>()
        botPath = entity.getComponent<BotPath>()
        botData = entity.getComponent<BotData>()
        tanksOnField = world.getBaseGameMode().tanksOnField
        bonusTracker = world.getGameModeEntity().getComponent<BonusesTrackerComponent>()
    }

    private val tankPosition get() = tankPhysics.tankBody.body.state.position

    /**
     * The nearest bonus id is stored even when its position is unknown, but a path is only
     * calculated when getBonusPosition returns one.
     */
    fun selectBonus() {
        if (wantBonus()) {
            val bonusId = bonusTracker.getNearestBonus(tankPosition)
            botData.selectedBonusId = bonusId
            val bonusPosition = bonusTracker.getBonusPosition(bonusId)
            if (bonusPosition != null) {
                botPath.calculatePath(bonusPosition)
            }
        }
    }

    /**
     * A draw below 0.2 makes the bot go for a bonus; any other draw leaves the current plan alone.
     */
    private fun wantBonus() = frandom() < 0.2f

    /**
     * Clearing a missing bonus to -1 lets selectTarget route to the target again.
     */
    fun isSelectedBonusValid(): Boolean {
        val bonusId = botData.selectedBonusId
        val exists = bonusTracker.isBonusExists(bonusId)
        if (!exists) {
            botData.selectedBonusId = -1
        }
        return exists
    }

    /**
     * Replans only after a move of more than 500: from a last known position (0, 0, 0), a target
     * at (400, 300, 0) is exactly 500 away, so no new path is calculated.
     */
    fun updateTargetPosition() {
        val target = botData.currentTarget
        if (target != null) {
            val position = positionQuery.send(target).position
            if (lastKnownTargetPosition.distance(position) > 500.0f) {
                lastKnownTargetPosition.init(position)
                botPath.calculatePath(position)
            }
        }
    }

    /**
     * Picks a point up to 4000 away on each horizontal axis from the tank and paths to it.
     */
    fun selectRandomPoint() {
        getRandomPosition(tankPosition, 4000.0f, randomPoint)
        botPath.calculatePath(randomPoint)
    }

    private fun getRandomPosition(center: Vector3, range: Float, result: Vector3) {
        val rx = random(-range, range)
        val ry = random(-range, range)
        // Independent offsets go on x and y, and z stays at the center's height. For example,
        // center (100, 200, 50) with rx = -300 and ry = 100 gives (-200, 300, 50).
        result.init(center.x + rx, center.y + ry, center.z)
    }

    /**
     * Compares a draw with the target's accuracy. Against 0.7, a draw of 0.8 misses and 0.5 hits.
     * With no target the accuracy is 1.0, and with no priorities info it is 0.
     */
    fun shouldMiss() = frandom() > accuracy

    // No target: full accuracy; target without priorities info: zero accuracy
    private val accuracy: Float
        get() {
            val target = botData.currentTarget ?: return 1.0f
            return target.getComponentOrNull<BotPrioritiesInfo>()?.accuracy ?: 0.0f
        }

    /**
     * Sends the shared query to fill its position, then measures from this tank.
     */
    fun isTargetInAttackRange(): Boolean {
        val target = botData.currentTarget
        if (target != null) {
            target.send(positionQuery)
            return positionQuery.position.distance(tankPosition) < ATTACK_RANGE
        }
        return false
    }

    /**
     * If the highest weight is this tank itself, the current target is left unchanged. If every
     * tank is self or dead, all weights are negative infinity, and maxBy may pick a dead tank,
     * which isTargetValid then rejects.
     */
    fun selectTarget() {
        val maxEntity = tanksOnField.tanks.maxBy {
            calculateWeight(it)
        }
        if (maxEntity != entity) {
            botData.currentTarget = maxEntity
            if (maxEntity != null) {
                lastKnownTargetPosition.init(positionQuery.send(maxEntity).position)
                // A bonus being fetched keeps its path; this runs beside it every 2 s.
                if (botData.selectedBonusId == -1L) {
                    botPath.calculatePath(lastKnownTargetPosition)
                }
            }
        }
    }

    fun isTargetValid(): Boolean {
        val target = botData.currentTarget
        return target != null && target.getComponent<HealthComponent>().health > 0.0f
    }

    // Higher interest and shorter distance make a tank a more attractive target
    private fun calculateWeight(tank: BattleEntity): Float {
        // Self and dead tanks get negative infinity so they never beat a live tank. Among live
        // tanks, interest 2 at distance 1500 weighs 500, and interest 1 at 200 weighs 800, so the
        // nearer tank wins. Each point of interest is worth 1000 units of distance.
        if (tank == entity) {
            return Float.NEGATIVE_INFINITY
        }
        if (tank.getComponent<HealthComponent>().health == 0.0f) {
            return Float.NEGATIVE_INFINITY;
        }
        positionQuery.send(tank)
        val distance = tankPosition.distance(positionQuery.position)
        return tank.getComponent<BotPrioritiesInfo>().interest * 1000 - distance
    }

    private inner class Debug: TickFunction {
        override val tickGroup = TickGroup.EFFECTS

        override fun tick(time: Int, deltaMillis: Int) {
            val color =  when (botData.shootingState) {
                ShootingState.IDLE -> 0xFF00FFFF.toInt()
                ShootingState.MISSING_SHOT -> 0xFFFFFF00.toInt()
                ShootingState.AIMED_SHOT -> 0xFF00FF00.toInt()
            }

            world.debugDraw.circle(tankPhysics.interpolatedPosition,
                ATTACK_RANGE,
                Vector3.Z_AXIS,
                32, color, 2)

            val target = botData.currentTarget
            if (target != null) {
                val tp = positionQuery.send(target).position
                tp.add(0.0f, 0.0f, 200.0f)
                world.debugDraw.line(tankPhysics.interpolatedPosition, tp, 0xFFFF0000.toInt(), 2)
            }
            
            val bonusPosition = bonusTracker.getBonusPosition(botData.selectedBonusId)
            if (bonusPosition != null) {
                world.debugDraw.line(tankPhysics.interpolatedPosition, bonusPosition, 0xFFFFFF00.toInt(), 2)
            }
        }

    }
}
