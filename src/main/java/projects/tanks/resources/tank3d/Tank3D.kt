/*
 * Assembles a tank from hull, turret and optional drone resources, each kept as a child with its
 * own textures, plus one shared paint texture. The setters work in any order: each skips an
 * unchanged resource, and materials are assigned only once the paint and the part's lightmap and
 * details all exist, so whichever call completes that set applies them. Hull and turret changes
 * re-place the turret on the hull's mount. setNoBatteriesBitmapProvider must run before a non-null
 * drone is set, and destroy releases every texture and reference.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource

import android.graphics.Bitmap

import tanks.material.paint.paintmaterial.AnimatedPaintMaterial
import tanks.material.paint.paintmaterial.PaintMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class Tank3D : Object3DContainer() {

    private var hullResource: Tanks3DSResource? = null
    private var turretResource: Tanks3DSResource? = null
    private var droneResource: Tanks3DSResource? = null

    private var hull: HullMeshContainer? = null
    private var turret: TurretMeshContainer? = null
    private var drone: Drone3D? = null

    /**
     * setDrone reads this, and reading it before setNoBatteriesBitmapProvider has run throws.
     */
    private lateinit var noBatteriesBitmapProvider: () -> Bitmap
    private var paintTexture: GLTexture? = null
    private var painting: TankPainting<*>? = null

    private val hullTextureResources = TankPartTextureResources()
    private val turretTextureResources = TankPartTextureResources()
    private val droneTextureResources = TankPartTextureResources()


    fun setNoBatteriesBitmapProvider(bitmapProvider: () -> Bitmap) {
        noBatteriesBitmapProvider = bitmapProvider
    }

    fun setPainting(painting: TankPainting<*>) {
        // An equal resource means the same paint, so the current texture and materials are kept.
        if (this.painting?.resource == painting.resource) return

        this.painting = painting

        // The old texture is freed before the new one takes its place.
        paintTexture?.dispose()

        val textureData = when (painting) {
            is TankPainting.StaticPainting -> painting.resource.data
            is TankPainting.AnimatedPainting -> painting.resource.data
            else -> throw UnsupportedOperationException()
        }
        paintTexture = KtxTextureResource(textureData.diffuse)

        // Reapplies materials to each part already built, because those parts may have been
        // skipped earlier or still hold the freed texture.
        hull?.also { updatePartMaterial(hullTextureResources, it.meshes) }
        turret?.also { updatePartMaterial(turretTextureResources, it.meshes) }
        drone?.also { updatePartMaterial(droneTextureResources, listOf(it.droneMesh)) }
    }

    fun setHull(resource: Tanks3DSResource) {
        if (hullResource == resource) {
            return
        }

        // The old hull's textures are freed and the hull is detached before its replacement is
        // built.
        hull?.also { hull ->
            hullTextureResources.unload()
            removeChild(hull)
        }
        hullResource = resource

        val hull = createHull(resource)
        addChild(hull)
        this.hull = hull

        updatePartTextures(hullTextureResources, resource)
        updatePartMaterial(hullTextureResources, hull.meshes)

        // структуры танка меняются, надо обновить и этот поинт
        updateMountPoint()
    }

    fun setTurret(resource: Tanks3DSResource) {
        if (turretResource == resource) return

        turret?.also { turret ->
            turretTextureResources.unload()
            removeChild(turret)
        }
        turretResource = resource

        val turret = createTurret(resource)
        addChild(turret)
        this.turret = turret

        updatePartTextures(turretTextureResources, resource)
        updatePartMaterial(turretTextureResources, turret.meshes)

        updateMountPoint()
    }

    private fun createHull(hullResource: Tanks3DSResource): HullMeshContainer {
        return HullMeshContainer(meshes = HullParser.parse(hullResource))
    }

    private fun createTurret(turretResource: Tanks3DSResource): TurretMeshContainer {
        return TurretMeshContainer(meshes = TurretParser.parse(turretResource))
    }

    fun setDrone(resource: Tanks3DSResource?) {
        if (droneResource == resource) return

        drone?.also {
            droneTextureResources.unload()
            removeChild(it)
        }
        // Cleared first, so that a null resource leaves the tank with no drone.
        drone = null
        droneResource = resource

        droneResource?.let { resource ->
            // не очень правильно передавать позицию в конструктор дрона,
            // так как позиция может еще не быть установленной в этот момент
            val turretMountPoint = turret?.position ?: Vector3()
            // Only the resource's first object is used; it is cloned and set to the origin.
            val droneMesh = createMesh(resource.objects[0] as Mesh)
            val noBatteriesBitmapProvider = this.noBatteriesBitmapProvider
            val drone = Drone3D(droneMesh, noBatteriesBitmapProvider, turretMountPoint)
            addChild(drone)

            updatePartTextures(droneTextureResources, resource)
            updatePartMaterial(droneTextureResources, listOf(drone.droneMesh))

            this.drone = drone
        }
    }

    private fun updatePartTextures(
            partTextureResources: TankPartTextureResources,
            partResource: Tanks3DSResource
    ) {
        // The lightmap falls back from PNG to JPG and details has no fallback. Tracks may stay
        // null, and then every mesh gets the paint material.
        partTextureResources.lightmap = partResource.getTextureResourceOrNull("lightmap.png")
                ?: partResource.getTextureResource("lightmap.jpg")
        partTextureResources.details = partResource.getTextureResource("details.png", true)
        partTextureResources.tracks = partResource.getTextureResourceOrNull("tracks.png", true)
                ?: partResource.getTextureResourceOrNull("tracks.jpg", true)
    }

    private fun updatePartMaterial(partTextureResources: TankPartTextureResources, meshes: List<Mesh>) {
        // If any input is missing, the meshes keep their current materials; a later setPainting or
        // part setter fills the gap.
        val paintTexture = paintTexture ?: return
        val lightmapTexture = partTextureResources.lightmap ?: return
        val detailsTexture = partTextureResources.details ?: return
        val tracksTexture = partTextureResources.tracks
        val painting = painting ?: return

        val paintMaterial = when (painting) {
            is TankPainting.StaticPainting -> {
                PaintMaterial(paintTexture, lightmapTexture, detailsTexture)
            }
            is TankPainting.AnimatedPainting -> {
                painting.run {
                    val framesCount = resource.numFrames.toFloat()
                    val fps = resource.fps.toFloat()
                    // Float division, then truncation: e.g. imageWidth 1000 with frameWidth 256
                    // gives 3.90, so 3.
                    val textureRowsCount = (resource.imageWidth.toFloat() / resource.frameWidth).toInt()
                    val textureColumnsCount = (resource.imageHeight.toFloat() / resource.frameWidth).toInt()
                    AnimatedPaintMaterial(
                            paintTexture,
                            lightmapTexture,
                            detailsTexture,
                            framesCount,
                            fps,
                            textureRowsCount,
                            textureColumnsCount
                    )
                }
            }
            else -> throw UnsupportedOperationException()
        }

        // A single material instance is shared by all meshes of the part.
        if (tracksTexture == null) {
            meshes.forEach {
                it.material = paintMaterial
            }
        } else {
            val tracksMaterial = SingleTextureMaterial(tracksTexture)
            meshes.forEach {
                // The whole name must match, so "LTrack" gets the tracks material but "ltrack_2"
                // gets paint.
                val isTrack = it.name?.matches(TRACKS_REGEXP) ?: false
                it.material = if (isTrack) tracksMaterial else paintMaterial
            }
        }
    }

    /**
     * Copies the position of the first object the hull returns for "mount" onto the turret. It
     * does nothing until both the hull and the turret exist, indexing throws if nothing matches,
     * and the drone is not moved.
     */
    private fun updateMountPoint() {
        val hullResource = hullResource ?: return
        val turret = turret ?: return
        val turretMount = hullResource.getObjectsByName(Regex("mount", RegexOption.IGNORE_CASE))[0]
        turret.x = turretMount.x
        turret.y = turretMount.y
        turret.z = turretMount.z
    }

    fun destroy() {
        // Children are detached first. Nulling the resources afterwards makes later setters
        // rebuild every part, while setDrone(null) then simply returns.
        removeChildren()

        hullTextureResources.unload()
        turretTextureResources.unload()
        droneTextureResources.unload()

        paintTexture?.dispose()
        paintTexture = null

        hullResource = null
        turretResource = null
        droneResource = null

        hull = null
        drone = null
        turret = null

        painting = null
    }

    private fun cloneMesh(referenceMesh: Mesh): Mesh {
        return referenceMesh.clone() as Mesh
    }

    private fun createMesh(resourceMesh: Mesh): Mesh {
        val mesh = cloneMesh(resourceMesh)
        mesh.x = 0.0f
        mesh.y = 0.0f
        mesh.z = 0.0f
        return mesh
    }

    fun update(hasBatteries: Boolean) {
        // Does nothing when no drone is set.
        drone?.update(hasBatteries)
    }

    /**
     * Owns the textures of one part. unload disposes them and then nulls them, so a second unload
     * does nothing.
     */
    private class TankPartTextureResources(
            var lightmap: GLTexture? = null,
            var details: GLTexture? = null,
            var tracks: GLTexture? = null
    ) {

        fun unload() {
            lightmap?.dispose()
            details?.dispose()
            tracks?.dispose()
            lightmap = null
            details = null
            tracks = null
        }
    }

    companion object {
        private val TRACKS_REGEXP = Regex("[lr]track", RegexOption.IGNORE_CASE)
    }
}
