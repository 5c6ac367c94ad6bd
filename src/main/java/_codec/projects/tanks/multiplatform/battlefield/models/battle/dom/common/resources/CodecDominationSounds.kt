/*
 * Converts a DominationSounds object to and from a ProtocolBuffer as eleven SoundResource values
 * in a fixed sequence. init must run first, because it asks the protocol for one SoundResource
 * codec per property and stores them in lateinit fields. Calling decode or encode before that
 * fails with an uninitialized-property exception. decode reads the values back in exactly the
 * order encode writes them, with nothing between them to mark which property a value belongs to,
 * so the two sequences must always change together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds

@Suppress("UNCHECKED_CAST", "UseExpressionBody")
class CodecDominationSounds : ICodec {
  /**
   * Holds the codec for the activation sound. It is the only codec that init requests with the
   * second TypeCodecInfo argument set to true, which matches the nullable cast used for this
   * property in decode.
   */
  private lateinit var codec_pointActivationSound: ICodec

  private lateinit var codec_pointCaptureStartNegativeSound: ICodec

  private lateinit var codec_pointCaptureStartPositiveSound: ICodec

  private lateinit var codec_pointCaptureStopNegativeSound: ICodec

  private lateinit var codec_pointCaptureStopPositiveSound: ICodec

  private lateinit var codec_pointCapturedNegativeSound: ICodec

  private lateinit var codec_pointCapturedPositiveSound: ICodec

  private lateinit var codec_pointNeutralizedNegativeSound: ICodec

  private lateinit var codec_pointNeutralizedPositiveSound: ICodec

  private lateinit var codec_pointScoreDecreasingSound: ICodec

  private lateinit var codec_pointScoreIncreasingSound: ICodec

  override fun init(protocol: IProtocol) {
    // Passing true here is what allows the activation sound to be absent. The other ten requests
    // pass false, and decode casts their results to non-null SoundResource.
    codec_pointActivationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
    codec_pointCaptureStartNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointCaptureStartPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointCaptureStopNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointCaptureStopPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointCapturedNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointCapturedPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointNeutralizedNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointNeutralizedPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointScoreDecreasingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointScoreIncreasingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
  }

  /**
   * Each value's position in the stream, not its name, decides which property receives it.
   * Swapping two lines here, or the matching two lines in encode, would silently exchange two
   * sounds.
   */
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj = DominationSounds()
    // The activation sound is optional and may decode to null
    obj.pointActivationSound = codec_pointActivationSound.decode(protocolBuffer) as SoundResource?
    obj.pointCaptureStartNegativeSound = codec_pointCaptureStartNegativeSound.decode(protocolBuffer) as SoundResource
    obj.pointCaptureStartPositiveSound = codec_pointCaptureStartPositiveSound.decode(protocolBuffer) as SoundResource
    obj.pointCaptureStopNegativeSound = codec_pointCaptureStopNegativeSound.decode(protocolBuffer) as SoundResource
    obj.pointCaptureStopPositiveSound = codec_pointCaptureStopPositiveSound.decode(protocolBuffer) as SoundResource
    obj.pointCapturedNegativeSound = codec_pointCapturedNegativeSound.decode(protocolBuffer) as SoundResource
    obj.pointCapturedPositiveSound = codec_pointCapturedPositiveSound.decode(protocolBuffer) as SoundResource
    obj.pointNeutralizedNegativeSound = codec_pointNeutralizedNegativeSound.decode(protocolBuffer) as SoundResource
    obj.pointNeutralizedPositiveSound = codec_pointNeutralizedPositiveSound.decode(protocolBuffer) as SoundResource
    obj.pointScoreDecreasingSound = codec_pointScoreDecreasingSound.decode(protocolBuffer) as SoundResource
    obj.pointScoreIncreasingSound = codec_pointScoreIncreasingSound.decode(protocolBuffer) as SoundResource
    return obj
  }

  /**
   * Each property is handed to its own codec in the same sequence that decode reads them.
   * Reordering only one side shifts every later value into the wrong property.
   */
  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    if (optionalObject != null) {
      val obj = optionalObject as DominationSounds
      codec_pointActivationSound.encode(protocolBuffer, obj.pointActivationSound)
      codec_pointCaptureStartNegativeSound.encode(protocolBuffer, obj.pointCaptureStartNegativeSound)
      codec_pointCaptureStartPositiveSound.encode(protocolBuffer, obj.pointCaptureStartPositiveSound)
      codec_pointCaptureStopNegativeSound.encode(protocolBuffer, obj.pointCaptureStopNegativeSound)
      codec_pointCaptureStopPositiveSound.encode(protocolBuffer, obj.pointCaptureStopPositiveSound)
      codec_pointCapturedNegativeSound.encode(protocolBuffer, obj.pointCapturedNegativeSound)
      codec_pointCapturedPositiveSound.encode(protocolBuffer, obj.pointCapturedPositiveSound)
      codec_pointNeutralizedNegativeSound.encode(protocolBuffer, obj.pointNeutralizedNegativeSound)
      codec_pointNeutralizedPositiveSound.encode(protocolBuffer, obj.pointNeutralizedPositiveSound)
      codec_pointScoreDecreasingSound.encode(protocolBuffer, obj.pointScoreDecreasingSound)
      codec_pointScoreIncreasingSound.encode(protocolBuffer, obj.pointScoreIncreasingSound)
    } else {
      // A null object is rejected before anything is written, so the buffer receives no partial
      // output. The message names the annotation for making a value optional.
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
  }
}
