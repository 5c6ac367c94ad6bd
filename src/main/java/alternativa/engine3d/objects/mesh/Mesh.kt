/*
 * Mesh turns a Geometry into a scene node that the renderer can draw. At construction it builds
 * one MaterialEntry per surface. Each entry shares the geometry's vertex buffer and uses its own
 * surface's index buffer. Materials can be set by position, by surface name or for all surfaces at
 * once. On render, each entry is queued into an opaque or transparent stage, and also into the
 * shadow and outline lists when those are enabled. The bounding box is computed once from vertex
 * positions, and aabb copies it into a new AABB on each access.
 */
package alternativa.engine3d.objects.mesh

import alternativa.engine3d.containers.BoundingBox
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.MaterialEntry
import alternativa.engine3d.objects.OutlineMesh
import alternativa.math.AABB

open class Mesh(
    val geometry: Geometry,
) : Object3DContainer() {
    var doNotCull = false
    private var outlineMesh: OutlineMesh? = null
    /**
     * The outline mesh is created only the first time this becomes true. Setting it back to false
     * keeps the mesh, and render skips it because it checks outlined.
     */
    var outlined: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                // Outline mesh creation
                if (field && outlineMesh == null) {
                    val outlineMesh = OutlineMesh(this)
                    outlineMesh.color = outlineColor
                    this.outlineMesh = outlineMesh
                }
            }
        }
    /**
     * If an outline mesh already exists, the new color is applied to it at once. Otherwise the
     * value is handed over when the mesh is created.
     */
    var outlineColor = 0xff0000
        set(value) {
            field = value
            outlineMesh?.color = value
        }

    /**
     * [MaterialEntry] for visualizing materials on mesh surfaces.
     *
     * List size equals surfaces number of [geometry]
     */
    val materialEntries: MutableList<MaterialEntry>

    init {
        materialEntries = createMaterialEntries(geometry)
    }

    /**
     * Entries follow geometry.surfaces in order, so index i here matches surface i;
     * setMaterialBySurfaceName relies on that.
     */
    private fun createMaterialEntries(geometry: Geometry): MutableList<MaterialEntry> {
        val separateSurfaces = geometry.surfaces

        return ArrayList<MaterialEntry>(separateSurfaces.size).apply {
            separateSurfaces.forEach {
                add(
                    MaterialEntry(
                        this@Mesh,
                        vertexBuffer = geometry.vertices.vbo,
                        indexBuffer = it.indexBuffer,
                    ),
                )
            }
        }
    }

    fun setMaterial(
        materialEntryPosition: Int,
        material: Material,
    ) {
        materialEntries[materialEntryPosition].material = material
    }

    /**
     * Setting gives [material] to all surfaces of this [Mesh]; reading gives the first surface's.
     */
    var material: Material
        get() = materialEntries[0].material
        set(material) {
            for (me in materialEntries) {
                me.material = material
            }
        }

    fun getMaterial(index: Int): Material = materialEntries[index].material

    /**
     * Sets [material] to those surfaces of this [Mesh] whose name equals [name].
     */
    fun setMaterialBySurfaceName(
        name: String,
        material: Material,
    ) {
        val surfaces = geometry.surfaces
        // Every surface with a matching name gets the material. If no name matches, nothing
        // changes.
        for (i in surfaces.indices) {
            if (surfaces[i].name == name) {
                materialEntries[i].material = material
            }
        }
    }

    /**
     * Cached on first access, so later changes to the vertices are not reflected. It walks the
     * vertex buffer's stride: 8 floats, or 11 once tangents are added.
     */
    val boundingBox: BoundingBox by lazy {
        BoundingBox().apply {
            (0 until geometry.vertices.size step geometry.vertices.vbo.floatsPerVertex).forEach {
                val x = geometry.vertices[it + V_OFFSET_X]
                val y = geometry.vertices[it + V_OFFSET_Y]
                val z = geometry.vertices[it + V_OFFSET_Z]
                add(x, y, z)
            }
        }
    }

    /**
     * A new AABB is built on each read, so changing it does not affect boundingBox.
     */
    val aabb: AABB get() =
        AABB(
            boundingBox.boundMinX,
            boundingBox.boundMinY,
            boundingBox.boundMinZ,
            boundingBox.boundMaxX,
            boundingBox.boundMaxY,
            boundingBox.boundMaxZ,
        )

    /**
     * Only two components of worldMatrix are tested, not the bounding box. doNotCull skips the
     * test entirely.
     */
    open fun isMeshVisible(camera: Camera3D): Boolean =
        if (doNotCull) {
            true
        }
        else {
            camera.pointIsInView(
                worldMatrix[12],
                worldMatrix[13],
            )
        }

    override fun render(
        camera: Camera3D,
        renderer: Renderer,
    ) {
        // Returning here also skips super.render, so children of a culled mesh are not drawn.
        if (!isMeshVisible(camera)) return
        val fullAlpha = this.fullAlpha
        for (i in materialEntries.indices) {
            val materialEntry = materialEntries[i]
            // A non-null renderStage overrides the transparency choice for every entry.
            var s = renderStage
            if (s == null) {
                // No stage set, choose by transparency
                if (fullAlpha >= 1f && !materialEntry.material.transparent && !additiveBlendMode) {
                    s = Renderer.Stage.Opaque
                }
                else {
                    s = Renderer.Stage.TransparentMeshes
                }
            }
            renderer.addMaterialEntry(s, materialEntry)
            // This is added on top of the main stage, so a shadow-casting entry is queued twice.
            if (castShadow) {
                renderer.addMaterialEntry(Renderer.Stage.Shadows, materialEntry)
            }
            if (outlined) {
                renderer.outline.originalMeshes.add(materialEntry)
            }
        }
        if (outlined) {
            // The outline entry is added once per mesh, after all its surfaces are in
            // originalMeshes.
            outlineMesh?.let { renderer.outline.add(it.entry) }
        }
        super.render(camera, renderer)
    }

    override fun clone(): Object3D = clone(geometry)

    /**
     * The new Mesh builds fresh entries from the given geometry and then copies materials by
     * position. That geometry therefore needs at least as many surfaces as this one has.
     */
    fun clone(geometry: Geometry): Mesh =
        Mesh(geometry).apply {
            clonePropertiesFrom(this@Mesh)

            // Material references
            this@Mesh.materialEntries.forEachIndexed { position, materialEntry ->
                setMaterial(position, materialEntry.material)
            }
        }

    companion object {
        /**
         * This is the stride Geometry reads before tangents are added; afterwards the buffer uses
         * 11 floats per vertex.
         */
        const val VERTEX_SIZE = 8 // 3x position, 2x texture coordinates and 3x normal components
        const val V_OFFSET_X = 0
        const val V_OFFSET_Y = 1
        const val V_OFFSET_Z = 2
        const val V_OFFSET_U = 3
        const val V_OFFSET_V = 4
        const val V_OFFSET_NX = 5
        const val V_OFFSET_NY = 6
        const val V_OFFSET_NZ = 7
    }
}
