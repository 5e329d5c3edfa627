/*
 * States of the results upload; the two connection values pick which error dialog is shown.
 */
package unnamed;

public enum UploadState {
    NA,
    SENDING,
    CONNECTION_TIMED_OUT,
    CONNECTION_ERROR
}
