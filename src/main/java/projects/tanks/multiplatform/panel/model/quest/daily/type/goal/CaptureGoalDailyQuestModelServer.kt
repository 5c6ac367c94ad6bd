/*
 * Server-side companion for the capture-goal model, keeping a reference to that model and the
 * protocol buffer Model exposes when the companion is constructed.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.goal

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class CaptureGoalDailyQuestModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
