/*
 * Implements TankTurnOverService with show and hide that do nothing.
 */
package tanks.client.html5.mobile.hud.services.turnover

import alternativa.tanks.services.TankTurnOverService

class TankTurnOverServiceImpl : TankTurnOverService  {
    override fun show() {
    }
    override fun hide() {
    }
}
