// Stand-in: services, Kotlin objects here.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> ApplicationManager.service(): T = T::class.java.getField("INSTANCE").get(null) as T
