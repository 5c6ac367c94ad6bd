/*
 * Keeps a tank's engine sounds in step with its chassis. Each tick it moves the sounds to the
 * interpolated tank position and derives a candidate state from a ChassisControlQuery and the
 * tank's dead, disabled and stun status. The candidate is applied to EngineSounds only once it has
 * held steady. Ticking runs while the tank is in battle, switched on and off by the add and remove
 * messages through the active property. init must run before activation or destruction, because
 * sounds is lateinit.
 */
package alternativa.tanks.battle.objects.tank.enginesounds

import alternativa.audio.SoundInfo
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlQuery
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.utils.changeNotifier
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC

class TankEngineSoundsController : EntityComponent(), TickFunction {

    companion object {
        /**
         * Milliseconds a new candidate must stay unchanged before it replaces the applied state.
         */
        private const val STATE_CHANGE_INTERVAL_MS = 250
    }

    /**
     * Game time of the last candidate change, compared against in checkTimeInterval.
     */
    private var lastChangedCandidateStateTime = 0

    private lateinit var sounds: EngineSounds

    /**
     * Set and cleared by the stun messages; while true, isSoundDisabled reports silence.
     */
    private var stunned = false

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    private val chassisControlQuery = ChassisControlQuery()

    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    private lateinit var tankComponent: TankComponent

    /**
     * State last applied to sounds; tick changes it only after the delay has passed.
     */
    private var state: EngineSoundsState = EngineSoundsState.IDLE

    /**
     * Candidate from the previous tick, used to notice when the candidate changes.
     */
    private var oldCandidateState: EngineSoundsState = EngineSoundsState.IDLE

    private var active: Boolean by changeNotifier(false) { value ->
        if (value) {
            world.addTickFunction(this)
            // Records the current state and applies it at once, so sounds play from activation.
            state = getEngineSoundState()
            sounds.setState(state)
        } else {
            // Leaving battle stops ticking and silences every engine sound.
            world.removeTickFunction(this)
            sounds.setState(EngineSoundsState.SILENT)
        }
    }

    fun init(engineCC: EngineCC, isLocal: Boolean) {
        val idle = world.audio.createSound3D(engineCC.engineIdleSound.audioData, volume = 1f,
            priority = SoundInfo.priorityFrom(isLocal))
        val start = world.audio.createSound3D(engineCC.engineStartMovingSound.audioData, volume = 1f,
            priority = SoundInfo.priorityFrom(isLocal))
        val move = world.audio.createSound3D(engineCC.engineMovingSound.audioData, volume = 1f,
            priority = SoundInfo.priorityFrom(isLocal))
        sounds = EngineSounds(idle, start, move)
    }

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        tankComponent = entity.getComponent(TankComponent::class)
        entity.on(AddToBattleMessage::class, 0, false) { active = true }
        entity.on(RemoveFromBattleMessage::class, 0, false) { active = false }
        entity.on(EnableStunEffect::class, 0, false) { stunned = true }
        entity.on(DisableStunEffect::class, 0, false) { stunned = false }
    }

    override fun destroyComponent() {
        // Deactivates through the active property before the sounds are released.
        active = false
        sounds.destroy()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        sounds.setPosition(tankPhysicsComponent.interpolatedPosition)
        val engineSoundState = getEngineSoundState()
        if (engineSoundState != oldCandidateState) {
            // Any change in the candidate restarts the timer, so a flickering state is never
            // applied.
            lastChangedCandidateStateTime = world.gameTime
        }
        // Example: the candidate becomes MOVING at gameTime 1000. At 1200 the diff is 200, so
        // nothing changes. At 1260 the diff is 260, which is over 250, so MOVING is applied. A
        // switch back to IDLE in between would restart the timer.
        if (engineSoundState != state && checkTimeInterval()) {
            state = engineSoundState
            sounds.setState(state)
        }
        oldCandidateState = engineSoundState
    }

    // The candidate state must stay unchanged for a while before it is applied
    private fun checkTimeInterval(): Boolean {
        val diff = world.gameTime - lastChangedCandidateStateTime
        return diff > STATE_CHANGE_INTERVAL_MS
    }

    private fun getEngineSoundState(): EngineSoundsState {
        chassisControlQuery.send(entity).apply {
            return when {
                // Silence wins over movement, and moving wins over turning when both are reported.
                isSoundDisabled() -> EngineSoundsState.SILENT
                this.moving -> EngineSoundsState.MOVING
                this.turning -> EngineSoundsState.TURNING
                else -> EngineSoundsState.IDLE
            }
        }
    }

    private fun isSoundDisabled(): Boolean =
        tankComponent.state.let { state ->
            state == ClientTankState.DEAD_PHANTOM || state == ClientTankState.DEAD || state == ClientTankState.DISABLED || stunned
        }

}
