/*
 * This is the reload phase. It adds up the weapon time between updates, reports the progress as
 * weaponStatus, and raises Complete once the total reaches the duration. A Reload event starts a
 * fresh reload. StunExpired resumes the saved progress, and because prevTime is reset, time spent
 * away from this state is not counted.
 */
package alternativa.tanks.battle.weapons.types.artillery.fsm

import alternativa.tanks.battle.weapons.types.artillery.ArtilleryLogic
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryWeapon
import alternativa.tanks.fsm.FsmState

class ReloadState(
        private val weapon: ArtilleryWeapon,
        private val reloadSoundStartOffsetMs: Int
) : FsmState<ArtilleryEvent>(), ArtilleryLogic {
    private var reloadDurationMs = 0
    private var accumulatedReloadTimeMs = 0
    private var prevTime = 0
    private var isReloadSoundStarted = false
    private var playReloadSound = false

    override fun enter(e: ArtilleryEvent) {
        prevTime = weapon.time
        if (e is ArtilleryEvent.Reload) {
            reloadDurationMs = e.reloadDurationMs
            accumulatedReloadTimeMs = 0
            playReloadSound = e.playReloadSound
            isReloadSoundStarted = false
        } else if (e !is ArtilleryEvent.StunExpired) {
            throw IllegalArgumentException("Uknown event $e")
        }
        weapon.setLogic(this)
    }

    override fun handleEvent(e: ArtilleryEvent) {
        if (e is ArtilleryEvent.ReloadTimeChanged) {
            // Only the duration changes and the accumulated time is kept, so a shorter duration
            // can complete on the next update.
            reloadDurationMs = e.reloadDurationMs
        } else if (e is ArtilleryEvent.BuffExpired) {
            fsm.handleEvent(ArtilleryEvent.Complete)
        }
    }

    override fun update() {
        val time = weapon.time
        val passedTime = time - prevTime
        prevTime = time
        accumulatedReloadTimeMs += passedTime
        weapon.weaponStatus = accumulatedReloadTimeMs.toFloat() / reloadDurationMs
        if (accumulatedReloadTimeMs >= reloadDurationMs) {
            fsm.handleEvent(ArtilleryEvent.Complete)
        } else if (playReloadSound && !isReloadSoundStarted) {
            val remainingTimeMs = reloadDurationMs - accumulatedReloadTimeMs
            // The sound starts once, when the remaining time drops below the offset. For example,
            // with a 3000 ms reload and a 1000 ms offset, it starts once more than 2000 ms have
            // passed.
            if (remainingTimeMs < reloadSoundStartOffsetMs) {
                isReloadSoundStarted = true
                // The sound is marked as started even when the weapon is buffed, so a buff at this
                // point silences the sound for the rest of this reload.
                if (!weapon.isBuffed) {
                    weapon.playReloadSound()
                }
            }
        }
    }

    override fun exitState(e: ArtilleryEvent) {
        weapon.clearLogic()
    }
}
