/*
 * Shows an animated 3D marker at a world position: an arrow model that spins and bobs above the
 * point, and a pulsing flat circle just above it. Meshes and textures are loaded from the app
 * assets in initComponent, which must run before the setters, show() or hide(). show() registers
 * the tick function and defers adding the meshes to the first tick. hide() removes both the meshes
 * and the tick. Hue and saturation offsets are always applied to both materials together.
 */
package alternativa.tanks.battle.tutorial

import alternativa.ServiceDelegate
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.loaders.Parser3DS
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.primitives.Plane
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.BitmapTextureResource
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.PI
import kotlin.math.sin
import tanks.material.paint.texture.HSVOffsetMaterial

class PointOfInterestIndicator : EntityComponent(), TickFunction {
    /**
     * Guards show() and hide() so that repeated calls don't register the tick function twice or
     * remove objects that were never added.
     */
    private var isVisible = false
    /**
     * Set by show() and consumed on the next tick, which adds the meshes to the world.
     */
    private var shouldAddOjbects = false
    override val tickGroup: TickGroup = TickGroup.EFFECTS
    val position = Vector3()

    lateinit var arrow: Mesh
        private set
    lateinit var circle: Plane
        private set

    private lateinit var arrowMaterial: HSVOffsetMaterial
    private lateinit var circleMaterial: HSVOffsetMaterial

    @Throws(IOException::class)
    override fun initComponent() {
        arrow = getArrowModel()
        arrowMaterial = HSVOffsetMaterial(BitmapTextureResource({ getArrowTexture() }))
        arrow.material = arrowMaterial
        circle = createCircle()
    }

    private fun createCircle(): Plane {
        circleMaterial = HSVOffsetMaterial(BitmapTextureResource({ getCircleTexture() }, false, false, false, true))
        // Unit-size plane, so scaleX and scaleY set its side length directly in world units.
        return Plane(1f, 1f, 0, 0, false, false, false, null, circleMaterial).apply {
            renderStage = Renderer.Stage.Effects
        }
    }

    fun setHueOffset(value: Float) {
        arrowMaterial.setHueOffset(value)
        circleMaterial.setHueOffset(value)
    }

    fun setSaturationOffset(value: Float) {
        arrowMaterial.setSaturationOffset(value)
        circleMaterial.setSaturationOffset(value)
    }

    fun setPosition(position: Vector3) {
        this.position.init(position)
    }

    fun show() {
        if (!isVisible) {
            isVisible = true
            shouldAddOjbects = true
            world.addTickFunction(this)
        }
    }

    fun hide() {
        if (isVisible) {
            isVisible = false
            shouldAddOjbects = false
            world.removeObject(arrow)
            world.removeObject(circle)
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (shouldAddOjbects) {
            shouldAddOjbects = false
            world.addObject(arrow)
            world.addObject(circle)
        }
        // With time in milliseconds, this is one full cycle every 2000 ms; e.g. time 500 gives
        // wave 1 and time 1500 gives -1.
        val wave = sin(time * 0.001f * PI.toFloat())

        // Transform circle.
        circle.setPosition(position)
        // Lifts the circle 30 units above the point.
        circle.z += 30f
        // Pulses between 0.9 and 1.1 times circleSize; with the default 100, that is 90 to 110.
        val sx = (1f + CIRCLE_SCALE_AMPLITUDE * wave) * circleSize
        circle.scaleX = sx
        circle.scaleY = sx

        // Transform arrow.
        arrow.setPosition(position)
        // Ranges from baseArrowZ (wave 1) to baseArrowZ + 100 (wave -1); with defaults, that is
        // 100 to 200 above the point.
        val height = baseArrowZ + HEIGHT_AMPLITUDE * (1f - wave)
        arrow.z += height
        // Scaled by frame time, so the spin rate is 1 rad/s at any frame rate; a 16 ms frame adds
        // 0.016 rad.
        val angle = deltaMillis * 0.001f * ANGULAR_SPEED
        arrow.rotationZ += angle
    }

    /**
     * Lowest height of the arrow above the position, reached at the peak of the wave.
     */
    var baseArrowZ = 100f

    /**
     * Circle side length at the midpoint of the pulse.
     */
    var circleSize = 100f

    companion object {
        private const val FREQUENCY = 0.5f
        private const val ANGULAR_SPEED = 1f
        private const val HEIGHT_AMPLITUDE = 50f
        private const val CIRCLE_SCALE_AMPLITUDE = 0.1f
        private const val arrow3dPath = "tutorial/arrow3d"

        private val context: Context by ServiceDelegate<Context>(Context::class, null)

        private fun getArrowModel(): Mesh {
            // Reads the whole model file into memory; use closes the asset stream.
            val content = context.assets.open("$arrow3dPath/arrow.3ds").use { it.readBytes() }
            return Parser3DS().run {
                // Parsed with a scale of 3; the first parsed object is taken and must be a Mesh,
                // or the cast throws.
                parse(ByteBuffer.wrap(content), "", 3f)
                objects[0]
            } as Mesh
        }

        internal fun getArrowTexture(): Bitmap = getTexture("$arrow3dPath/arrow.webp")
        internal fun getCircleTexture(): Bitmap = getTexture("$arrow3dPath/circle.webp")

        private fun getTexture(path: String): Bitmap {
            return context.assets.open(path).use { input ->
                val opts = BitmapFactory.Options().apply {
                    // Keeps colour channels unmultiplied by alpha, as stored in the file.
                    inPremultiplied = false
                }
                BitmapFactory.decodeStream(input, null, opts)
            }
        }
    }
}
