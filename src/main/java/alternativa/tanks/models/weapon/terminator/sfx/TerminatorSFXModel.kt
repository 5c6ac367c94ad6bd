/*
 * Implements sfxData by building a new TerminatorSfxData on every read. It takes the audioData of
 * the closed, opened and servo sounds from the base model's initParam. Nothing is cached, so each
 * read reflects whatever initParam holds at that moment.
 */
package alternativa.tanks.models.weapon.terminator.sfx

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx.TerminatorSFXModelBase

class TerminatorSFXModel : TerminatorSFXModelBase(), ITerminatorSFXModel {
    override val sfxData: TerminatorSfxData
        get() {
            return with(initParam) {
                TerminatorSfxData(
                        closedSound = closedSound.audioData,
                        openedSound = openedSound.audioData,
                        servoSound = servoSound.audioData
                )
            }
        }
}
