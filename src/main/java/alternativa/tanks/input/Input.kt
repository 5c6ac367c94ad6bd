/*
 * Turns raw device state into game-level input: callers push axis values, key states and pointer
 * positions, and map them onto game axes, actions and pointers. Key and pointer setters update the
 * mapped action press counts and pointer flags immediately, while processInput later turns that
 * state into results, in the order pointers, axes, actions. Axis values are summed and clamped for
 * getAxisValue, and action and pointer transitions go to the registered binding listeners.
 * One-frame flags are cleared at the end of each processing step, so every change is reported in
 * exactly one processInput call.
 */
package alternativa.tanks.input

import com.carrotsearch.hppc.ObjectObjectHashMap

class Input {
	companion object {
		/**
		 * Bounds that processAxes clamps each summed game axis value to; single device values are
		 * not clamped.
		 */
		const val MAX_AXIS_VALUE = 1f
		const val MIN_AXIS_VALUE = -1f
	}

	// Input

	private class DeviceAxis {
		/**
		 * Last value passed to setAxisValue, multiplied by each mapping's scale when game axes are
		 * summed.
		 */
		var value = 0f
	}

	private class DeviceKey {
		var isPressed = false
		/**
		 * One key can drive several actions, and mapAction may add the same action twice, in which
		 * case a press counts twice and a release uncounts twice.
		 */
		val mappedGameActions: MutableList<GameActionId> = mutableListOf()
	}

	private class DevicePointer {
		var isActive = false
		var x = 0f
		var y = 0f
		/**
		 * A device pointer feeds at most one game pointer; mapPointer overwrites this.
		 */
		var mappedGamePointer: GamePointerId? = null
	}

	private val deviceAxes = ObjectObjectHashMap<DeviceAxisId, DeviceAxis>()
	private val deviceKeys = ObjectObjectHashMap<DeviceKeyId, DeviceKey>()
	private val devicePointers = ObjectObjectHashMap<DevicePointerId, DevicePointer>()

	// Mappings

	private class GameAxis {
		// Recomputed from all mappings on every processAxes call and read by getAxisValue.
		var value = 0f
		val axisMappings = ArrayList<GameAxisToAxisMapping>()
		val keyMappings = ArrayList<GameAxisToKeyMapping>()
		val pointerMappings = ArrayList<GameAxisToPointerMapping>()
	}

	private class GameAction {

		/**
		 * Number of mapped keys held right now; e.g. keys A and B both map to one action: press A,
		 * press B gives 2, and releasing A gives 1 with no release flag.
		 */
		var pressCount = 0
		/**
		 * Flags for the 0 to 1 and 1 to 0 transitions since the last processActions, which clears
		 * them.
		 */
		var wasPressed = false
		var wasReleased = false

		fun incPressCount() {
			if (pressCount == 0) {
				wasPressed = true
			}
			pressCount++
		}

		fun decPressCount() {
			// A key pressed before it was mapped and released afterwards reaches here with a count
			// of 0; the guard keeps the count from going negative.
			if (pressCount > 0) {
				pressCount--
				if (pressCount == 0) {
					wasReleased = true
				}
			}
		}
	}

	private class GameAxisToAxisMapping(
		val deviceAxisId: DeviceAxisId,
		val scale: Float
	)

	private class GameAxisToKeyMapping(
		val deviceKeyId: DeviceKeyId,
		val scale: Float
	)

	private class GameAxisToPointerMapping(
		val pointerId: DevicePointerId,
		val pointerAxisValue: PointerAxisValue,
		val range: Float
	) {
		/**
		 * False until the first processed frame with the pointer down, which only records the
		 * baseline.
		 */
		var isPointerActive = false
		var initialPointerValue = 0f

		fun initOnPointerDown(pointer: DevicePointer) {
			isPointerActive = true
			initialPointerValue = pointerAxisValue.getValue(pointer)
		}

		fun getAxisValue(pointer: DevicePointer): Float {
			// Drag distance from the press point as a fraction of range: range 100, baseline x
			// 200, x 250 gives 0.5, and x 350 gives 1.5, clamped to 1. A negative range flips the
			// direction.
			return ((pointerAxisValue.getValue(pointer) - initialPointerValue) / range).coerceIn(-1f, 1f)
		}
	}

	private interface PointerAxisValue {
		fun getValue(pointer: DevicePointer): Float
	}

	private object PointerAxisX : PointerAxisValue {
		override fun getValue(pointer: DevicePointer): Float {
			return pointer.x
		}
	}

	private object PointerAxisY : PointerAxisValue {
		override fun getValue(pointer: DevicePointer): Float {
			return pointer.y
		}
	}

	private class GamePointer {
		var isActive = false
		/**
		 * State at the end of the previous processPointers, compared with isActive to detect a
		 * change.
		 */
		var wasActive = false
		var x = 0f
		var y = 0f
		/**
		 * Edge flags keep a down-up or up-down that happened between two processInput calls, even
		 * when isActive ends where it started.
		 */
		var wasActivated = false
		var wasDeactivated = false
	}

	private val gameAxes = ObjectObjectHashMap<GameAxisId, GameAxis>()
	private val gameActions = ObjectObjectHashMap<GameActionId, GameAction>()
	private val gamePointers = ObjectObjectHashMap<GamePointerId, GamePointer>()

	// Bindings

	private val actionBindings: MutableList<GameActionBinding> = mutableListOf()
	/**
	 * Reused snapshot: processActions fills it, iterates it and clears it, so listeners that add
	 * or remove bindings change only actionBindings, and the change applies on the next call.
	 */
	private val actionBindingsCopy = ArrayList<GameActionBinding>()

	private val pointerBindings: MutableList<GamePointerBinding> = mutableListOf()
	private val pointerBindingsCopy = ArrayList<GamePointerBinding>()

	fun mapAxis(gameAxisId: GameAxisId, deviceAxisId: DeviceAxisId, scale: Float = 1f) {
		// Mapping the same device axis twice to one game axis throws instead of doubling its
		// contribution.
		if (hasAxisMapping(gameAxisId, deviceAxisId)) {
			throw IllegalArgumentException("Duplicate mapping (GameAxis.$gameAxisId => DeviceAxis.$deviceAxisId)")
		}
		gameAxes.getOrPut(gameAxisId) { GameAxis() }.axisMappings.add(GameAxisToAxisMapping(deviceAxisId, scale))
	}

	fun unmapAxis(gameAxisId: GameAxisId, deviceAxisId: DeviceAxisId) {
		// Removes only device axis mappings; key and pointer mappings on this game axis remain.
		gameAxes[gameAxisId]?.axisMappings?.removeAll { it.deviceAxisId == deviceAxisId }
	}

	private fun hasAxisMapping(gameAxisId: GameAxisId, deviceAxisId: DeviceAxisId): Boolean {
		// Comparing with true turns the null from a missing game axis into false.
		return gameAxes[gameAxisId]?.axisMappings?.any { it.deviceAxisId == deviceAxisId } == true
	}

	fun mapAxis(gameAxisId: GameAxisId, deviceKeyId: DeviceKeyId, scale: Float = 1f) {
		if (hasAxisMapping(gameAxisId, deviceKeyId)) {
			throw IllegalArgumentException("Duplicate mapping (GameAxis.$gameAxisId => DeviceKey.$deviceKeyId)")
		}
		gameAxes.getOrPut(gameAxisId) { GameAxis() }.keyMappings.add(GameAxisToKeyMapping(deviceKeyId, scale))
	}

	private fun hasAxisMapping(gameAxisId: GameAxisId, deviceKeyId: DeviceKeyId): Boolean {
		return gameAxes[gameAxisId]?.keyMappings?.any { it.deviceKeyId == deviceKeyId } ?: false
	}

	fun mapAxis(
		gameAxisId: GameAxisId,
		devicePointerId: DevicePointerId,
		pointerAxis: PointerAxis,
		range: Float) {
		val pointerAxisValue = when(pointerAxis) {
			PointerAxis.X -> PointerAxisX
			PointerAxis.Y -> PointerAxisY
		}
		gameAxes.getOrPut(gameAxisId) { GameAxis() }.pointerMappings.add(
				GameAxisToPointerMapping(devicePointerId, pointerAxisValue, range))
	}

	fun mapAction(gameActionId: GameActionId, deviceKeyId: DeviceKeyId, vararg deviceKeyIds: DeviceKeyId) {
		// The GameAction must exist, because setKeyState silently skips action ids missing from
		// gameActions.
		gameActions.getOrPut(gameActionId) { GameAction() }
		getDeviceKey(deviceKeyId).mappedGameActions.add(gameActionId)
		deviceKeyIds.forEach {
			getDeviceKey(it).mappedGameActions.add(gameActionId)
		}
	}

	fun mapPointer(gamePointerId: GamePointerId, devicePointerId: DevicePointerId) {
		gamePointers.getOrPut(gamePointerId) { GamePointer() }
		getDevicePointer(devicePointerId).mappedGamePointer = gamePointerId
	}

	// Device Input

	fun setAxisValue(deviceAxisId: DeviceAxisId, value: Float) {
		// Stored as given; clamping happens only after all mappings are summed.
		deviceAxes.getOrPut(deviceAxisId) { DeviceAxis() }.value = value
	}

	fun setKeyState(deviceKeyId: DeviceKeyId, isPressed: Boolean) {
		val deviceKey = getDeviceKey(deviceKeyId)
		// Only real transitions count, so repeated reports of the same state cannot inflate
		// pressCount.
		if (deviceKey.isPressed != isPressed) {
			deviceKey.isPressed = isPressed
			deviceKey.mappedGameActions.forEach { gameActionId ->
				gameActions[gameActionId]?.also {
					if (isPressed) {
						it.incPressCount()
					} else {
						it.decPressCount()
					}
				}
			}
		}
	}

	fun setPointerState(devicePointerId: DevicePointerId, x: Float, y: Float, isActive: Boolean) {
		val devicePointer = getDevicePointer(devicePointerId)
		devicePointer.isActive = isActive
		devicePointer.x = x
		devicePointer.y = y

		devicePointer.mappedGamePointer?.also { gamePointerId ->
			gamePointers[gamePointerId]?.also { gamePointer ->
				gamePointer.isActive = isActive
				// Compared with the last processed state, so a press and release within one frame
				// leaves isActive false but wasActivated true.
				if (isActive && !gamePointer.wasActive) {
					gamePointer.wasActivated = true
				} else if (!isActive && gamePointer.wasActive) {
					gamePointer.wasDeactivated = true
				}
				gamePointer.x = x
				gamePointer.y = y
			}
		}
	}

	// Game Input

	fun getAxisValue(gameAxisId: GameAxisId): Float {
		// 0 for unknown axes; otherwise the value from the last processInput, not the live device
		// state.
		return gameAxes[gameAxisId]?.value ?: 0f
	}

	fun addActionBinding(binding: GameActionBinding) {
		actionBindings.add(binding)
	}

	fun addActionBindings(bindings: List<GameActionBinding>) {
		actionBindings.addAll(bindings)
	}

	fun removeActionBindings(bindings: List<GameActionBinding>) {
		actionBindings.removeAll(bindings)
	}

	fun addPointerBinding(binding: GamePointerBinding) {
		pointerBindings.add(binding)
	}

	fun addPointerBindings(bindings: List<GamePointerBinding>) {
		pointerBindings.addAll(bindings)
	}

	fun removePointerBinding(binding: GamePointerBinding) {
		pointerBindings.remove(binding)
	}

	fun removePointerBindings(bindings: List<GamePointerBinding>) {
		pointerBindings.removeAll(bindings)
	}

	fun removeBindings() {
		actionBindings.clear()
		pointerBindings.clear()
	}

	fun removeMappings() {
		gameAxes.clear()
		gameActions.clear()
		gamePointers.clear()
		// Device key entries stay, so their pressed state survives remapping; only their action
		// lists are emptied.
		deviceKeys.values.forEach { deviceKey ->
			if (deviceKey is DeviceKey) {
				deviceKey.mappedGameActions.clear()
			}
		}
	}

	fun removeMappings(gameAxisId: GameAxisId) {
		// Drops device axis, key and pointer mappings of this game axis together.
		gameAxes.remove(gameAxisId)
	}

	fun removeMappings(gameActionId: GameActionId) {
		gameActions.remove(gameActionId)
		deviceKeys.values.forEach { deviceKey ->
			if (deviceKey is DeviceKey) {
				deviceKey.mappedGameActions.removeAll { it == gameActionId }
			}
		}
	}

	fun removeMappings(gamePointerId: GamePointerId) {
		// Device pointers still name this id, but setPointerState finds no game pointer and
		// ignores it until mapPointer recreates it.
		gamePointers.remove(gamePointerId)
	}

	// Process

	fun processInput() {
		// Pointer listeners run before axes are recomputed, so they see the previous frame's axis
		// values, while action listeners see the current ones.
		processPointers()
		processAxes()
		processActions()
	}

	private fun processAxes() {
		// The raw values array of the hash map also holds empty (null) slots
		gameAxes.values.forEach { gameAxis ->
			if (gameAxis is GameAxis) {
				// Sum of all sources, e.g. a stick at 0.6 with scale 1 plus a held key with scale
				// 1 gives 1.6, stored as 1.
				var value = 0f
				gameAxis.axisMappings.forEach { mapping ->
					deviceAxes[mapping.deviceAxisId]?.also { deviceAxis ->
						value += deviceAxis.value * mapping.scale
					}
				}
				gameAxis.keyMappings.forEach { mapping ->
					deviceKeys[mapping.deviceKeyId]?.also { deviceKey ->
						if (deviceKey.isPressed) {
							value += mapping.scale
						}
					}
				}
				gameAxis.pointerMappings.forEach { mapping ->
					devicePointers[mapping.pointerId]?.also { devicePointer ->
						if (devicePointer.isActive) {
							if (mapping.isPointerActive) {
								value += mapping.getAxisValue(devicePointer)
							} else {
								// The first active frame only records the baseline and adds
								// nothing; deltas count from the next frame.
								mapping.initOnPointerDown(devicePointer)
							}
						} else {
							// Resetting here makes the next press take a fresh baseline.
							mapping.isPointerActive = false
						}
					}
				}
				gameAxis.value = value.coerceIn(MIN_AXIS_VALUE, MAX_AXIS_VALUE)
			}
		}
	}

	private fun processActions() {
		actionBindingsCopy.fastAddAll(actionBindings)
		actionBindingsCopy.forEach { binding ->
			gameActions[binding.gameActionId]?.also { gameAction ->
				if (gameAction.pressCount > 0) {
					// Still held with both flags means the release came first and a new press
					// followed, so release is sent before press.
					if (gameAction.wasReleased) {
						dispatch(binding, false)
					}
					if (gameAction.wasPressed) {
						dispatch(binding, true)
					}
				} else {
					// Not held means the press came first, e.g. a tap within one frame gives press
					// then release.
					if (gameAction.wasPressed) {
						dispatch(binding, true)
					}
					if (gameAction.wasReleased) {
						dispatch(binding, false)
					}
				}
			}
		}
		actionBindingsCopy.clear()
		// Only the id is reset; isPressed keeps its last value.
		actionEvent.clear()

		// Flags are cleared for every action, including those with no binding, so unobserved
		// transitions are dropped.
		gameActions.values.forEach { gameAction ->
			if (gameAction is GameAction) {
				gameAction.wasPressed = false
				gameAction.wasReleased = false
			}
		}
	}

	/**
	 * The same event object is reused and overwritten for every listener, so listeners must copy
	 * fields they keep.
	 */
	private fun dispatch(binding: GameActionBinding, isPressed: Boolean) {
		actionEvent.id = binding.gameActionId
		actionEvent.isPressed = isPressed
		binding.listener(actionEvent)
	}

	private fun processPointers() {
		pointerBindingsCopy.fastAddAll(pointerBindings)
		pointerBindingsCopy.forEach { binding ->
			gamePointers[binding.gamePointerId]?.also { gamePointer ->
				when {
					gamePointer.isActive != gamePointer.wasActive -> {
						// A net change since the last frame gives one event describing that
						// transition.
						dispatch(binding, gamePointer.x, gamePointer.y, gamePointer.isActive, gamePointer.wasActive)
					}
					gamePointer.isActive -> {
						// Released and pressed again within the frame: report up, then down at the
						// current position.
						if (gamePointer.wasDeactivated) {
							dispatch(binding, gamePointer.x, gamePointer.y, false, true)
							dispatch(binding, gamePointer.x, gamePointer.y, true, false)
						} else {
							// Held in both frames: a move event with isActive and wasActive both
							// true.
							dispatch(binding, gamePointer.x, gamePointer.y, true, true)
						}
					}
					gamePointer.wasActivated -> {
						// Inactive at both ends but pressed in between: report down, then up. No
						// event is sent when the pointer stayed inactive throughout.
						dispatch(binding, gamePointer.x, gamePointer.y, true, false)
						dispatch(binding, gamePointer.x, gamePointer.y, false, true)
					}
				}
			}
		}
		pointerBindingsCopy.clear()
		pointerEvent.clear()

		gamePointers.values.forEach { gamePointer ->
			if (gamePointer is GamePointer) {
				// This is the baseline that setPointerState and the next processPointers compare
				// against.
				gamePointer.wasActive = gamePointer.isActive
				gamePointer.wasActivated = false
				gamePointer.wasDeactivated = false
			}
		}
	}

	private fun dispatch(binding: GamePointerBinding, x: Float, y: Float, isActive: Boolean, wasActive: Boolean) {
		pointerEvent.id = binding.gamePointerId
		pointerEvent.isActive = isActive
		pointerEvent.wasActive = wasActive
		pointerEvent.x = x
		pointerEvent.y = y
		binding.listener(pointerEvent)
	}

	private fun getDeviceKey(deviceKeyId: DeviceKeyId): DeviceKey {
		// Lazily creates the entry, so pressing an unmapped key still records its state for later
		// mappings.
		return deviceKeys.getOrPut(deviceKeyId) { DeviceKey() }
	}

	private fun getDevicePointer(devicePointerId: DevicePointerId): DevicePointer {
		return devicePointers.getOrPut(devicePointerId) { DevicePointer() }
	}

	class GameActionBinding(
		val gameActionId: GameActionId,
		val listener: (GameActionEvent) -> Unit
	)

	private object GameActionIdNone : GameActionId

	private class GameActionEventImpl : GameActionEvent {

		/**
		 * Placeholder id held between dispatches.
		 */
		override var id: GameActionId = GameActionIdNone
		override var isPressed = false

		fun clear() {
			id = GameActionIdNone
		}
	}

	private val actionEvent = GameActionEventImpl()

	class GamePointerBinding(
		val gamePointerId: GamePointerId,
		val listener: (GamePointerEvent) -> Unit
	)

	private object GamePointerIdNone : GamePointerId

	private class GamePointerEventImpl : GamePointerEvent {

		override var id: GamePointerId = GamePointerIdNone
		override var isActive = false
		override var x = 0f
		override var y = 0f
		override var wasActive = false

		fun clear() {
			id = GamePointerIdNone
		}
	}

	private val pointerEvent = GamePointerEventImpl()

	// Util

	private fun <T> MutableList<T>.fastAddAll(items: List<T>) {
		items.forEach {
			add(it)
		}
	}

	private inline fun <K, V> ObjectObjectHashMap<K, V>.getOrPut(key: K, factory: () -> V): V {
		// A missing key yields null, so the factory runs and its result is stored; stored values
		// are never null here.
		return this.get(key) ?: run {
			val newValue = factory()
			this.put(key, newValue)
			newValue
		}
	}
}
