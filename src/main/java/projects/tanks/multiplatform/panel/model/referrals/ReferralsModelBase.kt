/*
 * Client model base that decodes incoming referrals calls from the server and hands them to a
 * subclass. Construction sets the model id first, then initCodecs creates the outgoing server
 * proxy, registers the ReferralsModelCC constructor codec under that id and builds a list codec
 * for ReferralIncomeData. invoke compares the method id with _updateDataId, decodes the list with
 * that codec and passes it to updateData, which subclasses implement.
 */
package projects.tanks.multiplatform.panel.model.referrals

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ReferralsModelBase: Model<ReferralsModelCC>() {

    private lateinit var _updateData_dataCodec: ICodec

    lateinit var server: ReferralsModelServer
        protected set

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    private var modelId = 8143937490587961620L

    private set
    init { id = modelId }
    val _updateDataId = 6958987134145295252L

    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = ReferralsModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,  protocol.getCodec(TypeCodecInfo(ReferralsModelCC::class, false)))
        this._updateData_dataCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ReferralIncomeData::class, false), false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id falls through and is ignored without reading the buffer.
        if (methodId == this._updateDataId) {
            this.updateData( _updateData_dataCodec.decode(protocolBuffer) as List<ReferralIncomeData>)

        }
    }

    abstract fun updateData(data: List<ReferralIncomeData>)

}
