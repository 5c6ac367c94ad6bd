/*
 * Flag-carrying message pooled as one cached instance: get() overwrites that instance's flag, so
 * each result holds only until the next get(), and close() nulls the flag so the cache keeps no
 * reference.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.battle.flag.CommonFlag

class AttachFlagMessage(var flag: CommonFlag? = null) : EntityMessage, AutoCloseable {
  companion object {
    private val cached = AttachFlagMessage()

    fun get(flag: CommonFlag): AttachFlagMessage {
      val message = cached
      message.flag = flag
      return message
    }
  }

  override fun close() {
    flag = null
  }
}
