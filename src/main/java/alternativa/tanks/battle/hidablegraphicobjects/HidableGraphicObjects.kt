/*
 * Fades registered graphic objects that lie inside a sphere around a center point. Callers
 * register objects with add and set the sphere with setCenterAndRadius. On each tick, every
 * object's position is read and its alpha is set from its distance to the center. Remove and
 * restore put alpha back to 1, while clear drops objects without resetting them.
 */
package alternativa.tanks.battle.hidablegraphicobjects

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import kotlin.math.sqrt

class HidableGraphicObjects : TickFunction {
    private val center = Vector3()
    /**
     * Kept squared so distances compare without a square root; while it is 0, nothing fades.
     */
    private var hideRadiusSquared = 0f
    private val objects = ArrayList<HidableGraphicObject>()

    fun add(graphicObject: HidableGraphicObject) {
        if (!objects.contains(graphicObject)) {
            objects.add(graphicObject)
        }
    }

    fun remove(graphicObject: HidableGraphicObject) {
        if (objects.contains(graphicObject)) {
            graphicObject.setAlphaMultiplier(1f)
            objects.remove(graphicObject)
        }
    }

    fun setCenterAndRadius(center: Vector3, radius: Float) {
        this.center.init(center)
        this.hideRadiusSquared = radius * radius
    }

    fun restore() {
        objects.forEach { it.setAlphaMultiplier(1f) }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        objects.forEach {
            it.readPosition(_objectPosition)
            it.setAlphaMultiplier(getAlphaMultiplier(_objectPosition))
        }
    }

    // Objects inside the hide radius fade out the closer they are to the center.
    fun getAlphaMultiplier(objectPosition: Vector3): Float {
        val dx = objectPosition.x - center.x
        val dy = objectPosition.y - center.y
        val dz = objectPosition.z - center.z
        val distanceSquared = dx * dx + dy * dy + dz * dz
        // Example: with radius 10, an object 5 away gets sqrt(25/100) = 0.5, and one at the center
        // gets 0.
        return if (distanceSquared < hideRadiusSquared) sqrt(distanceSquared / hideRadiusSquared) else 1f
    }

    fun clear() {
        objects.clear()
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    companion object {
        /**
         * Scratch vector shared by every instance and reused for each object read in tick.
         */
        private val _objectPosition = Vector3()
    }
}
