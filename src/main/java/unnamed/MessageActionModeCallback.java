/*
 * Drives the contextual action bar shown while messages are selected. Creating the mode inflates
 * the delete menu and turns off pulling on the list. The delete item removes the selected messages
 * and ends the mode. Ending the mode for any reason clears the stored mode and the adapter's
 * selection and turns pulling back on. Pulling is therefore off exactly while the mode is open.
 */
package unnamed;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.R;

public class MessageActionModeCallback implements ActionMode.Callback {

    final LanteMexMessages messages;

    public MessageActionModeCallback(LanteMexMessages messages) {
        this.messages = messages;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.messages_context_menu, menu);
        LanteMexMessages.getPullView(messages).setPullable(false);
        return true;
    }

    /**
     * Returning false tells the action mode that the menu did not change on later prepares.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        boolean eventConsumed = false;

        switch (item.getItemId()) {
            case R.id.menu_delete:
                messages.deleteSelectedMessages();
                actionMode.finish();
                eventConsumed = true;
                break;
            default:
                break;
        }
        return eventConsumed;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        Logger.debug("CCMessages", "onDestroyActionMode");
        LanteMexMessages.setActionMode(messages, null);
        LanteMexMessages.getAdapter(messages).clearSelection();
        LanteMexMessages.getPullView(messages).setPullable(true);
    }

}
