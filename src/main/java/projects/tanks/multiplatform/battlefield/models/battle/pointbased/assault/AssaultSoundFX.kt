/*
 * Groups the four sound resources of the assault mode, which AssaultCC carries in its sounds
 * field.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.resources.types.SoundResource

open class AssaultSoundFX {
    lateinit var flagDropSound: SoundResource
    lateinit var flagReturnSound: SoundResource
    lateinit var flagTakeSound: SoundResource
    lateinit var winSound: SoundResource
    
    /**
     * Leaves every sound unassigned; each must be set before it is read.
     */
    constructor() {
    }
    
    constructor(flagDropSound: SoundResource, flagReturnSound: SoundResource, flagTakeSound: SoundResource, winSound: SoundResource) {
        this.flagDropSound = flagDropSound
        this.flagReturnSound = flagReturnSound
        this.flagTakeSound = flagTakeSound
        this.winSound = winSound
    }
    
    /**
     * Lists the four sounds as "name = value " and closes with "]"; it throws if any sound is
     * still unassigned.
     */
    override fun toString(): String {
        var result = "AssaultSoundFX ["
        result += "flagDropSound = $flagDropSound "
        result += "flagReturnSound = $flagReturnSound "
        result += "flagTakeSound = $flagTakeSound "
        result += "winSound = $winSound "
        result += "]"
        return result
    }
    
    
}
