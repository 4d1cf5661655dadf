// Stand-in for the CSS layout: the renderer is not rebuilt. An element's box is the left, top, width and
// height (px) of its style attribute times the zoom; a node's bounding box takes in its children's.
package ice.pilots.html4;

import ice.dombase.Nbrs;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CSSLayout {
	static final Pattern BOX = Pattern.compile("(left|top|width|height)\\s*:\\s*(-?\\d+)px");
	// percent
	int zoom = 100;
	FocusManager focusManager;

	void findBoundingBox(DNode node, Rectangle box) {
		box.setBounds(0, 0, -1, -1);
		node.walk(DElement.class).filter(e -> e.attributes[Nbrs.STYLE] != null).forEach(e -> {
			int[] v = new int[4];
			Matcher m = BOX.matcher(e.attributes[Nbrs.STYLE]);
			while (m.find()) {
				v[List.of("left", "top", "width", "height").indexOf(m.group(1))] = Integer.parseInt(m.group(2)) * zoom / 100;
			}
			box.add(new Rectangle(v[0], v[1], v[2], v[3]));
		});
	}

	void findPosition(DNode node, Point p) {
		Rectangle box = new Rectangle();
		findBoundingBox(node, box);
		p.setLocation(box.getLocation());
	}

	int getLayoutZoom() {
		return zoom;
	}

	void setLayoutZoom(int zoom) {
		this.zoom = zoom;
	}

	void setFocusManager(FocusManager focusManager) {
		this.focusManager = focusManager;
	}
}
