/*
 * Wraps a model and holds the protocol service and the shared model protocol buffer, but declares
 * no methods of its own.
 */
package projects.tanks.multiplatform.panel.model.shop.challenges.battlepass

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BattlePassPackageModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    /**
     * Holds the buffer reference read from Model.modelProtocolBuffer when this object is built.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
