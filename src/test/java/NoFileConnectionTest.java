import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** Drive Info on a phone without the FileConnection API: a JVM of its own, where the API is never registered. */
public class NoFileConnectionTest {
	@Test
	public void driveInfoSaysApiNotAvailable() throws Exception {
		// Without "--impl", no FileConnection implementation is registered, so Drive Info answers
		// with an Alert.
		MIDlet midlet = DriveInfoTest.start("siDriveInfo");
		DriveInfoTest.choose(midlet, 0);
		Alert alert = (Alert) DriveInfoTest.waitFor(midlet, Alert.class);
		assertTrue(alert.getString().contains("FileConnection API not available"));
	}
}
