/*
 * Base tree node: a tag id, parent and child links, text, and one action per event type. It walks
 * the subtree in document order, finds the owning document at the root, and dispatches events by
 * sending them to that document.
 */
package ice.pilots.html4;

import ice.dombase.Nbrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

class DNode implements EventTarget, Nbrs {
	int tagId;
	DNode parent;
	List<DNode> children = new ArrayList<>();
	String text;
	// the node's own action for each event type
	Map<String, EventListener> actions = new HashMap<>();

	int getNameId() {
		return tagId;
	}

	DNode getParentNode() {
		return parent;
	}

	DDocument getOwnerDocument() {
		// Climbs to the root, which must be the DDocument, or the cast fails.
		return parent == null ? (DDocument) this : parent.getOwnerDocument();
	}

	// the nodes of that type among this one and all below it, in document order
	<T> Stream<T> walk(Class<T> type) {
		// Pre-order recursion: each child yields itself and its descendants, and only the outer
		// level filters by type.
		return Stream.concat(Stream.of(this), children.stream().flatMap(c -> c.walk(DNode.class)))
				.filter(type::isInstance).map(type::cast);
	}

	public void addEventListener(String type, EventListener listener, boolean useCapture) {
		// One action per type, so a second add replaces the first; useCapture is ignored.
		actions.put(type, listener);
	}

	public void removeEventListener(String type, EventListener listener, boolean useCapture) {
		// Map.remove(key, value) removes the action only when it is this same listener.
		actions.remove(type, listener);
	}

	public boolean dispatchEvent(Event evt) {
		DOMEvent de = (DOMEvent) evt;
		de.target = this;
		getOwnerDocument().processEvent(de);
		// True unless something called preventDefault during processing.
		return !de.isDefaultCancelled();
	}
}
