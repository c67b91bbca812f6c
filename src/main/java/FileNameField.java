/*
 * Provides a labelled text field plus a browse button for entering a path. Pressing Enter in the
 * field, or choosing a file in the browse dialog, forwards a new ActionEvent to each listener
 * added through addActionListener; the event is sourced from this panel and carries the field text
 * as its command. The mode string chooses a save or open dialog, and directory mode stores the
 * folder of the chosen file instead of the file itself. The owning Frame parents both the file
 * dialog and error dialogs.
 */
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

public class FileNameField extends Panel implements ActionListener {

    private Label l_name;

    private TextField tf_fileName;

    private Button b_refer;

    private Frame parent;

    /**
     * Compared case-insensitively with "save"; any other value gives an open dialog.
     */
    private String mode;

    // is for ばかちょん (getFile()に親のパスを渡す)
    private boolean dirMode = false;

    /**
     * Listeners are called by actionPerformed in the order they were added; duplicates are not
     * filtered.
     */
    private Vector v_actionListners;

    /**
     * Constructor for FileNameField
     */
    public FileNameField(String name, int columnCount, Frame parent, String mode) {
        // Starts with an empty field and a button with the default browse caption.
        this(name, "", columnCount, "参照", parent, mode);
    }

    /**
     * Constructor for FileNameField
     */
    public FileNameField(
        String name,
        String text,
        int columnCount,
        String ref,
        Frame parent,
        String mode) {

        l_name = new Label(name);
        tf_fileName = new TextField(text, columnCount);
        b_refer = new Button(ref);
        this.parent = parent;
        this.mode = mode;

        v_actionListners = new Vector(1);

        tf_fileName.addActionListener(this);
        b_refer.addActionListener(this);

        add(l_name);
        add(tf_fileName);
        add(b_refer);

    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        try {
            boolean dialogOK = true;

            // Enter in the text field skips the dialog and forwards at once; only the button opens
            // the dialog.
            if (event.getSource() == this.b_refer) {
                dialogOK = showFileDialog();
            }

            // A cancelled dialog leaves the text unchanged and notifies no listener.
            if (dialogOK == false) {
                return;
            }

            for (int i = 0; i < v_actionListners.size(); i++) {

                ((ActionListener) v_actionListners.elementAt(i))
                .actionPerformed(
                    new ActionEvent(
                        this,
                        512,
                        tf_fileName.getText()));

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from listeners are caught here and shown against the parent frame rather than
            // propagating into AWT.
            new MessageDialog(this.parent, "Error", e).show();
        }
    }

    /**
     * リスナを追加します
     * @param listener
     */
    public void addActionListener(ActionListener listener) {
        this.v_actionListners.addElement(listener);
    }

    public File getFile() {
        return new File(tf_fileName.getText());
    }

    /**
     * テキストフィールドのテキストを返します
     * @return テキストフィールドの文字列
     */
    public String getFileName() {
        return tf_fileName.getText();
    }

    public void setDirMode(boolean dirMode) {
        this.dirMode = dirMode;
    }

    public void setFile(File file) {
        tf_fileName.setText(file.getAbsolutePath());
    }

    /**
     * テキストフィールドにテキストをセットします
     * @param fileName
     */
    public void setFileName(String fileName) {
        tf_fileName.setText(fileName);
    }

    private boolean showFileDialog() {
        String title;
        int dialogmode;

        if (this.mode.equalsIgnoreCase("save")) {
            title = "保存";
            dialogmode = FileDialog.SAVE;
        } else {
            title = "開く";
            dialogmode = FileDialog.LOAD;
        }

        FileDialog dialog = new FileDialog(this.parent, title, dialogmode);

        File file = new File(tf_fileName.getText());
        // The current text seeds the dialog only if its parent folder exists; a bare name or a
        // missing folder leaves the dialog at its default location.
        String dirStr = file.getParent();

        if ((dirStr != null) &&
            (new File(dirStr).exists())) {

            dialog.setDirectory(dirStr);
            dialog.setFile(file.getName());
        }

        // FileDialog is modal, so show blocks until the user picks a file or cancels.
        dialog.show();

        if (dialog.getFile() != null) {
            file = new File(dialog.getDirectory(), dialog.getFile());

            // dirModeの時はばかちょん
            if (this.dirMode) {
                // Example: choosing /data/a.txt sets the field to /data.
                tf_fileName.setText(file.getParent());
            } else {
                tf_fileName.setText(file.getAbsolutePath());
            }

            return true;
        }

        return false;
    }

}
