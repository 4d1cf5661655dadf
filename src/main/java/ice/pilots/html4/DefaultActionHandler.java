/*
 * Carries out the default behaviour of DOM events for HTML documents once any element-specific
 * action has had its turn. The constructor picks a focus manager and a scroll handler from system
 * properties. handleEvent sends each event, by type id, to the key, mouse or focus handlers. Keys
 * move focus, activate the focused element through a synthesized click, submit forms, scroll, zoom
 * or copy. Mouse events climb the event chain to a link or button to navigate, click or update the
 * status line. The Ctrl state of the current event is stored in a field that the direction-key
 * logic reads afterwards.
 */
package ice.pilots.html4;

import ice.dombase.Nbrs;
import ice.storm.DocPane;
import ice.util.Defs;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

class DefaultActionHandler implements EventListener, Nbrs {

	static final int KEY_TAB = 0x09;
	static final int KEY_HELP = KeyEvent.VK_F1;
	static final int KEY_ACTION = 0x20;
	static final int KEY_SUBMIT = 0x0a;
	static final int KEY_SUBMIT2 = 0x0d; // enter ...
	static final int KEY_UP = 0x26; // up
	static final int KEY_DOWN = 0x28; // down
	static final int KEY_LEFT = 0x25; // left
	static final int KEY_RIGHT = 0x27; // right
	static final int KEY_PGDOWN = 0x22;
	static final int KEY_PGUP = 0x21;
	static final int KEY_END = 0x23;
	static final int KEY_HOME = 0x24;

	ThePilot pilot;
	FocusManager focusManager;
	ScrollHandler scrollHandler;

	DefaultActionHandler(ThePilot pilot) {
		this.pilot = pilot;

		//create scroll and focus managers
		CSSLayout cssLayout = pilot.getCSSLayout();

		// Only the value "true", in any case, selects the direction-based focus manager; any other
		// value or an absent property gives the plain one.
		String dirFM = Defs.sysProperty("ice.browser.directionFocus");
		if (dirFM != null && dirFM.equalsIgnoreCase("true")) {
			focusManager = new DirectionFocusManager(pilot.getDDocument(), cssLayout, pilot);
		} else {
			focusManager = new FocusManager(pilot.getDDocument(), cssLayout, pilot);
		}
		// The layout is handed the same focus manager that this handler drives, so both work from
		// one focus state.
		cssLayout.setFocusManager(focusManager);

		String scroll = Defs.sysProperty("ice.browser.scroll");
		if (scroll != null && scroll.equalsIgnoreCase("smooth")) {
			scrollHandler = new SmoothScrollHandler(pilot);
		} else {
			scrollHandler = new ScrollHandler(pilot);
		}
	}

	/**
	 * Does nothing when the selection is null or empty; the StringSelection serves as both the
	 * contents and the clipboard owner.
	 */
	private void copySelectedToClipboard() {
		String selText = pilot.getSelectedText();

		if (selText != null && selText.length() > 0) {
			Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection text = new StringSelection(selText);
			clipBoard.setContents(text, text);
		}
	}

	protected boolean isTabKey(long keyCode) {
		return keyCode == '\t';
	}


	protected boolean isActionKey(long keyCode) {
		return keyCode == KEY_ACTION;
	}

	protected boolean isFormSubmitKey(long keyCode) {
		return (keyCode == KEY_SUBMIT ||
				keyCode == KEY_SUBMIT2);
	}


	protected boolean isDirectionKey(long keyCode) {
		return (keyCode == KEY_UP || keyCode == KEY_DOWN ||
				keyCode == KEY_LEFT || keyCode == KEY_RIGHT);
	}

	private boolean shouldScrollOnly = false;

	protected boolean scrollOnly() {
		return shouldScrollOnly;
	}

	private boolean shouldFocusOnly = false;

	protected boolean focusOnly() {
		return shouldFocusOnly;
	}

	/**
	 * The shift is added to the current layout zoom, so a zoom of 100 becomes 116 for +16 and 84
	 * for -16.
	 */
	private void changeZoom(int shift) {
		CSSLayout cssLayout = pilot.getCSSLayout();
		int dstZoom = cssLayout.getLayoutZoom() + shift;
		cssLayout.setLayoutZoom(dstZoom);
	}

	public void handleEvent(Event domEvent) {
		DOMEvent de = ((DOMEvent) domEvent);
		// The element's own action listener runs first and can mark the default as done, which
		// ends handling here.
		if (de.isDefaultDone()) {
			return;
		}

		EventListener ea = de.getAction();
		if (ea != null) {
			ea.handleEvent(de);
			if (de.isDefaultDone()) {
				return;
			}
		}

		if (de instanceof DOMUIEvent) {
			// Set again for every UI event, so the Ctrl state seen by doDirectionKey always comes
			// from the event being handled.
			shouldScrollOnly = ((DOMUIEvent) de).getCtrlKey();
		}

		switch (de.typeId) {
			case 1: {
				onClick((DOMUIEvent) de);
				break;
			}
			case 3: {
				onMouseDown((DOMUIEvent) de);
				break;
			}
			case 4: {
				onMouseUp((DOMUIEvent) de);
				break;
			}
			case 5: {
				onMouseOver((DOMUIEvent) de);
				break;
			}
			case 6: {
				onMouseMove((DOMUIEvent) de);
				break;
			}
			case 7: {
				onMouseOut((DOMUIEvent) de);
				break;
			}

			case 8: {
				onKeyPress((DOMUIEvent) de);
				break;
			}
			case 9: {
				onKeyDown((DOMUIEvent) de);
				break;
			}
			case 10: {
				onKeyUp((DOMUIEvent) de);
				break;
			}
			case 21: {
				onFocus((DOMUIEvent) de);
				break;
			}
			case 22: {
				onBlur((DOMUIEvent) de);
				break;
			}
		}

	}

	private void onMouseMove(DOMUIEvent de) {
		mouseAction(de);
	}

	private void onMouseOver(DOMUIEvent de) {
		mouseAction(de);
	}

	private void onMouseOut(DOMUIEvent de) {
		mouseAction(de);
	}

	/**
	 * A button ancestor is preferred so that a press on content inside a button focuses the
	 * button. Otherwise the event chain is climbed to the first focusable element, and null is
	 * passed on when there is none.
	 */
	private void onMouseDown(DOMUIEvent de) {
		//get focusable parent and give it the focus if any
		DNode target = (DNode) de.getTarget();

		//check for a button owner
		target = getButtonBox(target);

		if (target == null) {
			target = (DNode) de.getTarget();
		}

		while (target != null) {

			if (target instanceof DElement && ((DElement) target).isFocusable()) {
				break;
			}
			target = DDocument.getEventChainParent(target, de);
		}

		focusManager.setFocusedBox(target);
	}

	private DNode getButtonBox(DNode n) {
		// The search stops at BODY, so buttons at or above the body are not found.
		while (n != null && n.getNameId() != BODY) {
			if (n.getNameId() == BUTTON) {
				return n;
			}
			n = n.getParentNode();
		}
		return null;
	}

	private void onMouseUp(DOMUIEvent de) {
	}

	private void onClick(DOMUIEvent de) {
		mouseAction(de);
	}

	/**
	 * Holds the last Tab combination as key code plus 1 when Shift was held, or -1 after a skipped
	 * Tab.
	 */
	private long previousTabAction = -1;

	private void onKeyDown(DOMUIEvent de) {
		if (de.isDefaultCancelled()) {
			return;
		}

		long chr = de.getKeyCode();

		if (isTabKey(chr)) {
			//process tab key
			int nextBox;

			// A repeat of the same Tab combination while nothing is focused is skipped once. The
			// field is then reset to -1, so the next Tab moves focus again.
			if (previousTabAction == (chr + (de.getShiftKey() ? 1 : 0)) &&
					focusManager.getFocusedElement() == null) {
				previousTabAction = -1;
				return; // ignore tab....
			}
			previousTabAction = chr + (de.getShiftKey() ? 1 : 0);
			if (de.getShiftKey()) {
				nextBox = focusManager.previousFocus();
			} else {
				nextBox = focusManager.nextFocus();
			}

			focusManager.setFocusedBox(nextBox);
			de.preventDefault();
			return;
		}

		if (isActionKey(chr)) {
			DNode dnode = focusManager.getFocusedElement();

			if (dnode == null) {
				return;
			}

			// The action key is left for selects, textareas and text or password inputs, where it
			// is ordinary input; an input without a type counts as text.
			int nameId = dnode.getNameId();
			if (nameId == SELECT) {
				return;
			} else if (nameId == TEXTAREA) {
				return;
			} else if (nameId == INPUT) {
				String type = ((DInputElement) dnode).getType();
				if (type == null ||
						type.equalsIgnoreCase("text") ||
						type.equalsIgnoreCase("password")) {
					return;
				} else {
					doAction(dnode);
				}
			} else {
				doAction(dnode);
			}


			de.preventDefault();
			return;
		}

		if (isFormSubmitKey(chr)) {
			DNode dnode = focusManager.getFocusedElement();

			if (dnode == null) {
				return;
			}

			if (dnode instanceof DInputElement) {
				DInputElement input = (DInputElement) dnode;

				String type = input.getType();

				// Enter in a text or password field asks the form to submit, and the default is
				// suppressed only if submitUsingSubmitkey returns true.
				if (type.equalsIgnoreCase("text") ||
						type.equalsIgnoreCase("password")) {
					DFormElement form = input.getDForm();
					if (form != null && form.submitUsingSubmitkey()) {
						de.preventDefault();
					}
				} else if (type.equalsIgnoreCase("button") ||
						type.equalsIgnoreCase("submit") ||
						type.equalsIgnoreCase("image") ||
						type.equalsIgnoreCase("reset")) {
					doAction(dnode);
					de.preventDefault();
				}
			} else if (dnode instanceof DHrefElement) {
				doAction(dnode);
				de.preventDefault();
			}
			return;
		}
		if (isDirectionKey(chr)) {
			// With Alt held, direction keys get no default handling here.
			if (!de.getAltKey() && doDirectionKey((int) chr)) {
				de.preventDefault();
			}
			return;
		}
		// This comes after the direction-key branch, so arrow keys are still handled while an
		// embedded object is active.
		if (de.getObjectPainter() != null) {
			// leave the keys to an active embedded object
			return;
		}
		if (scrollAction((int) chr)) {
			de.preventDefault();
			return;
		}

		// Only reached for keys not handled above; the keypad plus and minus keys change zoom in
		// steps of 16.
		switch ((int) chr) {
			case KeyEvent.VK_ADD:
				changeZoom(16);
				de.preventDefault();
				break;
			case KeyEvent.VK_SUBTRACT:
				changeZoom(-16);
				de.preventDefault();
				break;
			case KeyEvent.VK_INSERT:
			case 45:
			case 'C':
			case 'X':
				// Ctrl+key copies the selection to the clipboard
				if (de.getCtrlKey()) {
					copySelectedToClipboard();
					de.preventDefault();
				}
				break;
		}

	}

	/**
	 * Tries a focus move near the current element first, then scrolling, then a document-wide
	 * focus move. With Ctrl held, scrollOnly is true and both focus steps are skipped, so only
	 * scrolling remains.
	 */
	protected boolean doDirectionKey(int keycode) {
		if (!scrollOnly() && focusManager.localDFM(keycode)) {
			return true;
		}

		if (!focusOnly() && scrollHandler.scrollRequest(keycode)) {
			return true;
		}
		if (!scrollOnly() && focusManager.globalDFM(keycode)) {
			return true;
		}

		return false;
	}

	private void onKeyUp(DOMUIEvent de) {
	}

	private void onKeyPress(DOMUIEvent de) {
		if (de.isDefaultCancelled()) return;

		if (de.getAltKey()) {
			long chr = de.getCharCode();
			// shift the character code up by 32, to lower case, when shift is not held
			if (!de.getShiftKey() && chr >= 'A' && chr <= ']') {
				chr += 32;
			}

			if (focusManager.processAccessKey(chr)) {
				de.preventDefault();
				return;
			}
		}
	}

	private void onFocus(DOMUIEvent de) {
		DocPane dp = pilot.getDocPane();

		Rectangle box = new Rectangle();
		pilot.getView().findBoundingBox((DNode) de.getTarget(), box);

		Point p = new Point();
		pilot.getView().findPosition((DNode) de.getTarget(), p);

		int sx = dp.getScrollX();
		int sy = dp.getScrollY();
		int pw = dp.getPaneWidth();
		int ph = dp.getPaneHeight();
		int newX = sx;
		int newY = sy;

		// Only the top-left position of the target decides whether it lies outside the visible
		// pane.
		if (p.x < sx || p.x > (sx + pw)) {
			if (p.x < sx) {
				newX = p.x;
			} else {
				// Adds the box width so the right edge becomes visible. For example, p.x=900, sx=0,
				// pw=800 and width=50 give newX=150.
				newX = box.width + p.x - pw;
			}
		}

		if (p.y < sy || p.y > (sy + ph)) {
			if (p.y < sy) {
				newY = p.y;
			} else {
				// For example, p.y=700, sy=0, ph=600 and height=40 give newY=140.
				newY = box.height + p.y - ph;
			}
		}

		// No scroll is requested when the element is already in view on both axes.
		if (newX != sx || newY != sy) {
			scrollHandler.scrollRequest(newX, newY);
		}
	}

	private void onBlur(DOMUIEvent de) {
	}

	protected void doAction(DNode node) {
		DDocument doc = (DDocument) pilot.getDocument();
		if (doc == null) {
			return;
		}
		// Type id 1 is the one handleEvent sends to onClick, so the synthesized event follows the
		// same path as a real mouse click on the node.
		DOMEvent clickevent = doc.createDOMEvent(1);
		clickevent.target = node;
		doc.processEvent(clickevent);
	}

	/**
	 * Only page up, page down, home and end are passed on; any other key returns false without
	 * touching the scroll handler.
	 */
	private boolean scrollAction(int keycode) {
		if (keycode != KEY_PGDOWN
				&& keycode != KEY_PGUP
				&& keycode != KEY_END
				&& keycode != KEY_HOME)
			return false;
		return scrollHandler.scrollRequest(keycode);
	}

	private void mouseAction(DOMUIEvent de) {
		// trace links *up* to the document
		for (DNode n = de.target; n != null;) {
			// The nearest matching ancestor wins. Links and areas get link handling, and buttons
			// and inputs get input handling.
			switch (n.tagId) {
				case A:
					handleDefaultActionOnLinks(de, (DElement) n);
					return;
				case AREA:
					handleDefaultActionOnLinks(de, (DElement) n);
					return;
				case BUTTON:
				case INPUT:
					inputMouseAction(de, (DInputElement) n);
					return;
			}
			n = DDocument.getEventChainParent(n, de);
		}
	}


	private void inputMouseAction(DOMUIEvent de, DInputElement n) {
		// Only click events are forwarded, together with their coordinates.
		if (de.typeId == 1) {
			n.mouseClick(de.posX, de.posY);
		}
	}


	private void handleDefaultActionOnLinks(DOMUIEvent domEvent, DElement elem) {
		String loc = elem.getAttribute(HREF);
		if (loc != null) {
			boolean hash = loc.equals("#");
			// if we're processing something in a server-side image map, add the click coordinates
			boolean mouseMoveUpdate = false;
			// For an ismap image inside a link, the click position is appended before resolving.
			// For example, href "map" clicked at 10,20 becomes "map?10,20".
			if (elem.tagId == A
					&& domEvent.target instanceof DImageElement
					&& !hash
					&& ((DImageElement) domEvent.target).getIsMap()) {
				loc += "?" + domEvent.posX + "," + domEvent.posY;
				// Because the coordinates change as the mouse moves, a move over such an image
				// refreshes the status line, while a move over a plain link does not.
				mouseMoveUpdate = true;
			}
			// resolve against the document
			DDocument doc = pilot.getDDocument();
			loc = doc.resolveUrl(loc);
			// now do things based on the event
			switch (domEvent.typeId) {
				case 1: {
					// An href of "#" still shows in the status line, but a click on it does
					// nothing.
					if (hash) break;
					//We only react to the left and middle mouse buttons.
					int button = domEvent.getButton();

					// Button 1 opens the link in a new window. Button 0 uses the element's target,
					// falling back to the document's base target when that is missing or empty.
					if (button == 0 || button == 1) {
						String target = null;

						if (button == 1) {
							//Middle mouse button. Open link in new window ..
							target = "_blank";
						} else {
							// Ok check base target ..
							target = elem.getAttribute(TARGET);
							if (target == null || target.length() == 0) {
								target = doc.getBaseTarget();
							}
						}
						pilot.renderContent(loc, null, target);
					}
					break;
				}
				case 5: {
					// Type 5 is routed from onMouseOver, so hovering shows the resolved URL; type
					// 7, from onMouseOut, clears it.
					pilot.firePropertyChange("statusLine", null, loc);
					break;
				}
				case 6: {
					if (mouseMoveUpdate) {
						pilot.firePropertyChange("statusLine", null, loc);
					}
					break;
				}
				case 7: {
					pilot.firePropertyChange("statusLine", null, "");
					break;
				}
			}
		}
	}


}
