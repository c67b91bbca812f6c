/*
 * Runs the tool as an AWT window: a folder field with a browse button, an execute button and a
 * read-only message line, plus File and Help menus. Clicking execute reads the folder from the
 * field and runs FileCompare on it, with this window registered as its listener so that each
 * processed path appears in the message line. It then deletes the duplicates found, beeps and
 * shows a completion message. Any exception along the way is printed and shown in a modal
 * MessageDialog.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

public class FileDiet extends Frame
                      implements ActionListener, MessageListener {

    protected static final String TITLE = "ファイルダイエット";
    protected static final String AUTHOR = "Hanako Sample";
    protected static final String VERSION = "1.01";

    // menu item
    private MenuItem mi_exit;
    private MenuItem mi_about;

    private FileNameField fnf_sorce;

    private TextField tf_message;

    private Button b_exec;

    /**
     * Components go top to bottom into a one-column grid: folder field, button panel, message
     * panel.
     */
    public FileDiet() {

        super(TITLE);

        setBackground(Color.lightGray);
        setLayout(new GridLayout(0, 1));

        // Closing the window ends the whole program, not just this frame.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                dispose();
                System.exit(0);
            }

        });

        // menu
        MenuBar mb = new MenuBar();

        setMenuBar(mb);

        // file menu
        Menu fileMenu = new Menu("ファイル");

        mb.add(fileMenu);

        // help menu
        Menu helpMenu = new Menu("ヘルプ");

        mb.add(helpMenu);

        // menu items
        mi_exit = new MenuItem("終了");
        mi_about = new MenuItem("アバウト");

        fileMenu.add(mi_exit);
        mi_exit.addActionListener(this);

        helpMenu.add(mi_about);
        mi_about.addActionListener(this);

        // source file panel
        fnf_sorce = new FileNameField("　　フォルダ", 20, this, "load");
        fnf_sorce.setDirMode(true);
        add(fnf_sorce);

        b_exec = new Button("実行");
        b_exec.addActionListener(this);

        Panel p = new Panel();
        p.add(b_exec);
        add(p);

        tf_message = new TextField(30);
        // It only displays progress text pushed through addMessage.
        tf_message.setEditable(false);

        p = new Panel();
        p.add(tf_message);
        add(p);

    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        // Menu items and the execute button all route to this one handler; dispatch is by the
        // source's type and then by identity.
        if (source instanceof MenuItem) {
            calledByMenu((MenuItem) source);
        } else if (source instanceof Button) {
            calledByButton((Button) source);
        }

    }

/**
     * @see MessageListener#addMessage(String)
     */
    public void addMessage(String message) {
        // Each call replaces the previous text, so only the latest path or status remains.
        this.tf_message.setText(message);
    }

    private void calledByButton(Button button) {
        try {
            if (button == b_exec) {
                File dir = fnf_sorce.getFile();
                // A new FileCompare per click, so lists from an earlier run do not carry over.
                FileCompare comp = new FileCompare();
                comp.addMessageListener(this);
                comp.compare(dir);
                // remove runs only if compare finished without throwing, since an exception jumps
                // straight to the catch.
                comp.remove();
                Toolkit.getDefaultToolkit().beep();
                addMessage("完了");
            }
        } catch (Exception e) {
            // Deletions made before a failure are not undone.
            e.printStackTrace(System.out);
            new MessageDialog(this, "Error", e).show();
        }

    }

    private void calledByMenu(MenuItem menuItem) {
        if (menuItem == mi_exit) {
            dispose();
            System.exit(0);
        } else if (menuItem == mi_about) {
            new MessageDialog(
                this,
                "About",
                TITLE + " ver." + VERSION + " (c)" + AUTHOR + " 2001").show();
        }
    }

    /**
     * メインメソッド
     *
     * @param args コマンドライン引数
     */
    public static void main(String[] args) {
        Window w = new FileDiet();

        w.pack();
        w.show();
    }

    /**
     * @see MessageListener#readyForMessage()
     */
    public void readyForMessage() {
        // Empties the message line.
        this.tf_message.setText("");
    }

}
