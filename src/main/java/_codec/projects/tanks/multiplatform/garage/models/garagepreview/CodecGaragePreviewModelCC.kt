/*
 * Converts a GaragePreviewModelCC to and from the wire as a fixed sequence. Four camera floats are
 * written directly on the buffer. Then come a 3DS resource, a boolean and a texture resource, each
 * handled by a delegate codec fetched in init. The stream carries no field names or tags, so
 * decode and encode must list the fields in the same order. Any reordering or added field has to
 * be mirrored in both methods, or every later value is misread. init must run first, since all
 * three delegates are lateinit.
 */
package _codec.projects.tanks.multiplatform.garage.models.garagepreview

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelCC

public class CodecGaragePreviewModelCC() : ICodec {
  private lateinit var codec_garageBox: ICodec

  private lateinit var codec_hasBatteries: ICodec

  private lateinit var codec_skyboxFrontSide: ICodec

  public override fun init(protocol: IProtocol) {
    codec_garageBox =
        protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
    codec_hasBatteries =
        protocol.getCodec(TypeCodecInfo(kotlin.Boolean::class, false))
    codec_skyboxFrontSide =
        protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val newObject = GaragePreviewModelCC()
    
	// The camera floats come first, in the order altitude, distance, fov, pitch, which matches
	// encode.
	newObject.cameraAltitude = protocolBuffer.buffer.readFloat()
	newObject.cameraDistance = protocolBuffer.buffer.readFloat()
	newObject.cameraFov = protocolBuffer.buffer.readFloat()
	newObject.cameraPitch = protocolBuffer.buffer.readFloat()
	// Each cast expects the delegate to return exactly the field's type; any other result throws
	// ClassCastException.
	newObject.garageBox = codec_garageBox.decode(protocolBuffer) as Tanks3DSResource
	newObject.hasBatteries = codec_hasBatteries.decode(protocolBuffer) as kotlin.Boolean
	newObject.skyboxFrontSide = codec_skyboxFrontSide.decode(protocolBuffer) as TextureResource
	return newObject  
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
    if (optionalMap == null)
     throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val castedObject = optionalMap as GaragePreviewModelCC
    protocolBuffer.buffer.writeFloat(castedObject.cameraAltitude)
    protocolBuffer.buffer.writeFloat(castedObject.cameraDistance)
    protocolBuffer.buffer.writeFloat(castedObject.cameraFov)
    protocolBuffer.buffer.writeFloat(castedObject.cameraPitch)
    // The resources follow the floats, and their byte layout is left entirely to the delegate
    // codecs.
    codec_garageBox.encode(protocolBuffer, castedObject.garageBox)
    codec_hasBatteries.encode(protocolBuffer, castedObject.hasBatteries)
    codec_skyboxFrontSide.encode(protocolBuffer, castedObject.skyboxFrontSide)
  }
}
