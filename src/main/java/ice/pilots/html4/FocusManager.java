package ice.pilots.html4;

import ice.dombase.Nbrs;

import java.util.List;

class FocusManager {
	DDocument document;
	CSSLayout layout;
	ThePilot pilot;
	// the focusable elements in document order
	List<DElement> elements;
	int focused = -1;

	FocusManager(DDocument document, CSSLayout layout, ThePilot pilot) {
		this.document = document;
		this.layout = layout;
		this.pilot = pilot;
		elements = document.walk(DElement.class).filter(DElement::isFocusable).toList();
	}

	// -1 past the end
	int nextFocus() {
		return focused + 1 < elements.size() ? focused + 1 : -1;
	}

	// -1 past the start
	int previousFocus() {
		return focused < 0 ? elements.size() - 1 : focused - 1;
	}

	void setFocusedBox(int index) {
		setFocusedBox(index < 0 ? null : elements.get(index));
	}

	// blur to the element that had the focus, focus to the new one
	void setFocusedBox(DNode node) {
		DElement old = getFocusedElement();
		focused = elements.indexOf(node);
		if (old != null) {
			old.dispatchEvent(document.createDOMEvent(22));
		}
		if (node != null) {
			node.dispatchEvent(document.createDOMEvent(21));
		}
	}

	DElement getFocusedElement() {
		return focused < 0 ? null : elements.get(focused);
	}

	boolean processAccessKey(long key) {
		for (DElement e : elements) {
			if (String.valueOf((char) key).equalsIgnoreCase(e.attributes[Nbrs.ACCESSKEY])) {
				setFocusedBox(e);
				return true;
			}
		}
		return false;
	}

	// no direction focus
	boolean localDFM(int keycode) {
		return false;
	}

	boolean globalDFM(int keycode) {
		return false;
	}
}
