/*
 * Holds an input or button's clicked state over the page's checked attribute. It derives a
 * lowercase type, finds the enclosing form, and on a click toggles, selects or drives that form.
 */
package ice.pilots.html4;

import java.util.Objects;

// input and button
class DInputElement extends DElement {
	// null: as the page says
	Boolean checked;

	boolean isChecked() {
		return checked != null ? checked : attributes[CHECKED] != null;
	}

	String getType() {
		String type = attributes[TYPE];
		// A button with no type counts as "submit", and an input with no type counts as "text".
		return type != null ? type.toLowerCase() : tagId == BUTTON ? "submit" : "text";
	}

	DFormElement getDForm() {
		DNode n = parent;
		while (n != null && !(n instanceof DFormElement)) {
			n = n.parent;
		}
		return (DFormElement) n;
	}

	void mouseClick(int x, int y) {
		String type = getType();
		DFormElement form = getDForm();
		if (type.equals("checkbox")) {
			checked = !isChecked();
		} else if (type.equals("radio")) {
			(form != null ? form : this).walk(DInputElement.class).filter(n -> n.getType().equals("radio")
					&& Objects.equals(n.attributes[NAME], attributes[NAME])).forEach(n -> n.checked = false);
			// Same-named radios, null names included, were cleared first, within the form, or only
			// within this element when it has no form.
			checked = true;
		} else if (form == null) {
			return;
		} else if (type.equals("submit") || type.equals("image")) {
			form.submit(this, x, y);
		} else if (type.equals("reset")) {
			form.reset();
		}
	}
}
