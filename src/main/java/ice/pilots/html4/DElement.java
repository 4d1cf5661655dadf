package ice.pilots.html4;

class DElement extends DNode {
	// attribute values by id
	String[] attributes = new String[115];

	String getAttribute(int id) {
		return attributes[id];
	}

	boolean isFocusable() {
		return (tagId == 1 || tagId == 6) && attributes[46] != null || tagId == 15 || tagId == 71 || tagId == 82
				|| tagId == 47 && !"hidden".equalsIgnoreCase(attributes[111]) || attributes[107] != null;
	}
}
