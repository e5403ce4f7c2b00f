/*
 * Drives the Drive Info MIDlet inside a headless MicroEmulator and checks each menu job against
 * what the user would see. Before each test, the MIDlet starts with the file-system implementation
 * enabled, and the time that start took is recorded. The static helpers start the emulator, poll
 * the display until a screen of a given type appears, and pick a menu entry. NoFileConnectionTest
 * reuses these helpers. The private helpers fire a labelled command on the current screen and join
 * a Form's text. Most tests first wait for the menu, act on it, then wait for the resulting
 * screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Each job of Drive Info, run by MicroEmulator as on a phone with the FileConnection API. */
public class DriveInfoTest {
	private MIDlet midlet;
	/**
	 * Wall-clock milliseconds that Headless.main took to return, checked by the splash test.
	 */
	private long startMillis;

	/**
	 * Blocks in Headless.main, then returns whatever MIDlet the bridge reports as current.
	 */
	static MIDlet start(String... args) {
		Headless.main(args);
		return MIDletBridge.getCurrentMIDlet();
	}

	/** Waits, bounded, for the emulator to show a screen of the given type. */
	static Displayable waitFor(MIDlet midlet, Class<?> type) throws InterruptedException {
		// Polls up to 100 times with 100 ms sleeps, so it gives up after about ten seconds.
		for (int i = 0; i < 100; i++) {
			Displayable current = Display.getDisplay(midlet).getCurrent();
			// isInstance is false for null, so a blank display keeps the loop waiting.
			if (type.isInstance(current)) {
				return current;
			}
			Thread.sleep(100);
		}
		throw new AssertionError(type.getSimpleName() + " not shown: " + Display.getDisplay(midlet).getCurrent());
	}

	/** Chooses a menu entry as the phone does. */
	static void choose(MIDlet midlet, int entry) throws InterruptedException {
		List menu = (List) waitFor(midlet, List.class);
		// Marks the entry selected first, because the listener reads the selection when
		// SELECT_COMMAND arrives.
		menu.setSelectedIndex(entry, true);
		((CommandListener) midlet).commandAction(List.SELECT_COMMAND, menu);
	}

	/**
	 * Fires the first command on the current screen whose label matches exactly, as if its soft
	 * key were pressed, and fails if none matches.
	 */
	private void press(String label) {
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		for (Enumeration e = display.getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
			CommandUI command = (CommandUI) e.nextElement();
			if (command.getCommand().getLabel().equals(label)) {
				display.commandAction(command.getCommand(), display.getCurrent());
				return;
			}
		}
		throw new AssertionError("no " + label + " command");
	}

	/**
	 * Assumes every item is a StringItem; any other item type throws ClassCastException.
	 */
	private static String text(Form form) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < form.size(); i++) {
			text.append(((StringItem) form.get(i)).getText());
		}
		return text.toString();
	}

	@Before
	public void startMIDlet() {
		long before = System.currentTimeMillis();
		midlet = start("--impl", "org.microemu.cldc.file.FileSystem", "siDriveInfo");
		startMillis = System.currentTimeMillis() - before;
	}

	@Test
	public void startShowsSplashThenMenu() throws Exception {
		// the splash is painted only while startApp leaves its caller free
		assertTrue("startApp held its caller " + startMillis + " ms", startMillis < 3000);
		// With Displayable.class, this returns the first non-null screen, which must be the splash
		// Canvas before the menu appears.
		assertTrue(waitFor(midlet, Displayable.class) instanceof Canvas);
		List menu = (List) waitFor(midlet, List.class);
		assertEquals(4, menu.size());
		String[] entries = { "Drive Info", "Help", "About", "Exit" };
		for (int i = 0; i < entries.length; i++) {
			assertEquals(entries[i], menu.getString(i).trim());
		}
	}

	@Test
	public void driveInfoShowsEveryRoot() throws Exception {
		choose(midlet, 0);
		Form form = (Form) waitFor(midlet, Form.class);
		File fileSystem = new File(System.getProperty("user.home"), ".microemulator/filesystem");
		assertTrue(fileSystem.list().length > 0);
		// Each root gives a StringItem followed by a Gauge, so three folders would give six items.
		assertEquals(2 * fileSystem.list().length, form.size());
		for (int i = 0; i < form.size(); i += 2) {
			StringItem root = (StringItem) form.get(i);
			File folder = new File(fileSystem, root.getLabel().replace(":", ""));
			assertTrue(root.getLabel(), root.getLabel().endsWith(":") && folder.isDirectory());
			// Integer division to whole megabytes: 5368709120 bytes / 1024 / 1024 = 5120 MB.
			long total = folder.getTotalSpace() / 1024 / 1024;
			assertTrue(root.getText(), root.getText().matches("\\d+MB free of " + total + "MB"));
			assertTrue(form.get(i + 1) instanceof Gauge);
		}
	}

	@Test
	public void helpGivesSupportEmail() throws Exception {
		choose(midlet, 1);
		assertTrue(text((Form) waitFor(midlet, Form.class)).contains("support e-mail:\nsupport@samplelabs.example"));
	}

	@Test
	public void aboutGivesNameAndVersion() throws Exception {
		choose(midlet, 2);
		String about = text((Form) waitFor(midlet, Form.class));
		assertTrue(about, about.contains("Name: Drive Info\n") && about.contains("Version: 1.0\n"));
	}

	@Test
	public void backReturnsToMenuFromEachScreen() throws Exception {
		// Entries 0 to 2 each open a Form; entry 3 exits, so it is left out.
		for (int entry = 0; entry < 3; entry++) {
			choose(midlet, entry);
			waitFor(midlet, Form.class);
			press("Back");
			waitFor(midlet, List.class);
		}
	}

	@Test
	public void exitEntryDestroysMIDlet() throws Exception {
		choose(midlet, 3);
		// Once destroyed, the bridge no longer reports this MIDlet as current.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void exitCommandDestroysMIDlet() throws Exception {
		waitFor(midlet, List.class);
		press("Exit");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
