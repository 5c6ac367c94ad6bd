/*
 * Shows a flat textured square at a world position that grows and fades in and out over one
 * second. The constructor clones a shared quad mesh, sets additive blending and the given
 * material, and stores a factor that scales the quad's half-width of SIZE to waveSize.
 * addedToScene places the mesh above effectPos and adds it to the container. play advances time,
 * updates scale and alpha, and returns false once time passes END. destroy removes the mesh.
 * addedToScene must run before destroy, because container is lateinit.
 */
package tanks.client.battle.objects.tank.ultimate.hopper

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect

import tanks.material.paint.texture.SingleTextureMaterial

class HopperWaveEffect(val effectPos: Vector3, waveMaterial: SingleTextureMaterial, waveSize: Float) : GraphicEffect {
    private lateinit var container: Object3DContainer
    private val mesh: Mesh
    private var time: Float = 0.0f
    private var initialScale = 1f

    init {
        // Cloned so that this effect's position, scale, material and alpha don't change the shared
        // waveMesh.
        mesh = waveMesh.clone() as Mesh
        mesh.renderStage = Renderer.Stage.Effects
        mesh.blendMode = BlendMode.ADD
        mesh.material = waveMaterial
        initialScale = waveSize / SIZE
        // The mesh starts at zero size until the first play call sets scaleX and scaleY.
        mesh.scale = 0f
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        mesh.x = effectPos.x
        mesh.y = effectPos.y
        // Z_OFFSET raises the wave 80 units above the given position.
        mesh.z = effectPos.z + Z_OFFSET
        container.addChild(mesh)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        this.time += timeDeltaMs / 1000.0f
        // Scale grows linearly from MIN at time 0 to 1 at END; time 0.5 gives 0.65.
        val scale = MIN + (1f - MIN) * time / END
        when {
            // Fades in over the first MID seconds; time 0.25 gives alpha 0.5.
            time <= MID -> {
                mesh.scaleX = initialScale * scale
                mesh.scaleY = initialScale * scale
                val alpha = time / MID
                mesh.alpha = alpha
                return true
            }
            time <= END -> {
                mesh.scaleX = initialScale * scale
                mesh.scaleY = initialScale * scale
                // Fades out from MID to END; time 0.75 gives alpha 0.5.
                val alpha = 1f - (time - MID) / (END - MID)
                mesh.alpha = alpha
                return true
            }
            else -> return false
        }
    }

    override fun destroy() {
        // Throws UninitializedPropertyAccessException if addedToScene never ran.
        container.removeChild(mesh)
    }

    private companion object {
        /**
         * MID and END are in seconds, and SIZE is the quad's half-width in world units.
         */
        private var MID = 0.5f
        private var END = 1.0f
        private var SIZE = 800f
        private var MIN = 0.3f
        private var Z_OFFSET = 80f

        private val defaultEffectPos = Vector3(0f, 0f, 0f)

        private fun createGeometry(): Geometry {
            val builder = GeometryBuilder()
            val facesBuilder = builder.addSurface("default")
            val xOffset = SIZE
            val yOffset = SIZE
            val zOffset = 0f

            val v0 = builder.addVertex(-xOffset, yOffset, zOffset, 0.0f, 0.0f)
            val v1 = builder.addVertex(-xOffset, -yOffset, zOffset, 0.0f, 1.0f)
            val v2 = builder.addVertex(xOffset, -yOffset, zOffset, 1.0f, 1.0f)
            val v3 = builder.addVertex(xOffset, yOffset, zOffset, 1.0f, 0.0f)

            facesBuilder.addQuadFace(v0, v1, v2, v3)
            // The same vertices in reverse order add a second face on the other side of the quad.
            facesBuilder.addQuadFace(v0, v3, v2, v1)

            return builder.build()
        }

        /**
         * Companion members initialise in order, so SIZE must be declared above this line, or
         * createGeometry would read 0.
         */
        private val waveMesh = Mesh(createGeometry())
    }

}
