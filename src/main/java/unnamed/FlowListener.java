package unnamed;

/**
 * Startup flow steps that dialog handlers forward to the hosting activity.
 */
public interface FlowListener {
    void onCancel();

    void onContinue();

    void onLoaded();

    void onRetry();
}
