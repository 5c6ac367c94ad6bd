/*
 * Shows a drone mesh hovering at a fixed offset from a mount point, with a blinking sprite that
 * appears when batteries are out. Each update call recomputes the position, the bob and the blink
 * from the global timer.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.utils.timer
import alternativa.utils.resources.textures.BitmapTextureResource

import android.graphics.Bitmap

import kotlin.math.sin

import tanks.material.paint.sprite.SpriteMaterial

class Drone3D(
    val droneMesh: Mesh,
    private val noBatteriesBitmapProvider: () -> Bitmap,
    private val hullMountPoint: Vector3
): Object3DContainer() {

    /**
     * The sprite starts with no material, and one is attached only the first time it is needed.
     */
    private val noBatteriesSprite = Sprite3D(NO_BATTERY_SPRITE_SIZE, NO_BATTERY_SPRITE_SIZE, null).apply {
        onTop = true
        z = 10.0f
    }

    init {
        addChild(droneMesh)
        addChild(noBatteriesSprite)
    }

    fun update(hasBatteries: Boolean) {
        val time = timer

        x = hullMountPoint.x + DRONE_POSITION.x
        y = hullMountPoint.y + DRONE_POSITION.y
        // The drone bobs ±10 units around the offset height, completing one cycle every 2π·1000
        // timer units.
        z = (hullMountPoint.z + DRONE_POSITION.z) + 10 * sin(time / 1000f)

        // Maps the sine from -1..1 to an opacity of 0..1; it keeps running while the sprite is
        // hidden.
        noBatteriesSprite.alpha = (sin(time / 300f) + 1) / 2

        noBatteriesSprite.visible = !hasBatteries
        if (!hasBatteries) {
            // The material is built once, on the first update without batteries, and is reused
            // after that.
            if (noBatteriesSprite.material == null) {
                noBatteriesSprite.material = SpriteMaterial(BitmapTextureResource(noBatteriesBitmapProvider))
            }
        }
    }

    companion object {
        private val DRONE_POSITION = Vector3(80f, -160f, 200f)

        private const val NO_BATTERY_SPRITE_SIZE = 30f
    }
}
