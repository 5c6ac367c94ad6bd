/*
 * Contract for objects that add tank settings to an entity config collector, for either the local
 * or a remote tank.
 */
package alternativa.tanks.models.tank

import alternativa.tanks.models.EntityConfigCollector

interface TankConfigProvider {
    fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean)
}
