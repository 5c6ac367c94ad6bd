/*
 * Pairs a user's garage coloring with the hull's dead-state texture, both read from the user's
 * tank configuration.
 */
package alternativa.tanks.models.tank

import alternativa.client.type.IGameObject
import alternativa.resources.types.TextureResource
import alternativa.tanks.models.tank.configuration.TankConfiguration
import alternativa.tanks.models.tank.hullcommon.HullCommon
import tanks.client.html5.lobby.models.garage.coloring.IColoring

data class TankColoring(
        val coloring: IColoring,
        val deadColoring: TextureResource,
) {
    companion object {
        /**
         * Lets TankColoring(user) build the pair by adapting the user to TankConfiguration, then
         * its coloring to IColoring and its hull to HullCommon.
         */
        operator fun invoke(user: IGameObject): TankColoring {
            val tankConfiguration = user.adapt(TankConfiguration::class)
            val coloring = tankConfiguration.coloring.adapt(IColoring::class)
            val hullCommon = tankConfiguration.hull.adapt(HullCommon::class)
            return TankColoring(coloring, hullCommon.deadColoring)
        }
    }
}
