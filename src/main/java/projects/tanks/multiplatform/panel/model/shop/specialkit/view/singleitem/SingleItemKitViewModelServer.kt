package projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Created by SingleItemKitViewModelBase.initCodecs, once for each model instance. It declares no
 * methods besides its constructor.
 */
public open class SingleItemKitViewModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    /**
     * Holds the owning model and the buffer returned by Model.modelProtocolBuffer at
     * construction time.
     */
    public constructor(model: IModel) {
        this.model = model
        // The buffer reference is taken once here; later reads of this field do not query
        // Model.modelProtocolBuffer again.
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
