/*
 * Draws a flat, double-sided textured square that grows and fades over one second while hovering
 * above a target object. The quad geometry is built once in the companion and cloned for each
 * effect. On every frame, play advances the time, moves the mesh to the target's position plus the
 * offset converted by getGlobalVector, and returns false once END has passed. destroy then removes
 * the mesh from the container recorded in addedToScene.
 */
package alternativa.tanks.battle.armor.components.ultimate.dictator

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.texture.SingleTextureMaterial

class DictatorWaveEffect(val target: Object3D, waveMaterial: SingleTextureMaterial, waveSize: Float) : GraphicEffect {
	private val mesh: Mesh = waveMesh.clone() as Mesh
	private var initialScale: Float = 1f
	private var time: Float = 0f
	private lateinit var container: Object3DContainer

	override fun addedToScene(container: Object3DContainer) {
		this.container = container
		container.addChild(mesh)
	}

	init {
		mesh.renderStage = Renderer.Stage.Effects
		mesh.blendMode = BlendMode.ADD
		mesh.material = waveMaterial
		// The quad's half-extent is SIZE, so this ratio makes the full-scale half-extent equal
		// waveSize, e.g. waveSize 400 gives 0.5.
		initialScale = waveSize / SIZE
		// Starts at zero scale so nothing shows before the first play sets the X and Y scales.
		mesh.scale = 0f
	}

	override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
		time += timeDeltaMs / 1000f
		// offsetVector and effectPos are shared by all instances, so effectPos is only meaningful
		// within this call; the offset is Z_OFFSET along the target's Z axis.
		target.getGlobalVector(offsetVector, effectPos)
		effectPos.add(target.position)
		mesh.x = effectPos.x
		mesh.y = effectPos.y
		mesh.z = effectPos.z
		// Scale rises linearly from MIN to 1 over END seconds: at 0.25 s it is 0.3+0.7*0.25=0.475,
		// and at 1 s it is 1.
		val scale = MIN + (1-MIN)*time/END
		// First half: alpha ramps from 0 to 1, e.g. 0.25 s gives 0.5.
		if (time <= MID) {
			mesh.scaleX = initialScale * scale
			mesh.scaleY = initialScale * scale
			mesh.alpha = time/MID
			return true
		}
		// Second half: alpha falls from 1 to 0, e.g. 0.75 s gives 0.5.
		if (time <= END) {
			mesh.scaleX = initialScale * scale
			mesh.scaleY = initialScale * scale
			mesh.alpha = 1-(time-MID)/(END-MID)
			return true
		}
		// After END the effect reports it is finished; the mesh keeps its last state until
		// destroy.
		return false
	}

	/**
	 * Requires addedToScene to have run first, since container is lateinit.
	 */
	override fun destroy() {
		container.removeChild(mesh)
	}

	private companion object {
		private var MID = 0.5f
		private var END = 1f
		private var SIZE = 800f
		private var MIN = 0.3f
		private var Z_OFFSET = 80f
		private val offsetVector = Vector3(0f, 0f, Z_OFFSET)
		private val effectPos = Vector3(0f, 0f, 0f)
		/**
		 * Built once, when the companion is initialised, and shared as the clone source.
		 */
		private val waveMesh = Mesh(createGeometry())

		private fun createGeometry(): Geometry {
			val geometryBuilder = GeometryBuilder()
			val surfaceBuilder = geometryBuilder.addSurface("default") // Create surface builder
			val v0 = geometryBuilder.addVertex(-SIZE, SIZE, 0f, 0f, 0f) // Create vertexes
			val v1 = geometryBuilder.addVertex(-SIZE, -SIZE, 0f, 0f, 1f)
			val v2 = geometryBuilder.addVertex(SIZE, -SIZE, 0f, 1f, 1f)
			val v3 = geometryBuilder.addVertex(SIZE, SIZE, 0f, 1f, 0f)
			surfaceBuilder.addQuadFace(v0, v1, v2, v3)
			// Same quad with reversed winding so it is visible from both sides
			surfaceBuilder.addQuadFace(v0, v3, v2, v1)
			return geometryBuilder.build()
		}
	}
}
