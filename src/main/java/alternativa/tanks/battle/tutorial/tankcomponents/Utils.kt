/*
 * Kills a tank by sending zero health, then the dead client state, then a scheduled despawn.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.ScheduleDespawnMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.entity.BattleEntity

fun die(tank: BattleEntity) {
	tank.send(SetHealthMessage[0])
	tank.send(ClientTankStateMessage[ClientTankState.DEAD])
	tank.send(ScheduleDespawnMessage(1500))
}
