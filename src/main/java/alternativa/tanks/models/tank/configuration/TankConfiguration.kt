package alternativa.tanks.models.tank.configuration

import alternativa.client.type.IGameObject

/**
 * Game objects for the tank's hull, turret, coloring and drone; drone is null when none is equipped.
 */
interface TankConfiguration {

	val hull: IGameObject

	val turret: IGameObject

	val coloring: IGameObject

	val drone: IGameObject?
}
