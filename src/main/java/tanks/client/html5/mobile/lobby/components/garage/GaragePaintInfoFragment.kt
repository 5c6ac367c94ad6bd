/*
 * Adds a live 3D tank preview to the paint screen. onCreate builds a CommonTankPreview and its
 * TankPreviewController, and onViewCreated inserts a GarageView GL surface that renders that
 * preview into the layout. onChange ignores states outside the paint category. Otherwise it passes
 * hull, turret and paint resources to the preview, shows the surface only when all three exist and
 * no dialog is shown, and dispatches a fit action when the selected item changes, before the base
 * class updates the buttons. The camera angle lives in a companion field, so it carries over
 * across pause, resume and later instances.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.engine3d.gles.core.GraphicsQuality
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.lobby.garage.GarageView
import tanks.client.html5.mobile.lobby.components.tankpreview.CommonTankPreview
import tanks.client.html5.mobile.lobby.components.tankpreview.TankPreviewController
import tanks.client.lobby.redux.garage.GaragePaintFit
import tanks.client.lobby.redux.home.GaragePreviewActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class GaragePaintInfoFragment : GaragePaintFragment() {

    /**
     * Set in onCreate and kept across view recreation, whereas tankView belongs to one view and is
     * cleared in onDestroyView.
     */
    private lateinit var previewController: TankPreviewController
    private lateinit var tankPreview: CommonTankPreview
    private var tankView: GarageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tankPreview = CommonTankPreview(GraphicsQuality.NORMAL, 0f, 550f, 0f)

        previewController = TankPreviewController(tankPreview)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.garage_paint_info, container, false)
        // Stays hidden until onChange first handles a paint-category state and calls show at its
        // end.
        view.hide()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The base class has already wired purchase and mount; this adds navigation to the item
        // description.
        infoButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemDescription()))
        }

        createGarageView()
    }

    private fun createGarageView() {
        tankView = GarageView(requireContext()).apply {
            previewController = this@GaragePaintInfoFragment.previewController
            // Puts the surface above the window. Together with the RGBA_8888 format and an EGL
            // config with 8-bit alpha, this lets transparent pixels reveal the layout beneath. The
            // config asks for 16-bit depth and no stencil.
            setZOrderOnTop(true)
            holder.setFormat(PixelFormat.RGBA_8888);
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            setRenderer(tankPreview.renderer)
            // Keeps the EGL context through pause. Frames are drawn only when a render is
            // requested, not continuously.
            preserveEGLContextOnPause = true
            renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
            // Starts invisible; onChange decides when it is shown.
            visibility = View.INVISIBLE
        }

        view!!.findViewById<ViewGroup>(R.id.paint_preview).addView(tankView)

        // The renderer is given the surface it draws into.
        tankPreview.renderer.glSurfaceView = tankView!!
    }

    override fun onChange(state: State, oldState: State?) {
        // Returns before anything else for other categories, including the base onChange, so
        // buttons and view visibility are left untouched.
        if (state.currentCategory != ItemViewCategoryEnum.PAINT) return

        val needShow = updateTankParts()
        // For example, with all three resources present but a dialog showing, the surface stays
        // hidden.
        tankView?.visible(!state.dialogShowApplied && needShow)
        fitOnPaint(state, oldState)

        view?.findViewById<TextView>(R.id.item_name)?.text = state.currentItem.fullName

        super.onChange(state, oldState)
        view?.show()
    }

    /**
     * Returns true only when armor, weapon and paint are all non-null. Otherwise the preview is
     * left unchanged and false is returned.
     */
    private fun updateTankParts(): Boolean {
        var result = false
        val garagePreview = state.garagePreview
        val armorResource3DS = garagePreview.armorResource3DS
        if (null != armorResource3DS) {
            val weaponResource3DS = garagePreview.weaponResource3DS
            if (null != weaponResource3DS) {
                val paintPreview = garagePreview.paintPreview
                if (null != paintPreview) {
                    tankPreview.setTankParts(armorResource3DS, weaponResource3DS, paintPreview)
                    result = true
                }
            }
        }

        return result
    }

    private fun fitOnPaint(state: State, oldState: State?) {
        // On the first call oldState is null, so the fit is dispatched. After that it is
        // dispatched only when currentItem changes by equality.
        if (oldState?.currentItem == state.currentItem) return

        store.dispatch(GaragePaintFit(state.currentItem))
    }

    override fun onResume() {
        super.onResume()
        tankView?.onResume()
        // Restores the shared angle saved by onPause and re-enables preview updates.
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

        // Drops the reference to the surface, which goes away with the layout; a new one is
        // created in the next onViewCreated.
        tankView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the preview paint in the store only when the fragment itself is destroyed, not
        // when its view is.
        store.dispatch(GaragePreviewActions.ClearPreviewPaint)
    }


    companion object {
        /**
         * Shared by all instances. It starts at a quarter of pi, which is 45 degrees, and is
         * updated on every pause.
         */
        private var viewAngle = Math.PI.toFloat() * .25f
    }
}
