/*
 * Kind of chat message, stored in ChatMessage.messageType.
 */
package projects.tanks.multiplatform.chat.types

enum class MessageType {
	USER, SYSTEM, WARNING
}
