/*
 * When a facility object loads, this model clones the first mesh of the facility model and paints
 * it with a static or animated paint material built from the object's coloring. It stores that
 * visual with the owner id in per-object FacilityData, adds it to the battle world and registers
 * the object with the battle-wide facilities adapter. Unloading unregisters the object and removes
 * the visual, and fires the dispel effect event at the facility's position if markAsDispelled was
 * called before. The owner, visualObject and isDispelled state come from FacilityData, so the
 * getters that use it need objectLoaded to have run first.
 */
package alternativa.tanks.models.ultimate

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.models.battle.facilities.BattleFacilities

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common.CommonFacilityCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common.CommonFacilityModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.html5.lobby.models.garage.coloring.IColoring
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.paintmaterial.AnimatedPaintMaterial
import tanks.material.paint.paintmaterial.PaintMaterial

class CommonFacilityModel :
        CommonFacilityModelBase(),
        ObjectLoadListener,
        ObjectUnloadListener,
        ICommonFacility {

    private val battleService by ServiceDelegate(BattleService::class)

    override fun objectLoaded() {
        val cc = initParam
        val visualObject = createVisual(cc)

        val data = FacilityData(cc.ownerId, visualObject)
        // The data is stored before registering, so the getters below already work if the registry
        // reads this facility during registration.
        putData(FacilityData::class, data)

        battleService.world.addObject(visualObject)
        battleFacilities().register(currentObject)
    }

    private fun createVisual(cc: CommonFacilityCC): Object3D {
        val material = getMaterial(cc)

        // Only the first object of the facility model is used, and the cast throws if it is not a
        // Mesh; each facility then positions and paints its own clone rather than the resource
        // mesh.
        return ((cc.facilityObject.objects[0] as Mesh).clone() as Mesh)
                .apply {
                    receiveShadow = cc.useShadows
                    castShadow = cc.useShadows

                    this.material = material

                    setPosition(cc.position)
                    setRotation(cc.rotation)
                }
    }

    private fun getMaterial(cc: CommonFacilityCC): Material {
        val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
        val lightmapTexture = cc.facilityObject.getTextureResource(LIGHTMAP_TEXTURE_NAME)
        // The mask comes from the facility's own texture, while the base texture below comes from
        // the object's coloring.
        val maskTexture = effectsTexturesRegistry[cc.facilityTexture.data]
        val coloring = currentObject.adapt(IColoring::class)

        // An animated coloring gets a sprite-sheet material driven by its frame count, fps and
        // frame grid; any other coloring gets a static paint material.
        return if (coloring.isAnimated) {
            val animatedColoring = coloring.animatedColoring
            val baseTexture = effectsTexturesRegistry[animatedColoring.data]
            AnimatedPaintMaterial(
                    baseTexture,
                    lightmapTexture,
                    maskTexture,
                    animatedColoring.numFrames.toFloat(),
                    animatedColoring.fps,
                    animatedColoring.numFramesX,
                    animatedColoring.numFramesY)
        } else {
            val baseTexture = effectsTexturesRegistry[coloring.coloring.data]
            PaintMaterial(baseTexture, lightmapTexture, maskTexture)
        }
    }

    override fun objectUnloaded() {
        battleFacilities().unregister(currentObject)

        // The data is read once into a local, so both uses below see the same instance from a
        // single lookup.
        val facilityData = facilityData
        battleService.world.removeObject(facilityData.visual)

        // The flag is only set through markAsDispelled, so facilities unloaded without it vanish
        // without an effect.
        if (facilityData.isDispelled) {
            currentObject.event(FacilityDispellEffect::class).createDispellEffects(position)
        }
    }

    override val position: Vector3
        get() = initParam.position.clone()


    override val owner: IGameObject?
        get() = currentObject.space.getObject(facilityData.ownerId)

    override val visualObject: Object3D
        get() = facilityData.visual

    override val team: BattleTeam
        get() = initParam.facilityTeam

    override fun markAsDispelled() {
        facilityData.isDispelled = true
    }

    private fun battleFacilities(): BattleFacilities {
        return currentObject.space.rootObject.adapt(BattleFacilities::class)
    }

    /**
     * This reads the FacilityData put in objectLoaded, so it must not be used before that call.
     */
    private val facilityData: FacilityData
        get() = getMandatoryData(FacilityData::class)

    private class FacilityData(val ownerId: Long, val visual: Object3D, var isDispelled: Boolean = false)

    companion object {
        private const val LIGHTMAP_TEXTURE_NAME = "lightmap.jpg"
    }
}
