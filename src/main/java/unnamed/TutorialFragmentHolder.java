/*
 * Mutable holder for the current fragment; the field is volatile so that background refresh
 * threads see the latest one.
 */
package unnamed;

class TutorialFragmentHolder {
	volatile TutorialFragment fragment;
}
