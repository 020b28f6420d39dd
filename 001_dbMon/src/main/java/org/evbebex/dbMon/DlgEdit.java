/*
 * Lets the user page through and edit connection entries kept in five parallel vectors (URL,
 * driver, display name, user, password) that share one index, i1. The caller passes the vectors
 * in, and the dialog keeps those same references, so every write lands in the caller's data.
 * Before moving, adding or confirming, the five text fields are written back at i1, and goToSet
 * then fills the fields from the new index. Entries already written by navigation, new or delete
 * stay in the vectors even if the dialog is later cancelled.
 */
package org.evbebex.dbMon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DlgEdit extends JDialog {

    // von aussen gesetzt
    Vector dbDriverd;
    /**
     * The five vectors must stay the same length, because one index, i1, addresses a single entry
     * across all of them; goToSet casts each element to String.
     */
    Vector urlNamesd;
    Vector urld;
    Vector usersd;
    Vector pwdsd;

    /**
     * Leaves all five vectors null, so they have to be assigned before the dialog is shown,
     * because showing it runs goToSet on them.
     */
    public DlgEdit(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setLocationRelativeTo(parent);
    }

    /**
     * A negative index falls back to 0, and any other index is stored as given. The fields are not
     * filled here but when the window opens or is shown, so the vectors must already hold an entry
     * at that index.
     */
    public DlgEdit(Frame parent, boolean modal, Vector url, Vector dbDriver, Vector urlNames, Vector users, Vector pwds, int index) {
        super(parent, modal);
        initComponents();
        this.setLocationRelativeTo(parent);
        dbDriverd = dbDriver;
        urlNamesd = urlNames;
        urld = url;
        usersd = users;
        pwdsd = pwds;
        if (index > -1) {
            i1 = index;
        } else {
            i1 = 0;
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jLabel2 = new JLabel();
        jTextField2 = new JTextField();
        jLabel5 = new JLabel();
        jTextField3 = new JTextField();
        jLabel6 = new JLabel();
        jTextField4 = new JTextField();
        jLabel7 = new JLabel();
        jTextField5 = new JTextField();
        jPanel3 = new JPanel();
        jButton3 = new JButton();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton4 = new JButton();
        jButton5 = new JButton();
        jButton6 = new JButton();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();

        // Both the shown and the opened event load entry i1 into the fields, so the fields match
        // i1 whenever the dialog appears. Loading the same index twice just sets the same text
        // again.
        addComponentListener(new java.awt.event.ComponentAdapter() {

            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }

            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new BorderLayout());

        // Ten rows and zero columns put each of the ten labels and fields on its own row, with
        // every label directly above its field.
        jPanel2.setLayout(new GridLayout(10, 0));

        jLabel1.setText("Datenbank-URL");
        jPanel2.add(jLabel1);

        jTextField1.setMinimumSize(new Dimension(100, 21));
        jPanel2.add(jTextField1);

        jLabel2.setText("Treiber");
        jPanel2.add(jLabel2);

        jTextField2.setMinimumSize(new Dimension(250, 21));
        jTextField2.setPreferredSize(new Dimension(250, 21));
        jPanel2.add(jTextField2);

        jLabel5.setText("Anzeige");
        jPanel2.add(jLabel5);
        jPanel2.add(jTextField3);

        jLabel6.setText("User");
        jPanel2.add(jLabel6);
        jPanel2.add(jTextField4);

        jLabel7.setText("Passwort");
        jPanel2.add(jLabel7);
        jPanel2.add(jTextField5);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jButton3.setText("<=");
        // The arrow, new and delete buttons listen for mouse clicks. OK and CANCEL use action
        // listeners, which their keyboard mnemonics also trigger.
        jButton3.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jButton3MouseClicked(evt);
            }
        });

        jPanel3.add(jButton3);

        jButton1.setMnemonic('o');
        jButton1.setText("OK");
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton1);

        jButton2.setMnemonic('c');
        jButton2.setText("CANCEL");
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton2);

        jButton4.setText("=>");
        jButton4.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jButton4MouseClicked(evt);
            }
        });

        jPanel3.add(jButton4);

        jButton5.setText("new");
        jButton5.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jButton5MouseClicked(evt);
            }
        });

        jPanel3.add(jButton5);

        jButton6.setText("delete");
        jButton6.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jButton6MouseClicked(evt);
            }
        });

        jPanel3.add(jButton6);

        getContentPane().add(jPanel3, BorderLayout.SOUTH);

        jLabel3.setText("   ");
        getContentPane().add(jLabel3, BorderLayout.WEST);

        jLabel4.setText("   ");
        getContentPane().add(jLabel4, BorderLayout.EAST);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    final void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        goToSet(i1);

    }//GEN-LAST:event_formComponentShown

    final void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        goToSet(i1);
    }//GEN-LAST:event_formWindowOpened

    final void jButton6MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton6MouseClicked
        delSet();
    }//GEN-LAST:event_jButton6MouseClicked

    /**
     * Saves the current fields at i1 before newSet runs, because newSet moves i1 to the appended
     * entry and reloads the fields, which would discard unsaved text.
     */
    final void jButton5MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton5MouseClicked
        // alten übernehmen
        urld.set(i1, jTextField1.getText());
        dbDriverd.set(i1, jTextField2.getText());
        urlNamesd.set(i1, jTextField3.getText());
        usersd.set(i1, jTextField4.getText());
        pwdsd.set(i1, jTextField5.getText());
        newSet();
    }//GEN-LAST:event_jButton5MouseClicked

    final void jButton4MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton4MouseClicked
        // The last valid index is size() - 1, and dbDriverd's size stands for all five vectors.
        // With three entries, i1 of 0 or 1 saves and advances, while i1 of 2 only shows the
        // message and saves nothing.
        if (i1 < dbDriverd.size() - 1) {
            // alten übernehmen
            urld.set(i1, jTextField1.getText());
            dbDriverd.set(i1, jTextField2.getText());
            urlNamesd.set(i1, jTextField3.getText());
            usersd.set(i1, jTextField4.getText());
            pwdsd.set(i1, jTextField5.getText());
            // neuen nächsten anzeigen
            i1++;
            goToSet(i1);
        } else {
            JOptionPane.showMessageDialog(null, "keine weiteren Einträge vorhanden!");
        }
    }//GEN-LAST:event_jButton4MouseClicked

    final void jButton3MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jButton3MouseClicked
        // At index 0 there is no previous entry, so this branch saves nothing. Edits stay in the
        // fields until the next save.
        if (i1 > 0) {
            // alten übernehmen
            urld.set(i1, jTextField1.getText());
            dbDriverd.set(i1, jTextField2.getText());
            urlNamesd.set(i1, jTextField3.getText());
            usersd.set(i1, jTextField4.getText());
            pwdsd.set(i1, jTextField5.getText());
            // neuen vorherigen anzeigen
            i1--;
            goToSet(i1);
        } else {
            JOptionPane.showMessageDialog(null, "keine vorherigen Einträge vorhanden!");
        }

    }//GEN-LAST:event_jButton3MouseClicked

    /**
     * Text typed into the fields since the last save at i1 is not written back and is lost.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        ok = false;
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * The current fields are written at i1 before disposing, so the last edits are kept. The
     * caller checks ok after the dialog closes.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        ok = true;
        // aktuellen speichern
        urld.set(i1, jTextField1.getText());
        dbDriverd.set(i1, jTextField2.getText());
        urlNamesd.set(i1, jTextField3.getText());
        usersd.set(i1, jTextField4.getText());
        pwdsd.set(i1, jTextField5.getText());
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_jButton1ActionPerformed

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_closeDialog

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel4;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel3;
    public JTextField jTextField3;
    private JPanel jPanel3;
    private JLabel jLabel2;
    private JButton jButton1;
    private JPanel jPanel2;
    private JButton jButton3;
    public JTextField jTextField5;
    private JButton jButton6;
    private JButton jButton5;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JButton jButton4;
    public JTextField jTextField2;
    private JLabel jLabel6;
    public JTextField jTextField1;
    public JTextField jTextField4;
    private JLabel jLabel5;
    // End of variables declaration//GEN-END:variables
    public boolean ok = false;
    /**
     * Index of the entry shown in the fields. Every save and load uses it, so it must stay within
     * 0 to size() - 1 of the vectors.
     */
    public int i1;
    public boolean way = false;

    /**
     * Only fills the fields and never changes i1, so callers set i1 first.
     */
    public void goToSet(int index) {
        jTextField1.setText((String) urld.get(index));
        jTextField2.setText((String) dbDriverd.get(index));
        jTextField3.setText((String) urlNamesd.get(index));
        jTextField4.setText((String) usersd.get(index));
        jTextField5.setText((String) pwdsd.get(index));
    }

    /**
     * Appends one empty string to each vector, so the five vectors keep equal lengths.
     */
    public void newSet() {
        urld.add("");
        dbDriverd.add("");
        urlNamesd.add("");
        usersd.add("");
        pwdsd.add("");
        // show the freshly appended entry
        i1 = urld.size() - 1;
        goToSet(i1);
    }

    /**
     * Removes the same index from all five vectors to keep them aligned. With three entries and i1
     * at 2, i1 becomes 1. At index 0 it stays 0 and shows the entry that moved down. Removing the
     * only entry leaves an empty one in its place.
     */
    public void delSet() {
        urld.remove(i1);
        dbDriverd.remove(i1);
        urlNamesd.remove(i1);
        usersd.remove(i1);
        pwdsd.remove(i1);
        // Refilling an emptied list keeps i1 at a readable index, since goToSet cannot read from
        // empty vectors.
        if (urld.isEmpty()) {
            newSet();
            return;
        }
        if (i1 > 0) {
            i1--;
        }
        goToSet(i1);
    }
}
