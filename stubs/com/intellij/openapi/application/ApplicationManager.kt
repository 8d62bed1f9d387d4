// Stand-in: the host application.
package com.intellij.openapi.application

object ApplicationManager {
  fun getApplication() = this
}
