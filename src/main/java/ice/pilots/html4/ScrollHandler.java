package ice.pilots.html4;

import ice.storm.DocPane;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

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
			case KeyEvent.VK_PAGE_UP: y -= h; break;
			case KeyEvent.VK_PAGE_DOWN: y += h; break;
			case KeyEvent.VK_END: y = Integer.MAX_VALUE; break;
			case KeyEvent.VK_HOME: y = 0; break;
			case KeyEvent.VK_LEFT: x -= LINE; break;
			case KeyEvent.VK_UP: y -= LINE; break;
			case KeyEvent.VK_RIGHT: x += LINE; break;
			case KeyEvent.VK_DOWN: y += LINE; break;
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
