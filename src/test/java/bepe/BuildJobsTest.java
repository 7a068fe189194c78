/*
 * Drives the build's features end to end: creating a proof from a sequent, parsing ASCII operator
 * forms, saving a proof and reopening it in a window, and writing the panel as an image. Files go
 * to a JUnit temporary directory. The save/open test counts the process's open descriptors through
 * /proc/self/fd and writes to /dev/full, so it relies on a Linux file system.
 */
package bepe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that the build makes work: New Proof, parsing, Save Proof / Open and Save Image.
 */
class BuildJobsTest {

    /**
     * JUnit injects a fresh directory for each test, so the truncated-file step can only read a
     * proof.bepe that saveAndOpen wrote earlier in the same test.
     */
    @TempDir
    Path dir;

    @Test
    void newProofParsesPremisesAndGoal() throws Exception {
        Proof proof = Proof.newProof("P, Q ⊢ P ∧ Q");
        // Premises are numbered 1 and 2, a "... " gap line follows, and the goal takes number 3
        // with "..." as its reason. The ASCII input comes back with Unicode symbols.
        assertEquals("1 P      | Premise\n2 Q      | Premise\n... \n3 P∧Q      | ...\n", proof.toString());
        // An '&' with no right operand is rejected as input and does not produce a partial proof.
        assertThrows(InvalidInputException.class, () -> Proof.newProof("P & ⊢ Q"));
    }

    @Test
    void parseReadsAsciiForms() throws Exception {
        // Printing drops the input's spacing except after commas in argument lists, and it shows
        // the Unicode forms of the operators.
        assertEquals("∀x.∃y.(P(x, y)→¬x=y)", Expression.parse("-/x.-]y.(P(x,y) -> !x=y)").toString());
        // Building P→Q→R this way puts parentheses around the left implication, which shows that
        // implication groups to the right when printed.
        assertEquals("(P→Q)→R", Expression.parse("P -> Q").implies(Expression.parse("R")).toString());
    }

    @Test
    void savedProofOpensInNewWindow() throws Exception {
        // The window name is the sequent from the reopened file, written without spaces.
        assertEquals("P,Q⊢P∧Q", saveAndOpen("P, Q |- P & Q"));
        assertEquals("⊢P→P", saveAndOpen("|- P -> P"));

        // A failed save or open leaves no file open.
        int open = openFiles();
        BEPEPanel panel = new BEPEPanel();
        panel.setProof("P |- P");
        // Writing to /dev/full fails for lack of space, and the test expects that failure to
        // surface as HeadlessException when no display is present.
        assertThrows(HeadlessException.class, () -> panel.saveProof("/dev/full"));
        Path truncated = dir.resolve("truncated.bepe");
        // Keeps only the first 40 bytes of the saved proof so that reading stops partway through
        // the file.
        Files.write(truncated, Arrays.copyOf(Files.readAllBytes(dir.resolve("proof.bepe")), 40));
        try {
            new BEPEProofWindow().openProof(truncated.toString());
        } catch (RuntimeException noDesktop) {
            // With no main window as parent, the failed open's dispose() throws.
        }
        // An equal descriptor count shows that both failing paths closed the streams they opened.
        assertEquals(open, openFiles());
    }

    private static int openFiles() {
        // Each entry under /proc/self/fd is one open descriptor of this process.
        return new File("/proc/self/fd").list().length;
    }

    /** Saves a new proof of the sequent, opens the file as File > Open does and names the window. */
    private String saveAndOpen(String sequent) throws Exception {
        BEPEPanel panel = new BEPEPanel();
        panel.setProof(sequent);
        String file = dir.resolve("proof.bepe").toString();
        panel.saveProof(file);
        BEPEProofWindow window = new BEPEProofWindow();
        window.openProof(file);
        window.setName();
        return window.getName();
    }

    @Test
    void saveImageWritesPanelPicture() throws Exception {
        BEPEPanel panel = new BEPEPanel();
        panel.setProof("P |- P");
        // createImage uses the component's current size, and an unsized panel would be 0×0, which
        // a BufferedImage does not accept.
        panel.setSize(240, 120);
        File file = dir.resolve("proof.png").toFile();
        panel.saveImage(file.getPath());
        BufferedImage image = ImageIO.read(file);
        assertEquals(240, image.getWidth());
        assertEquals(120, image.getHeight());

        File bad = dir.resolve("proof.txt").toFile();
        // ImageIO has no writer for "txt", so write returns false and writeImage turns that into
        // an IOException.
        assertThrows(IOException.class, () -> ScreenImage.writeImage(ScreenImage.createImage(panel), bad.getPath()));
        // The check shows that the missing writer is detected before any file is created.
        assertFalse(bad.exists());
    }
}
