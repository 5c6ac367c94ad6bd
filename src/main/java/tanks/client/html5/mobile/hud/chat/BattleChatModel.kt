/*
 * Satisfies the battle chat model contract and its load and unload listener hooks with empty
 * bodies, so player, team, spectator and system messages, header updates and object lifecycle
 * events are accepted with no effect.
 */
package tanks.client.html5.mobile.hud.chat

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import projects.tanks.multiplatform.battlefield.models.battle.gui.chat.BattleChatModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class BattleChatModel : BattleChatModelBase(), ObjectLoadListener, ObjectUnloadListener
{
	override fun addMessage(userId: Long, message: String, type: BattleTeam)
	{
	}

	override fun addSystemMessage(message: String)
	{
	}

	override fun addSpectatorTeamMessage(uid: String, message: String)
	{
	}

	override fun addTeamMessage(userId: Long, message: String, type: BattleTeam)
	{
	}

	override fun updateTeamHeader(header: String)
	{
	}

	override fun objectLoaded()
	{
	}

	override fun objectUnloaded()
	{
	}
}
