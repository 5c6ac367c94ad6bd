/*
 * Declares the calls that register facility objects with the battle and add or remove one check
 * zone per object, whose centre is read through positionProvider.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

interface BattleFacilities {
    fun register(facilityObject: IGameObject)

    fun unregister(facilityObject: IGameObject)

    fun addCheckZone(facilityObject: IGameObject, checkRadius: Float, checkRaycast: Boolean, positionProvider: () -> Vector3)

    fun removeCheckZone(facilityObject: IGameObject)
}
