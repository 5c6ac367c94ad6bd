/*
 * Lists three modes for receiving personal messages: all, friends only, none.
 */
package projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver

public enum class PersonalMessageReceiveMode
{
	ALL,
	FRIENDS_ONLY,
	NONE
}
