/*
 * Asks for a user name and a password in a small dialog with OK and CANCEL. OK sets the public ok
 * flag to true before closing. CANCEL and the window's close button only close, which leaves ok
 * false. After the dialog closes, the caller checks ok and reads the entered values through
 * getText and getPass, which return the fields' current contents.
 */
package org.evbebex.dbMon;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DlgPassW extends JDialog {
    
    /**
     * Builds the widgets but sets no location. Unlike DlgEdit, it is not positioned relative to
     * the parent.
     */
    public DlgPassW(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jLabel2 = new JLabel();
        jPasswordField1 = new JPasswordField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jPanel3 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new BorderLayout());

        // Four rows and zero columns give each label and field its own row, so each label sits
        // above its field.
        jPanel2.setLayout(new GridLayout(4, 0));

        jLabel1.setText("User");
        jPanel2.add(jLabel1);
        jPanel2.add(jTextField1);

        jLabel2.setText("Pwd");
        jPanel2.add(jLabel2);
        jPanel2.add(jPasswordField1);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jLabel3.setText("   ");
        getContentPane().add(jLabel3, BorderLayout.WEST);

        jLabel4.setText("   ");
        getContentPane().add(jLabel4, BorderLayout.EAST);

        // If the named font is not installed, the platform substitutes another.
        jButton1.setFont(new Font("Albany", Font.PLAIN, 12));
        jButton1.setMnemonic('o');
        jButton1.setText("OK");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton1);

        // CANCEL gets the same font as OK, so both buttons match.
        jButton2.setFont(new Font("Albany", Font.PLAIN, 12));
        jButton2.setMnemonic('c');
        jButton2.setText("CANCEL");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton2);

        getContentPane().add(jPanel3, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    /**
     * Leaves ok at its initial false, so the caller treats this the same as closing the window.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Dispose does not clear the fields, so getText and getPass still return what was entered
     * after the dialog closes.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        ok = true;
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
    private JPasswordField jPasswordField1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel3;
    private JLabel jLabel2;
    private JButton jButton1;
    private JPanel jPanel2;
    private JPanel jPanel1;
    private JTextField jTextField1;
    // End of variables declaration//GEN-END:variables
    
    public boolean ok=false;
    /**
     * Returns the user name field, not the password.
     */
    public String getText()
    {
        return jTextField1.getText();
    }
    /**
     * Turns the password field's content into a String. An empty field gives an empty string.
     */
    public String getPass()
    {
        return jPasswordField1.getText();
    }
}
