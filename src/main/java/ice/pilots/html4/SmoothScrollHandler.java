/*
 * Overrides scrollTo to step in four equal moves; scrolling from 0 to 600 sets 150, 300, 450, then
 * exactly 600.
 */
package ice.pilots.html4;

import ice.storm.DocPane;

// scrolls in several steps
class SmoothScrollHandler extends ScrollHandler {
	static final int STEPS = 4;

	SmoothScrollHandler(ThePilot pilot) {
		super(pilot);
	}

	void scrollTo(int x, int y) {
		DocPane dp = pilot.getDocPane();
		int fromX = dp.getScrollX(), fromY = dp.getScrollY();
		for (int i = 1; i <= STEPS; i++) {
			dp.setScroll(fromX + (x - fromX) * i / STEPS, fromY + (y - fromY) * i / STEPS);
		}
	}
}
