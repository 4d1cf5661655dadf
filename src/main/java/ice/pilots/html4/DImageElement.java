package ice.pilots.html4;

class DImageElement extends DElement {

	boolean getIsMap() {
		return attributes[51] != null;
	}
}
