// Stand-in: client ids.
package com.intellij.codeWithMe

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) : AbstractCoroutineContextElement(ClientId) {
  companion object : CoroutineContext.Key<ClientId>
}

fun ClientId.asContextElement(): CoroutineContext.Element = this
