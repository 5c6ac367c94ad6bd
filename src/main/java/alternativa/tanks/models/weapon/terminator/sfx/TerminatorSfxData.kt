/*
 * Groups the closed, opened and servo audio clips into one immutable value.
 */
package alternativa.tanks.models.weapon.terminator.sfx

import alternativa.resources.audio.AudioData

class TerminatorSfxData(
        val closedSound: AudioData,
        val openedSound: AudioData,
        val servoSound: AudioData
)
