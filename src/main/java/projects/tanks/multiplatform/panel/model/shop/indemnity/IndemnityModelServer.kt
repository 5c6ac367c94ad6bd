/*
 * Pairs a model with the shared Model.modelProtocolBuffer and an IProtocol service;
 * IndemnityModelBase builds one in initCodecs and keeps it as server.
 */
package projects.tanks.multiplatform.panel.model.shop.indemnity

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class IndemnityModelServer(model: IModel) {

    private val protocol by ServiceDelegate<IProtocol>()

    private var model: IModel = model

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
