/*
 * Wrapper that WeaponWeakeningModelBase creates, passing itself as the model. It keeps that model
 * and the shared Model.modelProtocolBuffer and gets IProtocol through ServiceDelegate, but
 * declares no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class WeaponWeakeningModelServer {
    private var model: IModel
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    constructor(model: IModel) : super() {
        this.model = model
    }
}
