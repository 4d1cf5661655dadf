/*
 * Event whose type is a 1-based index into Nbrs.EVENTS, carrying its target and two flags, one set
 * when an action did the default itself and one set when it was cancelled. Propagation is fixed:
 * always at the target, never bubbling, always cancelable.
 */
package ice.pilots.html4;

import ice.dombase.Nbrs;

import java.util.Arrays;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

class DOMEvent implements Event {
	int typeId;
	DNode target;
	// set by an action that has done the default itself
	boolean defaultDone;
	boolean defaultCancelled;

	EventListener getAction() {
		// The target's own action for this type, or null.
		return target.actions.get(getType());
	}

	boolean isDefaultDone() {
		return defaultDone;
	}

	boolean isDefaultCancelled() {
		return defaultCancelled;
	}

	public void preventDefault() {
		defaultCancelled = true;
	}

	public String getType() {
		// typeId must be 1 to 22; for example, 21 gives "focus".
		return Nbrs.EVENTS[typeId - 1];
	}

	public void initEvent(String type, boolean canBubble, boolean cancelable) {
		// "click" gives 1 and "keydown" gives 9; an unknown name gives 0.
		typeId = Arrays.asList(Nbrs.EVENTS).indexOf(type) + 1;
	}

	public EventTarget getTarget() {
		return target;
	}

	public EventTarget getCurrentTarget() {
		return target;
	}

	public short getEventPhase() {
		return AT_TARGET;
	}

	public boolean getBubbles() {
		return false;
	}

	public boolean getCancelable() {
		return true;
	}

	public long getTimeStamp() {
		return 0;
	}

	public void stopPropagation() {
	}
}
