/*
 * Builds a GET query from the input controls below the form, in document order, and hands the
 * action URL with that query to the pilot. The form's target is used, else the page's base target.
 * Reset clears every control back to the page's checked state, and the submit key uses the first
 * submit or image control.
 */
package ice.pilots.html4;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.net.URLEncoder;
import java.util.StringJoiner;

class DFormElement extends DElement {

	// GET submission of the named controls; of the buttons only the one that submits
	void submit(DInputElement by, int x, int y) {
		StringJoiner query = new StringJoiner("&");
		walk(DInputElement.class).forEach(input -> {
			String name = input.attributes[NAME], type = input.getType(), value = input.attributes[VALUE];
			boolean check = type.matches("checkbox|radio");
			// Unnamed controls, unchecked checkboxes and radios, and every button except the one
			// that submits are left out.
			if (name == null || check && !input.isChecked()
					|| type.matches("submit|image|reset|button") && input != by) {
				return;
			}
			name = URLEncoder.encode(name, UTF_8);
			if (type.equals("image")) {
				query.add(name + ".x=" + x).add(name + ".y=" + y);
			} else {
				// URL encoding turns a value such as "a b" into "a+b", and a checked box with no
				// value sends "on".
				query.add(name + "=" + URLEncoder.encode(value != null ? value : check ? "on" : "", UTF_8));
			}
		});
		DDocument doc = getOwnerDocument();
		String action = attributes[ACTION], target = attributes[TARGET];
		doc.pilot.renderContent(doc.resolveUrl(action != null ? action : "") + "?" + query, null,
				target != null ? target : doc.getBaseTarget());
	}

	void reset() {
		// Null checked means each control reads its CHECKED attribute again.
		walk(DInputElement.class).forEach(input -> input.checked = null);
	}

	// submits through the form's first submit control, if it has one
	boolean submitUsingSubmitkey() {
		DInputElement submit = walk(DInputElement.class).filter(input -> input.getType().matches("submit|image"))
				.findFirst().orElse(null);
		if (submit != null) {
			submit(submit, 0, 0);
		}
		return submit != null;
	}
}
