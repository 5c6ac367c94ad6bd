/*
 * Declares a read-only property that supplies a TerminatorSfxData sound bundle.
 */
package alternativa.tanks.models.weapon.terminator.sfx

interface ITerminatorSFXModel {
    val sfxData: TerminatorSfxData
}
