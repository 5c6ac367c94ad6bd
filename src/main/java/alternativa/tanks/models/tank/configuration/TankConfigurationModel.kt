/*
 * Resolves the tank's hull, turret, coloring and drone objects from IDs in initParam through the
 * current object's space on every access, caching nothing. The drone uses getObject and passes its
 * nullable result straight through.
 */
package alternativa.tanks.models.tank.configuration

import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.battlefield.models.user.configuration.TankConfigurationModelBase

class TankConfigurationModel() : TankConfigurationModelBase(), TankConfiguration {

	override val hull: IGameObject
		get() {
			return currentObject.space.getLoadedObject(initParam.hullId)
		}

	override val turret: IGameObject
		get() {
			return currentObject.space.getLoadedObject(initParam.weaponId)
		}

	override val coloring: IGameObject
		get() {
			return currentObject.space.getLoadedObject(initParam.coloringId)
		}

	override val drone: IGameObject?
		get() {
			return currentObject.space.getObject(initParam.droneId)
		}
}
