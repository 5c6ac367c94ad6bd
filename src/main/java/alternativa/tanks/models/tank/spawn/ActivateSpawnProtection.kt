/*
 * Entity message asking for spawn protection lasting durationMs milliseconds.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.tanks.entity.EntityMessage

class ActivateSpawnProtection(val durationMs: Int) : EntityMessage
