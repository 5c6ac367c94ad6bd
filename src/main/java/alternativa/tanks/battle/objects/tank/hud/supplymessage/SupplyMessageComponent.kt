/*
 * Shows a short HUD banner when the tank uses certain supplies. startComponent builds one
 * SupplyUsedMessageElement and adds it to the tank HUD. The battle add and remove messages start
 * and stop its world ticking, and show sets its color and label before starting its animation.
 */
package alternativa.tanks.battle.objects.tank.hud.supplymessage

import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.inventory.SupplyType

class SupplyMessageComponent : EntityComponent() {

    /**
     * Set through init; when false, show returns before doing anything.
     */
    private var showSupplyMessage = true
    private lateinit var supplyUsedMessageElement: SupplyUsedMessageElement

    fun init(showSupplyMessage: Boolean) {
        this.showSupplyMessage = showSupplyMessage
    }

    override fun initComponent() {
        // The handlers read the lateinit element only when the messages arrive, so startComponent
        // must have run by then or the access throws.
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(supplyUsedMessageElement)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(supplyUsedMessageElement)
        }
    }

    override fun startComponent() {
        val tankHudComponent = entity.getComponent<TankHudComponent>()
        val fontTextures = entity.getComponent<FontTexturesComponent>().fontTextures
        val registry = world.hudTexturesRegistry
        val backTexture = registry.get(tankHudComponent.textures.supplyDescriptionBackground)
        supplyUsedMessageElement = SupplyUsedMessageElement(backTexture, fontTextures)
        tankHudComponent.add(supplyUsedMessageElement)
    }

    override fun destroyComponent() {
        // Releases the same texture key that startComponent fetched with registry get.
        world.hudTexturesRegistry.release(entity.getComponent<TankHudComponent>().textures.supplyDescriptionBackground)
    }

    fun show(supplyType: SupplyType) {
        if (!showSupplyMessage) {
            return
        }
        // A supply used while a message is still animating is dropped, not queued and not
        // restarted.
        if (supplyUsedMessageElement.isPlaying) {
            return
        }
        // Colors are 0xRRGGBB ints; any other supply type returns without showing anything.
        val textInfo = when (supplyType) {
            SupplyType.ULTIMATE -> Pair(0xFFBC09, "OVERDRIVE")
            SupplyType.DOUBLE_DAMAGE -> Pair(0xFF3131, "DOUBLE DAMAGE")
            SupplyType.DOUBLE_ARMOR -> Pair(0xEADC99, "DOUBLE ARMOR")
            SupplyType.NITRO -> Pair(0xFFFF00, "EXTRA SPEED")
            else -> return
        }
        supplyUsedMessageElement.apply {
            color = textInfo.first
            text = textInfo.second
            startMessageAnimation()
        }
    }
}
