/*
 * Adapts an engine Object3D for bonus visuals: position, rotation and matrix access, world
 * membership and opacity. The visible alpha is the object's own alpha times an external multiplier
 * set through the hidable-object interface. Every change reselects the render stage: opaque at
 * full alpha, transparent below it. addToWorld records the world so that removeFromWorld can undo
 * both the scene and hidable registrations.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.battle.hidablegraphicobjects.HidableGraphicObject

abstract class BonusObject3D<T : Object3D>(val object3d: T) : HidableGraphicObject {
    private var world: World? = null
    private var ownAlpha = 1.0f
    private var alphaMultiplier = 1.0f

    /**
     * Starts in the opaque stage, matching the initial alpha and multiplier of 1.
     */
    init {
        object3d.renderStage = Renderer.Stage.BonusMeshesOpaque
    }

    fun setPosition(position: Vector3) {
        object3d.setPosition(position)
    }

    fun setPosition(x: Float, y: Float, z: Float) {
        object3d.x = x
        object3d.y = y
        object3d.z = z
    }

    fun setRotation(rotation: Vector3) {
        object3d.setRotation(rotation)
    }

    fun setRotation(rx: Float, ry: Float, rz: Float) {
        object3d.rotationX = rx
        object3d.rotationY = ry
        object3d.rotationZ = rz
    }

    override fun readPosition(result: Vector3) {
        result.x = object3d.x
        result.y = object3d.y
        result.z = object3d.z
    }

    fun readRotation(result: Vector3) {
        result.x = object3d.rotationX
        result.y = object3d.rotationY
        result.z = object3d.rotationZ
    }

    var alpha: Float
        get() = ownAlpha
        set(value) {
            ownAlpha = value
            updateAlpha()
        }

    override fun setAlphaMultiplier(value: Float) {
        alphaMultiplier = value
        updateAlpha()
    }

    /**
     * For example, own alpha 0.5 with multiplier 1 gives 0.5 and moves the object to the
     * transparent stage. Setting both back to 1 returns it to the opaque stage.
     */
    private fun updateAlpha() {
        object3d.alpha = alphaMultiplier * ownAlpha
        updateRenderGroup()
    }

    open fun updateRenderGroup() {
        object3d.renderStage = if (object3d.alpha < 1.0) Renderer.Stage.BonusMeshesTransparent else Renderer.Stage.BonusMeshesOpaque
    }

    fun readTransform(m: Matrix4) {
        object3d.fillMatrix(m)
    }

    fun addToWorld(world: World) {
        this.world = world
        world.addObject(object3d)
        world.hidableGraphicObjects.add(this)
    }

    fun removeFromWorld() {
        // A null world means the object was never added or was already removed, so a repeated call
        // does nothing.
        world?.let {
            it.removeObject(object3d)
            it.hidableGraphicObjects.remove(this)
            world = null
        }
    }

    fun addZ(deltaZ: Float) {
        object3d.z = object3d.z + deltaZ
    }
}
