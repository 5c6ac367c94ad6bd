/*
 * Draws the bonus drop regions of a battle as flat textured squares and fades them in and out.
 * init builds one material per region type, then creates meshes for the initial regions. After
 * that, show and hide messages create or fade meshes, keyed by truncated position. Fades are
 * ShowHideTask objects in one list, which tick advances each frame and prunes once they reach
 * their target alpha. Textures taken from the registry in init are released on destroy.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.math.moveValueTowards
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.texture.Texture
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionResource
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class BonusRegionsComponent : EntityComponent(), TickFunction {
    override val tickGroup: TickGroup
            get() = TickGroup.EFFECTS

    /**
     * Set once by init, so a show message or an isRegionSupport call before init would hit an
     * uninitialized property.
     */
    private lateinit var materials: Map<BonusesType, Material>
    /**
     * Holds one entry per resource, duplicates included, so each registry get in createMaterials
     * is matched by one release in destroyComponent.
     */
    private val textures = mutableListOf<Texture>()
    /**
     * Meshes stay in this map after hiding, so a later show reuses the same mesh and fades it back
     * in.
     */
    private val regionVisuals = hashMapOf<RegionKey, Object3D>()

    private val showHideTasks = mutableListOf<ShowHideTask>()

    private val texturesRegistry = TextureResourcesRegistry()

    fun init(bonusRegionResources: List<BonusRegionResource>, initialRegions: List<BonusRegionData>, hideInitialRegions: Boolean = false) {
        createMaterials(bonusRegionResources)
        createInitialRegions(initialRegions, hideInitialRegions)
    }

    private fun createMaterials(bonusRegionResources: List<BonusRegionResource>) {
        val materials = mutableMapOf<BonusesType, Material>()
        for (it in bonusRegionResources) {
            textures.add(it.dropZoneResource.data)
            val material = texturesRegistry.get(it.dropZoneResource.data, repeat = true)
            materials[it.regionType] = SingleTextureMaterial(material)
        }

        this.materials = materials
    }

    private fun createInitialRegions(regions: List<BonusRegionData>, createHidden: Boolean) {
        // createRegionMesh starts every mesh at alpha 0, and this chooses whether the initial
        // regions are visible at once or wait for a show message.
        val initialAlpha = if (createHidden) 0f else 1f
        regions.asSequence()
                .filter(::isRegionSupport)
                .forEach {
                    val visual = createRegionMesh(it)
                    visual.alpha = initialAlpha
                    regionVisuals[RegionKey(it.position)] = visual
                }
    }

    private fun isRegionSupport(region: BonusRegionData) =
            materials.containsKey(region.regionType)

    override fun initComponent() {
        entity.on { message: ShowBonusRegionMessage ->
            val key = RegionKey(message.region.position)
            var visual = regionVisuals[key]
            if (visual == null) {
                // A region type with no material is ignored, and no mesh or task is made for it.
                if (!isRegionSupport(message.region)) return@on
                visual = createRegionMesh(message.region)
                regionVisuals[key] = visual
            }
            // Any running fade of this region is dropped. A region already fully visible gets
            // no task.
            showHideTasks.removeAll { it.isFor(visual) }
            if (visual.alpha < 1f) {
                showHideTasks += ShowTask(visual)
            }
        }

        entity.on { message: HideBonusRegionMessage ->
            val key = RegionKey(message.regionPosition)
            // A hide for an unknown position does nothing, and a known mesh is kept and only faded
            // to alpha 0.
            val visual = regionVisuals[key]
            if (visual != null) {
                showHideTasks += HideTask(visual)
            }
        }

        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        textures.forEach { texturesRegistry.release(it) }
    }

    private fun createRegionMesh(bonusRegionData: BonusRegionData): Mesh {
        val material = materials.getValue(bonusRegionData.regionType)
        val drop = Mesh(GEOMETRY)
        drop.setPosition(bonusRegionData.position)
        // Lifts the square 10 units above the given position, on top of the 0.5 height built into
        // its vertices.
        drop.z += 10f
        drop.setRotation(bonusRegionData.rotation)
        drop.setMaterialBySurfaceName("res", material)
        drop.alpha = 0f

        world.addObject(drop)

        return drop
    }

    override fun tick(time: Int, deltaMsec: Int) {
        if (showHideTasks.isNotEmpty()) {
            // For example, 16 ms gives 0.016 s, so a ShowTask changes alpha by 0.016 and a
            // HideTask by about 0.0053.
            val deltaSec = deltaMsec * 0.001f
            showHideTasks.forEach { it.update(deltaSec) }
            showHideTasks.removeAll(ShowHideTask::isComplete)
        }
    }

    private data class RegionKey(val x: Int, val y: Int, val z: Int) {
        /**
         * Coordinates are truncated toward zero, so 100.7 and 100.2 both give 100 and address the
         * same region.
         */
        constructor(v: Vector3) : this(v.x.toInt(), v.y.toInt(), v.z.toInt())
    }

    private abstract class ShowHideTask(private val visual: Object3D, private val targetAlpha: Float, private val changeSpeed: Float) {
        fun isFor(target: Object3D?): Boolean = visual === target

        fun isComplete(): Boolean {
            return visual.alpha == targetAlpha
        }

        fun update(dt: Float) {
            // Moves alpha toward targetAlpha with a step of dt times changeSpeed, and tick drops
            // the task once isComplete sees alpha equal to the target.
            visual.alpha = moveValueTowards(visual.alpha, targetAlpha, dt * changeSpeed)
        }
    }

    private class ShowTask(visual: Object3D) : ShowHideTask(visual, 1f, SHOW_SPEED)
    private class HideTask(visual: Object3D) : ShowHideTask(visual, 0f, HIDE_SPEED)

    companion object {
        private const val REGION_SIZE = 500f
        /**
         * Speeds are in alpha per second, so a full fade-in from 0 to 1 takes 1 second and a full
         * fade-out takes about 3 seconds (1 / 0.33).
         */
        private const val SHOW_SPEED = 1f
        private const val HIDE_SPEED = 0.33f

        /**
         * Builds one 500 by 500 square centred on the origin at height 0.5, with texture
         * coordinates 0 to 1 at the corners, on first use and shares it with every region mesh.
         */
        private val GEOMETRY by lazy {
            val builder = GeometryBuilder()
            val v0 = builder.addVertex(-REGION_SIZE * 0.5f, +REGION_SIZE * 0.5f, 0.5f, 0f, 0f)
            val v1 = builder.addVertex(-REGION_SIZE * 0.5f, -REGION_SIZE * 0.5f, 0.5f, 0f, 1f)
            val v2 = builder.addVertex(+REGION_SIZE * 0.5f, -REGION_SIZE * 0.5f, 0.5f, 1f, 1f)
            val v3 = builder.addVertex(+REGION_SIZE * 0.5f, +REGION_SIZE * 0.5f, 0.5f, 1f, 0f)

            val surface = builder.addSurface("res")
            surface.addQuadFace(v3, v2, v1, v0)

            return@lazy builder.build()
        }
    }
}
