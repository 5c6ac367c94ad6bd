/*
 * Binds game-level axes, pointers and actions to device-level inputs through the three mapping
 * methods of the Input passed in. Each call pairs one game input with one device input. The object
 * holds no state of its own, so every effect lands on that Input.
 */
package alternativa.tanks.input

object DefaultInputMappings {

	/**
	 * Only calls map methods and clears nothing, so how earlier mappings on input are kept or
	 * replaced is left to Input.
	 */
	fun apply(input: Input) {

		input.mapAxis(GameAxis.MOVE_FORWARD, DeviceAxis.MOVE_FORWARD)
		input.mapAxis(GameAxis.MOVE_RIGHT, DeviceAxis.MOVE_RIGHT)
		input.mapAxis(GameAxis.TURN_RIGHT, DeviceAxis.TURN_RIGHT)
		input.mapAxis(GameAxis.TURRET_RIGHT, DeviceAxis.TURRET_RIGHT)

		// Pointers 0 through 9 map one-to-one by index, so game pointer n reads device pointer n.
		input.mapPointer(GamePointer.POINTER_0, DevicePointer.POINTER_0)
		input.mapPointer(GamePointer.POINTER_1, DevicePointer.POINTER_1)
		input.mapPointer(GamePointer.POINTER_2, DevicePointer.POINTER_2)
		input.mapPointer(GamePointer.POINTER_3, DevicePointer.POINTER_3)
		input.mapPointer(GamePointer.POINTER_4, DevicePointer.POINTER_4)
		input.mapPointer(GamePointer.POINTER_5, DevicePointer.POINTER_5)
		input.mapPointer(GamePointer.POINTER_6, DevicePointer.POINTER_6)
		input.mapPointer(GamePointer.POINTER_7, DevicePointer.POINTER_7)
		input.mapPointer(GamePointer.POINTER_8, DevicePointer.POINTER_8)
		input.mapPointer(GamePointer.POINTER_9, DevicePointer.POINTER_9)
		// Camera and both shot buttons are mapped as pointers, not as actions.
		input.mapPointer(GamePointer.CAMERA, DevicePointer.CAMERA)
		input.mapPointer(GamePointer.SHOT_BUTTON_SIMPLE, DevicePointer.SHOT_BUTTON_SIMPLE)
		input.mapPointer(GamePointer.SHOT_BUTTON_ADVANCED, DevicePointer.SHOT_BUTTON_ADVANCED)

		input.mapAction(GameAction.CENTER_TURRET, DeviceKey.CENTER_TURRET)
		input.mapAction(GameAction.ROTATE_TURRET_LEFT, DeviceKey.ROTATE_TURRET_LEFT)
		input.mapAction(GameAction.ROTATE_TURRET_RIGHT, DeviceKey.ROTATE_TURRET_RIGHT)
		// Barrel elevation is the one pair whose game and device names differ: it reads the
		// ARTILLERY_UP and ARTILLERY_DOWN keys.
		input.mapAction(GameAction.BARREL_ELEVATION_UP, DeviceKey.ARTILLERY_UP)
		input.mapAction(GameAction.BARREL_ELEVATION_DOWN, DeviceKey.ARTILLERY_DOWN)
		// This key action sits alongside the shot-button pointers, so firing can come from a key
		// or a pointer.
		input.mapAction(GameAction.SHOT, DeviceKey.SHOT)
		input.mapAction(GameAction.SUICIDE, DeviceKey.SUICIDE)
		input.mapAction(GameAction.USE_FIRST_AID, DeviceKey.USE_FIRST_AID)
		input.mapAction(GameAction.USE_DOUBLE_ARMOR, DeviceKey.USE_DOUBLE_ARMOR)
		input.mapAction(GameAction.USE_DOUBLE_DAMAGE, DeviceKey.USE_DOUBLE_DAMAGE)
		input.mapAction(GameAction.USE_NITRO, DeviceKey.USE_NITRO)
		input.mapAction(GameAction.USE_MINE, DeviceKey.USE_MINE)
		input.mapAction(GameAction.DROP_GOLD_BOX, DeviceKey.DROP_GOLD_BOX)
		input.mapAction(GameAction.DROP_FLAG, DeviceKey.DROP_FLAG)
		input.mapAction(GameAction.ULTIMATE, DeviceKey.ULTIMATE)
	}
}
