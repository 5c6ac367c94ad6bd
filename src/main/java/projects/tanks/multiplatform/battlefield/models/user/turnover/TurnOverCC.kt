/*
 * Mutable pair of integer settings, angle and suicideTimerMs, both zero after the no-argument
 * constructor. toString prints them on one bracketed line.
 */
package projects.tanks.multiplatform.battlefield.models.user.turnover

class TurnOverCC {

    var angle: Int = 0

    var suicideTimerMs: Int = 0

    constructor()

    constructor(angle: Int, suicideTimerMs: Int) {
        this.angle = angle
        this.suicideTimerMs = suicideTimerMs
    }

    override fun toString(): String {
        var result = "TurnOverCC [";
        result += "angle = " + angle + " ";
        result += "suicideTimerMs = " + suicideTimerMs + " ";
        return result + "]";
    }
}
