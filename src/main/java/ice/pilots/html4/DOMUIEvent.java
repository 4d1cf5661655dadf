/*
 * Adds the mouse position, button, key and character codes, modifier keys and any active embedded
 * object to an event; Example fills the button and both codes with one number.
 */
package ice.pilots.html4;

class DOMUIEvent extends DOMEvent {
	int posX, posY, button, keyCode, charCode;
	boolean ctrlKey, shiftKey, altKey;
	// the active embedded object, if any
	Object objectPainter;

	int getButton() {
		return button;
	}

	int getKeyCode() {
		return keyCode;
	}

	int getCharCode() {
		return charCode;
	}

	boolean getCtrlKey() {
		return ctrlKey;
	}

	boolean getShiftKey() {
		return shiftKey;
	}

	boolean getAltKey() {
		return altKey;
	}

	Object getObjectPainter() {
		return objectPainter;
	}
}
