/*
 * Converts a MainQuestInfo between its object form and a ProtocolBuffer stream, one field at a
 * time. init has to run first: it asks the protocol for a sub-codec for every field except id and
 * stores each in a lateinit field. decode and encode then visit the fields in one fixed
 * alphabetical order, with id handled as a raw long between icon and minRank. The stream holds no
 * field names, so both orders must match each other and the peer's codec, or every later field is
 * misread.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ScalableImageResource

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo

class CodecMainQuestInfo: ICodec
{
	// Each codec field stays unset until init runs, so calling decode or encode earlier throws
	// UninitializedPropertyAccessException on the first access.
	private lateinit var codec_battlePass: ICodec
	private lateinit var codec_completed: ICodec
	private lateinit var codec_completedCount: ICodec
	private lateinit var codec_conditions: ICodec
	private lateinit var codec_description: ICodec
	private lateinit var codec_durationInMinutes: ICodec
	private lateinit var codec_icon: ICodec
	private lateinit var codec_minRank: ICodec
	private lateinit var codec_name: ICodec
	private lateinit var codec_oneTime: ICodec
	private lateinit var codec_premium: ICodec
	private lateinit var codec_progress: ICodec
	private lateinit var codec_rewardExpireTime: ICodec
	private lateinit var codec_rewards: ICodec
	private lateinit var codec_skipNewNotification: ICodec
	private lateinit var codec_startTime: ICodec
	private lateinit var codec_tutorial: ICodec
	
	
	override fun init(protocol: IProtocol) 
	{
		// The second TypeCodecInfo argument is true only for the fields that decode casts to
		// nullable types: completedCount, durationInMinutes, icon, rewardExpireTime and startTime.
		codec_battlePass = protocol.getCodec(
			TypeCodecInfo(
				Boolean::class,
				false
			)
		)
		codec_completed = protocol.getCodec(
			TypeCodecInfo(
				Boolean::class,
				false
			)
		)
		codec_completedCount = protocol.getCodec(
			TypeCodecInfo(
				Int::class,
				true
			)
		)
		// Both the list and its ConditionInfo elements are declared non-nullable, and the element
		// codec is resolved by the protocol from the ConditionInfo type.
		codec_conditions = protocol.getCodec(
			ListCodecInfo(
				TypeCodecInfo(
					ConditionInfo::class,
					false
				), false
			)
		)
		codec_description = protocol.getCodec(
			TypeCodecInfo(
				String::class,
				false
			)
		)
		codec_durationInMinutes = protocol.getCodec(
			TypeCodecInfo(
				Int::class,
				true
			)
		)
		codec_icon = protocol.getCodec(
			TypeCodecInfo(
				ScalableImageResource::class,
				true
			)
		)
		codec_minRank = protocol.getCodec(
			TypeCodecInfo(
				Int::class,
				false
			)
		)
		codec_name = protocol.getCodec(
			TypeCodecInfo(
				String::class,
				false
			)
		)
		codec_oneTime = protocol.getCodec(
			TypeCodecInfo(
				Boolean::class,
				false
			)
		)
		codec_premium = protocol.getCodec(
			TypeCodecInfo(
				Boolean::class,
				false
			)
		)
		// progress maps each ConditionType, coded through the enum codec, to a non-null Int value,
		// and the map itself is non-nullable too.
		codec_progress = protocol.getCodec(
			MapCodecInfo(
					EnumCodecInfo(
					ConditionType::class
					, false
				), 
					TypeCodecInfo(
					Int::class,
					false
				), false
			)
		)
		codec_rewardExpireTime = protocol.getCodec(
			TypeCodecInfo(
				Long::class,
				true
			)
		)
		codec_rewards = protocol.getCodec(
			ListCodecInfo(
				TypeCodecInfo(
					GoodsInfoData::class,
					false
				), false
			)
		)
		codec_skipNewNotification = protocol.getCodec(
			TypeCodecInfo(
				Boolean::class,
				false
			)
		)
		codec_startTime = protocol.getCodec(
			TypeCodecInfo(
				Long::class,
				true
			)
		)
		codec_tutorial = protocol.getCodec(
			TypeCodecInfo(
				Boolean::class,
				false
			)
		)
		
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): MainQuestInfo
	{
		// Starts from the no-argument constructor, and each following line consumes the next value
		// from the stream.
		val it = MainQuestInfo()
		it.battlePass = codec_battlePass.decode(protocolBuffer) as Boolean
		it.completed = codec_completed.decode(protocolBuffer) as Boolean
		it.completedCount = codec_completedCount.decode(protocolBuffer) as Int?
		it.conditions = codec_conditions.decode(protocolBuffer) as List<ConditionInfo>
		it.description = codec_description.decode(protocolBuffer) as String
		it.durationInMinutes = codec_durationInMinutes.decode(protocolBuffer) as Int?
		it.icon = codec_icon.decode(protocolBuffer) as ScalableImageResource?
		it.id = protocolBuffer.buffer.readLong()
		// id was just read straight from the underlying buffer as an 8-byte long, with no codec
		// and no null marker, which is why init sets up no codec for it.
		it.minRank = codec_minRank.decode(protocolBuffer) as Int
		it.name = codec_name.decode(protocolBuffer) as String
		it.oneTime = codec_oneTime.decode(protocolBuffer) as Boolean
		it.premium = codec_premium.decode(protocolBuffer) as Boolean
		// The cast checks only that the value is a Map, because its key and value types are erased
		// at runtime and not verified here.
		it.progress = codec_progress.decode(protocolBuffer) as Map<ConditionType, Int>
		it.rewardExpireTime = codec_rewardExpireTime.decode(protocolBuffer) as Long?
		it.rewards = codec_rewards.decode(protocolBuffer) as List<GoodsInfoData>
		it.skipNewNotification = codec_skipNewNotification.decode(protocolBuffer) as Boolean
		it.startTime = codec_startTime.decode(protocolBuffer) as Long?
		it.tutorial = codec_tutorial.decode(protocolBuffer) as Boolean
		return it
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?)
	{
		// A null quest is refused outright, while the nullable fields inside it are passed on to
		// codecs built to accept null.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// A non-null object of another type fails here with ClassCastException before anything is
		// written.
		val it = obj as MainQuestInfo
		codec_battlePass.encode(protocolBuffer, it.battlePass)
		codec_completed.encode(protocolBuffer, it.completed)
		codec_completedCount.encode(protocolBuffer, it.completedCount)
		codec_conditions.encode(protocolBuffer, it.conditions)
		codec_description.encode(protocolBuffer, it.description)
		codec_durationInMinutes.encode(protocolBuffer, it.durationInMinutes)
		codec_icon.encode(protocolBuffer, it.icon)
		// Written as a raw long at the same position where decode reads it, between icon and
		// minRank.
		protocolBuffer.buffer.writeLong(it.id)
		codec_minRank.encode(protocolBuffer, it.minRank)
		codec_name.encode(protocolBuffer, it.name)
		codec_oneTime.encode(protocolBuffer, it.oneTime)
		codec_premium.encode(protocolBuffer, it.premium)
		codec_progress.encode(protocolBuffer, it.progress)
		codec_rewardExpireTime.encode(protocolBuffer, it.rewardExpireTime)
		codec_rewards.encode(protocolBuffer, it.rewards)
		codec_skipNewNotification.encode(protocolBuffer, it.skipNewNotification)
		codec_startTime.encode(protocolBuffer, it.startTime)
		codec_tutorial.encode(protocolBuffer, it.tutorial)
	}
}
