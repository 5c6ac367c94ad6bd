/*
 * Keeps the model and the shared Model.modelProtocolBuffer for sending calls to the server, but
 * defines no outgoing methods, so it never writes to that buffer.
 */
package projects.tanks.multiplatform.clans.clan.outgoing

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class ClanOutgoingModelServer(model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private var model: IModel = model

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
