/*
 * Drives a page: it loads a document into the pane or passes other targets to the pane, and it
 * keeps the layout, the selected node and the property listeners. The layout object lives across
 * page loads, so its zoom carries over, and getView and getCSSLayout return that same object.
 */
package ice.pilots.html4;

import ice.storm.DocPane;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;

public class ThePilot {
	DocPane docPane;
	DDocument document;
	CSSLayout layout = new CSSLayout();
	DNode selected;
	PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public ThePilot(DocPane docPane) {
		this.docPane = docPane;
	}

	// loads the page here, or hands it to the browser for another window
	public void renderContent(String location, Object postData, String target) {
		// A null, empty or "_self" target loads here.
		if (target != null && !target.isEmpty() && !target.equals("_self")) {
			docPane.renderContent(location, postData, target);
			return;
		}
		try {
			document = new DDocument(this, location);
		} catch (IOException e) {
			// On failure the old document stays, and listeners get the error text as "statusLine".
			firePropertyChange("statusLine", null, e.toString());
			return;
		}
		// The handler is set only after construction, before any event can reach the new document.
		document.handler = new DefaultActionHandler(this);
		docPane.setScroll(0, 0);
	}

	DDocument getDDocument() {
		return document;
	}

	DNode getDocument() {
		return document;
	}

	CSSLayout getCSSLayout() {
		return layout;
	}

	CSSLayout getView() {
		return layout;
	}

	DocPane getDocPane() {
		return docPane;
	}

	void select(DNode node) {
		selected = node;
	}

	String getSelectedText() {
		return selected != null ? selected.text : null;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	void firePropertyChange(String name, Object oldValue, Object newValue) {
		listeners.firePropertyChange(name, oldValue, newValue);
	}
}
