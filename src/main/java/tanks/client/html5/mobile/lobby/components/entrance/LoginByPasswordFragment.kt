/*
 * Runs a login-by-password screen against a Redux-style store. mapStore copies the store's
 * loginByPassword slice into a LoginState, and onChange draws that state on the views. User
 * actions send SetLogin, SetPassword, SetRememberMe and Login actions to the store. A timer task
 * checks the fields every 500 ms and, after an attempt has a status, writes edited text back and
 * resets the status. onDestroy saves the field text and stops the timer, while onDestroyView
 * cancels only the current polling task.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import com.minofen.redux.Store
import java.util.Timer
import java.util.TimerTask
import tanks.client.android.ui.components.CheckBox
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.showErrorIndicator
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.entrance.LoginByPasswordStatus
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * prevState is ignored, so the result depends only on the store's current state.
 */
fun mapStore(store: Store<TOState>, @Suppress("UNUSED_PARAMETER") prevState : LoginByPasswordFragment.LoginState?) =
        with(store.state.loginByPassword) {
            LoginByPasswordFragment.LoginState(login, password, rememberMe, status)
        };


class LoginByPasswordFragment() : ConnectedFragment<LoginByPasswordFragment.LoginState>(::mapStore) {
    private lateinit var textInput : TextView
    private lateinit var passwordInput : TextView
    private lateinit var errorMessage : TextView
    private lateinit var rememberMe : CheckBox
    private lateinit var loginButton : CornerButton
    /**
     * Stays true until the first onChange, so the text fields are filled from the store only once
     * per fragment instance and later updates never overwrite what the user is typing.
     */
    private var firstInit = true

    data class LoginState(val login: String, val password : String, val rememberMe : Boolean, val status : LoginByPasswordStatus) : RState

    /**
     * WRONG_PASSWORD shows the error and hides remember-me and the login button. Any other status,
     * NONE included, restores them. With the button hidden, a new attempt is possible only after
     * the polling task sees an edit and resets the status.
     */
    override fun onChange(state: LoginState, oldState: LoginState?) {
        if (firstInit) {
            textInput.text = state.login
            passwordInput.text = state.password
        }
        firstInit = false
        rememberMe.checked = state.rememberMe
        when(state.status) {
            LoginByPasswordStatus.WRONG_PASSWORD -> {
                errorMessage.visibility = View.VISIBLE
                rememberMe.visibility = View.INVISIBLE
                loginButton.visibility = View.INVISIBLE
                showErrorIndicator(textInput, true)
                showErrorIndicator(passwordInput, true)
            }
            else -> {
                errorMessage.visibility = View.INVISIBLE
                rememberMe.visibility = View.VISIBLE
                loginButton.visibility = View.VISIBLE
                showErrorIndicator(textInput, false)
                showErrorIndicator(passwordInput, false)
            }
        }
    }

    init {
        // Runs at construction, before any view exists, so a status left over from an earlier
        // attempt does not show as an error on the fresh screen.
        store.dispatch(LoginByPasswordAction.ResetStatus)
        store.dispatch(NavigationActions.EnableBack)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reads the lateinit views, so this relies on onCreateView having run for this instance.
        store.dispatch(LoginByPasswordAction.SetLogin(textInput.text.toString()))
        store.dispatch(LoginByPasswordAction.SetPassword(passwordInput.text.toString()))
        timer.cancel()
    }

    /**
     * One timer per fragment instance. Each view created by onCreateView schedules its own polling
     * task on it.
     */
    private val timer = Timer()
    private var pollTask: TimerTask? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels only the task and keeps the timer, so a recreated view can schedule a new task.
        pollTask?.cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {// Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.entrance_login_by_password, container, false)
        textInput = view.findViewById<TextView>(R.id.entrance_login_user_nick)
        passwordInput = view.findViewById<TextView>(R.id.entrance_login_user_password)
        rememberMe = view.findViewById<CheckBox>(R.id.entrance_login_to_user_remember_me)
        rememberMe.setOnValueChangeListener {
            store.dispatch(LoginByPasswordAction.SetRememberMe(it))
        }

        errorMessage = view.findViewById<TextView>(R.id.entrance_login_user_not_found_error)
        loginButton =
                view.findViewById<CornerButton>(R.id.entrance_login_to_user_enter_to_game).apply {
                    setOnClickListener {
                        // Login and password are stored before Login is dispatched, so the login
                        // attempt uses the text now in the fields.
                        store.dispatch(LoginByPasswordAction.SetLogin(textInput.text.toString()))
                        store.dispatch(LoginByPasswordAction.SetPassword(passwordInput.text.toString()))
                        store.dispatch(LoginByPasswordAction.Login)
                    }
                }
        view.findViewById<CornerButton>(R.id.entrance_login_to_user_have_not_account).setOnClickListener { store.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.ChooseMethod)) }

        // Once a login attempt has a status, editing either field resets it
        pollTask?.cancel()
        // run() executes on the timer's thread, so the work moves to the UI thread before it
        // touches views. If the fragment has no activity, nothing happens. The task first runs at
        // once, then every 500 ms.
        pollTask = object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread {
                    val loginByPasswordState = store.state.loginByPassword
                    // Example: after WRONG_PASSWORD for stored login "a", typing "ab" makes the
                    // next tick dispatch SetLogin("ab"), SetPassword and ResetStatus. The status
                    // becomes NONE, and later ticks do nothing until the next attempt.
                    if (loginByPasswordState.status != LoginByPasswordStatus.NONE) {
                        val textFromFields = Pair(textInput.text.toString(), passwordInput.text.toString())
                        if (loginByPasswordState.login != textFromFields.first ||
                                loginByPasswordState.password != textFromFields.second) {
                            store.dispatch(LoginByPasswordAction.SetLogin(textFromFields.first))
                            store.dispatch(LoginByPasswordAction.SetPassword(textFromFields.second))
                            store.dispatch(LoginByPasswordAction.ResetStatus)
                        }
                    }
                }
            }
        }.also { timer.scheduleAtFixedRate(it, 0, 500) }
        return view
    }
}
