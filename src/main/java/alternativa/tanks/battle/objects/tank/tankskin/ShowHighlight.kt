/*
 * Message carrying the highlight color; Highlighter reuses a single instance.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.entity.EntityMessage

class ShowHighlight(var color: Int) : EntityMessage
