/*
 * Holds the outcome of one fix action; message is set only when the action failed.
 */
package unnamed;

public class FixResult {

    public FixAction action;
    public boolean succeeded;
    public String message;
}
