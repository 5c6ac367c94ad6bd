package alternativa.tanks

import alternativa.audio.service.AudioService
import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.core.Renderer
import alternativa.handler.PlatformHandler
import alternativa.tanks.input.Input
import alternativa.tanks.input.InputManager
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment

/** A battle World on this host: its handler on the main looper, its renderer and audio the program's own. */
fun hostWorld(): World {
    val handler = PlatformHandler(Handler(Looper.getMainLooper()))
    return World(
        handler,
        GLSurfaceViewRenderer(Renderer(ProgramsRegistry(), 1)),
        InputManager(Input()),
        AudioService(RuntimeEnvironment.getApplication(), handler)
    )
}

/** Runs [world]'s frame, as its frame loop runs it on each display frame, one every 16 ms. */
class WorldFrames(private val world: World) {
    private val frame = World::class.java.getDeclaredMethod("tick", Int::class.java, Int::class.java)
        .apply { isAccessible = true }
    private var time = 1000

    /** Runs the World's frames for [millis], one every 16 ms. */
    fun run(millis: Int) {
        repeat(millis / 16) {
            time += 16
            frame.invoke(world, time, 16)
        }
    }
}
