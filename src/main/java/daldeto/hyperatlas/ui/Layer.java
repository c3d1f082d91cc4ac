package daldeto.hyperatlas.ui;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * One transparent image of a map, drawn only when stale, with the one Graphics2D that draws on it.
 */
public class Layer {
	private final BufferedImage image;
	private final Graphics2D graphics;
	private final String name;
	private boolean upToDate;
	private boolean displayed;

	public Layer(int width, int height, String name) {
		this.image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
		this.graphics = image.createGraphics();
		this.name = name;
	}

	/** Makes the whole image transparent again, keeping the graphics' transform and composite. */
	public void clear() {
		AffineTransform transform = graphics.getTransform();
		Composite composite = graphics.getComposite();
		graphics.setTransform(new AffineTransform());
		graphics.setComposite(AlphaComposite.Clear);
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		graphics.setComposite(composite);
		graphics.setTransform(transform);
	}

	public Graphics2D getGraphics2D() {
		return graphics;
	}

	public BufferedImage getImage() {
		return image;
	}

	public boolean isUpToDate() {
		return upToDate;
	}

	public void setUpToDate(boolean upToDate) {
		this.upToDate = upToDate;
	}

	public boolean isDisplayed() {
		return displayed;
	}

	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	public String toString() {
		return name;
	}
}
