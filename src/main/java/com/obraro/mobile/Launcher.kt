/*
 * Application subclass with an empty body, adding nothing to Application.
 */
package com.obraro.mobile

import android.app.Application

@Suppress("KDocMissingDocumentation", "unused")
open class Launcher: Application()
