/*
 * Holds the protocol service and the shared model buffer for the clan panel notification model but
 * defines no calls, so nothing is sent to the server from here.
 */
package projects.tanks.multiplatform.clans.panel.notification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ClanPanelNotificationModelServer(private val model:IModel)
{
	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

	private val protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer




}
