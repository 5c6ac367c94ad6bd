/*
 * Marker subtype of GenType that adds no members of its own.
 */
package com.obraro.mobile.shaders.builder.types

interface Vector : GenType
