// Stand-in: session listeners.
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface RemoteClientSessionListener {
  fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession)
  fun projectSessionInitialized(lifetime: Lifetime, session: ClientProjectSession)
}

fun ClientAppSession.getProtocol() = protocol
