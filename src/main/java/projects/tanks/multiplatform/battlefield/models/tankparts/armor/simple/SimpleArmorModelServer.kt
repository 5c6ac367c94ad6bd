/*
 * Server side of the simple armor model, holding the owning model and the protocol buffer it was
 * given at creation; it defines no outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
* Серверная часть модели
*/
class SimpleArmorModelServer(
    model: IModel
) {

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    // Модель, которой принадлежит сервер.
    private var model: IModel = model

    // Рабочий протокольный буфер.
    private var protocolBuffer: ProtocolBuffer
    
    /**
     * Takes the buffer from the class-level Model property rather than creating one.
     */
    init {
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
