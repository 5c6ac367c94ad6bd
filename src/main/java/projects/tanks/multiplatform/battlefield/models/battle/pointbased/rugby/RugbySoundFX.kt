/*
 * Holds the seven sound resources a rugby battle uses for ball drops, ball takes, the face-off and
 * goals, each event except the face-off having a positive and a negative variant. The empty
 * constructor leaves every field unset, and the seven-argument one fills them all in one step.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.resources.types.SoundResource

class RugbySoundFX() {
    /**
     * Every field is lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ballDropNegativeSound: SoundResource
    lateinit var ballDropPositiveSound: SoundResource
    lateinit var ballFaceOffSound: SoundResource
    lateinit var ballTakeNegativeSound: SoundResource
    lateinit var ballTakePositiveSound: SoundResource
    lateinit var goalNegativeSound: SoundResource
    lateinit var goalPositiveSound: SoundResource

    /**
     * Delegates to the empty constructor first, then assigns each field from its matching
     * parameter, leaving nothing unset.
     */
    constructor(
        ballDropNegativeSound: SoundResource,
        ballDropPositiveSound: SoundResource,
        ballFaceOffSound: SoundResource,
        ballTakeNegativeSound: SoundResource,
        ballTakePositiveSound: SoundResource,
        goalNegativeSound: SoundResource,
        goalPositiveSound: SoundResource
    ) : this() {
        this.ballDropNegativeSound = ballDropNegativeSound

        this.ballDropPositiveSound = ballDropPositiveSound

        this.ballFaceOffSound = ballFaceOffSound

        this.ballTakeNegativeSound = ballTakeNegativeSound

        this.ballTakePositiveSound = ballTakePositiveSound

        this.goalNegativeSound = goalNegativeSound

        this.goalPositiveSound = goalPositiveSound

    }

    /**
     * Builds "RugbySoundFX [name = value ...]" with a trailing space before the bracket; it throws
     * if any field is still unset.
     */
    override fun toString(): String {
        var str = "RugbySoundFX ["
        str += "ballDropNegativeSound = " + ballDropNegativeSound + " "
        str += "ballDropPositiveSound = " + ballDropPositiveSound + " "
        str += "ballFaceOffSound = " + ballFaceOffSound + " "
        str += "ballTakeNegativeSound = " + ballTakeNegativeSound + " "
        str += "ballTakePositiveSound = " + ballTakePositiveSound + " "
        str += "goalNegativeSound = " + goalNegativeSound + " "
        str += "goalPositiveSound = " + goalPositiveSound + " "
        return str + "]"
    }
}
