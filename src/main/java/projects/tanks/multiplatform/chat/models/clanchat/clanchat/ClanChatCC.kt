/*
 * Holds clan chat construction data: whether the user belongs to a clan, and the user's own name.
 */
package projects.tanks.multiplatform.chat.models.clanchat.clanchat

public class ClanChatCC
{
	public var inClan: Boolean = false
	// Must be assigned before toString runs, since reading an unset lateinit property throws.
	public lateinit var selfName: String
	public constructor()
	{
	}

	public constructor(inClan: Boolean, selfName: String)
	{
		this.inClan = inClan
		this.selfName = selfName
	}

	override fun toString(): String
	{
		var result: String = "ClanChatCC ["
		result += "inClan = " + inClan + " "
		result += "selfName = " + selfName + " "
		result += "]"
		return result
	}
}
