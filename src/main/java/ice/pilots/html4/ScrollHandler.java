package ice.pilots.html4;

import ice.storm.DocPane;

import java.awt.Rectangle;

class ScrollHandler {
	static final int LINE = 20;
	ThePilot pilot;

	ScrollHandler(ThePilot pilot) {
		this.pilot = pilot;
	}

	// arrows a line, page up and down a pane, home and end to the top and bottom
	boolean scrollRequest(int keycode) {
		DocPane dp = pilot.getDocPane();
		int x = dp.getScrollX(), y = dp.getScrollY(), h = dp.getPaneHeight();
		switch (keycode) {
			case 33: y -= h; break;
			case 34: y += h; break;
			case 35: y = Integer.MAX_VALUE; break;
			case 36: y = 0; break;
			case 37: x -= LINE; break;
			case 38: y -= LINE; break;
			case 39: x += LINE; break;
			case 40: y += LINE; break;
			default: return false;
		}
		return scrollRequest(x, y);
	}

	// false when the pane, kept on the page, would not move
	boolean scrollRequest(int x, int y) {
		DocPane dp = pilot.getDocPane();
		Rectangle page = new Rectangle();
		pilot.getView().findBoundingBox(pilot.getDDocument(), page);
		x = Math.max(0, Math.min(x, page.x + page.width - dp.getPaneWidth()));
		y = Math.max(0, Math.min(y, page.y + page.height - dp.getPaneHeight()));
		if (x == dp.getScrollX() && y == dp.getScrollY()) {
			return false;
		}
		scrollTo(x, y);
		return true;
	}

	void scrollTo(int x, int y) {
		pilot.getDocPane().setScroll(x, y);
	}
}
