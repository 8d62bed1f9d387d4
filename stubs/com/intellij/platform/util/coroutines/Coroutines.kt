// Stand-in: a coroutine helper.
package com.intellij.platform.util.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job

suspend fun attachAsChildTo(scope: CoroutineScope) {
  val job = currentCoroutineContext().job
  scope.coroutineContext.job.invokeOnCompletion { job.cancel() }
}
