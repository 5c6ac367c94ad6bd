/*
 * Turns incoming control calls for a hover chassis model into typed calls: invoke recognizes one
 * method id, decodes three Byte values from the buffer and passes them to the abstract control
 * method. Construction creates the server helper, registers the HoverChassisCC constructor codec
 * under the model id and fetches the three codecs, which must exist before invoke runs.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class HoverChassisModelBase : Model<HoverChassisCC>() {
  /**
   * This is set only in initCodecs; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var _control_forwardSpeedCodec: ICodec

  private lateinit var _control_rightSpeedCodec: ICodec

  private lateinit var _control_turnLeftCodec: ICodec

  protected lateinit var server: HoverChassisModelServer

  // providing services
  private val protocol by ServiceDelegate<IProtocol>()

  private val modelRegistry by ServiceDelegate<ModelRegistry>()

  private var modelId: Long = 3719295044981767592L

  val _controlId: Long = 855141293721335664L

  init {
    initCodecs()
  }

  override
  var id: Long = modelId

  protected
  fun initCodecs() {
    server = HoverChassisModelServer(this)

    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(HoverChassisCC::class, false)))

    _control_forwardSpeedCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

    _control_rightSpeedCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

    _control_turnLeftCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Any other method id is ignored without reading the buffer.
    when (methodId) {
      _controlId -> {
        // Decoding is sequential, so these three lines must keep the forward, right, turn order,
        // or each value reaches the wrong parameter.
        val res1 = _control_forwardSpeedCodec.decode(protocolBuffer) as Byte
        val res2 = _control_rightSpeedCodec.decode(protocolBuffer) as Byte
        val res3 = _control_turnLeftCodec.decode(protocolBuffer) as Byte
        control(res1, res2, res3)
      }
    }
  }

  abstract fun control(forwardSpeed: Byte, rightSpeed: Byte, turnLeft: Byte)

}
