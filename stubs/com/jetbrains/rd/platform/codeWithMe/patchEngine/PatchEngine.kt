// Stand-in: patch engine data.
package com.jetbrains.rd.platform.codeWithMe.patchEngine

import kotlinx.serialization.Serializable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@Serializable
data class PatchEngineSynchronizationData(val version: Long)

class PatchEngineSynchronizationDataElement(val data: PatchEngineSynchronizationData) :
  AbstractCoroutineContextElement(PatchEngineSynchronizationDataElement) {
  companion object : CoroutineContext.Key<PatchEngineSynchronizationDataElement>
}
