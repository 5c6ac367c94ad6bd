/*
 * Draws a flat additive quad that flashes at the epicenter and spreads outward. The companion
 * builds one 4000 by 4000 mesh, and each instance clones it. init sets the material and blending.
 * play keeps the quad 80 units above the epicenter, grows its X and Y scale and fades it within
 * the first third of a second. After 2*KEY1 it hides the mesh and returns false, and destroy then
 * detaches it and recycles the object.
 */
package alternativa.tanks.battle.armor.components.ultimate.wasp

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.texture.SingleTextureMaterial

class NuclearLightWaveEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private lateinit var container: Object3DContainer
    private var wave: Mesh = waveMesh.clone() as Mesh
    private var time = 0f
    private val epicenter = Vector3(0f, 0f, 0f)

    fun init(epicenter: Vector3, waveMaterial: SingleTextureMaterial) {
        this.epicenter.init(epicenter)
        wave.blendMode = BlendMode.ADD
        wave.scale = 1f
        wave.renderStage = Renderer.Stage.Effects
        wave.material = waveMaterial
        time = 0f
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(wave)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val time = timeDeltaMs / 1000f
        this.time += time
        wave.x = epicenter.x
        wave.y = epicenter.y
        wave.z = epicenter.z + 80
        if (this.time <= 0.055555556f) {
            wave.alpha = this.time / NuclearBangEffect.KEY1
            wave.visible = true
        } else if (this.time <= 2 * NuclearBangEffect.KEY1) {
            // Fade-out over the second KEY1 interval: at 0.25 s, alpha is 1 - 0.0833/0.1667 = 0.5.
            wave.alpha = 1 - (this.time - NuclearBangEffect.KEY1) / NuclearBangEffect.KEY1
            wave.visible = true
        } else {
            wave.visible = false
        }
        // Scale grows by 6 per second of frame time and is added to the current value rather than
        // set, so over the visible 1/3 s it gains 2.
        val scale = time * 12 / 2
        wave.scaleX = wave.scaleX + scale
        wave.scaleY = wave.scaleY + scale
        return wave.visible
    }

    override fun destroy() {
        container.removeChild(wave)
        recycle()
    }

    private companion object {
        private val waveMesh: Mesh = createWaveMesh()

        /**
         * Corners sit at ±2000 with UVs spanning 0 to 1. The second face lists the same corners in
         * reverse order, giving the quad one face for each winding direction.
         */
        fun createWaveMesh(): Mesh {
            val geometryBuilder = GeometryBuilder()
            val surfaceBuilder = geometryBuilder.addSurface("default")
            val v00 = geometryBuilder.addVertex(-2000f, 2000f, 0f, 0f, 0f)
            val v01 = geometryBuilder.addVertex(-2000f, -2000f, 0f, 0f, 1f)
            val v11 = geometryBuilder.addVertex(2000f, -2000f, 0f, 1f, 1f)
            val v10 = geometryBuilder.addVertex(2000f, 2000f, 0f, 1f, 0f)

            surfaceBuilder.addQuadFace(v00, v01, v11, v10)
            surfaceBuilder.addQuadFace(v00, v10, v11, v01)

            return Mesh(geometryBuilder.build())
        }
    }
}
