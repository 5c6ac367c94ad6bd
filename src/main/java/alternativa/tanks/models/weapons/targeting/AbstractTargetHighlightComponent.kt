/*
 * Periodically picks nearby tanks as weapon targets and switches their highlight on and off. On
 * each check, the previous highlights are cleared and the subclass supplies candidate bodies and a
 * distance origin. Only living tanks within range are kept, and allies only when ally highlighting
 * is on and the owner approves them; the rest are highlighted and the entity is told whether any
 * target was found. A lock mask adds or removes the tick function as the weapon, possession and
 * disable flags change. Locking also clears every highlight.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.ServiceDelegate
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.queries.GetTeam
import alternativa.tanks.battle.objects.tank.components.GetHealth
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.tankskin.HighlightType
import alternativa.tanks.battle.objects.tank.tankskin.SetHighlight
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.entity.send
import alternativa.tanks.utils.LockMask
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction

abstract class AbstractTargetHighlightComponent : EntityComponent(), TickFunction {
    override val tickGroup: TickGroup = TickGroup.EFFECTS

    protected lateinit var tankComponent: TankComponent

    protected lateinit var gunParamsCalculator: GunParamsCalculator

    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate(ReduxToModelGateway::class, null)

    /**
     * Kept protected so subclasses can use the range when collecting candidates in getTargets.
     */
    protected var highlightDistance: Float = 0.0f
    private var highlightAlly = false
    /**
     * Cached square avoids a square root per body; a range of 50 gives 2500.
     */
    private var highlightDistanceSquared = 0.0f
    /**
     * Starts at 0, so the first tick after unlocking runs a check immediately.
     */
    private var nextCheckTime = 0
    private val highlightedTargets = ArrayList<BattleEntity>()
    /**
     * Scratch list filled by getTargets and emptied after each check so bodies are not held
     * between checks.
     */
    private val targetBodies: MutableList<Body> = ArrayList()
    /**
     * Reused vector that getTargets writes the origin into; range is measured from it.
     */
    private val distanceOrigin = Vector3()

    /**
     * Query messages are reused for every check instead of being allocated per target.
     */
    private val getTeam: GetTeam = GetTeam()
    private val getHealth: GetHealth = GetHealth()
    private val isHighlightAllyAllowedMessage: IsHighlightAllyAllowedMessage = IsHighlightAllyAllowedMessage()

    // Ticking runs only while no lock is held; starts locked until the weapon is enabled and the tank is possessed.
    private val locks = LockMask(LOCK_WEAPON or LOCK_NOT_POSSESSED) { isLocked: Boolean ->
        if (isLocked) {
            world.removeTickFunction(this)
            clearTargets()
            entity.send(LostAllHighlightedTargets)
        } else {
            world.addTickFunction(this)
        }
    }

    val hasTargets: Boolean
        get() = highlightedTargets.isNotEmpty()

    /**
     * Sets the range and squared range together; until this is called the squared range is 0, so
     * only bodies exactly at the origin pass.
     */
    fun init(highlightDistance: Float, highlightAllies: Boolean) {
        this.highlightDistance = highlightDistance
        highlightDistanceSquared = highlightDistance * highlightDistance
        highlightAlly = highlightAllies
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        // Each pair of handlers sets or clears one bit; ticking resumes only once all three bits
        // are clear.
        entity.on(WeaponDisabledMessage::class, 0, false) {
            locks.lock(LOCK_WEAPON)
        }
        entity.on(WeaponEnabledMessage::class, 0, false) {
            locks.unlock(LOCK_WEAPON)
        }
        entity.on(UnpossessedMessage::class, 0, false) {
            locks.lock(LOCK_NOT_POSSESSED)
        }
        entity.on(PossessedMessage::class, 0, false) {
            locks.unlock(LOCK_NOT_POSSESSED)
        }
        entity.on(DisableAutomaticTargetHighlighting::class, 0, false) {
            locks.lock(LOCK_DISABLED)
        }
        entity.on(EnableAutomaticTargetHighlighting::class, 0, false) {
            locks.unlock(LOCK_DISABLED)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Throttles checks to one per CHECK_INTERVAL_MS: with time 1000 the next check runs at
        // 1300 or later.
        if (time >= nextCheckTime) {
            nextCheckTime = time + CHECK_INTERVAL_MS
            // Switches off the highlights from the previous check before rebuilding the list, so
            // tanks that left range lose their highlight.
            clearTargets()
            getTargets(targetBodies, distanceOrigin)
            var i = 0
            val n = targetBodies.size
            while (i < n) {
                val targetEntity = getTargetEntity(targetBodies[i], distanceOrigin)
                if (targetEntity != null) {
                    // Notifies the owner as soon as the first target is accepted in this pass.
                    if (highlightedTargets.isEmpty()) {
                        entity.send(FoundHighlightedTarget)
                    }
                    highlightedTargets.add(targetEntity)
                }
                i++
            }
            targetBodies.clear()
            // Highlights the whole rebuilt list, then reports the final state.
            highlightTargets(true)
            entity.send(if (hasTargets) FoundHighlightedTarget else LostAllHighlightedTargets)
        }
    }

    private fun getTargetEntity(body: Body, distanceOrigin: Vector3): BattleEntity? {
        // Squared comparison, e.g. range 10: a body at squared distance 101 is rejected, 100 is
        // kept.
        if (distanceOrigin.squaredDistance(body.state.position) > highlightDistanceSquared) {
            return null
        }
        val tank = body.tank
        if (tank is BattleEntity) {
            // An ally is kept only if ally highlighting was enabled in init and the owner answers
            // the permission query with allowed.
            if (isSameTeam(tank)) {
                if (!highlightAlly || !isHighlightingAllowed(tank)) {
                    return null
                }
            }
            // Tanks with zero or negative health are never highlighted.
            if (getHealth.send(tank).health <= 0) {
                return null
            }
            return tank
        }
        return null
    }

    protected abstract fun getTargets(bodies: MutableList<Body>, distanceOrigin: Vector3)

    private fun isHighlightingAllowed(allyEntity: BattleEntity): Boolean {
        // The shared message gets a fresh timestamp and target for each query. The ally reference
        // is cleared afterwards so the reused message does not hold on to the entity.
        isHighlightAllyAllowedMessage.init(world.gameTime)
        isHighlightAllyAllowedMessage.allyEntity = allyEntity
        val isAllowed = isHighlightAllyAllowedMessage.send(entity).allowed
        isHighlightAllyAllowedMessage.allyEntity = null
        return isAllowed
    }

    private fun isSameTeam(target: BattleEntity): Boolean {
        return tankComponent.team.isSameTeam(getTeam.send(target).team)
    }

    private fun highlightTargets(highlight: Boolean) {
        // Called with false to undo exactly the highlight types that a true call applied.
        val targetHighlight = if (highlight) ENABLE_HIGHLIGHT else DISABLE_HIGHLIGHT
        val allyHighlight = if (highlight) ENABLE_ALLY_HIGHLIGHT else DISABLE_ALLY_HIGHLIGHT
        var i = 0
        val n = highlightedTargets.size
        while (i < n) {
            val entity = highlightedTargets[i]
            // Each target dispatches its own ally flag to the store, so with several targets the
            // last one in the list decides the stored value.
            if (highlightAlly && isSameTeam(entity)) {
                entity.send(allyHighlight)
                gateway.dispatch(TankStateAction.SetIsAllyTarget(true))
            } else {
                entity.send(targetHighlight)
                gateway.dispatch(TankStateAction.SetIsAllyTarget(false))
            }
            i++
        }
    }

    /**
     * Highlights must be switched off before the list is emptied, or the tanks would stay
     * highlighted.
     */
    private fun clearTargets() {
        highlightTargets(false)
        highlightedTargets.clear()
    }

    companion object {
        private const val CHECK_INTERVAL_MS = 300
        private const val LOCK_WEAPON = 0b001
        private const val LOCK_NOT_POSSESSED = 0b010
        private const val LOCK_DISABLED = 0b100
        private val ENABLE_HIGHLIGHT: SetHighlight = SetHighlight(HighlightType.Target, true)
        private val DISABLE_HIGHLIGHT: SetHighlight = SetHighlight(HighlightType.Target, false)
        private val ENABLE_ALLY_HIGHLIGHT: SetHighlight = SetHighlight(HighlightType.Ally, true)
        private val DISABLE_ALLY_HIGHLIGHT: SetHighlight = SetHighlight(HighlightType.Ally, false)
    }
}
