/*
 * Server-side counterpart that ColorTransformModelBase creates in initCodecs, passing itself as
 * the model. It keeps that model, the protocol service and the protocol buffer taken from Model
 * when it is built.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class ColorTransformModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer = Model.modelProtocolBuffer

}
