/*
 * Contract for objects that add hull settings to an entity config collector, for a given user and
 * for either the local or a remote tank.
 */
package alternativa.tanks.models.tank

import alternativa.client.type.IGameObject
import alternativa.tanks.models.EntityConfigCollector

interface HullConfigProvider {
    fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean)
}
