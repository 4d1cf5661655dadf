package ice.pilots.html4;

import ice.storm.DocPane;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

// Arrows move the focus to the nearest focusable element in their direction.
class DirectionFocusManager extends FocusManager {

	DirectionFocusManager(DDocument document, CSSLayout layout, ThePilot pilot) {
		super(document, layout, pilot);
	}

	// among the elements on the pane
	boolean localDFM(int keycode) {
		return moveFocus(keycode, true);
	}

	// among all the elements on the page
	boolean globalDFM(int keycode) {
		return moveFocus(keycode, false);
	}

	private boolean moveFocus(int keycode, boolean onPane) {
		DocPane dp = pilot.getDocPane();
		Rectangle pane = new Rectangle(dp.getScrollX(), dp.getScrollY(), dp.getPaneWidth(), dp.getPaneHeight());
		// from the focused element, else from just above and left of the pane
		Point from = new Point(pane.x - 1, pane.y - 1);
		if (getFocusedElement() != null) {
			layout.findPosition(getFocusedElement(), from);
		}
		DElement nearest = null;
		double best = Double.MAX_VALUE;
		for (DElement e : elements) {
			Point p = new Point();
			layout.findPosition(e, p);
			int dx = p.x - from.x, dy = p.y - from.y;
			int ahead = keycode == KeyEvent.VK_LEFT ? -dx : keycode == KeyEvent.VK_RIGHT ? dx
					: keycode == KeyEvent.VK_UP ? -dy : dy;
			if (ahead > 0 && (!onPane || pane.contains(p)) && from.distance(p) < best) {
				best = from.distance(p);
				nearest = e;
			}
		}
		if (nearest != null) {
			setFocusedBox(nearest);
		}
		return nearest != null;
	}
}
