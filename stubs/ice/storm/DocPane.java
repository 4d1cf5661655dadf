// Stand-in for the browser's document pane: the host program is not rebuilt. It keeps a size, a scroll
// position and the last request for another window, and paints nothing.
package ice.storm;

public class DocPane {
	int width, height, scrollX, scrollY;
	public String lastRequest;

	public DocPane(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getPaneWidth() {
		return width;
	}

	public int getPaneHeight() {
		return height;
	}

	public int getScrollX() {
		return scrollX;
	}

	public int getScrollY() {
		return scrollY;
	}

	public void setScroll(int x, int y) {
		scrollX = x;
		scrollY = y;
	}

	public void renderContent(String location, Object postData, String target) {
		lastRequest = target + " " + location;
	}
}
