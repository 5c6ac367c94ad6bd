/*
 * Lets a model receive the list of possible rewards for an item container. When invoke gets the
 * matching method id, it decodes a list of DescriptionRewards with the list codec and passes it to
 * setPossibleRewards, which a subclass must implement. The init block builds the codec and the
 * server helper before invoke can use them, and then sets the model id.
 */
package projects.tanks.multiplatform.garage.models.item.container.possiblerewards

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards

abstract class PossibleRewardsModelBase : Model<Unit>(){

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    override var id: Long = 0
    /**
     * Copied into id by the init block, so id reads 0 until construction finishes.
     */
    private val modelId = 3631235882365225014
    val _setPossibleRewardsId = 3466525049073170832

    /**
     * Built in initCodecs and used by invoke, which needs initCodecs to have run first.
     */
    private lateinit var rewardsCodec: ICodec
    protected lateinit var server: PossibleRewardsModelServer

    protected fun initCodecs(){
        server = PossibleRewardsModelServer(this)

        rewardsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards::class, false), false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id that matches no branch is ignored and leaves the buffer unread.
        when(methodId) {
            _setPossibleRewardsId-> {
                // The codec's decode result carries no element type, so the cast restores the list
                // type that was set up in initCodecs.
                val rewards: List<projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards> = rewardsCodec.decode(protocolBuffer) as List<projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards>
                setPossibleRewards(rewards)
            }
        }
    }

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Called once for each decoded setPossibleRewards message.
     */
    abstract fun setPossibleRewards(rewards: List<projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards>)
}
