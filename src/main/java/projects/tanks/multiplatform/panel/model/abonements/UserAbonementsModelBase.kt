/*
 * Registers the user abonements model under a fixed id, binds codecs for its constructor data and
 * for the updateAbonement argument, and routes incoming calls by method id. invoke decodes a
 * ShopAbonementData from the buffer and hands it to the abstract updateAbonement that subclasses
 * implement.
 */
package projects.tanks.multiplatform.panel.model.abonements

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class UserAbonementsModelBase : Model<UserAbonementsCC>() {
  private lateinit var _updateAbonement_abonementCodec: ICodec

  protected lateinit var server: UserAbonementsModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long

  public val _updateAbonementId: Long

  /**
   * Both ids are set before initCodecs runs, and id is copied from modelId only afterwards.
   */
  init {
    modelId = 56737018356028401
    _updateAbonementId = 6857956360442005812
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = UserAbonementsModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserAbonementsCC::class,
        false)))
    // Fetched once here and reused for every updateAbonement call that invoke decodes.
    _updateAbonement_abonementCodec = protocol.getCodec(TypeCodecInfo(ShopAbonementData::class, false))
  }

  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Any other method id is ignored without reading the buffer.
    if (methodId == _updateAbonementId) {
      val abonement: Any? = _updateAbonement_abonementCodec.decode(protocolBuffer)
      // The cast throws if the codec returns null or another type.
      updateAbonement(abonement as ShopAbonementData)
    }
  }

  public abstract fun updateAbonement(abonement: ShopAbonementData)
}
