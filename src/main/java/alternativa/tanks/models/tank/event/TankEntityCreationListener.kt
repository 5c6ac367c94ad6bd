/*
 * Callback fired when a tank battle entity is created, flagging local tanks.
 */
package alternativa.tanks.models.tank.event

import alternativa.tanks.entity.BattleEntity

interface TankEntityCreationListener {

	fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean)
}
