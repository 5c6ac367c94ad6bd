/*
 * Plain event holding a replaceable, mutable list of integer deltas.
 */
package alternativa.tanks.battle.events

class SpeedHackEvent(var deltas: MutableList<Int>)
