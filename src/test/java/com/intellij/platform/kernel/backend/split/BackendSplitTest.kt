/*
 * Runs the example's main with two echo calls and one call to a service that is not registered,
 * while capturing standard output. It then checks the bridge line and each reply in order.
 */
package com.intellij.platform.kernel.backend.split

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class BackendSplitTest {
  @Test(timeout = 60000)
  fun `serves each call in the client's context once its clock has landed`() {
    val stdout = System.out
    val out = ByteArrayOutputStream()
    System.setOut(PrintStream(out))
    example.main(arrayOf("echo:hi", "nope:x", "echo:"))
    System.setOut(stdout)
    // The %2$d reuses the second format argument, so the clock and the version match: format("hi",
    // 1) gives version=1 and guest clock 1.
    val result = "CallResult(result=ClientId(value=guest) said %s with PatchEngineSynchronizationData(version=%d), " +
                 "meta={CompressedVectorClock={\"clock\":{\"guest\":%2\$d}}})\n"
    assertEquals("bridges: [Server]\n" + result.format("hi", 1) + "CallFailure(error=no nope on fleet)\n" +
                 result.format("", 3), out.toString())
  }
}
