/*
 * Gives every tank, local or remote, an InventorySoundComponent built from the model's init
 * params. The params bundle the healing sound, on and off sounds for three items, and the ready
 * and not-ready sounds. They also carry the locality flag and the PlatformHandler registered under
 * "spaces".
 */
package tanks.client.html5.mobile.hud.inventory.sound

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import projects.tanks.multiplatform.battlefield.models.inventory.sfx.InventorySfxModelBase

class InventorySfxModel : InventorySfxModelBase(), TankConfigProvider {

    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        val cc = initParam
        // Arguments are positional, so their order must match the Params constructor.
        val params = InventorySoundComponent.Params(
                cc.healingSound.audioData,
                cc.daOnSound.audioData,
                cc.ddOnSound.audioData,
                cc.nitroOnSound.audioData,
                cc.daOffSound.audioData,
                cc.ddOffSound.audioData,
                cc.nitroOffSound.audioData,
                cc.readySound.audioData,
                cc.notReadySound.audioData,
                isLocal,
                handler
        )
        // Unlike the inventory components, this one is added whether or not the tank is local.
        configCollector.addConfig { tank -> tank.createComponent<InventorySoundComponent> { init(params) } }
    }
}
