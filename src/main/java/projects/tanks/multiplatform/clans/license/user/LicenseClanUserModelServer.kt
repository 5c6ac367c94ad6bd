/*
 * Keeps the owning model, an injected protocol service and the shared model protocol buffer, with
 * no methods of its own.
 */
package projects.tanks.multiplatform.clans.license.user

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class LicenseClanUserModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer = Model.modelProtocolBuffer

}
