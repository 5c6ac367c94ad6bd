/*
 * Shared empty props value for components that take no props.
 */
package com.minofen.redux

object NoProps : RProps
