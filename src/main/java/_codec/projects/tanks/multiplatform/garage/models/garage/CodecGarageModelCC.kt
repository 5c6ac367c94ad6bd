/*
 * Converts GarageModelCC to and from the buffer one field at a time in a fixed order. First come
 * four camera floats written directly to the underlying buffer. Then come the garage box resource,
 * the hideLinks flag, the list of mountable categories and six skybox textures, each handled by a
 * sub-codec. init must run first to fill the lateinit codec fields. decode and encode must keep
 * the same sequence, since the stream has no markers between fields.
 */
package _codec.projects.tanks.multiplatform.garage.models.garage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.garage.models.garage.GarageModelCC

class CodecGarageModelCC: ICodec {
    /**
     * Each codec field is obtained once in init, and using any of them before init throws because
     * lateinit is unset.
     */
    private lateinit var codec_garageBox: ICodec
    private lateinit var codec_hideLinks: ICodec
    private lateinit var codec_mountableCategories: ICodec
    private lateinit var codec_skyboxBackSide: ICodec
    private lateinit var codec_skyboxBottomSide: ICodec
    private lateinit var codec_skyboxFrontSide: ICodec
    private lateinit var codec_skyboxLeftSide: ICodec
    private lateinit var codec_skyboxRightSide: ICodec
    private lateinit var codec_skyboxTopSide: ICodec

    
    override fun init(protocol: IProtocol) {
        codec_garageBox = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
        codec_hideLinks = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // A list codec wraps an enum codec for ItemCategoryEnum, so this single getCodec call
        // gives a codec for the whole List.
        codec_mountableCategories = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ItemCategoryEnum::class, false), false))
        // All six skybox sides ask for the same TextureResource type info, but each keeps its own
        // field so that decode and encode name the side they handle.
        codec_skyboxBackSide = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_skyboxBottomSide = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_skyboxFrontSide = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_skyboxLeftSide = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_skyboxRightSide = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_skyboxTopSide = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val result = GarageModelCC()
        // The camera values skip sub-codecs and read four raw floats from protocolBuffer.buffer in
        // the order altitude, distance, fov, pitch, which is the order encode writes them.
        result.cameraAltitude = protocolBuffer.buffer.readFloat()
        result.cameraDistance = protocolBuffer.buffer.readFloat()
        result.cameraFov = protocolBuffer.buffer.readFloat()
        result.cameraPitch = protocolBuffer.buffer.readFloat()
        // Each cast assumes the sub-codec returns the expected type. A mismatch throws
        // ClassCastException, and the partly filled result is never returned.
        result.garageBox = codec_garageBox.decode(protocolBuffer) as Tanks3DSResource
        result.hideLinks = codec_hideLinks.decode(protocolBuffer) as Boolean
        // Because of erasure, only the List type is checked at runtime, not its element type.
        result.mountableCategories = codec_mountableCategories.decode(protocolBuffer) as List<ItemCategoryEnum>
        // The fields are read in alphabetical order of their names, with the skybox sides as back,
        // bottom, front, left, right, top, and encode uses the same sequence.
        result.skyboxBackSide = codec_skyboxBackSide.decode(protocolBuffer) as TextureResource
        result.skyboxBottomSide = codec_skyboxBottomSide.decode(protocolBuffer) as TextureResource
        result.skyboxFrontSide = codec_skyboxFrontSide.decode(protocolBuffer) as TextureResource
        result.skyboxLeftSide = codec_skyboxLeftSide.decode(protocolBuffer) as TextureResource
        result.skyboxRightSide = codec_skyboxRightSide.decode(protocolBuffer) as TextureResource
        result.skyboxTopSide = codec_skyboxTopSide.decode(protocolBuffer) as TextureResource
        return result
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
// The locals are declared up front and each is assigned just before its write, so each one only
// carries a single property from value to its writer.
val __cameraAltitudeValue: Float 
val __cameraDistanceValue: Float 
val __cameraFovValue: Float 
val __cameraPitchValue: Float 
val __garageBoxValue: Tanks3DSResource 
val __hideLinksValue: Boolean 
val __mountableCategoriesValue: List<ItemCategoryEnum> 
val __skyboxBackSideValue: TextureResource 
val __skyboxBottomSideValue: TextureResource 
val __skyboxFrontSideValue: TextureResource 
val __skyboxLeftSideValue: TextureResource 
val __skyboxRightSideValue: TextureResource 
val __skyboxTopSideValue: TextureResource 
        // Null is refused before anything is written, so in that case the buffer is left
        // untouched.
        if (value == null)
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
// The cast throws ClassCastException for any value that is not a GarageModelCC, and this also
// happens before any bytes are written.
value as GarageModelCC
        __cameraAltitudeValue = value.cameraAltitude
        // Each field is written as soon as it is read from value, so if a later sub-codec fails,
        // the earlier fields are already in the buffer.
        protocolBuffer.buffer.writeFloat(__cameraAltitudeValue)
        __cameraDistanceValue = value.cameraDistance
        protocolBuffer.buffer.writeFloat(__cameraDistanceValue)
        __cameraFovValue = value.cameraFov
        protocolBuffer.buffer.writeFloat(__cameraFovValue)
        __cameraPitchValue = value.cameraPitch
        protocolBuffer.buffer.writeFloat(__cameraPitchValue)
        __garageBoxValue = value.garageBox
        codec_garageBox.encode(protocolBuffer, __garageBoxValue)
        __hideLinksValue = value.hideLinks
        codec_hideLinks.encode(protocolBuffer, __hideLinksValue)
        __mountableCategoriesValue = value.mountableCategories
        codec_mountableCategories.encode(protocolBuffer, __mountableCategoriesValue)
        __skyboxBackSideValue = value.skyboxBackSide
        codec_skyboxBackSide.encode(protocolBuffer, __skyboxBackSideValue)
        __skyboxBottomSideValue = value.skyboxBottomSide
        codec_skyboxBottomSide.encode(protocolBuffer, __skyboxBottomSideValue)
        __skyboxFrontSideValue = value.skyboxFrontSide
        codec_skyboxFrontSide.encode(protocolBuffer, __skyboxFrontSideValue)
        __skyboxLeftSideValue = value.skyboxLeftSide
        codec_skyboxLeftSide.encode(protocolBuffer, __skyboxLeftSideValue)
        __skyboxRightSideValue = value.skyboxRightSide
        codec_skyboxRightSide.encode(protocolBuffer, __skyboxRightSideValue)
        __skyboxTopSideValue = value.skyboxTopSide
        // The top side is written last, matching the last field that decode reads.
        codec_skyboxTopSide.encode(protocolBuffer, __skyboxTopSideValue)
    }
}
