package ice.dombase;

// Element and attribute ids by name, and the event names in id order (an event's id is its index + 1).
public interface Nbrs {
	int A = 1, AREA = 6, BASE = 8, BODY = 13, BUTTON = 15, FORM = 32, IMG = 46, INPUT = 47, SELECT = 71,
			TEXTAREA = 82;
	int ACCESSKEY = 4, ACTION = 5, CHECKED = 19, HREF = 46, ID = 50, ISMAP = 51, NAME = 63, STYLE = 105,
			TABINDEX = 107, TARGET = 108, TYPE = 111, VALUE = 114;
	String[] EVENTS = {"click", "dblclick", "mousedown", "mouseup", "mouseover", "mousemove", "mouseout",
			"keypress", "keydown", "keyup", "load", "unload", "abort", "error", "select", "change", "submit",
			"reset", "resize", "scroll", "focus", "blur"};
}
