/*
 * Holds the outcome of one fix action; message is set only when the action failed.
 */
package unnamed;

public class FixResult {

    public BaseDialogHelper action;
    public boolean succeeded;
    public String message;
}
