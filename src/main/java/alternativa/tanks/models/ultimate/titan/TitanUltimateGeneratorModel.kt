/*
 * Registers a generator's spherical check zone and connects the generator to the shield
 * bookkeeping on the game-mode entity. On load it converts zoneRadiusFakeReducing to client scale
 * and makes sure the game mode has a ShieldGenerators component. It then sends AddShieldGenerator
 * with the object id, initParam and zone radius. Unload removes the zone and sends
 * RemoveShieldGenerator. Between load and unload, coverTank and uncoverTank reach the game mode as
 * CoverTank and UncoverTank events, keyed by the tank id and this object's id.
 */
package alternativa.tanks.models.ultimate.titan

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.armor.components.ultimate.titan.AddShieldGenerator
import alternativa.tanks.battle.armor.components.ultimate.titan.CoverTank
import alternativa.tanks.battle.armor.components.ultimate.titan.RemoveShieldGenerator
import alternativa.tanks.battle.armor.components.ultimate.titan.ShieldEffect
import alternativa.tanks.battle.armor.components.ultimate.titan.ShieldGenerators
import alternativa.tanks.battle.armor.components.ultimate.titan.UncoverTank
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.facilities.BattleFacilities
import alternativa.tanks.models.ultimate.FacilitySphericalZone
import alternativa.tanks.models.ultimate.ICommonFacility
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorModelBase

class TitanUltimateGeneratorModel : TitanUltimateGeneratorModelBase(), ObjectLoadPostListener, ObjectUnloadListener {

    private val battleService by ServiceDelegate(BattleService::class)
    private val shieldEffectsPool = ArrayList<ShieldEffect>()

    override fun objectLoadedPost() {
        registerCheckZone()

        // The value is converted in place before the component is created, so a ShieldGenerators
        // created below is initialised with the client-scale value. Running this twice on the same
        // initParam would scale it twice.
        initParam.zoneRadiusFakeReducing = initParam.zoneRadiusFakeReducing.toClientScale()

        val gameMode = getGameMode()
        // Only the first generator to load creates the shared component. Later generators find it
        // already there and only send AddShieldGenerator, so their initParam does not
        // re-initialise it.
        if (!gameMode.hasComponent(ShieldGenerators::class)) {
            gameMode.createComponent(ShieldGenerators::class) { init(initParam) }
        }

        gameMode.send(AddShieldGenerator(currentObject.id, initParam, sphericalZone().radius))
    }

    private fun registerCheckZone() {
        // The centre is computed once here, and the lambda returns that same captured vector on
        // every check.
        val zoneCenter = getZoneCenter()
        battleFacilities().addCheckZone(currentObject, sphericalZone().radius, false) { zoneCenter }
    }

    private fun battleFacilities(): BattleFacilities = currentObject.space.rootObject.adapt(BattleFacilities::class)

    private fun getZoneCenter(): Vector3 {
        val position = commonFacility().position
        position.z += sphericalZone().centerOffsetZ
        return position
    }

    private fun commonFacility(): ICommonFacility = currentObject.adapt(ICommonFacility::class)

    private fun sphericalZone(): FacilitySphericalZone = currentObject.adapt(FacilitySphericalZone::class)

    private fun getGameMode(): BattleEntity = battleService.world.getGameModeEntity()

    override fun objectUnloaded() {
        battleFacilities().removeCheckZone(currentObject)
        getGameMode().send(RemoveShieldGenerator(currentObject.id))
    }

    override fun coverTank(tankId: Long) {
        getGameMode().send(CoverTank(tankId, currentObject.id))
    }

    override fun uncoverTank(tankId: Long, isStillCovered: Boolean) {
        getGameMode().send(UncoverTank(tankId, currentObject.id))
    }

    fun recycle(effect: ShieldEffect) {
        shieldEffectsPool += effect
    }
}
