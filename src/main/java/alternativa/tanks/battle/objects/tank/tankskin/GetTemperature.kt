/*
 * Entity message carrying a mutable temperature value, zero until set.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.entity.EntityMessage

class GetTemperature : EntityMessage {
    var temperature: Float = 0.0f
}
