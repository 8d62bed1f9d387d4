// Stand-in: the host's logger.
package com.intellij.openapi.diagnostic

import java.util.logging.Logger

fun fileLogger(): Logger = Logger.getLogger("split")
