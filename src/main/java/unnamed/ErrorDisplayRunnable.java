/*
 * After a failed upload, dismisses the current dialog and shows an error dialog chosen by the
 * exception's error code. A connection timeout maps to CONNECTION_TIMED_OUT and every other code
 * to CONNECTION_ERROR.
 */
package unnamed;

class ErrorDisplayRunnable implements Runnable {
    final NetworkException exception;
    final UploadThread parent;

    ErrorDisplayRunnable(UploadThread parent, NetworkException exception) {
        super();
        this.parent = parent;
        this.exception = exception;
    }

    @Override
    public void run() {
        this.parent.diagnostics.dismissDialog();
        switch(this.exception.getType()) {
            case CONNECTION_TIMEOUT: {
                this.parent.diagnostics.showDialog(UploadState.CONNECTION_TIMED_OUT);
                break;
            }
            default: {
                this.parent.diagnostics.showDialog(UploadState.CONNECTION_ERROR);
                break;
            }
        }
    }
}
