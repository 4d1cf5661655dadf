package ice.pilots.html4;

import ice.dombase.Nbrs;
import ice.storm.DocPane;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

// The start, as the browser would drive the pilot: loads the page named by the first argument, then
// takes one event a line from standard input and prints the state after it.
public class Example {

	public static void main(String[] args) throws IOException {
		DocPane pane = new DocPane(800, 600);
		ThePilot pilot = new ThePilot(pane);
		pilot.addPropertyChangeListener(e -> System.out.println(e.getPropertyName() + ": " + e.getNewValue()));
		pilot.renderContent(new File(args[0]).toURI().toString(), null, null);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			List<String> words = Arrays.asList(line.trim().split("\\s+"));
			DDocument doc = pilot.getDDocument();
			CSSLayout view = pilot.getView();
			if (words.get(0).equals("select")) {
				pilot.select(doc.getElementById(words.get(1)));
			} else {
				// keydown|keypress CODE, or click|mousedown|... ID [BUTTON [X Y]]; and ctrl, shift, alt
				DOMUIEvent e = doc.createDOMEvent(0);
				e.initEvent(words.get(0), true, true);
				boolean key = e.typeId == 8 || e.typeId == 9;
				DNode target = key ? view.focusManager.getFocusedElement() : doc.getElementById(words.get(1));
				e.target = target != null ? target : doc;
				int[] n = Arrays.copyOf(words.stream().skip(key ? 1 : 2).filter(w -> w.matches("\\d+"))
						.mapToInt(Integer::parseInt).toArray(), 3);
				e.keyCode = e.charCode = e.button = n[0];
				e.posX = n[1];
				e.posY = n[2];
				e.ctrlKey = words.contains("ctrl");
				e.shiftKey = words.contains("shift");
				e.altKey = words.contains("alt");
				doc.processEvent(e);
			}
			DElement focus = view.focusManager.getFocusedElement();
			System.out.println("focus=" + (focus != null ? focus.getAttribute(Nbrs.ID) : null) + " scroll="
					+ pane.getScrollX() + "," + pane.getScrollY() + " zoom=" + view.getLayoutZoom() + " page="
					+ pilot.getDDocument().url + " window=" + pane.lastRequest);
		}
	}
}
