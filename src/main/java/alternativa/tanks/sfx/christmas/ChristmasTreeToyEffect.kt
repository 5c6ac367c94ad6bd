/*
 * Animates one glowing star toy on a tree: a sprite that pulses in scale and spins, with a colored
 * point light whose range pulses in step. init must come before addedToScene, which dereferences
 * the sprite that init stores. Each play call repositions the sprite through the provider and
 * advances a sine pulse. kill makes play return false, and destroy detaches both objects, releases
 * the provider and returns the effect to its pool.
 */
package alternativa.tanks.sfx.christmas

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.Object3DPositionProvider
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.PI
import kotlin.math.sin
import kotlin.math.sqrt
import projects.tanks.battlefield.R
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class ChristmasTreeToyEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private var container: Object3DContainer? = null
    private var sprite: Sprite3D? = null
    private val omni = OmniLight(0, 0f, 0f)

    private var alive: Boolean = false
    private var time: Float = 0f
    private var positionProvider: Object3DPositionProvider? = null

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // Hidden until the first play call, so it never shows before its position has been
        // updated.
        sprite!!.visible = false
        container.addChild(sprite!!)
        container.addChild(omni)
    }

    fun init(registry: TextureResourcesRegistry, sprite: Sprite3D, positionProvider: Object3DPositionProvider, center: Vector3) {
        this.sprite = sprite
        this.positionProvider = positionProvider
        sprite.visible = true
        sprite.width = SIZE
        sprite.height = SIZE
        sprite.originX = 0.5f
        sprite.originY = 0.5f
        sprite.blendMode = BlendMode.ADD

        val textureRed = registry.get(red)
        val textureGreen = registry.get(green)
        val textureBlue = registry.get(blue)
        val textureOrange = registry.get(orange)

        // The first of the digits 1 to 4 found in the sprite name, checked in that order, picks
        // texture and light color; a name with none of them keeps its existing material and light
        // color.
        if (sprite.name!!.indexOf("1") >= 0) {
            sprite.material = SpriteMaterial(textureRed)
            omni.color = 0xff3c22
        } else if (sprite.name!!.indexOf("2") >= 0) {
            sprite.material = SpriteMaterial(textureGreen)
            omni.color = 0x60ff00
        } else if (sprite.name!!.indexOf("3") >= 0) {
            sprite.material = SpriteMaterial(textureBlue)
            omni.color = 0x0084ff
        } else if (sprite.name!!.indexOf("4") >= 0) {
            sprite.material = SpriteMaterial(textureOrange)
            omni.color = 0xffea00
        }

        omni.intensity = 0.7f
        omni.attenuationBegin = NEAR_2
        omni.attenuationEnd = FAR_2

        // Horizontal offset from the tree center; e.g. a sprite at (300, 400) with the center at
        // the origin gives distance 500, so the light lands at (420, 560), 200 units further out,
        // and 100 units higher.
        val dx = sprite.x - center.x
        val dy = sprite.y - center.y
        val distance = sqrt(dx * dx + dy * dy)

        // Push the light outwards from the tree center
        omni.x = sprite.x + dx * 200f / distance
        omni.y = sprite.y + dy * 200f / distance
        omni.z = sprite.z + 200f / 2

        // A random start phase within the 3-second cycle keeps separate toys from pulsing in step.
        time = random(INTERVAL)
        alive = true
    }


    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (!alive) return false

        positionProvider!!.updateObjectPosition(sprite!!, camera, timeDeltaMs)
        sprite!!.visible = true

        val dt = timeDeltaMs / 1000f
        time += dt
        time %= INTERVAL
        // factor runs 0..1 over each 3-second cycle; at time 0.75 the sine is 1, giving scale 1.3,
        // light attenuation 300 to 1000, and the fastest spin of PI/2 radians per second.
        val factor = sin(time * 2 * PI.toFloat() / INTERVAL) * 0.5f + 0.5f

        val s = (MAX_SCALE - MIN_SCALE) * factor + MIN_SCALE
        sprite!!.scaleX = s
        sprite!!.scaleY = s
        sprite!!.scaleZ = s
        sprite!!.rotation = sprite!!.rotation + dt * ROTATION_SPEED * factor
        omni.attenuationBegin = 200f * factor + NEAR_1
        omni.attenuationEnd = factor * FAR_1 + FAR_1
        return true
    }

    override fun destroy() {
        container!!.removeChild(sprite!!)
        container!!.removeChild(omni)
        sprite = null
        this.container = null

        // The provider is destroyed before its reference is dropped, then this object goes back to
        // the pool for a later init.
        positionProvider!!.destroy()
        positionProvider = null
        recycle()
    }

    fun kill() {
        alive = false
    }

    companion object {

        private val SIZE = 256f
        private val INTERVAL = 3f
        private val RESOLUTION = 2f
        private val MIN_SCALE = 0.3f
        private val MAX_SCALE = 1.3f
        private val ROTATION_SPEED = PI.toFloat() / 2
        private val NEAR_1 = 100f
        private val FAR_1 = 500f
        private val NEAR_2 = 300f
        private val FAR_2 = 1000f

        private val red = EmbeddedResources.getBitmapProvider(R.raw.star_red)
        private val green = EmbeddedResources.getBitmapProvider(R.raw.star_green)
        private val blue = EmbeddedResources.getBitmapProvider(R.raw.star_blue)
        private val orange = EmbeddedResources.getBitmapProvider(R.raw.star_orange)
    }
}
