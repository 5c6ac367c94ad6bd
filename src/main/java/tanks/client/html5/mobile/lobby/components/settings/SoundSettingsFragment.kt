/*
 * Builds the lobby sound settings screen: a mute switch and two volume bars whose progress maps to
 * the 0..1 volumes held in the store's game settings. While a bar is dragged, the volume goes
 * straight to the audio service or the background music, and the store is updated only when the
 * drag ends. Store changes reach onChange, which activates audio and starts looping music when
 * sound turns on, and fades and deactivates audio when it turns off.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.ServiceDelegate
import alternativa.audio.service.AudioService
import alternativa.audio.service.UiSoundResources
import alternativa.audio.sound.Sound
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.ChangeGameSettings

/**
 * Projects the store's game settings into State, the slice this fragment compares in onChange.
 */
class SoundSettingsFragment: AbstractSettingsFragment<SoundSettingsFragment.State>(
        { store, state -> SoundSettingsFragment.State(
                sound = store.state.settings.gameSettings.sound,
                lobbyMusicVolume = store.state.settings.gameSettings.lobbyMusicVolume,
                lobbySoundVolume = store.state.settings.gameSettings.lobbySoundVolume
        ) }
) {

    private val audioService: AudioService by ServiceDelegate(AudioService::class, "lobby")
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    // Created on first use through the UI sound resources, so the track is fetched only once music
    // is first touched.
    private val backgroundMusic: Sound by lazy {
        soundResources.getOrCreate(R.raw.background_music)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_sounds, container, false)

        initSwitch(view.findViewById<SwitchCompat>(R.id.switch_mute_sound), state.sound) { _, checked ->
            store.dispatch(ChangeGameSettings(sound = checked))
        }

        val lobbyMasterVolumeSeekBar: SeekBar = view.findViewById(R.id.seekbar_lobby_master_volume)
        // Stored volumes are fractions: 0.35 becomes progress 35, and toInt truncates, so 0.357
        // also gives 35.
        lobbyMasterVolumeSeekBar.progress = (state.lobbySoundVolume * 100).toInt()
        lobbyMasterVolumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic changes, such as the initial progress set above, are ignored, so
                // only user drags change the live volume.
                if (!fromUser) return
                audioService.setVolume(progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Dispatching only on release avoids a store update per drag step; a null bar
                // skips the dispatch.
                store.dispatch(ChangeGameSettings(lobbySoundVolume = seekBar?.progress?.div(100f) ?: return))
            }

        })

        val lobbyMusicVolumeSeekBar: SeekBar = view.findViewById(R.id.seekbar_lobby_music_volume)
        lobbyMusicVolumeSeekBar.progress = (state.lobbyMusicVolume * 100).toInt()
        lobbyMusicVolumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // Only the music track is adjusted here, leaving the audio service volume
                // untouched.
                backgroundMusic.volume = progress / 100f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                store.dispatch(ChangeGameSettings(lobbyMusicVolume = seekBar?.progress?.div(100f) ?: return))
            }
        })

        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // Acts only on a real transition; on the first call oldState is null, so neither branch
        // runs.
        if (state.sound && oldState?.sound == false) {
            configureAudioService()
            playLobbyMusic()
        }
        if (!state.sound && oldState?.sound == true) {
            releaseAudioService()
        }
    }

    private fun configureAudioService() {
        // Reached only when sound has just turned on, so this always activates the service.
        audioService.setActive(state.sound)
        audioService.setVolume(state.lobbySoundVolume, 500)
    }

    private fun playLobbyMusic() {
        backgroundMusic.volume = state.lobbyMusicVolume
        backgroundMusic.play(loop = true)
    }

    private fun releaseAudioService() {
        // Volume is brought to 0 before the service is deactivated, the reverse of the order in
        // configureAudioService.
        audioService.setVolume(0f, 500)
        audioService.setActive(false)
    }

    data class State(val sound: Boolean, val lobbyMusicVolume: Float, val lobbySoundVolume: Float): RState
}
