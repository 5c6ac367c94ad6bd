/*
 * Bundle activator for the mobile battle HUD. On start it builds AndroidInput from the Input
 * service and the "spaces" platform handler, then publishes it as a service. It then registers the
 * HUD models in the ModelRegistry. Last, it subscribes BattleLoaderWatchdog to space creation, so
 * that errors raised while a battle loads lead to a restart prompt.
 */
package tanks.client.html5.mobile.hud

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import alternativa.tanks.input.Input
import alternativa.tanks.models.battle.statistics.fps.FpsStatisticsModel

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.html5.mobile.hud.chat.BattleChatModel
import tanks.client.html5.mobile.hud.input.AndroidInput
import tanks.client.html5.mobile.hud.inventory.InventoryItemModel
import tanks.client.html5.mobile.hud.inventory.InventoryModel
import tanks.client.html5.mobile.hud.inventory.cooldown.InventoryCooldownModel
import tanks.client.html5.mobile.hud.inventory.sound.InventorySfxModel
import tanks.client.html5.mobile.hud.model.device.TankDeviceModel
import tanks.client.html5.mobile.hud.model.reloader.TankReloaderModel
import tanks.client.html5.mobile.hud.model.resistance.TankResistancesModel
import tanks.client.html5.mobile.hud.model.statistics.StatisticsDmModel
import tanks.client.html5.mobile.hud.model.statistics.StatisticsModel
import tanks.client.html5.mobile.hud.model.statistics.StatisticsTeamModel
import tanks.client.html5.mobile.hud.pause.TankPauseModel
import tanks.client.lobby.redux.TOState

class BattlefieldHUDMobileActivator : IBundleActivator {
    private val input: Input by ServiceDelegate()
    private val spaceHandler: PlatformHandler by ServiceDelegate("spaces")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun start(osgi: OSGi) {
        val androidInput = AndroidInput(input, spaceHandler)
        // Registered with AndroidInput as the key, so lookups must ask for AndroidInput rather
        // than the plain Input service.
        osgi.registerService(AndroidInput::class, androidInput)
        registerModels(osgi)
        // BattleLoaderWatchdog is a Kotlin object. Every battle space it hears about therefore
        // shares its single loading flag.
        osgi.getService(SpaceRegistry::class).addSpaceRegistryListener(BattleLoaderWatchdog)
    }

    /**
     * Each call adds fresh model instances to the registry. Only TankReloaderModel receives the
     * Redux gateway; the rest are built with no arguments.
     */
    private fun registerModels(osgi: OSGi) {
        val registry = osgi.getService(ModelRegistry::class)
        registry.add(TankReloaderModel(gateway))
        registry.add(TankResistancesModel())
        registry.add(TankDeviceModel())
        registry.add(StatisticsModel())
        registry.add(StatisticsDmModel())
        registry.add(StatisticsTeamModel())
        registry.add(TankPauseModel())
        registry.add(InventoryModel())
        registry.add(InventoryItemModel())
        registry.add(InventorySfxModel())
        registry.add(BattleChatModel())
        // FpsStatisticsModel comes from the general battle models package rather than this HUD
        // package, but it is registered here with the rest.
        registry.add(FpsStatisticsModel())
        registry.add(InventoryCooldownModel())
        registry.add(TargetHighlightingModel())
    }
}
