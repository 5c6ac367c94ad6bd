/*
 * Message carrying a new temperature value to a tank entity, as sent by
 * TankTemperatureModel.setTemperature.
 */
package alternativa.tanks.models.tank.temperature

import alternativa.tanks.entity.EntityMessage

class ChangeTemperatureMessage(val temperature: Float) : EntityMessage
