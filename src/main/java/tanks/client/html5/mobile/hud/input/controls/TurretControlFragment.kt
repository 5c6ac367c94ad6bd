/*
 * Inflates the turret-control layout and attaches a layout listener to each of its four buttons.
 * Each listener writes its button's on-screen position and size into the matching HudRectParams
 * held by BattleHudService. Each new layout pass rewrites those params, so the service keeps the
 * rectangle from the button's latest layout.
 */
package tanks.client.html5.mobile.hud.input.controls

import alternativa.ServiceDelegate
import alternativa.tanks.services.hud.BattleHudService
import alternativa.tanks.services.hud.params.HudRectParams

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import projects.tanks.battlefield.hud.R

import tanks.client.android.ui.extension.getLocationOnScreen

class TurretControlFragment : Fragment() {

    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_turret_control, container, false)
            .also {
                it.findViewById<View>(R.id.main_shot_button)
                    .addOnLayoutChangeListener(ParamsDispatcher(battleHudService.shotButtonParams))
                it.findViewById<View>(R.id.turret_center_button)
                    .addOnLayoutChangeListener(ParamsDispatcher(battleHudService.centeringButtonParams))
                it.findViewById<View>(R.id.artillery_minus_btn)
                    .addOnLayoutChangeListener(ParamsDispatcher(battleHudService.weaponMinusButtonParams))
                it.findViewById<View>(R.id.artillery_plus_btn)
                    .addOnLayoutChangeListener(ParamsDispatcher(battleHudService.weaponPlusButtonParams))
            }
    }

    private class ParamsDispatcher(private val params: HudRectParams): View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // The left and top arguments are relative to the parent, so the location is read on
            // screen instead, storing the rectangle in screen coordinates.
            v.getLocationOnScreen().also {
                params.set(it.x, it.y, v.width, v.height)
            }
        }
    }
}
