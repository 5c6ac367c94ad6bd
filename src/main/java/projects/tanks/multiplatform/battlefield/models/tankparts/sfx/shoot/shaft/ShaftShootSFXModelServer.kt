/*
 * Holds the model it serves, the protocol service and the buffer shared through
 * Model.modelProtocolBuffer for writing and reading method arguments.
 * ShaftShootSFXModelBase.initCodecs creates it with itself.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShaftShootSFXModelServer(
     model: IModel
) {

    private val protocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel = model

    /**
     * Protocol buffer to write and read method arguments.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer



}
