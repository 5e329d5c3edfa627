/*
 * Holds a text snapshot from the search watcher and, when run, takes the part after the last
 * space.
 */
package unnamed;

class LastWordThread extends Thread {
    final SearchTextWatcher watcher;
    final CharSequence s;

    LastWordThread(SearchTextWatcher watcher, CharSequence s) {
        this.watcher = watcher;
        this.s = s;
    }

    @Override
    public void run() {
        String text = s.toString();
        // lastIndexOf gives -1 when there is no space, so the whole text is taken; "reset my
        // phone" gives "phone", and a trailing space gives an empty word.
        String lastWord = text.substring(text.lastIndexOf(' ') + 1);
        if (lastWord.length() == 0) {

        }

    }
}
