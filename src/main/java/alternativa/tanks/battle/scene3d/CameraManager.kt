/*
 * Moves a GameCamera to follow a ViewTarget, either by copying that target's camera parameters
 * each update or by blending from the previous target over a set time. Calling setViewTarget with
 * a duration starts a blend only when a target is already set; otherwise the switch is instant.
 * update advances the blend clock, fills a CameraParams and writes its position, rotation and fov
 * to the camera. The scratch params in the companion object are shared by every instance.
 */
package alternativa.tanks.battle.scene3d

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.tanks.GameCamera

class CameraManager(val camera: GameCamera) {

    private var viewTarget: ViewTarget? = null
    private var prevViewTarget: ViewTarget? = null
    private var transitionDuration = 0f
    private var transitionTime = 0f

    private val cameraParams: CameraParams = CameraParams()

    fun setViewTarget(viewTarget: ViewTarget?) {
        this.viewTarget = viewTarget
        // A zero duration cancels any running blend, so the next update copies the new target
        // directly.
        transitionDuration = 0f
    }

    fun setViewTarget(transitionDurationSeconds: Float, viewTarget: ViewTarget?) {
        val currentTarget = this.viewTarget
        // With no current target there is nothing to blend from, so the switch is instant.
        if (currentTarget != null) {
            prevViewTarget = currentTarget
            this.viewTarget = viewTarget
            transitionDuration = transitionDurationSeconds
            transitionTime = 0f
        } else {
            setViewTarget(viewTarget)
        }
    }

    fun getCameraTransform(m: Matrix4) {
        camera.fillMatrix(m)
    }

    fun getCameraTransform(position: Vector3, rotation: Vector3) {
        camera.getPosition(position)
        camera.getRotation(rotation)
    }

    fun update(deltaMillis: Int) {
        // With a null target, update leaves the camera where it was.
        viewTarget?.run target@{
            // If a blend is running but no previous target is set, update returns without changing
            // the camera.
            if (transitionDuration > 0.0f) {
                // Blend from the previous target's camera parameters to the current target's.
                prevViewTarget?.run {
                    // Milliseconds become seconds. With a 0.5 s duration, three 100 ms updates
                    // give transitionTime 0.3 and t 0.6.
                    transitionTime += deltaMillis * 0.001f
                    var t = transitionTime / transitionDuration
                    if (t > 1.0f) {
                        t = 1.0f
                    }
                    getCameraParams(prevParams)
                    this@target.getCameraParams(targetParams)
                    cameraParams.fov = prevParams.fov + (targetParams.fov - prevParams.fov) * t
                    cameraParams.position.interpolate(prevParams.position, targetParams.position, t)
                    // Each Euler angle is blended separately through interpolateAngle.
                    cameraParams.rotation.init(
                            interpolateAngle(prevParams.rotation.x, targetParams.rotation.x, t),
                            interpolateAngle(prevParams.rotation.y, targetParams.rotation.y, t),
                            interpolateAngle(prevParams.rotation.z, targetParams.rotation.z, t)
                    )
                    // The exact check works because t is clamped to 1.0 above. Ending the blend
                    // here lets later updates copy the target directly.
                    if (t == 1.0f) {
                        transitionDuration = 0f
                        prevViewTarget = null
                    }
                } ?: return
            } else {
                getCameraParams(cameraParams)
            }
            camera.setPosition(cameraParams.position)
            camera.setRotation(cameraParams.rotation)
            camera.fov = cameraParams.fov
        }
    }

    private fun interpolateAngle(a: Float, b: Float, t: Float): Float {
        val from = clampAngle(a)
        val to = clampAngle(b)
        // The wrapped difference from clampAngleDelta is scaled by t, so t=0 gives from and t=1
        // gives from plus the full delta.
        return from + clampAngleDelta(to, from) * t
    }

    private companion object {
        private val prevParams = CameraParams()
        private val targetParams = CameraParams()
    }
}
