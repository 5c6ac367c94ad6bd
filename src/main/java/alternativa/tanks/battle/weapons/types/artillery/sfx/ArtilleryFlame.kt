/*
 * Drives a one-second artillery muzzle effect built from an additive flame sprite, two animated
 * smoke sprites and an optional stretched stream quad, all placed along one origin and direction.
 * A pooled instance is set up with init, which picks the materials and resets the clock. Then
 * addedToScene attaches the four objects hidden, and each play call advances the clock in seconds
 * and recomputes scale, offset and alpha for the current phase. The flame is gone by 0.2 s and the
 * smoke by 0.25 s, while the stream shows only for a front flame between 1/30 s and 0.1 s. destroy
 * detaches everything and returns the instance to its pool.
 */
package alternativa.tanks.battle.weapons.types.artillery.sfx

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.frandom
import alternativa.math.random
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

class ArtilleryFlame(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var container: Object3DContainer? = null
    /**
     * Muzzle position and aim along which every part is offset; init copies values into these
     * rather than keeping the caller's vectors.
     */
    private val origin: Vector3 = Vector3(0f, 0f, 0f)
    private val direction: Vector3 = Vector3(0f, 0f, 0f)
    private var front = false
    private val flame: Sprite3D
    /**
     * Built on the first init and kept across pool reuse; init must run before addedToScene, which
     * reads it.
     */
    private lateinit var stream: Mesh
    private val smoke1: AnimatedSprite3D
    private val smoke2: AnimatedSprite3D
    /**
     * Effect clock in seconds; a front flame starts at -0.05, so its flame and smoke stay hidden
     * for the first 50 ms.
     */
    private var time = 0f

    init {
        flame = Sprite3D(300f, 300f)
        smoke1 = AnimatedSprite3D(300f, 300f)
        smoke2 = AnimatedSprite3D(300f, 300f)
    }

    fun init(origin: Vector3, direction: Vector3, sfxData: ArtillerySfxData, front: Boolean = false) {
        this.origin.init(origin)
        this.direction.init(direction)
        this.front = front
        flame.material = sfxData.flame
        flame.rotation = random(2f * PI.toFloat())
        flame.blendMode = BlendMode.ADD
        createSmoke(sfxData.smoke)
        createStream(sfxData.stream)
        stream.renderStage = Renderer.Stage.Effects
        time = if (front) -0.05f else 0f
    }

    private fun createStream(streamMaterial: SingleTextureMaterial) {
        // The quad geometry is the same for every use, so it is built only the first time, and
        // later calls only swap the material.
        if (!::stream.isInitialized) {
            val mesh = GeometryBuilder()
            // An 80-wide quad running from y = 0 to y = 320 with its base at the local origin, so
            // scaling along Y stretches it forward from its placed position.
            val index0 = mesh.addVertex(-40f, 320f, 0f, 0f, 0f, 0f, 0f, 0f)
            val index1 = mesh.addVertex(-40f, 0f, 0f, 0f, 1f, 0f, 0f, 0f)
            val index2 = mesh.addVertex(40f, 0f, 0f, 1f, 1f, 0f, 0f, 0f)
            val index3 = mesh.addVertex(40f, 320f, 0f, 1f, 0f, 0f, 0f, 0f)
            val surfaceBuilder = mesh.addSurface("stream")
            surfaceBuilder.addQuadFace(index0, index1, index2, index3)
            // A second face with reversed winding makes the quad visible from both sides.
            surfaceBuilder.addQuadFace(index3, index2, index1, index0)
            stream = Mesh(mesh.build())
            stream.setMaterialBySurfaceName("stream", streamMaterial)
            stream.alpha = 0.5f
            stream.blendMode = BlendMode.ADD
        }
        stream.setMaterialBySurfaceName("stream", streamMaterial)
    }

    private fun createSmoke(smokeMaterial: TextureAnimation) {
        smoke1.setAnimationData(smokeMaterial)
        smoke2.setAnimationData(smokeMaterial)
        smoke1.rotation = frandom() * 2f * PI.toFloat()
        smoke2.rotation = frandom() * 2f * PI.toFloat()
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        flame.visible = false
        smoke1.visible = false
        smoke2.visible = false
        stream.visible = false
        container.addChild(flame)
        container.addChild(smoke1)
        container.addChild(smoke2)
        container.addChild(stream)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Converts the frame delta to seconds; for example, 16 ms adds 0.016.
        val t = timeDeltaMs / 1000f
        time += t
        flame.visible = true
        smoke1.visible = true
        smoke2.visible = true
        stream.visible = true
        // Past LIFE_TIME the effect reports false so its owner can end it; kill relies on this by
        // setting the clock to LIFE_TIME.
        if (time > LIFE_TIME) {
            return false
        }
        var distance: Float
        // Струя
        if (front && time >= LIFE_TIME / 30f && time < LIFE_TIME / 10f) {
            // k runs from 0 to 1 between 1/30 s and 0.1 s; for example, at time 0.0667 k is 0.5,
            // so the stream sits 100 units out and is stretched to 1.5 times its length.
            val k = (time - LIFE_TIME / 30f) / (LIFE_TIME / 10f - LIFE_TIME / 30f)
            distance = k * 200f
            stream.x = origin.x + direction.x * distance
            stream.y = origin.y + direction.y * distance
            stream.z = origin.z + direction.z * distance
            stream.scaleY = 1f + k
            // Tilts the quad's local Y axis up to the aim's elevation, and the Z rotation then
            // turns it to the aim's heading; for direction (1, 0, 0), rotationZ is -π/2, which
            // maps +Y onto +X.
            stream.rotationX = atan2(direction.z, sqrt(direction.x * direction.x + direction.y * direction.y))
            stream.rotationY = 0f
            stream.rotationZ = -atan2(direction.x, direction.y)
            stream.visible = true
        } else {
            stream.visible = false
        }
        // Вспышка
        var scale: Float
        var alpha: Float
        if (time < 0f) {
            flame.visible = false
        } else if (time < LIFE_TIME * 0.2f) {
            // Growth phase up to 1/15 s: scale goes from 0.4 to 0.8, offset from 20 to 170 and
            // alpha from 0.24 to 1.
            if (time <= LIFE_TIME / 15f) {
                val k = time / (LIFE_TIME / 15f)
                scale = 0.4f + k * 0.4f
                distance = 20f + k * 150f
                alpha = 0.24f + k * 0.76f
            } else {
                // Fade phase from 1/15 s to 0.2 s; for example, at time 0.1333 k is 0.5, which
                // gives scale 1.3, offset 235 and alpha 0.5.
                val k = (time - LIFE_TIME / 15f) / (LIFE_TIME * 0.2f - LIFE_TIME / 15f)
                scale = 0.8f + k * (1.8f - 0.8f)
                distance = 170f + k * 130f
                alpha = 1f - (k * 1f)
            }
            flame.scaleX = scale
            flame.scaleY = scale
            flame.scaleZ = scale
            flame.x = origin.x + direction.x * distance
            flame.y = origin.y + direction.y * distance
            flame.z = origin.z + direction.z * distance
            flame.alpha = alpha
            flame.visible = true
        } else {
            flame.visible = false
        }
        // Дым первый спрайт
        if (time < 0f) {
            smoke1.visible = false
            smoke2.visible = false
        } else if (time < LIFE_TIME * 0.25f) {
            // The cube root makes the smoke expand fast and then slow down; for example, at time
            // 0.03125 the ratio is 0.125 and k is 0.5, which gives smoke1 scale 1.1, offset 175
            // and alpha 0.5.
            val k = (time / (LIFE_TIME * 0.25f)).pow(1f / 3f)
            scale = 0.4f + k * 1.4f
            distance = k * 350f
            alpha = 1f - k
            smoke1.scaleX = scale
            smoke1.scaleY = scale
            smoke1.scaleZ = scale
            smoke1.x = origin.x + direction.x * distance
            smoke1.y = origin.y + direction.y * distance
            smoke1.z = origin.z + direction.z * distance
            smoke1.alpha = alpha
            smoke1.visible = true
            smoke1.update(t)
            // Дым второй спрайт
            scale = 0.4f + k * 0.86f
            distance = k * 210f
            smoke2.scaleX = scale
            smoke2.scaleY = scale
            smoke2.scaleZ = scale
            smoke2.x = origin.x + direction.x * distance
            smoke2.y = origin.y + direction.y * distance
            smoke2.z = origin.z + direction.z * distance
            smoke2.alpha = alpha
            smoke2.visible = true
            smoke2.update(t)
        } else {
            smoke1.visible = false
            smoke2.visible = false
        }
        return true
    }

    /**
     * Detaches the four objects if they were added, clears the sprite materials and hands the
     * instance back to its pool, while the stream mesh stays built for the next use.
     */
    override fun destroy() {
        if (container != null) {
            container!!.removeChild(flame)
            container!!.removeChild(smoke1)
            container!!.removeChild(smoke2)
            container!!.removeChild(stream)
        }
        container = null
        flame.material = null
        smoke1.material = null
        smoke2.material = null
        recycle()
    }

    /**
     * Ends the effect early: the clock jumps to LIFE_TIME and the sprites become transparent, so
     * the next play with a nonzero delta returns false.
     */
    fun kill() {
        time = LIFE_TIME
        flame.alpha = 0f
        smoke1.alpha = 0f
        smoke2.alpha = 0f
    }

    companion object {
        const val LIFE_TIME = 1f
    }


}
