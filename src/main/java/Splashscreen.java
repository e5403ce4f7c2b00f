/*
 * Draws a full-screen white splash with a centred icon, a title line near the top and a small
 * credit line along the bottom edge. The icon is loaded once in the constructor and painted on
 * every repaint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Splashscreen extends Canvas {
	Image img;
	private String nameString = new String("Drive Info");

	public Splashscreen() {
		setFullScreenMode(true);
		try {
			img = Image.createImage("/res/icon.png");
		} catch (Exception e) {
		};
	}

	protected void paint(Graphics g) {

		int w = getWidth();
		int h = getHeight();
		g.setColor(0xffffff);
		g.fillRect(0, 0, w, h);
		// Subtracting 64 from each half-dimension centres the icon only when it is 128 by 128
		// pixels.
		g.drawImage(img, (w / 2 - 64), (h / 2 - 64), Graphics.TOP | Graphics.LEFT);
		g.setColor(0x00000000);
		g.drawString(nameString, w / 2, 20, Graphics.HCENTER | Graphics.TOP);
		Font company = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(company);
		g.drawString("Created by Sample Labs © 2015", w / 2, h, Graphics.BOTTOM | Graphics.HCENTER);
	}

}
