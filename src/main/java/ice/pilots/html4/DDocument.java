/*
 * Builds the page's node tree from a jsoup parse of the document at a URL. It keeps only the
 * attributes whose names Nbrs gives an id, and answers lookups over that tree: an element by id
 * attribute, the base target, and URLs resolved against the page. Events made here go to the
 * handler that ThePilot sets after construction, so processEvent needs that handler to be set
 * first.
 */
package ice.pilots.html4;

import ice.dombase.Nbrs;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;

class DDocument extends DNode {
	URL url;
	ThePilot pilot;
	DefaultActionHandler handler;

	DDocument(ThePilot pilot, String location) throws IOException {
		this.pilot = pilot;
		url = new URL(location);
		try (InputStream in = url.openStream()) {
			// Given a null charset, jsoup detects the encoding, and location serves as the base
			// for relative links.
			load(this, Jsoup.parse(in, null, location));
		}
	}

	// the id that Nbrs gives the name, else 0
	static int nameId(String name) {
		try {
			// Element and attribute names share one lookup; a name with no int field, such as an
			// unknown name or the String array field, throws and gives 0.
			return Nbrs.class.getField(name.toUpperCase()).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	private static void load(DNode node, Element e) {
		// jsoup's text() includes the text of all descendants, so each node holds everything below
		// it as well.
		node.text = e.text();
		for (Element c : e.children()) {
			int t = nameId(c.tagName());
			// The tag id picks the subclass, so A and AREA become link elements, BUTTON and INPUT
			// share one input class, and any other tag is a plain DElement.
			DElement el = t == A || t == AREA ? new DHrefElement() : t == IMG ? new DImageElement()
					: t == BUTTON || t == INPUT ? new DInputElement() : t == FORM ? new DFormElement() : new DElement();
			el.tagId = t;
			el.parent = node;
			node.children.add(el);
			for (Attribute a : c.attributes()) {
				int id = nameId(a.getKey());
				if (id > 0) {
					el.attributes[id] = a.getValue();
				}
			}
			load(el, c);
		}
	}

	String resolveUrl(String location) {
		try {
			// A relative location resolves against the page, for example "side.html" beside the
			// page file; input that cannot form a URL is returned unchanged.
			return new URL(url, location).toString();
		} catch (MalformedURLException e) {
			return location;
		}
	}

	String getBaseTarget() {
		return walk(DElement.class).filter(e -> e.tagId == BASE).map(e -> e.attributes[TARGET])
				.filter(Objects::nonNull).findFirst().orElse(null);
	}

	static DNode getEventChainParent(DNode node, DOMEvent event) {
		return node.parent;
	}

	DOMUIEvent createDOMEvent(int typeId) {
		DOMUIEvent event = new DOMUIEvent();
		event.typeId = typeId;
		return event;
	}

	void processEvent(DOMEvent event) {
		handler.handleEvent(event);
	}

	DElement getElementById(String id) {
		// Returns the first match in document order; id must not be null, since equals is called
		// on it.
		return walk(DElement.class).filter(e -> id.equals(e.attributes[ID])).findFirst().orElse(null);
	}
}
