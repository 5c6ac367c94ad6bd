/*
 * Shows a 3D tank preview in a fragment whose content follows the store's garage preview state.
 * onCreate builds the preview and its controller, and onCreateView asks the store to load the
 * preview data before inflating the layout. Each state change passes the tank parts to the
 * preview, and the first complete state also sets up the garage and adds a GL surface view to the
 * layout. Pause and resume are forwarded to that view and save or restore the camera angle, and
 * onDestroyView drops the view and asks the store to unload the data.
 */
package tanks.client.html5.mobile.lobby.components.home

import alternativa.engine3d.gles.core.GraphicsQuality
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.lobby.garage.GarageView
import tanks.client.html5.mobile.lobby.components.tankpreview.CommonTankPreview
import tanks.client.html5.mobile.lobby.components.tankpreview.TankPreviewController
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.home.GaragePreview
import tanks.client.lobby.redux.home.GaragePreviewActions

class TankPreviewFragment : ConnectedFragment<TankPreviewFragment.State>({ store: Store<TOState>, _ ->
    State(store.state.garagePreview, store.state.settings.graphicsSettings.quality)
}) {

    private var tankView: GarageView? = null

    private lateinit var previewController: TankPreviewController
    private lateinit var tankPreview: CommonTankPreview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tankPreview = CommonTankPreview(GraphicsQuality.NORMAL)
        previewController = TankPreviewController(tankPreview)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Load is dispatched each time a view is created and is paired with the Unload in
        // onDestroyView.
        store.dispatch(GaragePreviewActions.Load)
        return inflater.inflate(
            R.layout.tank_preview_layout,
            container, false
        )
    }

    override fun onChange(state: State, oldState: State?) {
        updatePreview(state.garagePreview)
    }

    private fun updatePreview(garagePreview: GaragePreview) {
        // Nothing is drawn until params, weapon, armor and paint are all present; a null drone
        // does not stop the update.
        val params = garagePreview.params ?: return
        val weapon = garagePreview.weaponResource3DS ?: return
        val armor = garagePreview.armorResource3DS ?: return
        val paint = garagePreview.paint ?: return
        val drone = garagePreview.droneResource3DS
        tankPreview.setTankParts(armor, weapon, paint, drone)
        // tankView is null both before the first complete state and after onDestroyView, so garage
        // setup and view creation run once per view lifetime.
        if (tankView == null) {
            tankPreview.setupGarage(params.garageBox, params.skyboxFrontSide)
            createTankView()
        }
    }

    private fun createTankView() {
        val tankView = GarageView(requireContext())
        this.tankView = tankView
        tankView.setRenderer(tankPreview.renderer)
        // Asks GLSurfaceView to keep the GL context while paused, so loaded GPU resources may
        // survive a pause.
        tankView.preserveEGLContextOnPause = true
        // Frames are drawn only when a render is requested, not continuously.
        tankView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        tankView.previewController = previewController
        // view!! requires this to run only after onCreateView has returned a view.
        val contentView = view!!.findViewById<ViewGroup>(R.id.renderView)
        contentView.addView(tankView)
        tankPreview.renderer.glSurfaceView = tankView
    }

    override fun onResume() {
        super.onResume()
        tankView?.onResume()
        // Restores the angle saved in onPause, which starts at PI/4 (about 0.785).
        previewController.viewAngle = viewAngle
        previewController.updatesEnabled = true
    }

    override fun onPause() {
        super.onPause()
        tankView?.onPause()
        viewAngle = previewController.viewAngle
        previewController.updatesEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tankView = null
        store.dispatch(GaragePreviewActions.Unload)
    }

    data class State(
        val garagePreview: GaragePreview,
        val graphicsQuality: GraphicsQuality
    ) : RState

    private companion object {
        /**
         * Held in the companion, so the saved angle is shared by all instances and outlives each
         * fragment.
         */
        private var viewAngle = (Math.PI / 4).toFloat()
    }
}
