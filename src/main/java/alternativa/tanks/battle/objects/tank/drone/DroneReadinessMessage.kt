/*
 * Carries whether the drone is ready; DroneComponent stores the flag on receipt.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.EntityMessage

class DroneReadinessMessage(val isReady: Boolean) : EntityMessage
