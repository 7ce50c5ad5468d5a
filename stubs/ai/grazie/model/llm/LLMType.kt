// Stand-in for the unpublished ai.grazie.model.llm package.
package ai.grazie.model.llm

/** The provider that serves a profile's model. */
public enum class LLMType { Alibaba, OpenAI, Google, Anthropic }
