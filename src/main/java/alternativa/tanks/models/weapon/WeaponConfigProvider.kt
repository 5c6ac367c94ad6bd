package alternativa.tanks.models.weapon

import alternativa.client.type.IGameObject
import alternativa.tanks.models.EntityConfigCollector

/**
 * Implementations write into the given collector rather than returning a config.
 */
interface WeaponConfigProvider {

    /**
     * Collects the weapon config of [user] into [configCollector].
     */
    fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean)
}
