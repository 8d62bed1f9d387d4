// Stand-in: lifetimes.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope

/**
 * This only holds a given coroutine scope, unlike rd's sealed Lifetime, which tracks its own
 * termination.
 */
class Lifetime(val coroutineScope: CoroutineScope)
