// Stand-in: client sessions.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.Protocol

class ClientAppSession(val clientId: ClientId, val protocol: Protocol)

interface ClientProjectSession
