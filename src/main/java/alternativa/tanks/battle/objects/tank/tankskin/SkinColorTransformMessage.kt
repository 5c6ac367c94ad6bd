/*
 * Entity message carrying a color transform for a tank skin.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.geom.ColorTransform
import alternativa.tanks.entity.EntityMessage

class SkinColorTransformMessage(var colorTransform: ColorTransform) : EntityMessage
