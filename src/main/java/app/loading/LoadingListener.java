/*
 * Declares two no-argument callbacks, startLoading and endLoading, for signalling a loading phase.
 */
package app.loading;

public interface LoadingListener {
    void endLoading();

    void startLoading();
}
