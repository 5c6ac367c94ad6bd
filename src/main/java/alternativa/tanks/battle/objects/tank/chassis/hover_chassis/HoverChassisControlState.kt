/*
 * Holds a hover chassis's integer forward, right and turn-left control values, which init
 * overwrites in place, either from another state or from three values.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

data class HoverChassisControlState(var forwardSpeed : Int = 0, var rightSpeed : Int = 0, var turnLeft : Int = 0) {

    fun init(state : HoverChassisControlState) {
        init(state.forwardSpeed, state.rightSpeed, state.turnLeft)
    }

    fun init(forwardSpeed : Int, rightSpeed : Int, turnLeft : Int) {
        this.forwardSpeed = forwardSpeed
        this.rightSpeed = rightSpeed
        this.turnLeft = turnLeft
    }
}
