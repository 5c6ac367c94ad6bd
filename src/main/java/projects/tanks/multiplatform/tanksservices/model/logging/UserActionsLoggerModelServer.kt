/*
 * Serializes user-action events and sends each one to the server as a space command addressed to
 * Model.currentObject. Every public method follows the same steps. It encodes its arguments in
 * order with codecs resolved once during construction, builds a SpaceCommand with the object's id
 * and a per-action method id, flips the buffer, sends it through the object's space command
 * sender, then clears the buffer. The buffer comes from Model.modelProtocolBuffer rather than
 * being owned by this instance, so calls must not overlap. Each call relies on the previous one
 * having cleared it.
 */
package projects.tanks.multiplatform.tanksservices.model.logging

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction
import projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.FlashMigrationAction
import projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen
import projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction
import projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction

class UserActionsLoggerModelServer(model: IModel) {
    /**
     * Resolved through ServiceDelegate and declared before the codec fields, because their
     * initializers call protocol.getCodec during construction and Kotlin runs property
     * initializers in declaration order.
     */
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class, null)

    /**
     * Method ids: each action method passes its own id to SpaceCommand to tag which action the
     * payload carries, so an id together with its method's encode order forms the wire contract
     * for that action.
     */
    val _battleSelectActionId: Long = 5081115369331919301L

    val _changeScreenActionId: Long = 861194913719010141L

    val _flashMigrationActionId: Long = 9071789322355824539L

    val _garageActionId: Long = 5070685500007473138L

    val _paymentActionId: Long = 2522279596878141909L

    val _settingsActionId: Long = 1908577017995156534L

    private var model: IModel = model

    /**
     * Scratch buffer that every method writes into; it must be empty on entry, and each method
     * ensures this for the next call by clearing it after sending.
     */
    private var protocolBuffer: ProtocolBuffer =
        Model.modelProtocolBuffer

    /**
     * In each codec info the boolean is true exactly where the matching method parameter is
     * nullable, so changing a parameter's nullability requires changing this flag with it.
     */
    private val _battleSelectAction_actionCodec: ICodec =
        protocol.getCodec(EnumCodecInfo(BattleSelectAction::class, false))

    private val _battleSelectAction_modeCodec: ICodec =
        protocol.getCodec(EnumCodecInfo(BattleMode::class, false))

    private val _battleSelectAction_additionalInfoCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(String::class, false))

    /**
     * All four changeScreenAction codecs are built nullable, so a screen change with a null
     * previous or current screen can still be encoded.
     */
    private val _changeScreenAction_previousScreenCodec: ICodec =
        protocol.getCodec(EnumCodecInfo(GameScreen::class, true))

    private val _changeScreenAction_previousSubScreenCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(String::class, true))

    private val _changeScreenAction_currentScreenCodec: ICodec =
        protocol.getCodec(EnumCodecInfo(GameScreen::class, true))

    private val _changeScreenAction_currentSubScreenCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(String::class, true))

    private val _flashMigrationAction_actionCodec: ICodec =
        protocol.getCodec(EnumCodecInfo(FlashMigrationAction::class, false))

    private val _garageAction_actionCodec: ICodec =
        protocol.getCodec(EnumCodecInfo(GarageAction::class, false))

    private val _garageAction_itemCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    private val _paymentAction_paymentActionCodec: ICodec =
        protocol.getCodec(EnumCodecInfo(PaymentAction::class, false))

    private val _paymentAction_layoutNameCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(String::class, true))

    private val _paymentAction_countryCodeCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(String::class, true))

    private val _paymentAction_payModeIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(String::class, true))

    private val _paymentAction_shopCategoryCodec: ICodec =
        protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, true))

    private val _paymentAction_shopItemIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(String::class, true))

    private val _settingsAction_settingsCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))

    fun battleSelectAction(
        action: BattleSelectAction, mode: BattleMode,
        additionalInfo: String
    ) {
        // The encode order defines the payload layout: action, then mode, then additionalInfo.
        // Reordering these calls changes the bytes sent under the same method id.
        _battleSelectAction_actionCodec.encode(protocolBuffer, action)
        _battleSelectAction_modeCodec.encode(protocolBuffer, mode)
        _battleSelectAction_additionalInfoCodec.encode(protocolBuffer, additionalInfo)
        // The command is built before flip and sent after it; the current object supplies both the
        // target id and the space whose sender delivers the command.
        val command = SpaceCommand(Model.currentObject!!.id, _battleSelectActionId, protocolBuffer)
        val space = Model.currentObject!!.space
        // flip prepares the written bytes for reading by the sender; the clear after sending
        // returns the buffer to empty so the next action starts with no leftover fields.
        protocolBuffer.flip()

        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun changeScreenAction(
        previousScreen: GameScreen?, previousSubScreen: String?,
        currentScreen: GameScreen?, currentSubScreen: String?
    ) {
        // Any of these four values may be null because their codecs carry the nullable flag; they
        // are written in parameter order.
        _changeScreenAction_previousScreenCodec.encode(protocolBuffer, previousScreen)
        _changeScreenAction_previousSubScreenCodec.encode(protocolBuffer, previousSubScreen)
        _changeScreenAction_currentScreenCodec.encode(protocolBuffer, currentScreen)
        _changeScreenAction_currentSubScreenCodec.encode(protocolBuffer, currentSubScreen)
        val command = SpaceCommand(Model.currentObject!!.id, _changeScreenActionId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()

        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun flashMigrationAction(action: FlashMigrationAction) {
        _flashMigrationAction_actionCodec.encode(protocolBuffer, action)
        val command = SpaceCommand(Model.currentObject!!.id, _flashMigrationActionId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()

        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun garageAction(action: GarageAction, item: IGameObject) {
        // The item is written after the action, using a codec built for IGameObject.
        _garageAction_actionCodec.encode(protocolBuffer, action)
        _garageAction_itemCodec.encode(protocolBuffer, item)
        val command = SpaceCommand(Model.currentObject!!.id, _garageActionId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()

        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun paymentAction(
        paymentAction: PaymentAction, layoutName: String?, countryCode: String?,
        payModeId: String?, shopCategory: ShopCategoryEnum?,
        shopItemId: String?
    ) {
        // Only paymentAction is required; each of the five later fields may be null, and all six
        // are written in parameter order.
        _paymentAction_paymentActionCodec.encode(protocolBuffer, paymentAction)
        _paymentAction_layoutNameCodec.encode(protocolBuffer, layoutName)
        _paymentAction_countryCodeCodec.encode(protocolBuffer, countryCode)
        _paymentAction_payModeIdCodec.encode(protocolBuffer, payModeId)
        _paymentAction_shopCategoryCodec.encode(protocolBuffer, shopCategory)
        _paymentAction_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(Model.currentObject!!.id, _paymentActionId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()

        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun settingsAction(settings: Int) {
        // A single non-nullable Int is the whole payload for this action.
        _settingsAction_settingsCodec.encode(protocolBuffer, settings)
        val command = SpaceCommand(Model.currentObject!!.id, _settingsActionId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()

        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
