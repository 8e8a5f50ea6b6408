package ai.velsavia.reverse.common.api.callback;

/**
 * Answer of an asynchronous server request, delivered on the main thread.
 *
 * @param <T> the type of the result
 */
public interface RequestCallback<T> {

    /**
     * The request succeeded. A {@code Void} request gets null.
     */
    void onResponse(T result);

    /**
     * The request failed: code is the server's error code, or -1 for a network failure or an
     * unreadable reply.
     */
    void onException(int code, Exception e);
}
