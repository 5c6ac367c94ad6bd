/*
 * Builds and runs the supply HUD for a tank entity: five clickable supply buttons and a drone
 * indicator, grouped in one container that is attached to the tank HUD. init must run before
 * initComponent, because createHudElements reads suppliesParams and enableScheduledText and the
 * watcher must exist before startComponent calls watch. Supply counts reach the buttons from the
 * Redux store through the watcher, which reduces the store state to State and hands it to
 * onChange. Entity messages toggle visibility, the drone lock and pointer input. destroyComponent
 * undoes the watcher, tick and container registrations and releases each texture fetched in
 * createHudElements.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.setRectPositionAndSize
import alternativa.tanks.battle.input.HudElementParamsListener
import alternativa.tanks.battle.objects.tank.drone.DroneReadinessMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.KeyDispatcher
import alternativa.tanks.input.PointerHandler
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.tanks.services.hud.params.SuppliesParams
import alternativa.utils.resources.textures.GLTexture
import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.controls.SuppliesState

class SuppliesHudComponent : EntityComponent() {
    /**
     * Passed unchanged to every supply and drone element when they are built, so changing it after
     * initComponent has no effect on them.
     */
    private var enableScheduledText: Boolean = false
    private lateinit var gateway: ReduxToModelGateway<TOState>
    private lateinit var suppliesParams: SuppliesParams
    private val container = Object3DContainer()

    fun init(gateway: ReduxToModelGateway<TOState>, suppliesParams: SuppliesParams, enableScheduledText: Boolean) {
        this.gateway = gateway
        this.enableScheduledText = enableScheduledText
        this.suppliesParams = suppliesParams
        // The selector keeps only the five counts from suppliesState, and onChange is the
        // callback; subscribing here does not start watching, since watch is only called in
        // startComponent.
        reduxWatcher = ReduxStateWatcher({ store, _ -> State(store.state.suppliesState) }, ::onChange, gateway.store)
        gateway.store.subscribe(reduxWatcher)
    }

    private lateinit var reduxWatcher: ReduxStateWatcher<State, TOState>

    private lateinit var tankHud: TankHudComponent
    private lateinit var fontTextures: FontTexturesComponent
    private lateinit var drone: DroneIndicator
    private lateinit var supplyButtons: List<SupplyButton>

    override fun initComponent() {
        tankHud = entity.getComponent(TankHudComponent::class)
        fontTextures = entity.getComponent(FontTexturesComponent::class)
        createHudElements()
        // The drone element starts hidden in createHudElements and becomes visible only once a
        // DroneEquipMessage reports it equipped.
        entity.on<DroneEquipMessage> { e -> drone.hudElement.visible = e.isEquipped }
        // Sets lock mask value 2 while the drone is not ready and clears it once ready, leaving
        // other mask values untouched.
        entity.on<DroneReadinessMessage> { e -> drone.hudElement.setLockMask(2, !e.isReady) }
        // Showing or hiding the container affects all five buttons and the drone indicator
        // together.
        entity.on<ShowSuppliesHudMessage> { container.visible = true }
        entity.on<HideSuppliesHudMessage> { container.visible = false }
        // Button pointer handlers are registered only while the entity is possessed and removed
        // again on unpossession.
        entity.on<PossessedMessage>(::enableInputHandlers)
        entity.on<UnpossessedMessage>(::disableInputHandlers)
    }

    private fun enableInputHandlers(m: PossessedMessage) {
        for (button in supplyButtons) {
            world.pointerInput.add(button.inputHandler)
        }
    }

    private fun disableInputHandlers(m: UnpossessedMessage) {
        for (button in supplyButtons) {
            world.pointerInput.remove(button.inputHandler)
        }
    }

    /**
     * Each registry get here is paired with a release in destroyComponent, so any texture added or
     * removed here needs the matching change there.
     */
    private fun createHudElements() {
        val hudTexturesRegistry = world.hudTexturesRegistry
        val textures = tankHud.textures
        val repairTexture = hudTexturesRegistry.get(textures.repairIcon)
        val armorTexture = hudTexturesRegistry.get(textures.armorIcon)
        val damageTexture = hudTexturesRegistry.get(textures.damageIcon)
        val nitroTexture = hudTexturesRegistry.get(textures.nitroIcon)
        val mineTexture = hudTexturesRegistry.get(textures.mineIcon)
        val droneTexture = hudTexturesRegistry.get(textures.droneIcon)
        val lightingGlowTexture = hudTexturesRegistry.get(textures.lightingGlow)
        val autoUseTexture = hudTexturesRegistry.get(textures.autoUse)
        val lightingTextures = textures.lightingTextures.map { hudTexturesRegistry.get(it) }

        // Every button gets its own InputRect, and the same instance goes to both the
        // KeyDispatcher, bound to the type's deviceKey, and the SupplyButton.
        val createButton: (SupplyType, GLTexture, Int, HudRectParams) -> SupplyButton = { supplyType: SupplyType, texture: GLTexture, color: Int, rectParams: HudRectParams ->
            val element = SupplyHudElement(supplyType, texture, color, autoUseTexture, lightingGlowTexture, lightingTextures, fontTextures.fontTextures, enableScheduledText)
            val rect = InputRect()
            SupplyButton(KeyDispatcher(world.input, supplyType.deviceKey, rect), element, rect, rectParams)
        }

        // Inside with, names such as repairKitParams resolve as suppliesParams properties; the
        // drone is not in this list, which is why getItem and setLock treat it separately.
        supplyButtons = with(suppliesParams) {
            listOf(
                    createButton(SupplyType.FIRST_AID, repairTexture, 0xBFE704, repairKitParams),
                    createButton(SupplyType.DOUBLE_ARMOR, armorTexture, 0xEADC99, armorParams),
                    createButton(SupplyType.DOUBLE_DAMAGE, damageTexture, 0xFF3131, damageParams),
                    createButton(SupplyType.NITRO, nitroTexture, 0xFFFF00, nitroParams),
                    createButton(SupplyType.MINE, mineTexture, 0x39B54A, mineParams)
            )
        }

        // Each button starts watching its layout params, joins the container and is registered as
        // a tick function; destroyComponent reverses the params watch and tick registration.
        for (button in supplyButtons) {
            button.watchParams()
            container.addChild(button.visualElement)
            world.addTickFunction(button.visualElement)
        }

        // The drone is built as a DroneHudElement but stored as a SupplyHudElement and laid out by
        // DroneIndicator rather than by a SupplyButton.
        drone = DroneIndicator(DroneHudElement(droneTexture, 0x33E0FF, autoUseTexture, lightingGlowTexture, lightingTextures, fontTextures.fontTextures, enableScheduledText), suppliesParams.droneParams)
        drone.hudElement.visible = false
        drone.watchParams()
        container.addChild(drone.hudElement)
        world.addTickFunction(drone.hudElement)

        tankHud.add(container)
    }

    /**
     * DRONE returns the drone element directly; other types search the buttons by supplyType, e.g.
     * MINE yields the fifth button's element, and a type with no button throws
     * NoSuchElementException.
     */
    fun getItem(supplyType: SupplyType): SupplyHudElement {
        if (supplyType !== SupplyType.DRONE) {
            val button = supplyButtons.firstOrNull({ it.visualElement.supplyType === supplyType })
            return button?.visualElement ?: throw NoSuchElementException("HUD does not contain supply $supplyType")
        }
        return drone.hudElement
    }

    fun setLock(lockMask: Int, setLock: Boolean, supplyType: SupplyType?) {
        // require throws IllegalArgumentException for DRONE; a null type applies the mask to all
        // five buttons but not to the drone.
        require(supplyType !== SupplyType.DRONE)
        if (supplyType == null) {
            for (button in supplyButtons) {
                button.visualElement.setLockMask(lockMask, setLock)
            }
        } else {
            getItem(supplyType).setLockMask(lockMask, setLock)
        }
    }

    /**
     * oldState is ignored, so every button's count is rewritten on each change, even where its
     * amount is unchanged.
     */
    private fun onChange(state: State, oldState: State?) {
        for (button in supplyButtons) {
            button.setAmount(state)
        }
    }

    override fun startComponent() {
        reduxWatcher.watch()
    }

    /**
     * The watcher is stopped and unsubscribed before the buttons and drone are taken down and
     * their textures released.
     */
    override fun destroyComponent() {
        reduxWatcher.stop()
        gateway.store.unsubscribe(reduxWatcher)
        for (button in supplyButtons) {
            button.unwatchParams()
            world.removeTickFunction(button.visualElement)
        }
        drone.unwatchParams()
        world.removeTickFunction(drone.hudElement)
        tankHud.remove(container)
        val hudTexturesRegistry = world.hudTexturesRegistry
        val textures = tankHud.textures
        hudTexturesRegistry.release(textures.repairIcon)
        hudTexturesRegistry.release(textures.armorIcon)
        hudTexturesRegistry.release(textures.damageIcon)
        hudTexturesRegistry.release(textures.nitroIcon)
        hudTexturesRegistry.release(textures.mineIcon)
        hudTexturesRegistry.release(textures.droneIcon)
        hudTexturesRegistry.release(textures.lightingGlow)
        hudTexturesRegistry.release(textures.autoUse)
        textures.lightingTextures.forEach({ hudTexturesRegistry.release(it) })
    }

    /**
     * inputHandler is kept as a property so the possession handlers can add and remove it; layout
     * and the visual element are handled by InteractiveHudRect.
     */
    private class SupplyButton(val inputHandler: PointerHandler, hudElement: SupplyHudElement, inputRect: InputRect, rectParams: HudRectParams)
        : InteractiveHudRect<SupplyHudElement>(hudElement, inputRect, rectParams) {

        /**
         * Maps the button's supply type to its State field, e.g. a State with mineAmount 3 sets
         * the MINE button count to 3; any other type gets 0.
         */
        fun setAmount(state: State) {
            visualElement.count = when (visualElement.supplyType) {
                SupplyType.FIRST_AID -> state.repairKitAmount
                SupplyType.DOUBLE_ARMOR -> state.armorAmount
                SupplyType.DOUBLE_DAMAGE -> state.damageAmount
                SupplyType.NITRO -> state.nitroAmount
                SupplyType.MINE -> state.mineAmount
                else -> 0
            }
        }
    }

    /**
     * Unlike SupplyButton it has no input handler; onLayoutUpdate copies the params rectangle onto
     * the drone element.
     */
    private class DroneIndicator(val hudElement: SupplyHudElement, params: HudRectParams) : HudElementParamsListener<HudRectParams>(params) {
        override fun onLayoutUpdate() {
            hudElement.setRectPositionAndSize(params.x, params.y, params.width, params.height)
        }
    }

    /**
     * Being a data class, two States are equal exactly when all five counts match.
     */
    data class State(val repairKitAmount: Int, val armorAmount: Int,
                     val damageAmount: Int, val nitroAmount: Int,
                     val mineAmount: Int) : RState {
        /**
         * Renames the SuppliesState fields, e.g. firstAidCount becomes repairKitAmount and
         * minesCount becomes mineAmount.
         */
        constructor(state: SuppliesState) : this(
                repairKitAmount = state.firstAidCount,
                armorAmount = state.doubleArmor,
                damageAmount = state.doubleDamage,
                nitroAmount = state.nitroCount,
                mineAmount = state.minesCount)
    }
}
