/*
 * Volatile, so a fragment set on the UI thread is seen by background refreshes.
 */
package unnamed;

class FragmentHolder {
    volatile RecommendationTabFragment fragment;
}
