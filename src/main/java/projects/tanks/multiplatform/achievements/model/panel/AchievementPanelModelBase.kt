/*
 * Base for the achievement panel model. On construction it creates a server helper, registers the
 * AchievementCC codec under the model id and fetches the argument codecs. invoke then decodes each
 * incoming call by method id and passes the values to abstract handlers that subclasses implement.
 * The codec fields are filled once in initCodecs and read on every invoke.
 */
package projects.tanks.multiplatform.achievements.model.panel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.prototypes.achievement.Achievement

public abstract class AchievementPanelModelBase : Model<AchievementCC>() {
    /**
     * These are declared before init, so the delegates exist by the time initCodecs uses them.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private lateinit var _activateAchievement_achievementCodec: ICodec
    private lateinit var _completeAchievement_achievementCodec: ICodec
    private lateinit var _completeAchievement_messageCodec: ICodec
    
    protected lateinit var server: AchievementPanelModelServer
    private var modelId: Long = 6547735083931959597L
    val _activateAchievementId: Long = 2680009258432680198L
    val _completeAchievementId: Long = 1687508684412095220L
    
    /**
     * initCodecs runs before id is set and before any subclass constructor body, so it must not
     * depend on subclass state.
     */
    init  {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = AchievementPanelModelServer(this)
        // Registering this codec lets the framework decode AchievementCC constructor data for this
        // model id.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AchievementCC::class, false)) )
        _activateAchievement_achievementCodec = protocol.getCodec(EnumCodecInfo(Achievement::class, false)) 
        _completeAchievement_achievementCodec = protocol.getCodec(EnumCodecInfo(Achievement::class, false)) 
        _completeAchievement_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 
    }

    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Each branch returns after its handler. An id matching neither branch is ignored, and
        // nothing is read from the buffer.
        if(methodId == _activateAchievementId){
            activateAchievement( _activateAchievement_achievementCodec.decode(protocolBuffer) as Achievement )
            return
        }
        if(methodId == _completeAchievementId){
            // Arguments are evaluated left to right, which matches the wire order: the achievement
            // enum, then the message string, then a raw Int prize read straight from the
            // underlying buffer. Reordering them would misread the stream.
            completeAchievement( _completeAchievement_achievementCodec.decode(protocolBuffer) as Achievement , _completeAchievement_messageCodec.decode(protocolBuffer) as String , protocolBuffer.buffer.readInt() )
            return
        }
    }
    
    abstract fun activateAchievement(achievement: Achievement)
    abstract fun completeAchievement(achievement: Achievement, message: String, prize: Int)
    
}
