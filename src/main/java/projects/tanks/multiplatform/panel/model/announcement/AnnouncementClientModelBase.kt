/*
 * Receives server calls for the announcement model. Construction builds the outgoing call sender
 * and a list codec. When the announcements call arrives, invoke decodes it into
 * AnnouncementItemInfo objects and passes them to the abstract announcements method, which a
 * subclass implements.
 */
package projects.tanks.multiplatform.panel.model.announcement

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public abstract class AnnouncementClientModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()


    private val modelId: Long = 1160348468449991919


    public val _announcementsId: Long = 5732737005800306202

    private  lateinit var _announcements_announcementItemsCodec: ICodec

    public lateinit var server: AnnouncementClientModelServer
        protected set

    /**
     * Runs during construction, so the server and codec exist before any call to invoke.
     */
    init {
        initCodecs()
    }

    override var id: Long = modelId

    protected fun initCodecs() {
        server = AnnouncementClientModelServer(this)


        _announcements_announcementItemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(AnnouncementItemInfo::class, false), false))
    }

    // Dispatches an incoming server call to the matching method by its id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored without error.
        if (methodId == _announcementsId) {
            // The codec returns an untyped value. The cast relies on the list element type chosen
            // in initCodecs.
            val announcementItems: List<AnnouncementItemInfo> = _announcements_announcementItemsCodec.decode(protocolBuffer) as List<AnnouncementItemInfo>
            announcements(announcementItems)
            return
        }
    }

        /**
         * Subclasses implement this to act on the decoded announcement list. The list arrives in
         * the order it was encoded.
         */
        public abstract fun announcements(announcementItems: List<AnnouncementItemInfo>)
}
