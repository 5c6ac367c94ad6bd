/*
 * Exposes the resistances list from the model's initial parameters through the TankResistances
 * interface, reading initParam on every access rather than keeping its own copy.
 */
package tanks.client.html5.mobile.hud.model.resistance

import alternativa.tanks.models.tank.resistance.TankResistances
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistancesCC
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistancesModelBase

class TankResistancesModel : TankResistancesModelBase(), TankResistances{
    override val resistances: List<TankResistance> get() = initParam.resistances
}
