/*
 * Immutable value wrapping a garage object's temperature component data.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.garage.models.garage.temperature.TemperatureCC

data class GarageObject(val temperatureCC: TemperatureCC)
