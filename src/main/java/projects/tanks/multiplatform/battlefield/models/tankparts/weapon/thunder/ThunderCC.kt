/*
 * Carries three float settings for the thunder model, each 0 after the empty constructor. With
 * those defaults, toString gives "ThunderCC [shellRadius = 0.0 shotRange = 0.0 speed = 0.0 ]".
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder

class ThunderCC {
    var shellRadius:Float = 0f

    var shotRange:Float = 0f

    var speed:Float = 0f

    constructor()

    override fun toString(): String {
        var result: String = "ThunderCC [";
        result += "shellRadius" + " = " + shellRadius + " ";
        result += "shotRange" + " = " + shotRange + " ";
        result += "speed" + " = " + speed + " ";
        result += "]";
        return result;
    }

    constructor(
        shellRadius: Float,
        shotRange: Float,
        speed: Float
    ) {
        this.shellRadius = shellRadius
        this.shotRange = shotRange
        this.speed = speed
    }
}
