/*
 * Finds byte-identical files directly inside one folder and deletes the redundant copies. compare
 * lists the folder and sorts it so that files of equal size sit next to each other, newest first.
 * It keeps only plain files, then compares each file against the later files of its size and moves
 * every match into the removal list. remove must be called after compare to delete that list. Both
 * steps report the path being worked on to every registered MessageListener, which is how the
 * window shows progress.
 */
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

public class FileCompare {

    /**
     * Listeners receive each path passed to notify; addMessageListener adds a given listener at
     * most once.
     */
    Vector messageListeners = new Vector();
    /**
     * Duplicates found by compare, in the order they were found; remove deletes each of them.
     */
    Vector filesToRemove = new Vector();
    /**
     * Plain files of the folder in sorted order; compare deletes entries from it as duplicates are
     * found, so indexes shift during the scan.
     */
    Vector filesToCompare = new Vector();
    
    public void addMessageListener(MessageListener listener) {
        if (messageListeners.indexOf(listener) < 0) {
            messageListeners.add(listener);
        }
        
    }

    public void compare(File dir) throws IOException {
        File[] files = dir.listFiles();

        // listFiles returns null when the path is not a readable folder, so this is reported as an
        // error instead of failing later with a NullPointerException.
        if (files == null) {
            throw new IOException("フォルダを読めません: " + dir);
        }

        sort(files);

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                filesToCompare.add(files[i]);
            }
        }

        // i points at the kept file and j at the candidate after it; since same-size files are
        // adjacent with the newest first, the copy kept in each duplicate group is the newest one.
        int i = 0;
        int j = 1;

        while (i < filesToCompare.size() - 1) {
            File f1 = (File) filesToCompare.get(i);
            File f2 = (File) filesToCompare.get(j);

            notify(f2.getAbsolutePath());

            // On a match j is not advanced, because removing the element shifts the next candidate
            // into slot j.
            if (equal(f1, f2)) {
                filesToCompare.removeElementAt(j);
                filesToRemove.add(f2);
            } else {
                ++j;
            }

            // 同じサイズのファイルを全部比べたら次のファイルへ
            if ((j >= filesToCompare.size()) || (f1.length() != f2.length())) {
                // A length difference also ends the scan, since no later file can have f1's size.
                // Example with sizes 30, 30, 10: the first pair matches, so the second 30 is
                // removed and j stays 1, now on the 10; that pair differs, j becomes 2, which
                // reaches the size of 2, so i moves to 1 and the loop ends.
                ++i;
                j = i + 1;
            }
        }
    }

    protected static boolean equal(File f1, File f2) throws IOException {

        // Files of different sizes can never be equal, and this check avoids opening them.
        if (f1.length() != f2.length()) {
            return false;
        }

        BufferedInputStream in1 =
            new BufferedInputStream(new FileInputStream(f1));
        BufferedInputStream in2 =
            new BufferedInputStream(new FileInputStream(f2));

        int c1;
        int c2;

        // in2 is read only after in1 yields a byte; the lengths are already known to be equal, so
        // both streams end together.
        while (((c1 = in1.read()) >= 0) && ((c2 = in2.read()) >= 0)) {
            if (c1 != c2) {
                in1.close();
                in2.close();
                return false;
            }
        }

        in1.close();
        in2.close();

        return true;
    }

    private void notify(String message) {
        for (int i = 0; i < this.messageListeners.size(); i++) {
            MessageListener listener =
                (MessageListener) this.messageListeners.get(i);
            listener.addMessage(message);
        }
    }

    public void remove() throws IOException {
        int i = 0;
        IOException failure = null;

        while (i < filesToRemove.size()) {
            // A failed delete is recorded rather than stopping the loop, so every file is still
            // attempted; only the last failure is thrown.
            File file = (File) filesToRemove.get(i++);

            if (!file.delete()) {
                failure = new IOException("削除できません: " + file);
            }
        }

        filesToCompare.removeAllElements();

        if (failure != null) {
            throw failure;
        }
    }
    
    public void removeMessageListener(MessageListener listener) {
        this.messageListeners.remove(listener);
    }

    // サイズの大きい順、同じサイズなら更新日時の新しい順に並べる (バブルソート)
    protected void sort(File[] array) {

        // Each pass moves the smallest file of the unsorted front part to position count (the
        // oldest one when sizes tie), and a pass without swaps ends the sort early.
        boolean isSorted = false;
        int count = array.length;

        while (!isSorted && (count > 0)) {
            --count;

            // The first pass reports the last element; later passes report the element the
            // previous pass fixed in place.
            if (count == array.length - 1) {
                notify(array[count].getAbsolutePath());
            } else {
                notify(array[count + 1].getAbsolutePath());
            }

            isSorted = true;

            for (int index = 0; index < count; index++) {
                File tmp1 = array[index];
                File tmp2 = array[index + 1];
                long sizeDifference = tmp1.length() - tmp2.length();

                if (sizeDifference < 0) {
                    array[index] = tmp2;
                    array[index + 1] = tmp1;
                    isSorted = false;
                } else if ((sizeDifference == 0) &&
                        (tmp1.lastModified() < tmp2.lastModified())) {

                    array[index] = tmp2;
                    array[index + 1] = tmp1;
                    isSorted = false;
                }
            }
        }
    }

}
