/*
 * Marks link and area elements by type alone; it adds nothing.
 */
package ice.pilots.html4;

class DHrefElement extends DElement {
}
