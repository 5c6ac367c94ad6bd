/*
 * Reports the local tank's artillery barrel state through a Callback, checking it on every tick
 * before physics while the tank is in battle. The component starts ticking on battle entry and
 * stops on removal. It sends an update only when the control state changes or the elevation drifts
 * more than PI/6 from the last report. A full-state correction forces an update. The same
 * lastSentState instance is saved and passed to the callback every time.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.rotation

import alternativa.math.clampAngleDelta
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryElevatingBarrelMount
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.BarrelElevationCommand
import kotlin.math.abs

class LocalArtilleryBarrelUpdater : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.BEFORE_PHYSICS

    /**
     * Set only by init, so init must run before any update is sent or this lateinit access throws.
     */
    private lateinit var callback: Callback
    private lateinit var barrelMount: ArtilleryElevatingBarrelMount
    private lateinit var tankComponent: TankComponent
    private val lastSentState = BarrelElevationCommand()

    fun init(callback: Callback) {
        this.callback = callback
    }

    override fun initComponent() {
        barrelMount = entity.getComponent(ArtilleryElevatingBarrelMount::class)
        tankComponent = entity.getComponent(TankComponent::class)
        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeFromBattle)
        entity.on(FullStateCorrectionMessage::class, 0, false) { sendUpdate() }
    }

    private fun addToBattle(message: AddToBattleMessage) {
        world.addTickFunction(this)
        // Seeds the last reported state on entry without sending it, so the first tick reports
        // only a change.
        saveBarrelState()
    }

    private fun removeFromBattle(message: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // A change in control state always sends; otherwise only a large elevation drift does.
        if (barrelMount.realControlState != lastSentState.control.toInt() || isBigElevationDifference()) {
            sendUpdate()
        }
    }

    private fun isBigElevationDifference(): Boolean {
        // The threshold is PI/6, about 0.524 rad; abs makes the direction of drift irrelevant.
        return abs(clampAngleDelta(barrelMount.barrelElevation, lastSentState.elevation)) > MAX_DIRECTION_DELTA
    }

    private fun saveBarrelState() {
        lastSentState.elevation = barrelMount.barrelElevation
        lastSentState.control = barrelMount.realControlState.toByte()
    }

    private fun sendUpdate() {
        // Saving first keeps lastSentState equal to what the callback receives, which later ticks
        // compare against.
        saveBarrelState()
        callback.update(world.physicsTime, tankComponent.incarnationId, lastSentState)
    }

    interface Callback {
        fun update(time: Int, incarnation: Short, state: BarrelElevationCommand)
    }

    companion object {
        private const val MAX_DIRECTION_DELTA = (Math.PI / 6.0).toFloat()
    }
}
