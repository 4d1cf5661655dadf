/*
 * Runs Example over a page with typed event lines and checks the printed state lines, the status
 * lines, the system clipboard, form queries and scroll positions. Helpers capture the output and
 * strip the page's folder, so the checks see bare file names.
 */
package ice.pilots.html4;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.datatransfer.*;
import java.io.*;

import org.junit.Test;

public class ExampleTest {
	static final String PAGE = new File("example/page.html").toURI().toString();

	// what Example prints for the typed lines, with the page's folder left out
	static String run(String lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Only standard output is restored afterwards; each run replaces standard input with new
		// lines.
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(printed));
		try {
			Example.main(new String[] {"example/page.html"});
		} finally {
			System.setOut(out);
			// Tests set these properties to choose smooth scrolling or direction focus, so they
			// are cleared here to keep them out of the next test.
			System.clearProperty("ice.browser.scroll");
			System.clearProperty("ice.browser.directionFocus");
		}
		// Stripping the folder URI turns "file:/.../example/page.html" into "page.html".
		return printed.toString().replace(PAGE.replace("page.html", ""), "");
	}

	// focus, scroll and zoom a line
	static String states(String lines) throws Exception {
		// The dot stops at line ends, so each state line becomes "focus scroll zoom" and status
		// lines pass unchanged.
		return run(lines).replaceAll("focus=(\\S+) scroll=(\\S+) zoom=(\\S+) .*", "$1 $2 $3");
	}

	static void assertHas(String printed, String... parts) {
		for (String part : parts) {
			assertTrue(part, printed.contains(part));
		}
	}

	@Test
	public void linksAndStatusLine() throws Exception {
		String o = run("click hash\nclick here 1\nclick top\nclick img 0 10 20\nclick side\nclick here\n"
				+ "mouseover side\nmousemove side\nmousemove img 0 5 6\nmouseout side\n");
		assertHas(o, "html window=null\n", "_blank page.html?here\n", "top top.html\n", "side map?10,20\n",
				"page.html?here window=side side.html\n");
		// With the state lines removed, only the status lines are left: from mouseover side, from
		// mousemove at 5,6 over the image map, and an empty one from mouseout.
		assertEquals("statusLine: side.html\nstatusLine: map?5,6\nstatusLine: \n", o.replaceAll("focus.*\n", ""));
	}

	@Test
	public void copy() throws Exception {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(new StringSelection("old"), null);
		// Neither ctrl with 67 before any selection nor 88 without ctrl changes the clipboard.
		run("keydown 67 ctrl\nselect copy\nkeydown 88\n");
		assertEquals("old", clipboard.getData(DataFlavor.stringFlavor));
		run("select copy\nkeydown 155 ctrl\n");
		assertEquals("Copy me", clipboard.getData(DataFlavor.stringFlavor));
	}

	@Test
	public void ownActionAndEmbeddedObject() throws Exception {
		ThePilot pilot = new ThePilot(new ice.storm.DocPane(800, 600));
		pilot.renderContent(PAGE, null, null);
		DDocument doc = pilot.getDDocument();
		DOMUIEvent e = doc.createDOMEvent(9);
		e.target = doc;
		e.keyCode = 34;
		e.objectPainter = "applet";
		doc.processEvent(e);
		// With an embedded object active, the keydown does not scroll the page.
		assertEquals(0, pilot.getDocPane().getScrollY());
		e.typeId = 1;
		e.target = doc.getElementById("here");
		// An action that sets defaultDone keeps the click from loading another page.
		e.target.addEventListener("click", event -> ((DOMEvent) event).defaultDone = true, false);
		doc.processEvent(e);
		assertSame(doc, pilot.getDDocument());
	}

	@Test
	public void tabAndScrollIntoView() throws Exception {
		// Shift with 9 walks back from here to none; a further press lands on "far" and scrolls it
		// into view.
		assertEquals("here 0,0 100\nside 0,0 100\nhere 0,0 100\nnull 0,0 100\nnull 0,0 100\nfar 780,620 100\n",
				states("keydown 9\nkeydown 9\nkeydown 9 shift\nkeydown 9 shift\nkeydown 9 shift\nkeydown 9 shift\n"));
	}

	@Test
	public void mouseDownSpaceEnterAndAccessKey() throws Exception {
		String o = run("mousedown push\nmousedown copy\nmousedown img\nkeypress 65 alt\nkeydown 32\nmousedown here\n"
				+ "keydown 10\n");
		// Each line's focus after mousedown, the alt access key, space and enter.
		assertEquals("b\nnull\nmap\nside\nside\nhere\nnull\n", o.replaceAll("focus=(\\S+) .*", "$1"));
		assertHas(o, "window=side side.html", "page.html?here window");
	}

	@Test
	public void forms() throws Exception {
		String[] o = run("click c\nclick r2\nclick s\nclick c\nclick x\nclick i 0 3 4\nmousedown z\nkeydown 13\n"
				+ "mousedown q\nkeydown 13\nclick push\n").split("\n");
		// The query is read from the printed page, which holds the encoded names and values.
		assertHas(o[2], "?q=a+b&r=2&s=Go ");
		assertHas(o[5], "?q=a+b&c=on&r=1&i.x=3&i.y=4 ");
		assertHas(o[7], "focus=z");
		assertHas(o[9], "&r=1&s=Go ");
		assertHas(o[10], "&r=1&b=B ");
	}

	@Test
	public void scrollKeysAndZoom() throws Exception {
		String keys = "keydown 34\nkeydown 34\nkeydown 33\nkeydown 36\nkeydown 39\nkeydown 107\nkeydown 35\n";
		String scrolled = "null 0,600 100\nnull 0,620 100\nnull 0,20 100\nnull 0,0 100\nnull 20,0 100\n"
				+ "null 20,0 116\nnull 20,815 116\n";
		assertEquals(scrolled, states(keys));
		System.setProperty("ice.browser.scroll", "smooth");
		// Smooth scrolling must end at the same positions as plain scrolling.
		assertEquals(scrolled, states(keys));
	}

	@Test
	public void directionFocus() throws Exception {
		// Direction focus is turned on only through this property, which run clears afterwards.
		System.setProperty("ice.browser.directionFocus", "true");
		assertEquals("here 0,0 100\nside 0,0 100\nside 0,20 100\nside 0,20 100\nside 0,620 100\nr1 0,100 100\n",
				states("keydown 40\nkeydown 39\nkeydown 40 ctrl\nkeydown 40 alt\nkeydown 35\nkeydown 40\n"));
	}
}
