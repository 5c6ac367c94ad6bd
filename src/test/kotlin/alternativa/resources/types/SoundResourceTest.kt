package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.audio.AudioData
import alternativa.resources.loader.impl.AndroidAssetsDataProvider
import alternativa.resources.loader.impl.ResourceFileCache
import alternativa.resources.resource.ResourceType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * SoundResource.load as the resource loader runs it, with the app's asset data provider and the
 * resource file cache in its files directory.
 */
@RunWith(RobolectricTestRunner::class)
class SoundResourceTest {

    @Test
    fun theCompletionListenerReadsTheAudioDataOfASoundThatFailedToLoad() {
        val application = RuntimeEnvironment.getApplication()
        // A sound that is not among the bundled assets.
        val info = ResourceInfo(ResourceType.SOUND, 7001, 1)
        val resource = SoundResource(info,
                AndroidAssetsDataProvider(info, "data/resources/generated/public", application.assets, emptyMap()),
                ResourceFileCache(application.filesDir))
        var completedWith: AudioData? = null
        resource.mainLoadCompleteListener = { completedWith = (it as SoundResource).audioData }

        runBlocking { resource.load() }

        assertSame(AudioData.Invalid, completedWith)
    }
}
