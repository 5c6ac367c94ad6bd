/*
 * Shared control surface for skin animations: start, stop and the TickFunction that drives them.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.TickFunction

interface AnimationController {
    val tickFunction: TickFunction
    fun start()
    fun stop()
}
