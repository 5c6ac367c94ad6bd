/*
 * Sends SMS payment requests from the client model: getNumbers encodes an Int operator id and
 * getOperators encodes a String country id, both into the shared Model.modelProtocolBuffer. Each
 * call wraps that buffer in a SpaceCommand with the id of Model.currentObject and its own method
 * id, then passes it to that object's space command sender. Both calls need Model.currentObject to
 * be set when they run. They also expect the buffer to be empty on entry, and the closing clear
 * restores that for the next caller.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.sms

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class SMSPayModeModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel
    private val _getNumbersId = 2680986931618394964L
    private val _getOperatorsId = 6115729742742034993L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var `_getNumbers_operatorIdCodec`: ICodec
    private var `_getOperators_countryIdCodec`: ICodec

    constructor(`model`: IModel) {
        this.`model` = `model`
        `_getNumbers_operatorIdCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
        `_getOperators_countryIdCodec` = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    fun get_getNumbersId(): Long {
        return _getNumbersId
    }

    fun get_getOperatorsId(): Long {
        return _getOperatorsId
    }

    /**
     * Server part of model RPC method.
     */
    fun getNumbers(operatorId: Int):Unit {
        `_getNumbers_operatorIdCodec`.encode(protocolBuffer, operatorId)
        val `command`: SpaceCommand = SpaceCommand(Model.currentObject.id, _getNumbersId, protocolBuffer)
        val `space`: ISpace = Model.currentObject.space
        // Switches the buffer from writing to reading before the send; the clear after the send
        // empties it again so later calls can reuse it.
        protocolBuffer.flip()
        `space`.commandSender.sendCommand(`command`)
        protocolBuffer.clear()
    }

    /**
     * Server part of model RPC method.
     */
    fun getOperators(countryId: String):Unit {
        `_getOperators_countryIdCodec`.encode(protocolBuffer, countryId)
        val `command`: SpaceCommand = SpaceCommand(Model.currentObject.id, _getOperatorsId, protocolBuffer)
        val `space`: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        `space`.commandSender.sendCommand(`command`)
        protocolBuffer.clear()
    }

}
