/*
 * Mirrors a selection gesture on a view's background drawable state. Selecting clicks the view and
 * clears its state, deselecting shows it as focused and pressed, and both finishing and cancelling
 * return it to the empty state.
 */
package unnamed;

import android.view.View;

class DeviceInfoHeaderTouchListener implements PinnedHeaderTouchListener {
    final View view;
    final DeviceInfoFragment owner;

    DeviceInfoHeaderTouchListener(DeviceInfoFragment owner, View view) {
        super();
        this.owner = owner;
        this.view = view;
    }

    @Override
    public boolean onRelease(int x) {
        this.view.performClick();
        this.view.getBackground().setState(DeviceInfoFragment.emptyState);
        // Both checks always return true, so they never veto the gesture.
        return true;
    }

    @Override
    public boolean onPress(int x) {
        this.view.getBackground().setState(DeviceInfoFragment.focusedPressedState);
        return true;
    }

    @Override
    public void onFinish() {
        this.view.getBackground().setState(DeviceInfoFragment.emptyState);
        // Invalidating forces a redraw so the cleared state shows at once.
        this.view.invalidate();
    }

    @Override
    public void onCancel() {
        this.view.getBackground().setState(DeviceInfoFragment.emptyState);
    }
}
