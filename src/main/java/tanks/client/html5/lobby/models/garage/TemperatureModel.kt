/*
 * Has an empty body, so TemperatureModelBase defines everything it does.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.garage.temperature.TemperatureModelBase

class TemperatureModel : TemperatureModelBase()
