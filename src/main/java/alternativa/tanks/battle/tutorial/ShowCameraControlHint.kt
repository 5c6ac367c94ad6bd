/*
 * Singleton entity message that signals the camera-control hint should be shown.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object ShowCameraControlHint : EntityMessage
