/*
 * Singleton entity message that signals the chassis-control hint should be shown.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object ShowChassisControlHint : EntityMessage
