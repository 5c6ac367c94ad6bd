/*
 * Holds float forward, right and turn-left control values, which init overwrites in place.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

class HoverChassisNormalizedControlState(var forward : Float = 0f, var right : Float = 0f, var turnLeft : Float = 0f) {

    fun init(forward : Float, right : Float, turnLeft : Float) {
        this.forward = forward
        this.right = right
        this.turnLeft = turnLeft
    }
}
