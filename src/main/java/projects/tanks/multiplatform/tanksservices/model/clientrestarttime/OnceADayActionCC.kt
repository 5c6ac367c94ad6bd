/*
 * Constructor data holding one integer, todayRestartTime, which stays 0 after the no-argument
 * constructor until it is set.
 */
package projects.tanks.multiplatform.tanksservices.model.clientrestarttime

class OnceADayActionCC {
    var todayRestartTime: Int = 0

    // Default constructor.
    constructor() {
    }

    constructor(todayRestartTime: Int) {
        this.todayRestartTime = todayRestartTime
    }

    /**
     * Produces, for example, "OnceADayActionCC [todayRestartTime = 5 ]", with a space before the
     * closing bracket.
     */
    override fun toString(): String {
        var result: String = "OnceADayActionCC ["
        result += "todayRestartTime = $todayRestartTime "
        result += "]"
        return result
    }

}
