/*
 * Positions the on-screen chassis joystick from the redux battle view state and reports its
 * screen-space centre, radius and knob radius to the battle HUD service. The connect lambda maps
 * the store to a State holding only the joystick position. onChange moves the joystick background
 * to that point, or back to its first recorded location. Both that move and every layout change
 * rerun calculateJoystickParams, which records the first screen location and pushes fresh
 * parameters.
 */
package tanks.client.html5.mobile.hud.input.controls

import alternativa.ServiceDelegate
import alternativa.tanks.services.hud.BattleHudService

import android.graphics.PointF
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import projects.tanks.battlefield.hud.R
import tanks.client.android.ui.extension.dpToPx
import tanks.client.android.ui.extension.screenLocation
import tanks.client.lobby.redux.ConnectedFragment

class ChassisControlFragment : ConnectedFragment<ChassisControlFragment.State>({ store, _ ->
	val state = store.state
	ChassisControlFragment.State(state.battleViewState.joystickPosition)
}) {
	data class State(val joystickPosition: PointF?) : RState

	private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)

	private lateinit var joystick: View
	private var joystickRadius = 0f
	private var knobRadius = 0f
	private val joystickPosition = PointF()
	// Screen location captured on the first calculateJoystickParams call and null until then, so a
	// reset to a null position needs a layout pass to have happened first.
	private var initialPosition: PointF? = null

	override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedState: Bundle?): View
	{
		val view = layoutInflater.inflate(R.layout.fragment_chassis_control, viewGroup, false)

		joystick = view.findViewById(R.id.chassis_stick_background)

		joystick.addOnLayoutChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int -> calculateJoystickParams() }

		return view
	}

	override fun onChange(state: State, previousState: State?)
	{
		// The first state after connecting has no predecessor and is skipped, so the joystick
		// keeps its layout position.
		previousState ?: return

		val joystickPosition = state.joystickPosition
		if(joystickPosition != previousState.joystickPosition)
		{
			if(joystickPosition == null)
			{
				// A null position puts the stick back at the screen location recorded first.
				joystick.x = initialPosition!!.x
				joystick.y = initialPosition!!.y
			}
			else
			{
				// Centres the view on the given point: a width of 200 with x at 500 gives
				// joystick.x 400.
				joystick.x = joystickPosition.x - joystick.width/2
				joystick.y = joystickPosition.y - joystick.height/2
			}
			calculateJoystickParams()
		}
	}

	private fun calculateJoystickParams()
	{
		// The theme value is halved, so a value resolving to 60 px gives a knobRadius of 30.
		knobRadius = this.getJoystickKnobRadius()/2f
		// Half the background width is used as the radius, so a 200 px wide background gives 100.
		joystickRadius = 0.5f*joystick.width

		val location = joystick.screenLocation

		if(initialPosition == null)
			initialPosition = PointF(location.x.toFloat(), location.y.toFloat())

		// The centre is the top-left screen location plus the width-based radius on both axes.
		joystickPosition.set(location.x + joystickRadius, location.y + joystickRadius)

		// The same joystickPosition instance is passed on every call.
		battleHudService.joystickParams.init(joystickPosition, joystickRadius, knobRadius)
	}

	private fun getJoystickKnobRadius(): Float
	{
		val typedValue = TypedValue()
		val theme = activity?.theme
		// resolveAttribute runs with resolveRefs false and data is read as a raw dp number; with
		// no activity the lookup is skipped and data keeps its default.
		theme?.resolveAttribute(R.attr.chassis_control_joystick_knob_radius, typedValue, false)
		return dpToPx(typedValue.data.toFloat())
	}
}
