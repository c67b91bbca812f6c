/*
 * Checks FileCompare on files written into a JUnit temporary folder, each with chosen contents and
 * a chosen modification time. An empty folder must compare without throwing. For three same-size
 * files, compare followed by remove must delete only the older duplicate of the newest file. The
 * kept file with different bytes must also reach the listener.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCompareTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static File write(File dir, String name, String text, long modified)
        throws Exception {

        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        // The time is set explicitly so that the test, not the clock at write time, decides which
        // file is older.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void emptyFolderHasNothingToCompare() throws Exception {
        new FileCompare().compare(tmp.getRoot());
    }

    // 同じサイズでも中身が違えば両方残し、その後ろにある古いコピーは消す
    @Test
    public void keepsFilesOfEqualSizeWithOtherBytes() throws Exception {
        // The files are a minute apart: a.txt is newest, b.txt is one minute older with a
        // different last byte, and c.txt is two minutes older with the same bytes as a.txt.
        long now = System.currentTimeMillis();
        File newer = write(tmp.getRoot(), "a.txt", "abc", now);
        File older = write(tmp.getRoot(), "b.txt", "abd", now - 60000);
        File copy = write(tmp.getRoot(), "c.txt", "abc", now - 120000);

        final Vector messages = new Vector();
        FileCompare comp = new FileCompare();
        comp.addMessageListener(new MessageListener() {
            public void addMessage(String message) {
                messages.add(message);
            }

            public void readyForMessage() {
            }
        });

        comp.compare(tmp.getRoot());
        comp.remove();

        assertTrue(newer.exists());
        assertTrue(older.exists());
        assertFalse(copy.exists());
        // The listener only collects messages, and the kept b.txt must be among them as its
        // absolute path.
        assertTrue(messages.contains(older.getAbsolutePath()));
    }

}
