/*
 * Element node that keeps attribute values in an array indexed by Nbrs id and judges its
 * focusability from its tag and attributes.
 */
package ice.pilots.html4;

class DElement extends DNode {
	// attribute values by id
	String[] attributes = new String[115];

	String getAttribute(int id) {
		return attributes[id];
	}

	boolean isFocusable() {
		return (tagId == A || tagId == AREA) && attributes[HREF] != null || tagId == BUTTON || tagId == SELECT
				|| tagId == TEXTAREA || tagId == INPUT && !"hidden".equalsIgnoreCase(attributes[TYPE])
				|| attributes[TABINDEX] != null;
	}
}
