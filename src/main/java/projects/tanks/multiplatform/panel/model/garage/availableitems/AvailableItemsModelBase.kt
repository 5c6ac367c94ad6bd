/*
 * Receives the server's call that delivers the list of available garage items and hands the list
 * to a subclass. Construction sets the model id and builds both the list codec and the outgoing
 * server stub. After that, invoke decodes buffers for the one method id it knows.
 */
package projects.tanks.multiplatform.panel.model.garage.availableitems

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo

abstract class AvailableItemsModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId:Long = 5170995807812084033L;

	private lateinit var _showAvailableItems_itemsCodec:ICodec;

	private val _showAvailableItemsId:Long = 8422868402505316202;

	public fun get_showAvailableItemsId():Long {
		return _showAvailableItemsId;
	}

	protected lateinit var server:AvailableItemsModelServer;

    /**
     * The property initializers above run first, so modelId is set before it is copied to id. The
     * codec lookup in initCodecs needs the IProtocol service to be reachable at construction.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Any other method id falls through, leaving the buffer undecoded.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if(methodId == _showAvailableItemsId) {
			val itemsInstance:Any? = _showAvailableItems_itemsCodec.decode(protocolBuffer);
			showAvailableItems(itemsInstance as List<GarageItemInfo>);
			return;
		}
	 }

	protected fun initCodecs():Unit {
		server = AvailableItemsModelServer(this);
		_showAvailableItems_itemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(GarageItemInfo::class, false),false));
	}

	abstract public fun showAvailableItems(items:List<GarageItemInfo>):Unit;
}
