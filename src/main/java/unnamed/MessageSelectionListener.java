/*
 * Keeps the action mode in step with the list selection. The first selection starts a mode, and
 * every selection sets the mode's title to the selected count. When the selection empties, the
 * mode is finished, which runs the callback's cleanup.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexMessages;

public class MessageSelectionListener implements SelectionCallback {

    final LanteMexMessages messages;

    public MessageSelectionListener(LanteMexMessages messages) {
        this.messages = messages;
    }

    @Override
    public void onItemSelected() {
        Logger.debug("CCMessages", "onItemSelected");
        if (LanteMexMessages.getActionMode(messages) != null)
            LanteMexMessages.getActionMode(messages).setTitle(String.valueOf(LanteMexMessages.getAdapter(messages).getSelectedCount()));
        else {
            // The new mode is stored before its title is set, so later selections take the first
            // branch.
            LanteMexMessages.setActionMode(messages, messages.getSherlockActivity().startActionMode(LanteMexMessages.getActionModeCallback(messages)));
            LanteMexMessages.getActionMode(messages).setTitle(String.valueOf(LanteMexMessages.getAdapter(messages).getSelectedCount()));
        }
    }

    @Override
    public void onSelectionEmpty() {
        if (LanteMexMessages.getActionMode(messages) != null)
            LanteMexMessages.getActionMode(messages).finish();
    }
}
