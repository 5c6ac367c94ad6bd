/*
 * Pairs the model passed in with the shared Model.modelProtocolBuffer, fetched once in init; the
 * class has no methods, so it only holds those two references.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("RedundantVisibilityModifier")
public open class WeaponRotationLimitModelServer(
        private var model: IModel
) {
    private var protocolBuffer: ProtocolBuffer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    init {protocolBuffer = Model.modelProtocolBuffer}
}
