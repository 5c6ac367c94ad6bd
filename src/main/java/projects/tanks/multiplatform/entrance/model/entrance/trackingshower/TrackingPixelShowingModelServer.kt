/*
 * Keeps the model and the shared Model.modelProtocolBuffer but declares no outgoing calls, so this
 * proxy never sends anything.
 */
package projects.tanks.multiplatform.entrance.model.entrance.trackingshower

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TrackingPixelShowingModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
