/*
 * Drives the FileDiet window through its AWT components, as a user would. Before each test, main
 * is started, the showing FileDiet frame is located, and its folder field, message field and
 * execute button are collected from the component tree. Plain clicks are dispatched on the test
 * thread. Clicks that open a modal MessageDialog run on a helper thread while the test polls for
 * the dialog and confirms it. After each test the frame is disposed so that the next test finds
 * only its own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDietTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FileDiet frame;

    private TextField tf_folder;

    private TextField tf_message;

    private Button b_exec;

    @Before
    public void start() {
        FileDiet.main(new String[0]);

        // Frame.getFrames can still return frames disposed by earlier tests, so only a showing
        // FileDiet is taken.
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] instanceof FileDiet && frames[i].isShowing()) {
                frame = (FileDiet) frames[i];
            }
        }
        assertNotNull(frame);

        // フォルダ欄 (FileNameField の中) が先、メッセージ欄が後
        Vector fields = find(frame, TextField.class);
        tf_folder = (TextField) fields.get(0);
        tf_message = (TextField) fields.get(1);

        Vector buttons = find(frame, Button.class);
        // The execute button is picked by its label, so renaming that label breaks every test
        // here.
        for (int i = 0; i < buttons.size(); i++) {
            if (((Button) buttons.get(i)).getLabel().equals("実行")) {
                b_exec = (Button) buttons.get(i);
            }
        }
    }

    @After
    public void stop() {
        // Disposing makes the frame stop showing, which keeps the lookup in start from matching it
        // again.
        frame.dispose();
    }

    // コンポーネントツリーから type のものを順に集める
    private static Vector find(Container container, Class type) {
        Vector found = new Vector();
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (type.isInstance(components[i])) {
                found.add(components[i]);
            }
            // The search is depth-first, in the order getComponents returns, so the indexes taken
            // in start depend on the layout order of the frame.
            if (components[i] instanceof Container) {
                found.addAll(find((Container) components[i], type));
            }
        }
        return found;
    }

    private static void click(Object source) {
        // dispatchEvent handles the event on the calling thread, so the click's effects are
        // complete when this method returns.
        ActionEvent event =
            new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "");
        if (source instanceof Component) {
            ((Component) source).dispatchEvent(event);
        } else {
            ((MenuComponent) source).dispatchEvent(event);
        }
    }

    // MessageDialog はモーダルなので別スレッドで押し、出たダイアログの OK を押す
    private static MessageDialog clickForDialog(final Object source)
        throws Exception {

        Thread thread = new Thread() {
            public void run() {
                click(source);
            }
        };
        thread.start();

        MessageDialog dialog = null;
        // The polling checks up to 100 times at 100 ms intervals, giving the dialog about ten
        // seconds to appear.
        for (int i = 0; (dialog == null) && (i < 100); i++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof MessageDialog &&
                    windows[j].isShowing()) {
                    dialog = (MessageDialog) windows[j];
                }
            }
        }
        assertNotNull(dialog);

        // Calling the dialog's own actionPerformed plays the part of pressing OK. The helper
        // thread then has five seconds to return from the blocked click.
        dialog.actionPerformed(null);
        thread.join(5000);
        assertFalse(thread.isAlive());
        return dialog;
    }

    /**
     * The timeout stops the run if executing hangs, for example on an unexpected modal dialog.
     */
    @Test(timeout = 20000)
    public void execDeletesOlderCopyAndKeepsNewest() throws Exception {
        long now = System.currentTimeMillis();
        File newest = FileCompareTest.write(tmp.getRoot(), "new.txt", "same", now);
        File older = FileCompareTest.write(tmp.getRoot(), "old.txt", "same", now - 60000);
        File other = FileCompareTest.write(tmp.getRoot(), "other.txt", "other", now);

        tf_folder.setText(tmp.getRoot().getAbsolutePath());
        // The click runs synchronously, so the files and the message field can be checked right
        // after it.
        click(b_exec);

        assertFalse(older.exists());
        assertTrue(newest.exists());
        assertTrue(other.exists());
        // Only a run that completes sets this completion text in the message field.
        assertEquals("完了", tf_message.getText());
    }

    @Test
    public void execOnMissingFolderShowsError() throws Exception {
        File missing = new File(tmp.getRoot(), "missing");
        tf_folder.setText(missing.getAbsolutePath());

        MessageDialog dialog = clickForDialog(b_exec);

        assertEquals("Error", dialog.getTitle());
        Label label = (Label) find(dialog, Label.class).get(0);
        assertTrue(label.getText().indexOf(missing.getPath()) >= 0);
        // On the error path the message field stays empty, and the missing folder is not created.
        assertEquals("", tf_message.getText());
        assertFalse(missing.exists());
    }

    @Test
    public void aboutShowsVersion() throws Exception {
        // The second menu's first item is expected to be the about entry.
        MenuItem about = frame.getMenuBar().getMenu(1).getItem(0);
        assertEquals("アバウト", about.getLabel());

        MessageDialog dialog = clickForDialog(about);

        assertEquals("About", dialog.getTitle());
        Label label = (Label) find(dialog, Label.class).get(0);
        assertTrue(label.getText().indexOf("ver.1.01") >= 0);
    }

}
