package unnamed;

/**
 * Reports either completion or a NetworkException from an asynchronous operation.
 */
public interface ResultCallback {
    void onComplete();

    void onFailure(NetworkException e);
}
