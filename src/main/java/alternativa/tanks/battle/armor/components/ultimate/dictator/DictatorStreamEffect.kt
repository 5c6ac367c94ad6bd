/*
 * Draws a timed additive-blend effect anchored above a target object: a camera-facing beam plane
 * plus four star sprites that rise and fade. Each play call advances time by timeScale. It
 * recomputes the anchor from the target's transform and pulls the beam pivot toward the camera,
 * then updates the stars and the beam. The stars live for KEY2 seconds and the beam for END
 * seconds. Once play returns false the effect is finished. addedToScene must run before destroy,
 * because container is lateinit.
 */
package alternativa.tanks.battle.armor.components.ultimate.dictator

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.engine3d.primitives.Plane
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * scaleXY scales the stars' horizontal offsets and the beam width. scaleZ scales their vertical
 * offsets, the star rise and the beam height. zOffset is the anchor's height in the target's local
 * space.
 */
class DictatorStreamEffect(
        beamMaterial: SingleTextureMaterial,
        starMaterial: SpriteMaterial,
        private val targetObject: Object3D,
        private val scaleXY: Float,
        private val scaleZ: Float,
        zOffset: Float = 150f,
        private val timeScale: Float = 1f) : GraphicEffect {

    private lateinit var container: Object3DContainer
    private var time: Float = 0f
    private var vector: Vector3 = Vector3()
    private val offsetVector: Vector3 = Vector3()
    private val effectPos: Vector3 = Vector3()
    private val beam: Plane
    /**
     * The four origins form a square of half-size D whose corners are stacked H apart in height: z
     * = 0, 150, 300 and 450 before scaling.
     */
    private var origin1: Vector3 = Vector3(-D, D, 0f)
    private var origin2: Vector3 = Vector3(-D, -D, H)
    private var origin3: Vector3 = Vector3(D, -D, H + H)
    private var origin4: Vector3 = Vector3(D, D, H + H + H)
    private var star1: Sprite3D
    private var star2: Sprite3D
    private var star3: Sprite3D
    private var star4: Sprite3D

    init {
        beam = Plane(SIZE, SIZE * 4)
        beam.material = beamMaterial
        beam.renderStage = Renderer.Stage.Effects
        beam.blendMode = BlendMode.ADD
        offsetVector.x = 0f
        offsetVector.y = 0f
        offsetVector.z = zOffset
        star1 = Sprite3D(100f, 100f)
        star1.blendMode = BlendMode.ADD
        star2 = star1.clone() as Sprite3D
        star3 = star1.clone() as Sprite3D
        star4 = star1.clone() as Sprite3D
        star1.material = starMaterial
        star2.material = starMaterial
        star3.material = starMaterial
        star4.material = starMaterial

        // Star sprites use the larger scale so they stay visible when either axis is stretched.
        val max = Math.max(scaleXY, scaleZ)
        star1.scale = max
        star2.scale = max
        star3.scale = max
        star4.scale = max
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(beam)
        container.addChild(star1)
        container.addChild(star2)
        container.addChild(star3)
        container.addChild(star4)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Time is in seconds scaled by timeScale; e.g. timeScale 2 over a 16 ms frame adds 0.032.
        time += timeScale * timeDeltaMs / 1000f

        // The local zOffset is converted through the target's transform into effectPos and then
        // moved to the target's position, so the anchor follows the target's rotation.
        targetObject.getGlobalVector(offsetVector, effectPos)
        effectPos.add(targetObject.position)
        vector.x = camera.x - effectPos.x
        vector.y = camera.y - effectPos.y
        vector.z = camera.z - effectPos.z
        // Normalize the direction to the camera; a zero vector becomes the X axis
        val lengthSqr = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        if (lengthSqr == 0f) {
            vector.x = 1f
        } else {
            val invLength = 1f / Math.sqrt(lengthSqr.toDouble()).toFloat()
            vector.x = vector.x * invLength
            vector.y = vector.y * invLength
            vector.z = vector.z * invLength
        }
        // The beam pivot sits OFFSET units from the anchor toward the camera. With the camera
        // straight above, the pivot is 150 units above the anchor, which keeps the plane in front
        // of the target.
        vector.x = effectPos.x + vector.x * OFFSET
        vector.y = effectPos.y + vector.y * OFFSET
        vector.z = effectPos.z + vector.z * OFFSET
        SFXUtils.alignObjectPlaneToView(beam, vector, Vector3.UP, camera.position)
        beam.scaleX = scaleXY
        beam.scaleY = scaleXY

        if (time <= KEY2) {
            // Stars rise linearly from 0 to TOP*scaleZ over KEY2 seconds; at time 0.5 with scaleZ
            // 1, starZ is 400.
            var starZ = TOP * time / KEY2 * scaleZ

            star1.x = effectPos.x + origin1.x * scaleXY
            star1.y = effectPos.y + origin1.y * scaleXY
            star1.z = effectPos.z + origin1.z * scaleZ + starZ
            star2.x = effectPos.x + origin2.x * scaleXY
            star2.y = effectPos.y + origin2.y * scaleXY
            star2.z = effectPos.z + origin2.z * scaleZ + starZ
            star3.x = effectPos.x + origin3.x * scaleXY
            star3.y = effectPos.y + origin3.y * scaleXY
            star3.z = effectPos.z + origin3.z * scaleZ + starZ
            star4.x = effectPos.x + origin4.x * scaleXY
            star4.y = effectPos.y + origin4.y * scaleXY
            star4.z = effectPos.z + origin4.z * scaleZ + starZ

            // Star alpha forms a triangle: 0 to 1 until MID (0.5 s), then back to 0 at KEY2 (1 s);
            // at 0.75 s alpha is 0.5.
            if (time <= MID) {
                star1.alpha = time / MID
            } else {
                star1.alpha = 1 - (time - MID) / (KEY2 - MID)
            }
            star2.alpha = star1.alpha
            star3.alpha = star1.alpha
            star4.alpha = star1.alpha
            star1.visible = true
            star2.visible = true
            star3.visible = true
            star4.visible = true
        } else {
            star1.visible = false
            star2.visible = false
            star3.visible = false
            star4.visible = false
        }

        // For the first KEY1 seconds (about 0.667) the beam fades in and grows from scaleZ to
        // 4*scaleZ. At 0.333 s alpha is 0.5 and its height factor is 2.5*scaleZ. After KEY1 the
        // beam keeps the last height set here.
        if (time <= KEY1) {
            val alpha = time / KEY1
            beam.scaleZ = (1 + 3f * alpha) * scaleZ
            beam.alpha = alpha
            return true
        }

        // The beam holds full alpha until KEY2, then fades to 0 at END; at about 1.333 s alpha is
        // 0.5.
        if (time <= END) {
            if (time <= KEY2) {
                beam.alpha = 1f
            } else {
                beam.alpha = 1 - (time - KEY2) / (END - KEY2)
            }
            return true
        }

        // Returning false reports that the effect has finished.
        return false
    }

    /**
     * Removes exactly the five children that addedToScene added.
     */
    override fun destroy() {
        container.removeChild(beam)
        container.removeChild(star1)
        container.removeChild(star2)
        container.removeChild(star3)
        container.removeChild(star4)
    }

    private companion object {
        /**
         * Times are in seconds of scaled effect time; the other values are in scene units.
         */
        private const val BEAM_LENGTH = 1000f
        private var OFFSET = 150f
        private var MID = 0.5f
        private var KEY1 = 1f / 1.5f
        private var KEY2 = 1f
        private var END = 1.6666666f
        private var SIZE = 240f
        private var TOP = 800f
        private var D = 40f
        private var H = 150f
    }
}
