/*
 * Dispatches three argument-less server calls about time-limit restrictions to abstract handlers
 * that a subclass implements. Construction creates the outgoing-call sender and sets the model id.
 * invoke compares the method id with three fixed ids and calls the matching handler. Unmatched ids
 * do nothing.
 */
package projects.tanks.multiplatform.panel.model.antiaddiction.timelimit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AntiAddictionTimeLimitModelBase : Model<Unit>() {
    protected lateinit var server: AntiAddictionTimeLimitModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 1340385748407277786
    val _forbiddenDurationInHolidayId = 2075566696537161599
    val _forbiddenDurationInWorkdayId = 2075566683219005676
    val _forbiddenHoursForGameId = 1576095715165182154

    init {
        initCodecs()
        id = modelId
    }

    /**
     * No codecs are built, because none of the three calls carries arguments.
     */
    protected fun initCodecs() : Unit {
      server = AntiAddictionTimeLimitModelServer(this)
    }

    /**
     * The buffer is never read here, since every call this model handles is argument-less.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) : Unit {
          if (methodId == _forbiddenDurationInHolidayId) {
          forbiddenDurationInHoliday()
          } else       if (methodId == _forbiddenDurationInWorkdayId) {
          forbiddenDurationInWorkday()
          } else       if (methodId == _forbiddenHoursForGameId) {
          forbiddenHoursForGame()
          }
       }

    abstract fun forbiddenDurationInHoliday() : Unit

    abstract fun forbiddenDurationInWorkday() : Unit

    abstract fun forbiddenHoursForGame() : Unit
}
