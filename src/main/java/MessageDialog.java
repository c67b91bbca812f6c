/*
 * Shows a modal dialog with one or more message lines stacked in a single column and an OK button
 * that closes it. Each message is rendered through toString, so an exception shows its class and
 * text. addMessage appends another line and resizes the dialog, and show beeps before displaying.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageDialog extends Dialog implements ActionListener {

    private Button ok;

    /**
     * Holds one panel per message line; the one-column grid keeps them stacked.
     */
    private Panel pc = new Panel(new GridLayout(0, 1));

    public MessageDialog(Frame owner, String title, Object message) {
        super(owner, title, true);

        Panel p = new Panel();

        p.add(new Label(message.toString()));

        this.pc.add(p);

        add(this.pc, BorderLayout.CENTER);

        p = new Panel();
        ok = new Button("OK");
        ok.addActionListener(this);
        p.add(ok);

        add(p, BorderLayout.SOUTH);

        this.pack();
    }

    // ok がクリックされたとき
    public void actionPerformed(ActionEvent e) {
        dispose();
    }

    public void addMessage(Object message) {
        Panel p = new Panel();
        p.add(new Label(message.toString()));

        this.pc.add(p);
        this.pack();
    }

    public void show() {
        Toolkit.getDefaultToolkit().beep();
        super.show();
    }

}
