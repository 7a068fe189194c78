package bepe;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Pictures of components, written to image files.
 */
public class ScreenImage {

    /**
     * Paints the component at its current size into an RGB image, which every format can take.
     */
    public static BufferedImage createImage(JComponent component) {
        BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        component.paint(g);
        g.dispose();
        return image;
    }

    /**
     * Writes the image in the format that the file name's extension names (png, gif, jpg).
     */
    public static void writeImage(BufferedImage image, String fileName) throws IOException {
        String format = fileName.substring(fileName.lastIndexOf('.') + 1);
        if (!ImageIO.write(image, format, new File(fileName))) {
            throw new IOException("No image writer for " + fileName);
        }
    }
}
