/*
 * Uses the shared drone model base unchanged and adds no behaviour of its own.
 */
package tanks.client.html5.lobby.models.garage.drone

import projects.tanks.multiplatform.garage.models.item.drone.DroneModelBase

class DroneModel : DroneModelBase()
