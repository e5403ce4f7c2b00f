/*
 * Runs a phone app that shows a splash screen for three seconds and then a menu list whose
 * selections are handled in commandAction. The drive entry lists every file-system root with its
 * free and total megabytes and a usage gauge. The help and about entries show fixed forms, and
 * Back on any form returns to the menu. A download routine fetches an HTTP resource in 99 chunks
 * and times it, and a timer task also steps progressGauge. Both write results into infoForm, so
 * that form and the gauge are shared state.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class siDriveInfo extends MIDlet implements CommandListener {
	
        private String nameString = new String("Drive Info");
	private String versionString = new String("1.0");
        private String zoneIdString = new String("YOUR_ZONE_ID");
        private String urlString = new String("http://www.ttml.in/files/5M.exe");
	private Image[] IconImage = null;
	private long startTimestamp;
	private long stopTimestamp;
	private int currentSpeedInt = 0;
	private int fileLength = 0;
	private Date currDate;
	private Thread t;
	private download dFile;
	private Command exit;
	private Command toAbout;
	private int percent = -1;
	private List menuList;
	private Command backHomeCommand = new Command("Back", Command.BACK, 2);
	private Command selectCommand = new Command("Select", Command.SCREEN, 1);
	private Command okCommand = new Command("Ok", Command.OK, 1);
	private Gauge progressGauge = new Gauge("Wait...", false, 100, 0);
	private Form aboutForm = new Form("About");
	private Form infoForm = new Form(" " + nameString + " ");
	private Form runForm = new Form(" " + nameString + " ");
	private Form helpForm = new Form(" " + nameString + " ");
	Splashscreen splash = new Splashscreen();
	private Display d;
	private boolean start = false;
	private Timer tm;
	private DownloadTimer tt;
        
        
    /**
     * Both bounds are included: randInt(1, 6) calls nextInt(6), which gives 0..5, then adds 1 for
     * 1..6. A new Random is built on every call.
     */
    public static int randInt(int min, int max) {
        // Usually this can be a field rather than a method variable
        Random rand = new Random();
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }
        
        
        
	/**
	 * Builds every screen once, so later commands only switch the display. The order of menuString
	 * fixes the indexes used by the switch in commandAction.
	 */
	public siDriveInfo() {
		d = Display.getDisplay(this);
		String[] menuString = { " Drive Info", " Help ", "About", " Exit "};

		try {
			Image aboutImage = Image.createImage("/res/aboutImage.png");
			Image resultImage = Image.createImage("/res/resultImage.png");
			Image helpImage = Image.createImage("/res/helpImage.png");
			Image exitImage = Image.createImage("/res/exitImage.png");
			// Icons follow the menuString order. If any image fails to load, IconImage stays null
			// and the list is built without icons.
			IconImage = new Image[] {resultImage, helpImage, aboutImage, exitImage};
		} catch (Exception e) {
		};
		exit = new Command("Exit", Command.EXIT, 1);
		toAbout = new Command("About", Command.SCREEN, 2);
		helpForm.append("You are welcome to send your feedback and questions to our support e-mail:\n" +
                "support@samplelabs.example");
		helpForm.addCommand(backHomeCommand);
		helpForm.setCommandListener(this);

		runForm.append(progressGauge);
		runForm.addCommand(backHomeCommand);
		runForm.setCommandListener(this);

		aboutForm.append("Name: " + nameString + "\n");
		aboutForm.append("Version: " + versionString + "\n");
		aboutForm.append("Developed by: \nSample Labs\n");
		aboutForm.append("Contact e-mail: \nsupport@samplelabs.example");
		aboutForm.addCommand(backHomeCommand);
		aboutForm.setCommandListener(this);


		// An IMPLICIT list fires List.SELECT_COMMAND when an entry is chosen, so commandAction
		// must accept that command as well as selectCommand.
		menuList = new List(" " + nameString + " ", List.IMPLICIT, menuString, IconImage);
		menuList.addCommand(selectCommand);
                menuList.addCommand(exit);
		menuList.setCommandListener(this);

		infoForm.addCommand(backHomeCommand);
		infoForm.setCommandListener(this);
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		notifyDestroyed();
	}

	protected void pauseApp() {
		notifyPaused();
	}

	public void resumeMainApp() {

	}

	/**
	 * Each call re-shows the splash. A background thread swaps to the menu after about 3000 ms, so
	 * the UI thread is not blocked while it waits.
	 */
	public void startApp() {
		d.setCurrent(splash);
		new Thread() {
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
				};
				d.setCurrent(menuList);
			}
		}.start();

	}

	/**
	 * The checks are separate ifs rather than else-ifs. Each command still matches at most one
	 * branch because the commands are distinct objects.
	 */
	public void commandAction(Command c, Displayable disp) {
            if (c == exit) {
            try {
            destroyApp(false);
            } catch (MIDletStateChangeException e) {
            }
            }
		if (c == selectCommand || c == List.SELECT_COMMAND) {
                
			// The index picks the screen according to the menuString order: 0 drive, 1 help, 2
			// about, 3 exit.
			final int i = menuList.getSelectedIndex();

			switch (i) {

			case 0:
				infoForm.deleteAll();
				// The property is set only when the optional FileConnection API is present, which
				// prevents calls into classes the device lacks.
				if (System.getProperty("microedition.io.file.FileConnection.version") != null) {
					try {
						// Show free/total space and a usage gauge for every root
						Enumeration e = FileSystemRegistry.listRoots();
						while (e.hasMoreElements()) {
							String fileName = (String) e.nextElement();
							// Only names ending in '/' are opened as roots. The shown label drops
							// that slash, so "E:/" becomes "E:".
							if (fileName.charAt(fileName.length() - 1) == '/') {
								FileConnection fc = (FileConnection) Connector.open("file://localhost/" + fileName);
								// Integer division truncates to whole megabytes: 1,500,000 bytes
								// becomes 1 MB.
								long totalSize = fc.totalSize() / 1024 / 1024;
								long usedSpace = fc.usedSize() / 1024 / 1024;
								long freeSpace = fc.availableSize() / 1024 / 1024;
								String s = Long.toString(freeSpace) + "MB free of " + Long.toString(totalSize) + "MB";
								infoForm.append(new StringItem(fileName.substring(0, fileName.length() - 1) + ":", s));
								// With 8 MB total and 3 MB used, the percentage is 100 * 3 / 8 =
								// 37. A zero total yields 0 instead of dividing by zero.
								int percent = totalSize > 0 ? 100 * (int) usedSpace / (int) totalSize : 0;
								infoForm.append(new Gauge(null, false, 100, percent));
								fc.close();
							}
						}
					} catch (SecurityException e) {
					} catch (Exception e) {
					}
					d.setCurrent(infoForm);
				} else {
					Alert alert = new Alert(null, "\nFileConnection API not available", null, AlertType.INFO);
					alert.setTimeout(3000);
					// With no next screen given, the alert returns to the current screen once its
					// 3000 ms timeout ends.
					Display.getDisplay(this).setCurrent(alert);
				}
				break;

			case 1:
				d.setCurrent(helpForm);
				break;

			case 2:
				d.setCurrent(aboutForm);
				break;

			case 3:
                            try {
                                destroyApp(false);
                                } catch (MIDletStateChangeException e1) {
                               }
                                 
                                
                                 
			}

		}
		if (c == toAbout) {
			d.setCurrent(aboutForm);

		}
		// The same Back command sits on the help, about, drive and run forms, so every one of them
		// returns to the menu.
		if (c == backHomeCommand) {
			d.setCurrent(menuList);

		}

	}

	/**
	 * Keeps item 0 of runForm, the progress gauge, and removes earlier result text. Then it
	 * empties infoForm before the new run.
	 */
	private void downloadFile() throws IOException {

		// Remove messages from last test
		while (runForm.size() > 1) {
			runForm.delete(1);

		}
		// Remove old data 
		infoForm.deleteAll();
		// Create a HttpConnection object
		HttpConnection http = null;

		// Create a InputStream object
		InputStream iStrm = null;

		try {
			// Connects to the URL
			http = (HttpConnection) Connector.open(urlString);

			// Set the request method and headers
			http.setRequestMethod(HttpConnection.GET);
			// Appending the current time makes the User-Agent header differ between requests.
			http.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0/" + new Date().getTime());

			// Response code header
			if (http.getResponseCode() == HttpConnection.HTTP_OK) {
				// Getting the InputStream

				iStrm = http.openInputStream();


                              
				// Full file length
				fileLength = (int) http.getLength();
                              
                                 
				// Only lengths over 1000 bytes are timed. An unknown length comes back as -1 and
				// also skips the test.
				if (fileLength > 1000) {

					// The chunk is a hundredth of the length: 5,242,880 bytes gives a 52,428-byte
					// buffer.
					int percent = fileLength / 100;

					byte[] serverData = new byte[percent];

					// Getting start timestamp
					startTimestamp = new Date().getTime();
                                        

					// Reading file from server...
					for (int i = 0; i < 99; i++) {
						iStrm.read(serverData);
                                                
						// Each of the 99 reads advances the gauge by one, capped at its maximum of
						// 100.
						if (progressGauge.getValue() < progressGauge.getMaxValue()) {
							progressGauge.setValue(progressGauge.getValue() + 1);
							progressGauge.setLabel("Checking... " + progressGauge.getValue() + "%");

						}

					}

					// Getting stop timestamp
					stopTimestamp = new Date().getTime();

                                        

					// If download is real completed in progress bar
					if (progressGauge.getValue() == 99) {
						progressGauge.setValue(100);
						progressGauge.setLabel("Done " + progressGauge.getValue() + "%");

					}
					// Showing results
					runForm.append("\n File length: " + Integer.toString((fileLength / 1024)) + "Kb");

					// Elapsed time is truncated to whole seconds: 2500 ms gives 2.
					long res = (stopTimestamp - startTimestamp) / 1000;

					runForm.append("\n Time for test: " + Long.toString(res) + "s");
					// Speed is whole kilobytes divided by whole seconds: 5120 KB over 4 s prints
					// 1280.
					runForm.append("\n Speed: " + Long.toString((fileLength / 1024) / res) + "Kb/s");

					// Showing results in start form
					infoForm.append("\n File length: " + Integer.toString((fileLength / 1024)) + "Kb");
					infoForm.append("\n Time for test: " + Long.toString(res) + "s");
					infoForm.append("\n Speed: " + Long.toString((fileLength / 1024) / res) + "Kb/s");
				}
			}
		} finally {
			// Closing input stream and Http connection
			if (iStrm != null) {
				iStrm.close();
			}
			if (http != null) {
				http.close();
			}
		}
	}
        
        
        /**
         * Wraps downloadFile so it can run on its own thread. Any exception ends the thread
         * without reporting.
         */
        private class download implements Runnable {
		public void run() {
			try {
				downloadFile();
			} catch (Exception e) {
			}
                                 
		}
                
                
	}  

	/**
	 * As a static nested class it has no implicit outer instance, so it reaches the gauge and
	 * infoForm through the owner reference.
	 */
	private static class DownloadTimer extends TimerTask {

		private final siDriveInfo owner;

		private DownloadTimer(siDriveInfo owner) {
			this.owner = owner;
		}

		/**
		 * Each tick raises the gauge by one until it hits its maximum. The tick after that
		 * relabels the gauge, replaces infoForm's text and cancels the task so no further ticks
		 * run.
		 */
		public final void run() {

			 if (owner.progressGauge.getValue() < owner.progressGauge.getMaxValue()) {
				owner.progressGauge.setValue(owner.progressGauge.getValue() + 1);
				owner.progressGauge.setLabel("Boosting... " + owner.progressGauge.getValue() + "%");

			} else {

				owner.progressGauge.setLabel("Boost Complete!");
				
                                owner.infoForm.deleteAll();
				owner.infoForm.append("Perfomance: 100%\n");
                                owner.infoForm.append("Optimize:\n");
				owner.infoForm.append("For max perfomance use Boost evry 3 hours.");
				

				cancel();

			}
		}
	}
}
