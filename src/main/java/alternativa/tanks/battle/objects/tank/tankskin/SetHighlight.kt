/*
 * Message asking Highlighter to turn one highlight kind on or off.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.entity.EntityMessage

class SetHighlight(
        var type: HighlightType,
        var isEnabled: Boolean
) : EntityMessage
