/*
 * Serializes AnnouncementItemInfo field by field, with one nested codec per field except id. init
 * must run first: it looks up each nested codec from the protocol by type or enum info and stores
 * it in a lateinit field. encode and decode then walk the same fixed sequence, field names in
 * alphabetical order with id placed between footerTitle and maxRank. That sequence is the wire
 * format, so the two methods must change together.
 */
package _codec.projects.tanks.multiplatform.panel.model.announcement

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ScalableImageResource
import java.util.Date
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo

/**
 * The codec keeps no per-message state, only the nested codecs resolved in init.
 */
class CodecAnnouncementItemInfo : ICodec {
    /**
     * Each of these stays unset until init runs, so calling encode or decode before init throws
     * when the first one is read.
     */
    private lateinit var codec_announceDescription: ICodec
    private lateinit var codec_announceDescriptionImage: ICodec
    private lateinit var codec_announceIcon: ICodec
    private lateinit var codec_announceTitle: ICodec
    private lateinit var codec_announcementClientAction: ICodec
    private lateinit var codec_battleMode: ICodec
    private lateinit var codec_endDate: ICodec
    private lateinit var codec_footerDescription: ICodec
    private lateinit var codec_footerIcon: ICodec
    private lateinit var codec_footerTitle: ICodec
    private lateinit var codec_maxRank: ICodec
    private lateinit var codec_minRank: ICodec
    private lateinit var codec_shopCategory: ICodec
    private lateinit var codec_shopItemId: ICodec
    private lateinit var codec_showTimerInFooterTitle: ICodec
    private lateinit var codec_startDate: ICodec
    private lateinit var codec_url: ICodec

    /**
     * Each lookup passes a boolean flag alongside the type. Fields of the same type, such as the
     * four String fields, get separate lookups, but they are resolved with identical info.
     */
    override fun init(protocol: IProtocol) {
        codec_announceDescription = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_announceDescriptionImage =
            protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
        codec_announceIcon = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
        codec_announceTitle = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_announcementClientAction =
            protocol.getCodec(EnumCodecInfo(AnnouncementClientAction::class, true))
        codec_battleMode = protocol.getCodec(EnumCodecInfo(BattleMode::class, true))
        codec_endDate = protocol.getCodec(TypeCodecInfo(Date::class, true))
        codec_footerDescription = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_footerIcon = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
        codec_footerTitle = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_maxRank = protocol.getCodec(TypeCodecInfo(Int::class, true))
        codec_minRank = protocol.getCodec(TypeCodecInfo(Int::class, true))
        codec_shopCategory = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, true))
        codec_shopItemId = protocol.getCodec(TypeCodecInfo(Long::class, true))
        // This is the only field looked up with the flag false, and decode casts its result to a
        // non-null Boolean to match.
        codec_showTimerInFooterTitle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_startDate = protocol.getCodec(TypeCodecInfo(Date::class, true))
        codec_url = protocol.getCodec(TypeCodecInfo(String::class, true))
    }

    /**
     * A null model is rejected outright. After that, each field is handed to its nested codec in
     * the order below, and decode depends on that order.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val model = obj as AnnouncementItemInfo
        codec_announceDescription.encode(protocolBuffer, model.announceDescription)
        codec_announceDescriptionImage.encode(protocolBuffer, model.announceDescriptionImage)
        codec_announceIcon.encode(protocolBuffer, model.announceIcon)
        codec_announceTitle.encode(protocolBuffer, model.announceTitle)
        codec_announcementClientAction.encode(protocolBuffer, model.announcementClientAction)
        codec_battleMode.encode(protocolBuffer, model.battleMode)
        codec_endDate.encode(protocolBuffer, model.endDate)
        codec_footerDescription.encode(protocolBuffer, model.footerDescription)
        codec_footerIcon.encode(protocolBuffer, model.footerIcon)
        codec_footerTitle.encode(protocolBuffer, model.footerTitle)
        // id bypasses the nested codecs and is written straight to the buffer as a raw long.
        // decode reads it back with readLong at the same position.
        protocolBuffer.buffer.writeLong(model.id)
        codec_maxRank.encode(protocolBuffer, model.maxRank)
        codec_minRank.encode(protocolBuffer, model.minRank)
        codec_shopCategory.encode(protocolBuffer, model.shopCategory)
        codec_shopItemId.encode(protocolBuffer, model.shopItemId)
        codec_showTimerInFooterTitle.encode(protocolBuffer, model.showTimerInFooterTitle)
        codec_startDate.encode(protocolBuffer, model.startDate)
        codec_url.encode(protocolBuffer, model.url)
    }

    /**
     * The model is built with its no-arg constructor and filled in place. Each read consumes bytes
     * in exactly the order encode wrote them, so one misaligned field corrupts every field after
     * it.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val model = AnnouncementItemInfo()
        model.announceDescription = codec_announceDescription.decode(protocolBuffer) as String?
        model.announceDescriptionImage =
            codec_announceDescriptionImage.decode(protocolBuffer) as ScalableImageResource?
        model.announceIcon = codec_announceIcon.decode(protocolBuffer) as ScalableImageResource?
        model.announceTitle = codec_announceTitle.decode(protocolBuffer) as String?
        model.announcementClientAction =
            codec_announcementClientAction.decode(protocolBuffer) as AnnouncementClientAction?
        model.battleMode = codec_battleMode.decode(protocolBuffer) as BattleMode?
        model.endDate = codec_endDate.decode(protocolBuffer) as Date?
        model.footerDescription = codec_footerDescription.decode(protocolBuffer) as String?
        model.footerIcon = codec_footerIcon.decode(protocolBuffer) as ScalableImageResource?
        model.footerTitle = codec_footerTitle.decode(protocolBuffer) as String?
        model.id = protocolBuffer.buffer.readLong()
        // The casts to nullable types accept whatever the flagged codecs return for these fields,
        // including null.
        model.maxRank = codec_maxRank.decode(protocolBuffer) as Int?
        model.minRank = codec_minRank.decode(protocolBuffer) as Int?
        model.shopCategory = codec_shopCategory.decode(protocolBuffer) as ShopCategoryEnum?
        model.shopItemId = codec_shopItemId.decode(protocolBuffer) as Long?
        model.showTimerInFooterTitle = codec_showTimerInFooterTitle.decode(protocolBuffer) as Boolean
        // startDate is read near the end, long after endDate, because the order follows the field
        // names rather than their meaning.
        model.startDate = codec_startDate.decode(protocolBuffer) as Date?
        model.url = codec_url.decode(protocolBuffer) as String?
        return model
    }
}
