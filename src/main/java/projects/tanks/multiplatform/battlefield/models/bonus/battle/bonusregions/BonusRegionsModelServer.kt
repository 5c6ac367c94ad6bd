/*
 * Wraps a model together with the shared Model.modelProtocolBuffer and the protocol service;
 * BonusRegionsModelBase.initCodecs builds it, and it has no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BonusRegionsModelServer {

    private val protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    private val model : IModel

    constructor(model : IModel) {
        this.model = model

    }
}
