/*
 * Plays one-shot, non-positional sounds for domination point events. The positive or negative
 * variant is chosen by comparing the given team with the local tank's team. Each call creates a
 * new sound from the resource's audio data and starts it.
 */
package alternativa.tanks.models.domination.sound

import alternativa.audio.service.AudioService
import alternativa.resources.types.SoundResource
import alternativa.tanks.models.tank.LocalTankParams

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class Sounds(private var sounds: DominationSounds, private val audioService: AudioService) {

    fun playCaptureStartSound(team: BattleTeam) {
        if (team === LocalTankParams.teamType) {
            play(sounds.pointCaptureStartPositiveSound)
        } else {
            play(sounds.pointCaptureStartNegativeSound)
        }
    }

    /**
     * When the local tank's team stops capturing, the negative stop sound plays; when another team
     * stops, the positive one plays.
     */
    fun playCaptureStopSound(team: BattleTeam) {
        if (team === LocalTankParams.teamType) {
            play(sounds.pointCaptureStopNegativeSound)
        } else {
            play(sounds.pointCaptureStopPositiveSound)
        }
    }

    fun playCapturingSound(team: BattleTeam) {
        if (team === LocalTankParams.teamType) {
            play(sounds.pointCapturedPositiveSound)
        } else {
            play(sounds.pointCapturedNegativeSound)
        }
    }

    /**
     * Losing a point the local team owned plays the negative sound; neutralizing another team's
     * point plays the positive one.
     */
    fun playNeutralizedSound(formerOwner: BattleTeam) {
        if (formerOwner === LocalTankParams.teamType) {
            play(sounds.pointNeutralizedNegativeSound)
        } else {
            play(sounds.pointNeutralizedPositiveSound)
        }
    }

    private fun play(soundResource: SoundResource) = audioService.createSound(soundResource.audioData).play()

    /**
     * The activation sound is nullable; when it is absent, nothing plays.
     */
    fun playPointActivationSound() {
        sounds.pointActivationSound?.apply { play(this) }
    }
}
