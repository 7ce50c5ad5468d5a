// Stand-in for the unpublished ai.grazie.utils.mpp package.
package ai.grazie.utils.mpp

/** Builds a [T], reading whatever resources it needs through the loader. */
public interface FromResourceProvider<T> {
    public suspend fun load(loader: RootDataLoader): T
}

/** Source of the resources that providers load; the approximate counters here need none. */
public open class RootDataLoader
