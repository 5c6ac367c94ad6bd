/*
 * Exposes the ExplosionData associated with a tank explosion model.
 */
package alternativa.tanks.models.tank.explosion

import alternativa.tanks.battle.objects.tank.ExplosionData

interface ITankExplosionModel {

	val explosionData: ExplosionData
}
