/*
 * Entity message that carries arrow and circle sizes, a callback receiving a Vector3 for the
 * position, and hue, value and saturation offsets that default to zero.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class ShowPointOfInterestIndicator(
	val arrowHeight: Float,
	val baseArrowZ: Float,
	val circleSize: Float,
	val positionProvider: (Vector3) -> Unit,
	val hueOffset: Float = 0f,
	val valueOffset: Float = 0f,
	val saturationOffset: Float = 0f
) : EntityMessage
