/*
 * Builds normal and destroyed-state paint materials for hulls, turrets, tracked chassis and
 * drones. GPU textures are shared between these materials through three reference-counted caches.
 * Each material request looks up or creates a cache entry keyed by a resource id and increments
 * its counter, so lightmap/details, color and track textures are loaded once per id. Normal
 * materials come from an IColoring, which selects an animated or a static paint material;
 * destroyed materials always use a static paint built from the given dead coloring texture.
 * releaseTanksPaintTextures decrements a drone's entries and disposes their textures once a count
 * reaches zero.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

import alternativa.engine3d.materials.Material
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackMaterial
import alternativa.tanks.battle.objects.tank.drone.PaintMaterialsFactory
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinMaterials
import alternativa.tanks.battle.objects.tank.tankskin.TankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TankPartDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TrackedChassisSkinMaterials
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource
import alternativa.utils.texture.Texture
import tanks.client.html5.lobby.models.garage.coloring.IColoring
import tanks.material.paint.paintmaterial.AnimatedPaintMaterial
import tanks.material.paint.paintmaterial.PaintMaterial

class DefaultTankSkinMaterialsFactory : TankSkinMaterialsFactory, PaintMaterialsFactory {

    /**
     * Keyed by a part descriptor id or a drone resource id; each entry holds one lightmap and one
     * details texture.
     */
    private val lightmapAndDetailsCache = mutableMapOf<Long, LightmapAndDetails>()
    /**
     * Keyed by coloring resource id and shared by normal, dead and drone materials that use the
     * same coloring.
     */
    private val colorTexturesCache = mutableMapOf<Long, SingleTextureResource>()
    /**
     * Keyed by the tracked tank descriptor id; the first texture stored under an id is reused by
     * later calls with that id.
     */
    private val tracksTexturesCache = mutableMapOf<Long, SingleTextureResource>()

    /**
     * Both hull materials fetch the part's lightmap/details entry, so one call raises that entry's
     * counter by two, plus one on each coloring's color entry.
     */
    override fun createHullMaterials(
        tankDescriptor: TankDescriptor,
        coloring: IColoring,
        deadColoring: TextureResource
    ): AllHullMaterials {
        return AllHullMaterials(
            HullSkinMaterials(
                hullMaterial = getNormalMaterial(coloring, tankDescriptor)
            ),
            HullSkinMaterials(
                hullMaterial = getDeadMaterial(deadColoring, tankDescriptor)
            )
        )
    }

    override fun createTrackedChassisMaterials(trackedTankDescriptor: TrackedTankDescriptor, coloring: IColoring,
                                               deadColoring: TextureResource): AllTrackedChassisMaterials {
        // The normal set always takes a reference on the track entry; the dead set takes one only
        // when tracks.png or tracks.jpg exists.
        val normal = createNormalTrackedChassisMaterials(trackedTankDescriptor)
        val dead = createDeadTrackedChassisMaterials(trackedTankDescriptor, deadColoring)
        return AllTrackedChassisMaterials(normal, dead)
    }

    /**
     * Normal tracks ignore the coloring entirely and draw the track texture directly.
     */
    private fun createNormalTrackedChassisMaterials(tankDescriptor: TrackedTankDescriptor): TrackedChassisSkinMaterials {
        val contentTrackTexture = getTrackTexture(tankDescriptor)
        // With no tracks image in the resource, the part's details texture is cached and drawn as
        // the track texture instead.
        val trackTexture = contentTrackTexture ?: tankDescriptor.details
        val trackTextureResource = getTrackTexture(tankDescriptor.id, trackTexture)

        // Forward and reverse get separate material instances over the same cached texture.
        val trackMaterialForward = TrackMaterial(trackTextureResource.texture)
        val trackMaterialReverse = TrackMaterial(trackTextureResource.texture)
        return TrackedChassisSkinMaterials(trackMaterialForward, trackMaterialReverse)
    }

    private fun createDeadTrackedChassisMaterials(tankDescriptor: TrackedTankDescriptor, coloring: TextureResource): TrackedChassisSkinMaterials {
        var trackMaterialForward: Material? = null
        var trackMaterialReverse: Material? = null
        // Built before the track check so it can serve as the fallback; it takes references on the
        // lightmap/details and dead color entries even when track textures exist.
        val paintMaterial = getDeadMaterial(coloring, tankDescriptor)

        // Null when the resource has neither tracks.png nor tracks.jpg; otherwise the cache entry
        // for the descriptor id gains one reference.
        val trackTextureResource: GLTexture? = getTrackTexture(tankDescriptor)?.let {
            getTrackTexture(tankDescriptor.id, it).texture
        }

        // Without a dedicated track texture the tracks use the dead paint material
        trackMaterialForward = trackTextureResource?.let {
            TrackMaterial(trackTextureResource)
        } ?: paintMaterial

        trackMaterialReverse = trackTextureResource?.let {
            TrackMaterial(trackTextureResource)
        } ?: paintMaterial

        return TrackedChassisSkinMaterials(trackMaterialForward, trackMaterialReverse)
    }

    /**
     * Tries tracks.png first and then tracks.jpg, returning null if neither is present.
     */
    private fun getTrackTexture(trackedTankDescriptor: TrackedTankDescriptor) =
        trackedTankDescriptor.resource.getTextureResourceOrNull("tracks.png", true)
            ?: trackedTankDescriptor.resource.getTextureResourceOrNull("tracks.jpg", true)

    override fun createTurretMaterials(turretDescriptor: TurretDescriptor,
                                       coloring: IColoring,
                                       deadColoring: TextureResource): AllTurretMaterials {
        return AllTurretMaterials(
            normal = getNormalMaterial(coloring, turretDescriptor),
            dead = getDeadMaterial(deadColoring, turretDescriptor)
        )
    }

    /**
     * Destroyed parts are never animated: the dead coloring goes straight into a static
     * PaintMaterial.
     */
    private fun getDeadMaterial(coloring: TextureResource, descriptor: TankPartDescriptor): Material {
        return getPaintMaterial(coloring, getTankPartTextures(descriptor))
    }

    /**
     * Each call takes one reference on the drone's lightmap/details entry and one on the
     * coloring's color entry; releaseTanksPaintTextures with the same arguments gives both back.
     */
    override fun createTanksPaintMaterial(resource: Tanks3DSResource, coloring: IColoring): Material {
        with(getDroneLightmapAndDetails(resource)) {
            return if (coloring.isAnimated) getAnimatedMaterial(coloring.animatedColoring, this)
            else getPaintMaterial(coloring.coloring, this)
        }
    }

    override fun releaseTanksPaintTextures(resource: Tanks3DSResource, coloring: IColoring) {
        // Example: two drones built from the same resource raise its counter to 2; the first
        // release leaves 1 and keeps the textures, and the second drops it to 0, disposes them and
        // removes the entry.
        lightmapAndDetailsCache.releaseTextures(resource.id)
        // Uses the animated coloring's id when the coloring is animated, matching the key under
        // which getColorTexture cached it.
        colorTexturesCache.releaseTextures(coloring.getResourceId())
    }

    /**
     * Drones read lightmap.jpg and details.png from the 3DS resource, but only when no entry
     * exists yet for its id.
     */
    private fun getDroneLightmapAndDetails(resource: Tanks3DSResource): LightmapAndDetails = getLightmapAndDetails(resource.id) {
            LightmapAndDetails(resource.getTextureResource(LIGHTMAP_RESOURCE), resource.getTextureResource(
                DETAILS_RESOURCE))
        }

    /**
     * The creator runs only on a cache miss, while the counter is incremented on hits and misses
     * alike, so each call has to be matched by one release.
     */
    private fun getLightmapAndDetails(key: Long, creator: () -> LightmapAndDetails) = lightmapAndDetailsCache.getOrPut(key, creator).apply { incReferenceCounter() }

    private fun getPaintMaterial(coloring: TextureResource, lightMapAndDetails: LightmapAndDetails): PaintMaterial {
        val colorTextureResource = getColorTexture(coloring.id, coloring.data)

        return PaintMaterial(colorTextureResource.texture, lightMapAndDetails.lightmap, lightMapAndDetails.details)
    }

    private fun getAnimatedMaterial(coloring: MultiframeTextureResource, lightMapAndDetails: LightmapAndDetails): AnimatedPaintMaterial {
        // The multiframe resource's data is cached like a static color texture; the frame count,
        // fps and grid layout are passed to the material unchanged.
        val colorTextureResource = getColorTexture(coloring.id, coloring.data)
        with(coloring) {
            return AnimatedPaintMaterial(colorTextureResource.texture, lightMapAndDetails.lightmap,
                lightMapAndDetails.details, numFrames.toFloat(), fps, numFramesX, numFramesY)
        }
    }

    /**
     * On a miss, wraps the coloring's diffuse image in a new KtxTextureResource; later calls with
     * the same id reuse that entry whatever texture they pass.
     */
    private fun getColorTexture(id: Long, texture: Texture): SingleTextureResource = colorTexturesCache
        .getOrPut(id) { SingleTextureResource(KtxTextureResource(texture.diffuse, false, true, false)) }.apply { incReferenceCounter() }

    /**
     * The texture argument is used only on a miss; a later call with the same id and a different
     * texture still returns the first one.
     */
    private fun getTrackTexture(resourceId: Long, texture: GLTexture): SingleTextureResource = tracksTexturesCache.getOrPut(resourceId) {
        SingleTextureResource(
            texture)
    }.apply { incReferenceCounter() }

    /**
     * Selects animated or static paint from the coloring; both are layered on the part's shared
     * lightmap/details entry.
     */
    private fun getNormalMaterial(coloring: IColoring, descriptor: TankPartDescriptor): Material {
        val tankPartResources = getTankPartTextures(descriptor)

        return if (coloring.isAnimated) getAnimatedMaterial(coloring.animatedColoring, tankPartResources)
        else getPaintMaterial(coloring.coloring, tankPartResources)
    }

    /**
     * Takes the lightmap and details textures directly from the descriptor and caches them under
     * its id.
     */
    private fun getTankPartTextures(descriptor: TankPartDescriptor): LightmapAndDetails {
        val lightmapAndDetails = getLightmapAndDetails(descriptor.id) {
            LightmapAndDetails(descriptor.lightmap, descriptor.details)
        }

        return lightmapAndDetails
    }

    /**
     * Unknown keys are ignored; an entry is removed from the map only after its counter reaches
     * zero, so a later request creates and loads it afresh.
     */
    private fun MutableMap<Long, out TextureResourcesEntry>.releaseTextures(key: Long, count: Int = 1) {
        get(key)?.let { entry ->
            entry.decReferenceCounter(count)
            if (entry.isReleased) {
                remove(key)
            }
        }
    }

    private fun IColoring.getResourceId() : Long {
        return if (this.isAnimated) this.animatedColoring.id else this.coloring.id
    }

    private class LightmapAndDetails(val lightmap: GLTexture, val details: GLTexture) : TextureResourcesEntry() {

        /**
         * Base class initializers run first, so resources already exists here; listing both
         * textures lets a single release dispose them together.
         */
        init {
            resources.add(lightmap)
            resources.add(details)
        }
    }

    private class SingleTextureResource(val texture: GLTexture) : TextureResourcesEntry() {

        init {
            resources.add(texture)
        }
    }

    // Disposes its textures once the reference counter drops to zero
    abstract class TextureResourcesEntry {

        /**
         * Textures disposed together when the entry is released; subclasses fill the list in their
         * init blocks.
         */
        protected val resources = mutableListOf<GLTexture>()
        /**
         * Starts at 0, so a fresh entry reads as released until its first increment, which every
         * caller performs right after getOrPut.
         */
        private var referenceCounter = 0

        fun incReferenceCounter() {
            referenceCounter++
        }

        fun decReferenceCounter(count: Int) {
            // Once the counter is at or below zero, further calls neither change it nor dispose
            // the textures again.
            if (referenceCounter > 0) {
                // Example: with a counter of 3, a count of 2 leaves 1 and keeps the textures; a
                // count of 1 then brings it to 0 and disposes them.
                referenceCounter -= count
                if (isReleased) {
                    resources.forEach { it.dispose() }
                }
            }
        }

        val isReleased get() = referenceCounter <= 0
    }

    companion object {
        /**
         * File names looked up inside a drone's Tanks3DSResource.
         */
        private const val LIGHTMAP_RESOURCE = "lightmap.jpg"
        private const val DETAILS_RESOURCE = "details.png"
    }
}
