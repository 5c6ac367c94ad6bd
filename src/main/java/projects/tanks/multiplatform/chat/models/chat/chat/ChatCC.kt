/*
 * Mutable holder for the chat settings of a chat model; ChatModelBase registers a codec for this
 * class as its model constructor codec. Either construct it empty and then set every field, or
 * pass all thirteen values to the full constructor; toString reads every field.
 */
package projects.tanks.multiplatform.chat.models.chat.chat

import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

open class ChatCC {

	var admin: Boolean = false

	var antifloodEnabled: Boolean = false

	var bufferSize: Int = 0

	/**
	 * Because this is lateinit, reading channels before it is set throws
	 * UninitializedPropertyAccessException; the same holds for chatModeratorLevel, linksWhiteList
	 * and selfName.
	 */
	lateinit var channels: List<String>

	var chatEnabled: Boolean = false

	lateinit var chatModeratorLevel: ChatModeratorLevel

	lateinit var linksWhiteList: List<String>

	var minChar: Int = 0

	var minWord: Int = 0

	var privateMessagesEnabled: Boolean = false

	lateinit var selfName: String

	var showLinks: Boolean = false

	var typingSpeedAntifloodEnabled: Boolean = false

    /**
     * Leaves the flags false, the numbers 0 and the four lateinit fields unset, so those four must
     * be assigned before use.
     */
    constructor()

    constructor(admin: Boolean, antifloodEnabled: Boolean, bufferSize: Int, channels: List<String>, chatEnabled: Boolean, chatModeratorLevel: ChatModeratorLevel, linksWhiteList: List<String>, minChar: Int, minWord: Int, privateMessagesEnabled: Boolean, selfName: String, showLinks: Boolean, typingSpeedAntifloodEnabled: Boolean) {
        this.admin = admin
this.antifloodEnabled = antifloodEnabled
this.bufferSize = bufferSize
this.channels = channels
this.chatEnabled = chatEnabled
this.chatModeratorLevel = chatModeratorLevel
this.linksWhiteList = linksWhiteList
this.minChar = minChar
this.minWord = minWord
this.privateMessagesEnabled = privateMessagesEnabled
this.selfName = selfName
this.showLinks = showLinks
this.typingSpeedAntifloodEnabled = typingSpeedAntifloodEnabled
    }

	/**
	 * Builds the text by string concatenation; because it reads the lateinit fields, calling it on
	 * an object from the empty constructor before they are set throws.
	 */
	override fun toString(): String {
        var out = "ChatCC ["
        out += "admin = " + this.admin + " "
        out += "antifloodEnabled = " + this.antifloodEnabled + " "
        out += "bufferSize = " + this.bufferSize + " "
        out += "channels = " + this.channels + " "
        out += "chatEnabled = " + this.chatEnabled + " "
        out += "chatModeratorLevel = " + this.chatModeratorLevel + " "
        out += "linksWhiteList = " + this.linksWhiteList + " "
        out += "minChar = " + this.minChar + " "
        out += "minWord = " + this.minWord + " "
        out += "privateMessagesEnabled = " + this.privateMessagesEnabled + " "
        out += "selfName = " + this.selfName + " "
        out += "showLinks = " + this.showLinks + " "
        out += "typingSpeedAntifloodEnabled = " + this.typingSpeedAntifloodEnabled + " "
        out += "]"
        return out
    }
}
