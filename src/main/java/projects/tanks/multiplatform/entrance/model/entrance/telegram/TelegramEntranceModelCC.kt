/*
 * Holds the Telegram bot name, which is decoded as this model's constructor data.
 */
package projects.tanks.multiplatform.entrance.model.entrance.telegram

public open class TelegramEntranceModelCC() {
  public lateinit var botName: String

  public constructor(botName: String) : this() {
    this.botName = botName
  }

  /**
   * Reading botName before it is set throws; for botName x the result is TelegramEntranceModelCC
   * [botName = x ].
   */
  public override fun toString(): String {
    var ret = ""
    ret += "TelegramEntranceModelCC"
    ret +=" [" 
    ret += "botName = ${botName}"
    ret +=" " 
    ret +="]" 
    return ret
  }
}
