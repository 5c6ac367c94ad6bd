/*
 * Encodes client-to-server calls for buying, mounting and unmounting resistances and sends them as
 * commands on the current object's space. Each call writes its arguments into the shared model
 * buffer using codecs fetched once at construction. It wraps the buffer in a SpaceCommand tagged
 * with Model.currentObject's id and a fixed method id, flips the buffer, sends the command and
 * then clears the buffer.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

class MountedResistancesModelServer(model: IModel) {
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    /**
     * Fixed method ids sent with each command; the getters below return them unchanged.
     */
    private val _buyResistanceId = 6593773928575706308L

    private val _mountId = 9080886862071747198L

    private val _unmountId = 1422327593395189317L

    
    private var model: IModel

    /**
     * Taken from Model.modelProtocolBuffer when this sender is built, and written to by every call
     * below.
     */
    private var protocolBuffer = Model.modelProtocolBuffer

    init {
        this.model = model
    }

    private lateinit var _buyResistance_resistanceCodec: ICodec

    private lateinit var _buyResistance_indexCodec: ICodec

    private lateinit var _buyResistance_currencyCodec: ICodec

    private lateinit var _mount_indexCodec: ICodec

    private lateinit var _mount_resistanceCodec: ICodec

    private lateinit var _unmount_resistanceCodec: ICodec

    /**
     * Each codec matches one argument position, and each method writes its arguments in parameter
     * order, so reordering calls changes the encoded bytes.
     */
    init {
        _buyResistance_resistanceCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _buyResistance_indexCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _buyResistance_currencyCodec = protocol.getCodec(EnumCodecInfo(GameCurrencyEnum::class, false))
        _mount_indexCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _mount_resistanceCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _unmount_resistanceCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    fun get_buyResistanceId(): Long {
        return _buyResistanceId
    }

    fun get_mountId(): Long {
        return _mountId
    }

    fun get_unmountId(): Long {
        return _unmountId
    }

    /**
     * Writes resistance, then index, then currency, so all three are in the buffer before it is
     * flipped and sent.
     */
    fun buyResistance(resistance: IGameObject, index: Int, currency: GameCurrencyEnum) {
        _buyResistance_resistanceCodec.encode(protocolBuffer, resistance)
        _buyResistance_indexCodec.encode(protocolBuffer, index)
        _buyResistance_currencyCodec.encode(protocolBuffer, currency)
        val command = SpaceCommand(Model.currentObject.id, _buyResistanceId, protocolBuffer)
        val space = Model.currentObject.space
        // The flip comes only after every argument is written. The clear after sending means the
        // next call starts with an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun mount(index: Int, resistance: IGameObject) {
        _mount_indexCodec.encode(protocolBuffer, index)
        _mount_resistanceCodec.encode(protocolBuffer, resistance)
        val command = SpaceCommand(Model.currentObject.id, _mountId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Sends only the resistance object under the unmount method id.
     */
    fun unmount(resistance: IGameObject) {
        _unmount_resistanceCodec.encode(protocolBuffer, resistance)
        val command = SpaceCommand(Model.currentObject.id, _unmountId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
