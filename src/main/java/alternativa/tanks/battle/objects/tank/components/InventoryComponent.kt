/*
 * Drives the tank's supply slots. It reacts to entity messages about drones, cooldowns, effects,
 * locks, spawn, death, health and boss role by updating SuppliesHudComponent elements, and it
 * turns key presses and automatic rules into UseSupply dispatches on the redux gateway. A supply
 * that cannot be used yet may be scheduled; scheduledSupplyType, usageTrigger and
 * nextTriggerCheckTime hold that pending state, and tick() retries it. init must run before the
 * first message, key press or tick, because canUseAutoUsage and every dispatch read the gateway.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.drone.DroneBatteriesAmountMessage
import alternativa.tanks.battle.objects.tank.drone.DroneReloadMessage
import alternativa.tanks.battle.objects.tank.hud.SuppliesHudComponent
import alternativa.tanks.battle.objects.tank.hud.SupplyHudElement
import alternativa.tanks.battle.objects.tank.hud.supplymessage.SupplyMessageComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.EffectActivatedMessage
import alternativa.tanks.battle.objects.tank.messages.EffectStoppedMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SetMaxHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameActionId
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.ultimate.InventoryCanNotBeActivatedMessage
import alternativa.utils.timer

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.controls.UseSupply

class InventoryComponent : EntityComponent(), TickFunction {
    private lateinit var gateway: ReduxToModelGateway<TOState>
    private lateinit var supplies: SuppliesHudComponent
    private lateinit var supplyMessage: SupplyMessageComponent
    private var isBossState = false
    override val tickGroup = TickGroup.EFFECTS
    /**
     * Shared deadline in timer milliseconds for both the pending usage trigger and the scheduled
     * supply; 0 lets the next tick act at once.
     */
    private var nextTriggerCheckTime = 0
    /**
     * The single supply waiting to be used; its HUD element has isScheduled set while this field
     * holds it.
     */
    private var scheduledSupplyType: SupplyType? = null
    /**
     * Supply whose activation starts an automatic chain once nextTriggerCheckTime passes;
     * onEffectActivated overwrites it, while MineUsedMessage sets it only when it is empty.
     */
    private var usageTrigger: SupplyType? = null
    /**
     * Goes from NOT_READY to READY on a spawn, then to OUTDATED on the next tick; nothing here
     * sets it back, so the spawn boost runs at most once per component.
     */
    private var firstSpawnTrigger = FirstSpawnTrigger.NOT_READY
    private var autoUsageAllowed = true
    /**
     * Last value from SetMaxHealthMessage; while it is 0 the first-aid check can never pass,
     * because health must be above 0 and below 0.
     */
    private var maxHealth = 0.0f

    fun init(gateway: ReduxToModelGateway<TOState>) {
        this.gateway = gateway
    }

    override fun initComponent() {
        this.supplies = entity.getComponent(SuppliesHudComponent::class)
        this.supplyMessage = entity.getComponent(SupplyMessageComponent::class)
        entity.on(DroneBatteriesAmountMessage::class, 0, false) {
            supplies.getItem(SupplyType.DRONE).count = it.amount
        }
        entity.on(DroneReloadMessage::class, 0, false) {
            supplies.getItem(SupplyType.DRONE).activateCooldown(it.durationMillis)
        }
        entity.on(CooldownActivatedMessage::class, 0, false) {
            // GOLD_BOX cooldown messages are skipped here, and getSupplyItem also drops ULTIMATE,
            // except in ResetCooldownMessage, which calls getItem directly.
            if (it.supplyType != SupplyType.GOLD_BOX) {
                supplies.getSupplyItem(it.supplyType)?.activateCooldown(it.durationMs)
            }
        }
        entity.on(ActivateDependentCooldownMessage::class, 0, false) {
            if (it.supplyType != SupplyType.GOLD_BOX) {
                supplies.getSupplyItem(it.supplyType)?.activateDependentCooldown(it.durationMs)
            }
        }
        entity.on(StopCooldownMessage::class, 0, false) {
            if (it.supplyType != SupplyType.GOLD_BOX) {
                supplies.getSupplyItem(it.supplyType)?.stopCooldown()
            }
        }
        entity.on(ResetCooldownMessage::class, 0, false) {
            if (it.supplyType != SupplyType.GOLD_BOX) {
                supplies.getItem(it.supplyType).resetCooldown(it.durationMs)
            }
        }
        entity.on(EffectActivatedMessage::class, 0, false, this::onEffectActivated)
        entity.on(EffectStoppedMessage::class, 0, false) {
            supplies.getSupplyItem(it.supplyType)?.stopEffect()
        }
        entity.on(LockInventoryMessage::class, 0, false) {
            supplies.setLock(it.mask, true, it.supplyType)
        }
        entity.on(UnlockInventoryMessage::class, 0, false) {
            supplies.setLock(it.mask, false, it.supplyType)
        }
        // Arms the one-time spawn boost only when nothing is already scheduled; the attempt itself
        // happens on the next tick.
        entity.on(SpawnMessage::class, 0, false) {
            if (canUseAutoUsage() && firstSpawnTrigger == FirstSpawnTrigger.NOT_READY && scheduledSupplyType == null) {
                firstSpawnTrigger = FirstSpawnTrigger.READY
            }
        }
        // On death, double armor, double damage and nitro are tried in that order; one that cannot
        // be used now may be scheduled, and the loop stops at the first one scheduled.
        entity.on(ClientTankStateMessage::class, 0, false) {
            if (canUseAutoUsage() && it.state == ClientTankState.DEAD) {
                tryActivateOrSchedule(PriorityRestriction.ANY, SupplyType.DOUBLE_ARMOR, SupplyType.DOUBLE_DAMAGE, SupplyType.NITRO)
            }
        }
        entity.on(SetMaxHealthMessage::class, 0, false) {
            maxHealth = it.maxHealth
        }
        entity.on(SetHealthMessage::class, 0, false) {
            // Example: a maxHealth of 1000 gives a limit of about 340, so health 300 tries first
            // aid, while health 0 (dead) or 350 does not.
            if (canUseAutoUsage() && it.health > 0 && it.health < maxHealth * AUTO_FIRST_AID_THRESHOLD) {
                tryActivateOrSchedule(SupplyType.FIRST_AID)
            }
        }
        entity.on(DisableAutoUseSupplyMessage::class, 0, false) {
            autoUsageAllowed = false
        }
        entity.on(EnableAutoUseSupplyMessage::class, 0, false) {
            autoUsageAllowed = true
        }
        // Boss and incarnation roles turn off automatic use and key presses, and drop whatever was
        // scheduled.
        entity.on(RoleChangedMessage::class, 0, false) {
            isBossState = it.role == BossRelationRole.BOSS || it.role == BossRelationRole.INCARNATION
            if (isBossState) {
                cancelScheduledSupply()
            }
        }
        // A used mine ends a scheduled mine and, if no other trigger is waiting, starts the MINE
        // chain 250 ms later.
        entity.on(MineUsedMessage::class, 0, false) {
            if (scheduledSupplyType == SupplyType.MINE) {
                cancelScheduledSupply()
            }
            if (canUseAutoUsage() && usageTrigger == null) {
                usageTrigger = SupplyType.MINE
                nextTriggerCheckTime = timer + SCHEDULER_DELAY_MS
            }
        }
        // Every supply key, the gold box key included, is routed to handleGameAction.
        actionsMap.keys.forEach {
            input.addActionBinding(it, this::handleGameAction)
        }
        world.addTickFunction(this)
    }

    /**
     * Automatic use needs all three: not disabled by message, not in a boss role, and the
     * autoSupply game setting on in the redux store.
     */
    private fun canUseAutoUsage() =
            autoUsageAllowed &&
            !isBossState &&
            gateway.store.state.settings.gameSettings.autoSupply

    /**
     * Order matters: a supply scheduled by a trigger or by the spawn boost is tried by
     * tryToActivateScheduledSupply in the same tick, because scheduling resets
     * nextTriggerCheckTime to 0.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        checkUsageTrigger(time)
        checkFirstSpawnTrigger()
        tryToActivateScheduledSupply(time)
    }

    private fun checkFirstSpawnTrigger() {
        if (firstSpawnTrigger == FirstSpawnTrigger.READY) {
            if (canUseAutoUsage()) {
                tryActivateOrSchedule(PriorityRestriction.ANY, SupplyType.DOUBLE_ARMOR, SupplyType.DOUBLE_DAMAGE, SupplyType.NITRO)
            }
            firstSpawnTrigger = FirstSpawnTrigger.OUTDATED
        }
    }

    /**
     * The field is cleared before the chain runs, so a chain that finds nothing is not retried.
     * Each Priority is walked in order, and the walk stops after the first one that schedules a
     * supply.
     */
    private fun checkUsageTrigger(time: Int) {
        val usageTrigger = usageTrigger ?: return
        if (time < nextTriggerCheckTime) return

        this.usageTrigger = null
        autoUsageOnActivationMap[usageTrigger]?.forEach {
            if (tryActivateOrSchedule(it.restriction, *it.supplyTypes.toTypedArray())) return
        }
    }

    /**
     * Gold box and ultimate effects are ignored. When the scheduled supply turns on, its schedule
     * is cleared; the activated type then becomes the trigger for its chain, checked 250 ms later,
     * and the HUD shows the message and the effect timer.
     */
    private fun onEffectActivated(m: EffectActivatedMessage) {
        if (m.supplyType == SupplyType.GOLD_BOX || m.supplyType == SupplyType.ULTIMATE) return
        if (m.supplyType == scheduledSupplyType) {
            cancelScheduledSupply()
        }
        if (canUseAutoUsage()) {
            usageTrigger = m.supplyType
            nextTriggerCheckTime = timer + SCHEDULER_DELAY_MS
        }
        supplyMessage.show(m.supplyType)
        supplies.getSupplyItem(m.supplyType)?.startEffect(m.leftTimeInMs)
    }

    /**
     * Maps ULTIMATE and GOLD_BOX to null so that callers skip them.
     */
    private fun SuppliesHudComponent.getSupplyItem(type: SupplyType): SupplyHudElement? =
            when (type) {
                SupplyType.ULTIMATE, SupplyType.GOLD_BOX -> null
                else -> getItem(type)
            }

    /**
     * Waits for the shared deadline, then uses the scheduled supply once its element allows it. A
     * mine stays scheduled and is retried every 250 ms until a MineUsedMessage or another cancel
     * clears it; any other supply is unscheduled right after dispatch.
     */
    private fun tryToActivateScheduledSupply(time: Int) {
        val scheduledSupplyType = scheduledSupplyType ?: return
        if (time < nextTriggerCheckTime) return

        val element = supplies.getSupplyItem(scheduledSupplyType) ?: return
        if (element.canBeActivated()) {
            gateway.dispatch(UseSupply(element.supplyType.ordinal))
            if (scheduledSupplyType != SupplyType.MINE) {
                cancelScheduledSupply()
            } else {
                nextTriggerCheckTime = time + SCHEDULER_DELAY_MS
            }
        }
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    /**
     * Pressing the key of a supply that is already scheduled and still cannot be used cancels the
     * schedule, since cancelIfScheduled is true. Key releases and boss roles are ignored, and the
     * gold box key finds no element, so it does nothing here.
     */
    private fun handleGameAction(e: GameActionEvent) {
        if (e.isPressed && !isBossState) {
            tryActivateOrSchedule(actionsMap.getValue(e.id), true)
        }
    }

    /**
     * Tries each type in order and stops at the first that returns true, which happens only when
     * that type is scheduled or already was.
     */
    private fun tryActivateOrSchedule(restriction: PriorityRestriction, vararg supplyTypes: SupplyType): Boolean =
            supplyTypes.any {
                tryActivateOrSchedule(it, restriction = restriction)
            }

    /**
     * Returns true only when the supply ends up scheduled or stays scheduled; a direct use and a
     * refusal both return false. ONLY_COOLDOWN allows scheduling only while the element's cooldown
     * runs, and ONLY_READY never schedules, so it can only use a supply that is ready now. A
     * refusal sends InventoryCanNotBeActivatedMessage.
     */
    private fun tryActivateOrSchedule(
            supplyType: SupplyType,
            cancelIfScheduled: Boolean = false,
            restriction: PriorityRestriction = PriorityRestriction.ANY
    ): Boolean {
        val element = supplies.getSupplyItem(supplyType) ?: return false
        if (element.canBeActivated()) {
            gateway.dispatch(UseSupply(element.supplyType.ordinal))
            return false
        }
        if (element.canBeScheduled() && (restriction == PriorityRestriction.ANY || restriction == PriorityRestriction.ONLY_COOLDOWN && element.isCooldownActive())) {
            if (element.isScheduled) {
                if (cancelIfScheduled) {
                    cancelScheduledSupply()
                }
            } else {
                scheduleNewSupply(supplyType)
            }
            return true
        }
        entity.send(InventoryCanNotBeActivatedMessage())
        return false
    }

    /**
     * Only one supply can be scheduled: the previous one is unscheduled first, which also clears
     * usageTrigger and resets the deadline, so the new one is tried on the next tick.
     */
    private fun scheduleNewSupply(newSupplyType: SupplyType) {
        cancelScheduledSupply()
        val element = supplies.getSupplyItem(newSupplyType) ?: return
        element.isScheduled = true
        scheduledSupplyType = newSupplyType
    }

    /**
     * Besides unscheduling, this drops any pending usage trigger and sets the deadline back to 0.
     */
    private fun cancelScheduledSupply() {
        scheduledSupplyType?.also {
            val element = supplies.getSupplyItem(it) ?: return
            element.isScheduled = false
            scheduledSupplyType = null
        }
        usageTrigger = null
        nextTriggerCheckTime = 0
    }

    /**
     * One step of an auto-use chain: the supply types to try in order and the restriction applied
     * to each of them.
     */
    private data class Priority(val supplyTypes: List<SupplyType>, val restriction: PriorityRestriction = PriorityRestriction.ANY)

    private enum class FirstSpawnTrigger {
        NOT_READY, READY, OUTDATED
    }

    private enum class PriorityRestriction {
        ANY, ONLY_COOLDOWN, ONLY_READY
    }

    companion object {
        /**
         * Delay between an activation or mine use and its chain, and between retries of a
         * scheduled mine.
         */
        private const val SCHEDULER_DELAY_MS = 250
        // Share of max health below which first aid is used automatically
        private const val AUTO_FIRST_AID_THRESHOLD = 0.34f

        /**
         * Key bindings registered in initComponent; handleGameAction looks up the pressed id with
         * getValue.
         */
        private val actionsMap: Map<GameActionId, SupplyType> = mapOf(
                GameAction.USE_FIRST_AID to SupplyType.FIRST_AID,
                GameAction.USE_DOUBLE_ARMOR to SupplyType.DOUBLE_ARMOR,
                GameAction.USE_DOUBLE_DAMAGE to SupplyType.DOUBLE_DAMAGE,
                GameAction.USE_NITRO to SupplyType.NITRO,
                GameAction.USE_MINE to SupplyType.MINE,
                GameAction.DROP_GOLD_BOX to SupplyType.GOLD_BOX
        )

        /**
         * Chains keyed by the supply whose activation or use triggers them. For first aid and
         * mine, the first step activates each of double armor, double damage and nitro that is
         * ready now, the second schedules one whose cooldown is running, and the third schedules
         * any that can be scheduled. For the other three, a single step tries the two other boosts
         * first and the trigger itself last.
         */
        private val autoUsageOnActivationMap = mapOf(
                SupplyType.DOUBLE_ARMOR to listOf(
                        Priority(listOf(SupplyType.NITRO, SupplyType.DOUBLE_DAMAGE, SupplyType.DOUBLE_ARMOR))
                ),
                SupplyType.NITRO to listOf(
                        Priority(listOf(SupplyType.DOUBLE_DAMAGE, SupplyType.DOUBLE_ARMOR, SupplyType.NITRO))
                ),
                SupplyType.DOUBLE_DAMAGE to listOf(
                        Priority(listOf(SupplyType.DOUBLE_ARMOR, SupplyType.NITRO, SupplyType.DOUBLE_DAMAGE))
                ),
                SupplyType.FIRST_AID to listOf(
                        Priority(listOf(SupplyType.DOUBLE_ARMOR, SupplyType.DOUBLE_DAMAGE, SupplyType.NITRO), PriorityRestriction.ONLY_READY),
                        Priority(listOf(SupplyType.DOUBLE_ARMOR, SupplyType.NITRO, SupplyType.DOUBLE_DAMAGE), PriorityRestriction.ONLY_COOLDOWN),
                        Priority(listOf(SupplyType.DOUBLE_ARMOR, SupplyType.DOUBLE_DAMAGE, SupplyType.NITRO))
                ),
                SupplyType.MINE to listOf(
                        Priority(listOf(SupplyType.DOUBLE_ARMOR, SupplyType.DOUBLE_DAMAGE, SupplyType.NITRO), PriorityRestriction.ONLY_READY),
                        Priority(listOf(SupplyType.DOUBLE_ARMOR, SupplyType.NITRO, SupplyType.DOUBLE_DAMAGE), PriorityRestriction.ONLY_COOLDOWN),
                        Priority(listOf(SupplyType.DOUBLE_ARMOR, SupplyType.DOUBLE_DAMAGE, SupplyType.NITRO))
                )
        )
    }
}
