/*
 * Fetches a Firebase messaging token on Android and sends it to the server once the model object
 * loads. The constructor starts Firebase and subscribes to the "news" topic, and the completion
 * listener stores the token. Because the token arrives asynchronously, objectLoaded sends nothing
 * if the listener has not run yet.
 */
package tanks.client.lobby.models.entrance

import alternativa.AlternativaLogger
import alternativa.client.model.ObjectLoadListener

import android.content.Context

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging

import projects.tanks.multiplatform.entrance.model.entrance.notificationtoken.NotificationTokenModelBase
import projects.tanks.multiplatform.entrance.model.users.pushnotification.NotificationClientPlatform

class NotificationTokenModel(context: Context) : NotificationTokenModelBase(), ObjectLoadListener {
    private var token: String? = null

    init {
        try {
            FirebaseApp.initializeApp(context)
            FirebaseMessaging.getInstance().subscribeToTopic("news")
                    .addOnCompleteListener(OnCompleteListener {
                        // Runs whether or not the subscription succeeded, because the task result
                        // is never read; a null token leaves the field unchanged.
                        val token = FirebaseInstanceId.getInstance().token
                        if (token != null) {
                            this.token = token
                        }
                    })
        } catch (t: Throwable) {
            // Setup errors are only logged and leave the token null, so objectLoaded then sends
            // nothing.
            AlternativaLogger.error(this, t)
        }

    }

    override fun objectLoaded() {
       token?.run { server.storeToken(NotificationClientPlatform.ANDROID, this) }
    }
}
