/*
 * Image element that reports whether it has an ismap attribute.
 */
package ice.pilots.html4;

class DImageElement extends DElement {

	boolean getIsMap() {
		return attributes[ISMAP] != null;
	}
}
