package alternativa.tanks.battle.objects.tank.cameracontrol

/**
 * Marker of an event that switches the states of a camera controllers state machine.
 */
interface StateMachineEvent
