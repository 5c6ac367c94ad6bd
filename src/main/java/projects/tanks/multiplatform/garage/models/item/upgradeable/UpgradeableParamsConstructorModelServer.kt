/*
 * Stores the model passed in by UpgradeableParamsConstructorModelBase, alongside the protocol
 * service and the value of Model.modelProtocolBuffer read when the object is built.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class UpgradeableParamsConstructorModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    init {
        this.model = model
    }


}
