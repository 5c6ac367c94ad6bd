/*
 * Merges the surfaces of the given map meshes into one geometry per material and keeps the result
 * as meshes that it renders itself rather than as children. Merging happens once in the
 * constructor, and its output form depends on GLCapabilities. Sprites are the only children added
 * here, and they are tracked in a list so their visibility can be switched together. In render,
 * the merged meshes are drawn first, then super.render draws the children.
 */
package alternativa.engine3d.containers

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.GLCapabilities
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.ComposedTexturedMesh
import alternativa.engine3d.objects.StaticMesh
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import tanks.material.paint.texture.SingleTextureMaterial

class StaticTankMapGeometry(mapMeshes: List<Mesh>) : Object3DContainer() {

    private val sprites = mutableListOf<Object3D>()
    private val staticMeshes: List<Object3D>

    init {
        val byMaterial = groupGeometriesByMaterial(mapMeshes)
        // With sampler arrays, only SingleTextureMaterial entries survive the filter in
        // createComposedTexturedMeshes. Without them, each material gets its own StaticMesh that
        // casts and receives shadows.
        staticMeshes = if (GLCapabilities.useSamplerArrays) {
            createComposedTexturedMeshes(byMaterial)
        } else {
            byMaterial.map {(material, geometry) ->
                return@map StaticMesh(geometry).also {
                    it.material = material
                    it.castShadow = true
                    it.receiveShadow = true
                }
            }
        }
    }

    fun addSprite(sprite: Object3D) {
        sprites.add(sprite)
        addChild(sprite)
    }

    fun hideSprites() {
        sprites.forEach { it.visible = false }
    }

    fun showSprites() {
        sprites.forEach { it.visible = true }
    }

    private fun groupGeometriesByMaterial(mapMeshes: List<Mesh>): Map<Material, Geometry> {
        val collector = HashMap<Material, GeometryBuilder>()
        mapMeshes.forEach {
            addToComposedGeometries(it, collector)
        }
        return collector.mapValues { it.value.build() }
    }

    private fun addToComposedGeometries(mesh: Mesh, collector: HashMap<Material, GeometryBuilder>) {
        mesh.geometry.surfaces.forEachIndexed { index, surface ->
            val material = mesh.getMaterial(index)
            // Materials are HashMap keys, so surfaces whose materials are equal share one builder,
            // and each builder holds a single surface named default.
            val builder = collector.getOrPut(material) { GeometryBuilder().apply { addSurface("default") } }
            val firstVertex = builder.countVertices()
            // The mesh's whole vertex array is appended once per surface, and firstVertex is
            // passed to add so that the surface's indices can be based on the copy just appended.
            builder.addVertices(mesh.geometry.vertices)
            val ui32Geometry = builder.surfaces().first()
            ui32Geometry.add(surface, firstVertex)
        }
    }

    private fun createComposedTexturedMeshes(geometriesByMaterial: Map<Material, Geometry>): List<Object3D> {
        return geometriesByMaterial
            .entries
            .filter { it.key is SingleTextureMaterial }
            .chunked(GLCapabilities.maxSamplerArraySize) {
                ComposedTexturedMesh(it.associate {
                    (it.key as SingleTextureMaterial).texture to it.value
                })
            }
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        staticMeshes.forEach {
            it.render(camera, renderer)
        }
        super.render(camera, renderer)
    }
}
