/*
 * Estimates token counts for Alibaba models with the shared approximation counter, created with
 * the value 5. It adds 200 tokens when the function or tool list is non-empty. A completion
 * context is counted as the sum of its prefix, suffix, code context and filename, plus one token
 * when the code context is non-blank. The parameters can come from either Attributes or LLMConfig.
 */
package ai.grazie.llm.provider.alibaba.profile

import ai.grazie.llm.utils.ApproximationTokenCounter
import ai.grazie.model.llm.chat.function.LLMFunction
import ai.grazie.model.llm.chat.tool.LLMTool
import ai.grazie.model.llm.definitions.LLMParameterDescriptor
import ai.grazie.model.llm.parameters.LLMConfig
import ai.grazie.utils.attributes.Attributes
import ai.grazie.utils.mpp.FromResourceProvider
import ai.grazie.utils.mpp.RootDataLoader

/**
 * Approximate token counter for Alibaba models.
 */
class AlibabaApproximationTokenCounter : ApproximationTokenCounter(5) {

    /**
     * Example: if the base count for two functions is 40, this returns 240; an empty list adds
     * nothing.
     */
    override fun countFunctions(functions: List<LLMFunction>): Int {
        // Fixed overhead when any functions are present
        return super.countFunctions(functions) + if (functions.isNotEmpty()) 200 else 0
    }

    override fun countTools(tools: List<LLMTool>): Int {
        // Fixed overhead when any tools are present
        return super.countTools(tools) + if (tools.isNotEmpty()) 200 else 0
    }

    companion object : FromResourceProvider<AlibabaApproximationTokenCounter> {
        /**
         * The loader is not used, and each call returns a new counter.
         */
        override suspend fun load(loader: RootDataLoader): AlibabaApproximationTokenCounter {
            return AlibabaApproximationTokenCounter()
        }
    }

    @Suppress("DuplicatedCode")
    override suspend fun countCompletionContextTokens(prefix: String, suffix: String, parameters: Attributes?): Int {
        // Null parameters or a null lookup fall back to an empty string. This overload reads the
        // context through AlibabaParamsHelper, not through the descriptor.
        val context = parameters?.let { AlibabaParamsHelper.getCodeContext(it) } ?: ""
        val filename = parameters?.let { LLMParameterDescriptor.CompletionCodeFilename.get(it) } ?: ""

        // One extra token when a non-blank code context is present
        return count(prefix) + count(suffix) + count(context) + count(filename) + if (context.isNotBlank()) {
            1
        } else {
            0
        }
    }

    override suspend fun countCompletionContextTokens(prefix: String, suffix: String, parameters: LLMConfig?): Int {
        // This computes the same sum as the Attributes overload, but reads the context directly
        // from the descriptor.
        val context = parameters?.let { LLMParameterDescriptor.CompletionCodeContext.get(it) } ?: ""
        val filename = parameters?.let { LLMParameterDescriptor.CompletionCodeFilename.get(it) } ?: ""

        // One extra token when a non-blank code context is present
        return count(prefix) + count(suffix) + count(context) + count(filename) + if (context.isNotBlank()) {
            1
        } else {
            0
        }
    }
}
