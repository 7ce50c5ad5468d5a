// Stand-in for the unpublished ai.grazie.utils.annotations package.
package ai.grazie.utils.annotations

/** Marks an API that may still change. */
public annotation class ExperimentalAPI
