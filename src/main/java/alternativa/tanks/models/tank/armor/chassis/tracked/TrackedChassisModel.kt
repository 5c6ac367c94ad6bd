/*
 * Builds the configuration for a tracked-chassis hull entity by reading the hull's init parameters
 * and adapters from Model.currentObject, so the caller must set that object to the hull before
 * calling collectHullConfig. Three configs are added in order: the hull config built from the
 * descriptor, common parameters, explosion data, light effect and engine parameters; then a block
 * that creates the health, stun and, for the local tank only, ultimate HUD components; then the
 * visual config. The hull descriptor taken from the 3DS resource is shared by the first and last
 * configs.
 */
package alternativa.tanks.models.tank.armor.chassis.tracked

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.objects.tank.TrackedChassisHullConfig
import alternativa.tanks.battle.objects.tank.TrackedChassisVisualConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TankSkinMaterialsFactory
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.StunComponent
import alternativa.tanks.battle.objects.tank.hud.ultimate.UltimateHudComponent
import alternativa.tanks.battle.utils.get
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.TankColoring
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.models.tank.engine.EngineModel
import alternativa.tanks.models.tank.explosion.ITankExplosionModel
import alternativa.tanks.models.tank.hullcommon.HullCommonModel
import alternativa.tanks.services.hud.BattleHudService
import alternativa.tanks.sfx.LightAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.resources.model.IObject3DS

class TrackedChassisModel : TrackedChassisModelBase(), HullConfigProvider {
    private val tankPartsCache: TankPartsCache by ServiceDelegate(TankPartsCache::class, null)

    private val materialsFactory: TankSkinMaterialsFactory by ServiceDelegate(TankSkinMaterialsFactory::class, null)

    internal val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // HullCommonCC and EngineCC both come from the current object's init params, and each as
        // cast throws if the stored value is not of that type.
        val commonHullParams = Model.currentObject.getInitParam(HullCommonModel::class) as HullCommonCC
        val resourceObject = Model.currentObject.adapt(IObject3DS::class).resource3DS
        val hullDescriptor = tankPartsCache.getHullDescriptor(resourceObject)
        val explosionData = Model.currentObject.adapt(ITankExplosionModel::class).explosionData
        // The explosion light animation is looked up under the "explosion" key in the hull's
        // lighting effect entity.
        val explosionLightFx = LightAnimation(commonHullParams.lightingSFXEntity["explosion"])
        val engineParams = Model.currentObject.getInitParam(EngineModel::class) as EngineCC
        configCollector.addConfig(TrackedChassisHullConfig.create(hullDescriptor, commonHullParams, initParam, explosionData, explosionLightFx, engineParams, isLocal))
        configCollector.addConfig {
            it.createComponent<HealthComponent>()
            it.createComponent<StunComponent> {
                init(commonHullParams.stunEffectTexture.data, commonHullParams.stunSound.audioData)
            }
            // Only the local player's tank gets the ultimate HUD component, which is initialised
            // with the HUD service's ultimate parameters and this hull's icon index.
            if (isLocal) {
                it.createComponent<UltimateHudComponent> {
                    init(battleHudService.getUltimateParams(), commonHullParams.ultimateIconIndex)
                }
            }
        }
        // Coloring comes from the user object rather than the hull, and both the live and dead
        // colorings go into the hull materials.
        val coloring = TankColoring(user)
        val hullMaterials = materialsFactory.createHullMaterials(hullDescriptor, coloring.coloring, coloring.deadColoring)
        configCollector.addConfig(TrackedChassisVisualConfig(hullDescriptor, hullMaterials))
    }
}
