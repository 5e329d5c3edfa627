/*
 * Callback that ObservableWebView calls with each scroll change of its content, passing the new
 * and the previous scroll offsets unchanged.
 */
package unnamed;

public interface ScrollListener {
	void onScrollChanged(int l, int t, int oldl, int oldt);
}
