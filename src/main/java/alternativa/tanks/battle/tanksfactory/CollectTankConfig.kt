/*
 * Message type for the entity message system that carries an EntityConfigCollector to its
 * handlers.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.EntityConfigCollector

class CollectTankConfig(val collector: EntityConfigCollector) : EntityMessage
