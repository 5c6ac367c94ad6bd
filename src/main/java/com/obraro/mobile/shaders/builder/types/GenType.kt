/*
 * Marker subtype of Variable with no members; Vector extends it.
 */
package com.obraro.mobile.shaders.builder.types

interface GenType : Variable
