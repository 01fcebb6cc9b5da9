// Stand-in for Firebase components: Deferred.DeferredHandler.
package inject;

public interface DeferredHandler {
    void attachPlugin(Provider provider);
}
