/*
 * Holds the three sound resources used by the terminator effects model. They are set either
 * through the three-argument constructor or by assigning each property after the empty
 * constructor.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx

import alternativa.resources.types.SoundResource

class TerminatorSFXCC {
    lateinit var closedSound:SoundResource

    lateinit var openedSound:SoundResource

    lateinit var servoSound:SoundResource

    constructor()

    /**
     * Reads all three lateinit properties, so it throws UninitializedPropertyAccessException if
     * any sound has not been assigned yet.
     */
    override fun toString(): String {
        var result: String = "TerminatorSFXCC [";
        result += "closedSound" + " = " + closedSound + " ";
        result += "openedSound" + " = " + openedSound + " ";
        result += "servoSound" + " = " + servoSound + " ";
        result += "]";
        return result;
    }

    constructor(
        closedSound: SoundResource,
        openedSound: SoundResource,
        servoSound: SoundResource
    ) {
        this.closedSound = closedSound
        this.openedSound = openedSound
        this.servoSound = servoSound
    }
}
