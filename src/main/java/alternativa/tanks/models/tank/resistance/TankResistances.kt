/*
 * Exposes the list of resistances a tank carries.
 */
package alternativa.tanks.models.tank.resistance

import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance

interface TankResistances {
    val resistances: List<TankResistance>
}
