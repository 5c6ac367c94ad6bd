/*
 * Sends the client's notice that object dependencies have finished loading. The callback id is
 * encoded into the buffer, wrapped in a command for Model.currentObject, and sent through that
 * object's space.
 */
package platform.multiplatform.core.general.spaces.loading.dispatcher

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Модель выполняющая динамическую загрузку игровых объектов и зависимых ресурсов.
 */
class DispatcherModelServer(private val model: IModel)  {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    val _dependeciesLoadedId = 1816792453857564692L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private val _dependeciesLoaded_callbackIdCodec: ICodec

    init {
        _dependeciesLoaded_callbackIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    }

    /**
     * Вызывается когда клиент закончил загрузку зависимостей игровых объектов.
     */
    fun dependeciesLoaded(callbackId: Int) {
        _dependeciesLoaded_callbackIdCodec.encode(protocolBuffer, callbackId)

        // The command targets Model.currentObject, so a current object must be set whenever this
        // is called.
        val command = SpaceCommand(Model.currentObject.id, _dependeciesLoadedId, protocolBuffer)
        // The command holds the buffer itself, so flip runs after the command is built but before
        // sending, and clear runs only after sendCommand returns.
        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
