// Stand-in: the kernel service.
package com.intellij.platform.kernel

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

object KernelService {
  val kernelCoroutineScope = CompletableDeferred<CoroutineScope>()
  fun getInstance() = this
}
