package unnamed;

/**
 * Agree, back and decline actions that consent dialog handlers forward to their activity.
 */
public interface DialogActions {
    void onAgree();

    void onBack();

    void onDecline();
}
