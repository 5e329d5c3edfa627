/*
 * Attribute sets read by the custom controls through obtainStyledAttributes. Each array lists
 * attribute ids in the order the control reads them by index (ids ascending, as the platform
 * requires).
 */
package unnamed;

import com.lantemex.agent.k.R;

public final class StyleableAttrs {

	/**
	 * SwipeyTabs: 0 indicator colour, 1 underline height, 2 indicator height.
	 */
	public static final int[] SwipeyTabs = {
		R.attr.swipeyIndicatorColor, R.attr.swipeyUnderlineHeight, R.attr.swipeyIndicatorHeight
	};

	/**
	 * SoundLevelGraph: 0 stroke colour, 1 number of levels drawn.
	 */
	public static final int[] SoundLevelGraph = {
		R.attr.graphColor, R.attr.graphDetailLevel
	};

	private StyleableAttrs() {
	}
}
