/*
 * A Swing window for working with JDBC databases: it keeps a list of saved connection entries,
 * connects to the chosen one, runs the SQL typed into the upper left text area, and shows a
 * query's rows as an auto-sized table or a statement's update count as text in the lower pane. The
 * entries are five parallel Vectors (display name, URL, driver class, user, password) that share
 * one index per entry and are serialized together as one Vector into a file in the user's home
 * directory; userInit loads them before initComponents builds the connection combo box from the
 * names. A metadata tree on the upper right is rebuilt after each connect and each query:
 * getMetaDataTree reads the connection, its DatabaseMetaData and the last query's result set into
 * nodes of the nested myNode type. Selecting certain leaves of that tree calls jTreeChanged, which
 * runs a fresh metadata query through dispResultset and so depends on the dbmd and rsmd fields
 * that the last tree build filled.
 */
package org.evbebex.dbMon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class Monitor extends JFrame {
  private JToolBar jToolBar2;
  private JComboBox jCConnections;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JButton jBConn;
  private JButton jBDisconn;
  private JInternalFrame jInternalFrame1;
  private JComboBox jCBHistory;
  private JSplitPane mainSplitPane;
  private JScrollPane jScrollPane3;
  private JSplitPane topSplitPane2;
  private JTextArea jTextArea1;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JTextArea jTextArea2;
  private JScrollPane jScrollPane4;
  private JToolBar jToolBar1;
  private JButton jBRun;
  private JButton jBSave;
  private JButton jBClear;
  private JButton jBRemove;
  private JButton jBEdit;
  private JCheckBox jCBMetaData;
  private JTree jTree1;
  String sqlScript = new String();
  String[] ff1 = {
    "txt"};
  String ff2 = "Textdateien (*.txt)";
  String stdDir = "dbtest";
  /**
   * The single open connection, or null when none is open. connectDB closes an existing one before
   * assigning a new one, disconnectDB closes and clears it, and runSQLStatement runs nothing while
   * it is null.
   */
  Connection con;

  /**
   * urlNames, url, dbDriver, users and pwds are parallel lists: index i in each describes the same
   * saved entry, and the selected index of jCConnections is the index connectDB uses in all of
   * them. connectDB asks for credentials only when users has no element at that index. The combo
   * box is created over the urlNames Vector that exists when initComponents runs.
   */
  public Vector urlNames  = new Vector() ;
  public Vector url = new Vector();
  public Vector users = new Vector();
  public Vector dbDriver = new Vector();
  public Vector pwds = new Vector();
  /**
   * Holds the five lists in the fixed order names, URLs, drivers, users, passwords; this is the
   * object written to and read from fIni, and userInit takes the lists back by positions 0 to 4,
   * so addDBEntry and userInit must add them in this same order.
   */
  public Vector connections = new Vector();
  /**
   * The settings file dbmon.dat in the directory named by the user.home system property, set in
   * userInit.
   */
  public File fIni;

  /**
   * rs is the result set of the last successful query. It stays open after dispResultset has read
   * it to the end, because getMetaDataTree still reads its metadata to build the rsMetaData
   * branch.
   */
  ResultSet rs, rs1;
  // the statement rs came from, closed when the next query replaces rs
  Statement stmRs;
  /**
   * Metadata of rs, assigned inside getMetaDataTree; jTreeChanged takes the table name of its
   * column 1 for the per-table metadata queries.
   */
  ResultSetMetaData rsmd;
  /**
   * Metadata of con, fetched again on every getMetaDataTree call and used by jTreeChanged for the
   * queries behind the tree's leaves.
   */
  DatabaseMetaData dbmd;
  /**
   * Only ever assigned an empty Vector, in userInit; the SQL history the user sees is kept as the
   * items of jCBHistory.
   */
  Vector history;
  String trenn = "|";
  String sUserHome;
  int li = 0;
  /**
   * The table last built by dispResultset and shown in the lower pane; connectDB and jTreeChanged
   * reset it to null, and setting a null view empties that pane.
   */
  JTable tab;

  /** Creates new form Monitor */
  public Monitor() {
    // userInit must run before initComponents, because the connection combo box is created from
    // the urlNames list it loads. If it throws, a message is shown and the window is still built
    // with whatever the lists hold at that point, possibly nothing.
    try{
      userInit();
    } catch ( Exception e) {
      JOptionPane.showMessageDialog(null, "Fehler beim User-Init");
    }
    initComponents();
    // This replaces the 700 by 300 size set at the end of initComponents, while the window keeps
    // the position that was centred for the 300 pixel height.
    setSize(700, 600);
    ((DefaultTreeModel) jTree1.getModel()).setRoot(null);
    jCBHistory.setLightWeightPopupEnabled(true);
  }

  /**
   * Builds the component tree: the frame holds a scroll pane around an internal frame whose NORTH
   * toolbar carries the SQL and connection buttons, whose CENTER toolbar carries the history list
   * and the MetaData check box, and whose SOUTH split pane puts the SQL editor and the metadata
   * tree side by side above the result area. Each button, list and check box is wired to one of
   * the handler methods below.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    jScrollPane4 = new JScrollPane();
    jInternalFrame1 = new JInternalFrame();
    jToolBar1 = new JToolBar();
    jLabel2 = new JLabel();
    jBRun = new JButton();
    jBClear = new JButton();
    jBSave = new JButton();
    jBRemove = new JButton();
    jLabel1 = new JLabel();
    jCConnections = new JComboBox(urlNames);
    jBConn = new JButton();
    jBDisconn = new JButton();
    jBEdit = new JButton();
    jToolBar2 = new JToolBar();
    jCBHistory = new JComboBox();
    jCBMetaData = new JCheckBox();
    mainSplitPane = new JSplitPane();
    topSplitPane2 = new JSplitPane();
    jScrollPane1 = new JScrollPane();
    jTextArea1 = new JTextArea();
    jScrollPane3 = new JScrollPane();
    jTree1 = new JTree();
    jScrollPane2 = new JScrollPane();
    jTextArea2 = new JTextArea();
    // Closing is handled only by the window listener below, which calls formWindowClosing and so
    // ends the whole JVM.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("DB-Monitor");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        formWindowClosing(evt);
      }
    }
    );

    jInternalFrame1.setBorder(null);
    jInternalFrame1.setFrameIcon(null);
    jInternalFrame1.setVisible(true);
    jToolBar1.setRollover(true);
    jToolBar1.setMaximumSize(new Dimension(682, 31));
    jToolBar1.setMinimumSize(new Dimension(150, 31));
    jLabel2.setFont(new Font("Albany", Font.BOLD, 12));
    jLabel2.setText("SQL: ");
    jToolBar1.add(jLabel2);

    jBRun.setFont(new Font("Albany", Font.PLAIN, 12));
    jBRun.setMnemonic('r');
    jBRun.setText("Run");
    jBRun.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        runSQLStatement(evt);
      }
    }
    );

    jToolBar1.add(jBRun);

    jBClear.setFont(new Font("Albany", Font.PLAIN, 12));
    jBClear.setMnemonic('c');
    jBClear.setText("Clear");
    jBClear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        clearTextAreas(evt);
      }
    }
    );

    jToolBar1.add(jBClear);

    jBSave.setFont(new Font("Albany", Font.PLAIN, 12));
    jBSave.setMnemonic('S');
    jBSave.setText("Save SQL-String");
    jBSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        saveSQL(evt);
      }
    }
    );

    jToolBar1.add(jBSave);

    jBRemove.setFont(new Font("Albany", Font.PLAIN, 12));
    jBRemove.setMnemonic('m');
    jBRemove.setText("Remove SQL");
    jBRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBRemoveActionPerformed(evt);
      }
    }
    );

    jToolBar1.add(jBRemove);

    jLabel1.setFont(new Font("Albany", Font.BOLD, 12));
    jLabel1.setText("   DB: ");
    jToolBar1.add(jLabel1);

    jCConnections.setMaximumSize(new Dimension(140, 25));
    jCConnections.setPreferredSize(new Dimension(140, 25));
    jToolBar1.add(jCConnections);

    jBConn.setFont(new Font("Albany", Font.PLAIN, 12));
    jBConn.setMnemonic('o');
    jBConn.setText("Connect");
    jBConn.setToolTipText("Datenbank verbinden");
    jBConn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        connectDB(evt);
      }
    }
    );

    jToolBar1.add(jBConn);

    jBDisconn.setFont(new Font("Albany", Font.PLAIN, 12));
    jBDisconn.setMnemonic('i');
    jBDisconn.setText("Disconn");
    jBDisconn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        disconnectDB(evt);
      }
    }
    );

    jToolBar1.add(jBDisconn);

    jBEdit.setFont(new Font("Albany", Font.PLAIN, 12));
    jBEdit.setMnemonic('E');
    jBEdit.setText("Edit");
    jBEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addDBEntry(evt);
      }
    }
    );

    jToolBar1.add(jBEdit);

    jInternalFrame1.getContentPane().add(jToolBar1, BorderLayout.NORTH);

    jToolBar2.setMaximumSize(new Dimension(682, 31));
    jToolBar2.setMinimumSize(new Dimension(150, 31));
    jToolBar2.setPreferredSize(new Dimension(632, 31));
    jCBHistory.setFont(new Font("Albany", Font.PLAIN, 12));
    jCBHistory.setToolTipText("Show your previous SQL-Commands");
    jCBHistory.setMaximumSize(new Dimension(500, 27));
    jCBHistory.setMinimumSize(new Dimension(31, 27));
    jCBHistory.setPreferredSize(new Dimension(450, 25));
    jCBHistory.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jCBHistoryActionPerformed(evt);
      }
    }
    );

    jCBHistory.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
        jCBHistoryPopupMenuWillBecomeVisible(evt);
      }
      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
      }
      public void popupMenuCanceled(PopupMenuEvent evt) {
      }


    }
    );

    jToolBar2.add(jCBHistory);

    // Starts selected, so the metadata tree is built on connecting and after each query until the
    // box is cleared.
    jCBMetaData.setSelected(true);
    jCBMetaData.setText("MetaData");
    jCBMetaData.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jCBMetaDataStateChanged(evt);
      }
    }
    );

    jToolBar2.add(jCBMetaData);

    jInternalFrame1.getContentPane().add(jToolBar2, BorderLayout.CENTER);

    // Vertical split: the editor and tree row gets the first 150 pixels, the result area the rest;
    // runSQLStatement saves and restores this divider position when it swaps the lower component.
    mainSplitPane.setDividerLocation(150);
    mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    mainSplitPane.setMinimumSize(new Dimension(150, 148));
    mainSplitPane.setPreferredSize(new Dimension(632, 450));
    // The SQL editor gets the first 250 pixels of the width, the metadata tree the rest.
    topSplitPane2.setDividerLocation(250);
    jScrollPane1.setViewportView(jTextArea1);

    topSplitPane2.setLeftComponent(jScrollPane1);

    jScrollPane3.setViewportView(jTree1);
    jTree1.getAccessibleContext().setAccessibleName("jTree1");
    topSplitPane2.setRightComponent(jScrollPane3);

    jScrollPane3.getAccessibleContext().setAccessibleName("jScrollPane3");
    mainSplitPane.setLeftComponent(topSplitPane2);

    jTextArea2.setWrapStyleWord(true);
    jScrollPane2.setViewportView(jTextArea2);

    mainSplitPane.setRightComponent(jScrollPane2);

    jInternalFrame1.getContentPane().add(mainSplitPane, BorderLayout.SOUTH);

    jScrollPane4.setViewportView(jInternalFrame1);

    getContentPane().add(jScrollPane4, BorderLayout.NORTH);

    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(new Dimension(700, 300));
    // Centres a 700 by 300 window; on a 1920 by 1080 screen that is x = (1920 - 700) / 2 = 610 and
    // y = (1080 - 300) / 2 = 390.
    setLocation( (screenSize.width - 700) / 2, (screenSize.height - 300) / 2);
  }//GEN-END:initComponents

	/**
	 * Each change either rebuilds the tree from the database through getMetaDataTree, which also
	 * refreshes dbmd and rsmd, or removes the tree view when the box is cleared. A ChangeListener
	 * on a check box is also told about pressed, armed and rollover changes, so one click can
	 * rebuild the tree more than once.
	 */
	private void jCBMetaDataStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jCBMetaDataStateChanged
    if ( jCBMetaData.isSelected()) {
      jScrollPane3.setViewportView(getMetaDataTree());
    } else {
      jScrollPane3.setViewportView(null);
    }
	}//GEN-LAST:event_jCBMetaDataStateChanged

	private void jCBHistoryPopupMenuWillBecomeVisible(PopupMenuEvent evt) {//GEN-FIRST:event_jCBHistoryPopupMenuWillBecomeVisible
	}//GEN-LAST:event_jCBHistoryPopupMenuWillBecomeVisible

	private void jBRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBRemoveActionPerformed
    // Removing the selected item moves the selection, which fires jCBHistoryActionPerformed and
    // copies the new selection into the editor; clearing the editor afterwards undoes that, so the
    // editor ends empty.
    if ( jCBHistory.getItemCount() > 0 )  {
      jCBHistory.removeItemAt(jCBHistory.getSelectedIndex());
      jTextArea1.setText("");
    }
	}//GEN-LAST:event_jBRemoveActionPerformed

	private void jCBHistoryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCBHistoryActionPerformed
    // Runs whenever the selection changes, including when the first item added to an empty list
    // becomes selected, so saveSQL and runSQLStatement can fill the editor through this handler;
    // runSQLStatement clears it again right afterwards.
    jTextArea1.setText( (String)jCBHistory.getSelectedItem());
	}//GEN-LAST:event_jCBHistoryActionPerformed

  /** Exit the Application */
  final void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    // Ends the JVM at once, without closing con or the statement held in stmRs.
    System.exit(0);
  }//GEN-LAST:event_formWindowClosing

private void addDBEntry(ActionEvent evt) {//GEN-FIRST:event_addDBEntry
  DlgEdit d1;
    // The dialog is modal, so show() returns only after it is closed; it receives the five current
    // lists and the selected entry index, and its ok field tells whether its result is to be
    // taken.
    d1 = new DlgEdit(this, true, url, dbDriver, urlNames, users, pwds,jCConnections.getSelectedIndex());
    d1.show();
    if ( d1.ok ) {
      // The dialog's lists replace the current ones as a whole, and connections is rebuilt in the
      // order userInit reads, so the file written next loads correctly at the next start.
      url = d1.urld;
      dbDriver = d1.dbDriverd;
      urlNames = d1.urlNamesd;
      users = d1.usersd;
      pwds = d1.pwdsd;
      connections.removeAllElements();
      connections.addElement(urlNames);
      connections.addElement(url);
      connections.addElement(dbDriver);
      connections.addElement(users);
      connections.addElement(pwds);
      try{
        // A failed write is only printed; the new lists stay in use for this session while the
        // file keeps its old content.
        ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(fIni));
        o.writeObject(connections);
        o.close();
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
      // Selects the entry index the dialog reports in i1.
      jCConnections.setSelectedIndex(d1.i1);
      jCConnections.validate();
    }
}//GEN-LAST:event_addDBEntry

/**
 * Adds the trimmed editor text to the history unless an item with exactly that text already
 * exists; for example "select * from t  " is stored as "select * from t", and saving it a second
 * time adds nothing.
 */
private void saveSQL(ActionEvent evt) {//GEN-FIRST:event_saveSQL
  String s1 = jTextArea1.getText().trim();
  if ( jCBHistory.getItemCount() > 0 ) {
    boolean notContained = true;
    for ( int i = 0; i < jCBHistory.getItemCount(); i++ ) {
      if ( jCBHistory.getItemAt(i).toString().equals(s1)) {
        notContained = false;
        break;
      }
    }
    if ( notContained ) {
      jCBHistory.addItem(s1);
    }
  } else {
    jCBHistory.addItem(s1);
  }
  jCBHistory.validate();
}//GEN-LAST:event_saveSQL

  /**
   * Runs the editor text as one statement on con. A statement that yields a result set becomes the
   * current rs and is shown as a table, then the metadata tree is rebuilt for it; any other
   * statement shows its update count as text. On success the text joins the history without
   * duplicates and the editor is cleared, while any failure leaves the editor text in place and
   * shows the exception message in the lower pane.
   */
  private void runSQLStatement(ActionEvent evt) {//GEN-FIRST:event_runSQLStatement
    int di;
    // Replacing the lower component of the split pane can move its divider, so the position is
    // saved here and set back in each text branch.
    di = mainSplitPane.getDividerLocation();
    if ( con != null ) {
      try {
        Statement stm = con.createStatement();
        String s1 = jTextArea1.getText().trim();
        // execute returns true when the first result is a result set, and false for an update
        // count or no result.
        if ( stm.execute(s1) ) {
          try{
            // Closing the previous statement also closes the result set it produced, which is why
            // stm itself is not closed here but kept until the next query replaces it.
            if ( stmRs != null ) stmRs.close();
            stmRs = stm;
            rs = stm.getResultSet();
            // dispResultset reads rs to its last row; after this only its metadata is used, by
            // getMetaDataTree.
            tab = dispResultset(rs );
          } catch(Exception e) {
            System.out.println("Fehler nach stm.execute: " + e.getMessage());
            // shown and handled like a failing statement below
            throw e;
          }
              jScrollPane2.setViewportView(tab);
              // A failing tree build is only printed and does not undo the table already shown.
              if ( jCBMetaData.isSelected()) {
                try {
                  jScrollPane3.setViewportView(getMetaDataTree());
                } catch ( Exception e ) {
                  System.out.println("Fehler bei getMetaDataTree in runSQLStatement: " + e.getMessage());
                }
              }
              mainSplitPane.getDividerLocation();
        } else {
          // getUpdateCount gives the number of rows changed, 0 for statements that return nothing;
          // stm is closed at once since no result set depends on it.
          jTextArea2.setText("Updates: " + stm.getUpdateCount());
          stm.close();
          jScrollPane2.setViewportView(jTextArea2);
          mainSplitPane.setBottomComponent(jScrollPane2);
          mainSplitPane.setDividerLocation(di);
        }
        // Same duplicate check as saveSQL on the trimmed text that was run, so only statements
        // that ran without an exception enter the history here.
        if ( jCBHistory.getItemCount() > 0 ) {
          boolean notContained = true;
          for ( int i = 0; i < jCBHistory.getItemCount(); i++ ) {
            if ( jCBHistory.getItemAt(i).toString().equals(s1)) {
              notContained = false;
              break;
            }
          }
          if ( notContained ) {
            jCBHistory.addItem(s1);
          }
        } else {
          jCBHistory.addItem(s1);
        }
        // The editor is cleared after the history update, because adding the first item can copy
        // the text back into the editor through jCBHistoryActionPerformed.
        jTextArea1.setText("");
        jTextArea1.requestFocus();
        jScrollPane1.validate();
      } catch (Exception e ) {
		try {
      // rs may still be null or belong to an earlier statement here, or to this one when reading it
      // failed. An exception from this close is caught and only printed.
      rs.close();
    }
  catch(Exception ee) {
    System.out.println ("Fehler innerhalb rs.close() bei Exception " + ee.getMessage());
  }
        // The exception text replaces the lower pane's content while the editor keeps the
        // statement, so it can be corrected and run again.
        System.out.println( "Fehler im runSQLStatement: " + e.getMessage());
        jTextArea1.requestFocus();
        jTextArea2.setText(e.getMessage());
        jScrollPane2.setViewportView(jTextArea2);
        mainSplitPane.setBottomComponent(jScrollPane2);
        mainSplitPane.setDividerLocation(di);
      }
    } else {
      // Without a connection nothing is executed and the editor text stays as typed.
      jTextArea2.setText("Es besteht keine Verbindung zur Datenbank");
      jScrollPane2.setViewportView(jTextArea2);
      mainSplitPane.setBottomComponent(jScrollPane2);
      mainSplitPane.setDividerLocation(di);
    }
  }//GEN-LAST:event_runSQLStatement

  /**
   * Closes con and clears it, then empties the tree and result panes. If close throws, con keeps
   * its value and the panes stay as they were; without a connection only a message is written into
   * the editor.
   */
  private void disconnectDB(ActionEvent evt) {//GEN-FIRST:event_disconnectDB
    if ( con != null ) {
      try {
        con.close();
        con = null;
        jScrollPane3.setViewportView(null);
        jScrollPane2.setViewportView(null);
        jTextArea1.setText("Verbindung getrennt!");
        setTitle("DB-Monitor: disconnected");
      } catch ( Exception c ) {
        System.out.println( "Fehler beim disconnectDB: " + c.getMessage());
      }
    } else {
      jTextArea1.setText("keine Verbindung vorhanden zun trennen!");
    }
  }//GEN-LAST:event_disconnectDB

  /**
   * Empties the editor and the text result area; a result table shown in the lower pane stays,
   * since only jTextArea2 is cleared there.
   */
  private void clearTextAreas(ActionEvent evt) {//GEN-FIRST:event_clearTextAreas
    jTextArea1.setText("");
    jTextArea2.setText("");
    jTextArea1.requestFocus();
    jScrollPane1.validate();
  }//GEN-LAST:event_clearTextAreas

  /**
   * Connects to the entry selected in jCConnections: loads its driver class, checks that a
   * registered driver accepts its URL, takes the stored user and password or asks for them, closes
   * any previous connection and opens the new one. Driver and SQL errors replace the editor text
   * with the exception text.
   */
  private void connectDB(ActionEvent evt) {//GEN-FIRST:event_connectDB

    try {
      // The previous query's state is cleared first, so the tree built below has no rsMetaData
      // branch and jTreeChanged's per-table lookups fail until a new query runs.
      rs = null;
      rs1 = null;
      rsmd = null;
      dbmd = null;
      tab = null;
      int s = jCConnections.getSelectedIndex();
      jTextArea1.setText("connecting \nDB : " + url.get(s) + "\nDrv: " +
                         dbDriver.get(s));
      // Loading the class lets a JDBC driver register itself with DriverManager; a missing class
      // ends in the ClassNotFoundException handler below.
      Class.forName( (String) dbDriver.get(s));
      // getDriver throws SQLException when no registered driver accepts the URL, which stops the
      // connect before any password dialog; the driver found is only printed.
      Driver d = DriverManager.getDriver( (String) url.get(s));
      System.out.println(d.toString());
      DlgPassW d1 = new DlgPassW(this, true);
      String uname, pwd;
      // The dialog is shown when the entry has no stored user, that is s is not below
      // users.size(). Cancelling it returns without connecting and keeps the current connection.
      if ( s >= users.size()) {
        d1.show();
        if ( !d1.ok) {
          return;
        }
        uname = d1.getText();
        pwd = d1.getPass();
      } else {
        uname = (String) users.get(s);
        pwd = (String) pwds.get(s);
      }
      // The old connection is closed only here, after the credentials are known and just before
      // the new one is opened.
      if (con != null) {
        con.close();
      }
      // DriverManager picks the driver that accepts this URL and opens the connection with the
      // chosen user and password.
      con = DriverManager.getConnection( (String) url.get(s), uname, pwd);
      if ( con != null) {
        jTextArea1.insert("\nVerbindung zur Datenbank hergestellt\n", jTextArea1.getText().length());
        setTitle("DB-Monitor: connected to " + jCConnections.getSelectedItem());
        // tab was reset to null above, so this empties the result pane, and the tree is rebuilt
        // for the new connection.
        jScrollPane2.setViewportView(tab);
        jScrollPane3.setViewportView(getMetaDataTree());
      }
      else {
        jTextArea1.insert("Verbindung konnte nicht hergestellt werden\n", jTextArea1.getText().length());
        mainSplitPane.setDividerLocation(150);
      }
    }
    catch (ClassNotFoundException e1) {
      jTextArea1.setText(e1.toString() );
    }
    catch (SQLException e2) {
      jTextArea1.setText(e2.toString() );
    }
  }//GEN-LAST:event_connectDB

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // The constructor loads the settings and builds the window before it is shown.
    new Monitor().show();
  }


  /**
   * Finds the settings file in the home directory. When it does not exist yet, the five lists are
   * filled with four default entries and written to it; then the file is read back and the five
   * lists are taken from it by position. A failing read is only printed: on the first run the
   * defaults stay in the lists, on later runs the lists stay empty and the connection list has no
   * entries.
   */
  void userInit() throws Exception {
    sUserHome = System.getProperty( "user.home");
    String sFs = System.getProperty( "file.separator");
    fIni = new File(sUserHome + sFs + "dbmon.dat");
    if ( !fIni.exists()) {
      // Initialisierung von URL und USer
      urlNames.add("MySQL:Test");
      // Default entry i is made of element i of each of the five lists below, so each add belongs
      // with the add at the same position in the other lists.
      urlNames.add("hsqldb:");
      urlNames.add("SAPDB:");
      urlNames.add("Oracle");

      url.add("jdbc:mysql://localhost/mydb");
      url.add("jdbc:hsqldb:hsql://localhost");
      url.add("jdbc:sapdb:SAPDB01");
      url.add("jdbc:oracle:thin:@<YourIPfromServer>:<PortNr>:<DB-Name>");

      dbDriver.add("com.mysql.jdbc.Driver");
      dbDriver.add("org.hsqldb.jdbcDriver");
      dbDriver.add("com.sap.dbtech.jdbc.DriverSapDB");
      dbDriver.add("oracle.jdbc.driver.OracleDriver");

      users.add("root");
      users.add("sa");
      users.add("SAPADMIN");
      users.add("<YourUserName>");

      pwds.add("");
      pwds.add("");
      pwds.add("sapadmin");
      pwds.add("YourPassword");

      connections.addElement(urlNames);
      connections.addElement(url);
      connections.addElement(dbDriver);
      connections.addElement(users);
      connections.addElement(pwds);

      fIni.createNewFile();
      ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(fIni));
      o.writeObject(connections);
      o.close();
    }
    ObjectInputStream o1 = new ObjectInputStream(new FileInputStream(fIni));
    try{
      // Clearing connections only drops its references to the current lists; the lists themselves
      // stay until the assignments below replace them.
      connections.clear();
      // readObject builds new Vector objects, so after this urlNames and the others refer to the
      // lists read from the file, not to the ones filled above.
      connections = (Vector) o1.readObject();

      urlNames = (Vector)connections.get(0);
      url = (Vector) connections.get(1);
      dbDriver = (Vector) connections.get(2);
      users = (Vector) connections.get(3);
      pwds = (Vector) connections.get(4);
    }
    catch(Exception e) {
      System.out.println("Fehler beim ObjectInputStream: " + e.getMessage());
    }
    o1.close();

    history = new Vector();
  } // end userInit



  /**
   * Reads every row of rs into Vectors, wraps them in a myDBModel and returns a JTable whose
   * column widths fit their content. rs is left positioned after its last row and is not closed
   * here; a SQLException from reading it goes to the caller.
   */
  private JTable dispResultset(ResultSet rs) throws SQLException {
    // ================================================
    // To set the headers of the columns into the header

    //     ResultSet objekt
    // @return JTable object
    // ================================================
    Vector columnNames = new Vector();
    Vector rows = new Vector();

    ResultSetMetaData metaData = rs.getMetaData();
    int numberOfColumns = metaData.getColumnCount();

    // Loop to get the Column names.
    for (int column = 0; column < numberOfColumns; column++) {
      // JDBC columns are numbered from 1, hence column + 1; the label is the title the driver
      // suggests, usually the alias from an AS clause or else the column name.
      columnNames.addElement(metaData.getColumnLabel(column + 1));
    }

    // Get all rows.
    while (rs.next()) {
      Vector newRow = new Vector();
      for (int i = 1; i <= numberOfColumns; i++)  {
        // getObject keeps each value's Java type, for example Integer or String, and gives null
        // for SQL NULL.
        newRow.addElement(rs.getObject(i));
      }
      rows.addElement(newRow);
    }

    myDBModel myModel = new myDBModel(this, rows, columnNames );
    // myDBModel does not override getColumnClass, so every column reports Object and the renderer
    // lookups below all use the default Object renderer, which shows a value's toString.
    JTable tab1 = new JTable(myModel);

    // With auto resize off, the preferred widths set below are kept and a wide result scrolls
    // sideways instead of being squeezed into the pane.
    tab1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    for (int i = 0; i < tab1.getColumnCount(); i++) {
      TableColumn col = tab1.getColumnModel().getColumn(i);
      int width = 0;

      // Get width of column header
      try {
        // The header width is measured with the column's cell renderer rather than the header
        // renderer, plus 10 pixels of padding.
        TableCellRenderer renderer2 = tab1.getDefaultRenderer(tab1.getColumnClass(i));
        Component comp = renderer2.getTableCellRendererComponent(tab1, col.getHeaderValue(), false,
            false, 0, i);
        width = comp.getPreferredSize().width + 10;
      } catch (NullPointerException e) {
        System.err.println("Null pointer exception!");
        System.err.println("  getHeaderRendererComponent returns null");
        System.err.println("  The replacement is getDefaultRenderer.");
      }

      // Get maximum width of column data
      int maxWidth = 0;
      int rowWidth = 0;
      // Every row is rendered once per column to find the widest cell, so this costs rows times
      // columns renderer calls.
      for (int r = 0; r < tab1.getRowCount(); r++) {
        try {
          TableCellRenderer rend = tab1.getDefaultRenderer(tab1.getColumnClass(i));
          Component comp2 = rend.getTableCellRendererComponent(tab1, tab1.getValueAt(r, i),
              false, false, r, i);
          rowWidth = comp2.getPreferredSize().width + 10;
          maxWidth = (rowWidth>maxWidth ? rowWidth : maxWidth );
        }
        catch (NullPointerException e) {
          System.err.println("Null pointer exception!");
          System.err.println("  getTableCellRendererComponent returns null in 1.3.");
          System.err.println("  The replacement is getDefaultRenderer.");
        }
      }
      // The column gets the larger of header and widest cell: a header measuring 40 gives 50,
      // cells measuring 60 and 80 give 70 and 90, so the width is 90. With no rows maxWidth stays
      // 0 and the header width decides.
      col.setPreferredWidth( maxWidth > width ? maxWidth : width);
      col.setResizable(true);
    }
    return tab1;
  } // end dispResultset



  /**
   * Handles a selection in the metadata tree: the selected node's text is compared with fixed
   * metadata method names, and a match runs that DatabaseMetaData query afresh and shows its rows
   * as a table in the lower pane. Nodes whose text matches none of them, such as value or column
   * nodes, clear the lower pane. Query errors are written into the SQL editor, replacing its text.
   */
  private void jTreeChanged(TreeSelectionEvent evt) {
    String ss = new String();

    try{
      // When the selection is cleared the new lead path is null; the resulting exception is caught
      // and ss stays empty, which matches no name below.
      ss = evt.getNewLeadSelectionPath().getLastPathComponent().toString();
    } catch (Exception e) {
      System.err.println("Exception in jTreeChanged!");
      System.err.println(e.getMessage());
    }
    // Reset first, so that a failed query or an unmatched node leaves the result pane empty.
    tab = null;
    if ( ss.equals("getCatalogs")) {
      try{
        tab = dispResultset(dbmd.getCatalogs());
      } catch (Exception e) {
        jTextArea1.setText(e.getMessage());
      }
    }
    if ( ss.equals("getTablePrivileges")) {
      try{
        // Privileges for all tables (pattern %) in the connection's current catalog.
        tab = dispResultset(dbmd.getTablePrivileges(con.getCatalog(), null, "%"));
      } catch (Exception e) {
        jTextArea1.setText(e.getMessage());
      }
    }

    if ( ss.equals("getTables")) {
      try{
        // A null catalog and schema do not narrow the search, unlike the getTables leaf built in
        // getMetaDataTree, which is limited to the current catalog.
        tab = dispResultset(dbmd.getTables(null, null, null, null));
      } catch (Exception e) {
        jTextArea1.setText(e.getMessage());
      }
    }
    if ( ss.equals("getTableTypes")) {
      System.out.println("im Switch bei: " + ss);
      try{
      tab = dispResultset(dbmd.getTableTypes());
      } catch (Exception e) {
        jTextArea1.setText(e.getMessage());
      }
    }
    if ( ss.equals("getTypeInfo")) {
      System.out.println("im Switch bei: " + ss);
      try{
      tab = dispResultset(dbmd.getTypeInfo());
      } catch (Exception e) {
        jTextArea1.setText(e.getMessage());
      }
    }
    // The per-table leaves use the table of column 1 of the last query's result, so a query over
    // several tables shows keys, columns or privileges of one table only.
    if ( ss.equals("getPrimaryKeys")) {
      try{
        String sTablename = new String();
        try {
          // This lookup only feeds the printed line; the query below asks rsmd again and fails
          // into the outer catch when rsmd is still null.
          sTablename = rsmd.getTableName(1);
        } catch ( Exception e ){
          System.out.println ("Fehler beim getTableName: " + e.getMessage());
        }
        System.out.println("sTablename: " + sTablename);
        tab = dispResultset(dbmd.getPrimaryKeys(null, null, rsmd.getTableName(1)));
      } catch (Exception e) {
        jTextArea1.setText("getPrim: " + e.getMessage());
      }
    }
    if ( ss.equals("getColumns")) {
      System.out.println("im Switch bei: " + ss);
      try{
        // This local rs hides the field rs, so the last query's result set is left untouched.
        ResultSet rs = dbmd.getColumns(con.getCatalog(), null, rsmd.getTableName(1), "%");
        if ( rs != null ) {
          tab = dispResultset(rs);
          System.out.println ( "nun bei getColumns");
        } else {
          System.out.println("rs ist null bei getColumns");
        }
        } catch (Exception e) {
        jTextArea1.setText(e.getMessage());
        System.out.println("Exception bei getColumns: " + e.getMessage());
      }
    }
    if ( ss.equals("getColumnPrivileges")) {
      try{
      tab = dispResultset(dbmd.getColumnPrivileges(con.getCatalog(), null, rsmd.getTableName(1), null));
      } catch (Exception e) {
        jTextArea1.setText(e.getMessage());
      }
    }

    System.out.println("verarbeitet wurde:" + ss + ":");
    // Every path ends here: tab, possibly null, becomes the lower pane's view.
    jScrollPane2.setViewportView(tab);
    jTextArea1.validate();
  } // end jTreeChanged



  /**
   * Builds a fresh metadata tree and returns it; callers put it into the upper right scroll pane.
   * With the MetaData box cleared, or with con null or closed, the tree is empty. Otherwise its
   * root MetaDatas holds an rsMetaData branch for the last query when rs is set, followed by
   * ConMetaDatas with the connection settings, StrngResults with single values and lists, and
   * RSResultSets with the rows of metadata queries. As a side effect it refreshes dbmd and rsmd.
   */
  public JTree getMetaDataTree() {
    Runtime.getRuntime().gc();
    // A new JTree() comes with Swing's sample content, so its root is set to null wherever no real
    // tree is built.
    JTree MDTree = new JTree();

    if ( !jCBMetaData.isSelected()) {
      ((DefaultTreeModel) MDTree.getModel()).setRoot(null);
      return MDTree;
    }

    // bCon starts true so that a null con, whose isClosed call throws into the catch, is treated
    // like a closed one.
    boolean bCon = true;
    try{
      bCon = con.isClosed();
    }
    catch(Exception e) {
      System.out.println("SQL-Exception bei con.isClosed: " +e.getMessage() );
    }
    if ( !bCon ) {
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("MetaDatas");
      DefaultMutableTreeNode conNode = new DefaultMutableTreeNode("ConMetaDatas");
      myNode strNode;
      myNode rsNode;
      try{
        // If this fails, dbmd keeps its earlier value, and each dbmd case below fails once, is
        // printed and skipped.
        dbmd = con.getMetaData();
      } catch ( Exception e ) {
        System.out.println("con.GetMetaData: " + e.getMessage() );
      }
      strNode = new myNode(this, "StrngResults");
      rsNode = new myNode(this, "RSResultSets");
      int i = 1;
      int iCase = 0;
      // each case advances iCase first, so after an exception the loop resumes with the next entry
      while (i != 0) {
        // The switch relies on fall-through: on the first pass it runs from case 0 to case 98, and
        // only an exception sends control back to the loop head, which re-enters at the case after
        // the failing one. For example, if getCatalogTerm at case 6 throws, iCase is already 7,
        // the message names 7, and the next pass starts at case 7. Since every pass advances
        // iCase, the loop reaches case 98, which sets i to 0.
        try{
        switch (iCase) {
          case 0 :
          iCase++;
          conNode.add(new myNode(this, "con.getAutoCommit: " + con.getAutoCommit()));
          case 1 :
          iCase++;
          conNode.add(new myNode(this, "con.getCatalog: " + con.getCatalog()));
          // Cases 2, 53, 63, 66, 76 and 83 make no call and only advance the counter.
          case 2 :
          iCase++;
          case 3:
          iCase++;
          conNode.add(new myNode(this, "con.getTransactionIsolation: " + con.getTransactionIsolation()));

          case 4 :
          iCase++;
          strNode.add(new myNode(this, "getDatabaseProductName: " + dbmd.getDatabaseProductName()));
          case 5 :
          iCase++;
          strNode.add(new myNode(this, "getDatabaseProductVersion: " + dbmd.getDatabaseProductVersion()));
          case 6 :
          iCase++;
          strNode.add(new myNode(this, "getCatalogTerm: " + dbmd.getCatalogTerm()));
          case 7 :
          iCase++;
          // The keywords come back as one comma-separated string and become one child per keyword
          // through the tokenizing myNode constructor; a null string throws there and the catch
          // skips this entry.
          strNode.add(new myNode(this, "getSQLKeywords", dbmd.getSQLKeywords(), ","));
          case 8 :
          iCase++;
          strNode.add(new myNode(this, "getURL: " + dbmd.getURL()));
          case 9 :
          iCase++;
          strNode.add(new myNode(this, "getUserName: " + dbmd.getUserName()));
          case 10 :
          iCase++;
          strNode.add(new myNode(this, "getCatalogSeparator " + dbmd.getCatalogSeparator()));
          case 11 :
          iCase++;
          strNode.add(new myNode(this, "getNumericFunctions", dbmd.getNumericFunctions(),
                                      ","));
          case 12 :
          iCase++;
          strNode.add(new myNode(this, "getSystemFunctions", dbmd.getSystemFunctions(),
                                      ","));
          case 13 :
          iCase++;
          strNode.add(new myNode(this, "getTimeDateFunctions", dbmd.getTimeDateFunctions(),
                                      ","));
          case 14 :
          iCase++;
          strNode.add(new myNode(this, "getDriverName: " + dbmd.getDriverName()));
          case 15 :
          iCase++;
          strNode.add(new myNode(this, "getDriverMajorVersion: " + dbmd.getDriverMajorVersion()));

          case 16:
          iCase++;
          strNode.add(new myNode(this, "allTablesAreSelectable: " + dbmd.allTablesAreSelectable()));
          case 17:
          iCase++;
          strNode.add(new myNode(this, "allProceduresAreCallable: " + dbmd.allProceduresAreCallable()));
          case 18:
          iCase++;
          strNode.add(new myNode(this, "dataDefinitionCausesTransactionCommit: " + dbmd.dataDefinitionCausesTransactionCommit()));
          case 19:
          iCase++;
          strNode.add(new myNode(this, "dataDefinitionIgnoredInTransactions: " + dbmd.dataDefinitionIgnoredInTransactions()));
          case 20:
          iCase++;
          strNode.add(new myNode(this, "isReadOnly: " + dbmd.isReadOnly()));
          case 21:
          iCase++;
          strNode.add(new myNode(this, "nullPlusNonNullIsNull: " + dbmd.nullPlusNonNullIsNull()));
          case 22:
          iCase++;
          strNode.add(new myNode(this, "nullsAreSortedAtEnd: " + dbmd.nullsAreSortedAtEnd()));
          case 23:
          iCase++;
          strNode.add(new myNode(this, "nullsAreSortedAtStart: " + dbmd.nullsAreSortedAtStart()));
          case 24:
          iCase++;
          strNode.add(new myNode(this, "nullsAreSortedHigh: " + dbmd.nullsAreSortedHigh()));
          case 25:
          iCase++;
          strNode.add(new myNode(this, "nullsAreSortedLow: " + dbmd.nullsAreSortedLow()));
          case 26:
          iCase++;
          strNode.add(new myNode(this, "storesLowerCaseIdentifiers: " + dbmd.storesLowerCaseIdentifiers()));
          case 27:
          iCase++;
          strNode.add(new myNode(this, "storesLowerCaseQuotedIdentifiers: " + dbmd.storesLowerCaseQuotedIdentifiers()));
          case 28:
          iCase++;
          strNode.add(new myNode(this, "storesMixedCaseIdentifiers: " + dbmd.storesMixedCaseIdentifiers()));
          case 29:
          iCase++;
          strNode.add(new myNode(this, "storesMixedCaseQuotedIdentifiers: " + dbmd.storesMixedCaseQuotedIdentifiers()));
          case 30:
          iCase++;
          strNode.add(new myNode(this, "storesUpperCaseIdentifiers: " + dbmd.storesUpperCaseIdentifiers()));
          case 31:
          iCase++;
          strNode.add(new myNode(this, "storesUpperCaseQuotedIdentifiers: " + dbmd.storesUpperCaseQuotedIdentifiers()));
          case 32:
          iCase++;
          strNode.add(new myNode(this, "supportsANSI92EntryLevelSQL: " + dbmd.supportsANSI92EntryLevelSQL()));
          case 33:
          iCase++;
          strNode.add(new myNode(this, "supportsANSI92FullSQL: " + dbmd.supportsANSI92FullSQL()));
          case 34:
          iCase++;
          strNode.add(new myNode(this, "supportsANSI92IntermediateSQL: " + dbmd.supportsANSI92IntermediateSQL()));
          case 35:
          iCase++;
          strNode.add(new myNode(this, "supportsAlterTableWithAddColumn: " + dbmd.supportsAlterTableWithAddColumn()));
          case 36:
          iCase++;
          strNode.add(new myNode(this, "supportsAlterTableWithDropColumn: " + dbmd.supportsAlterTableWithDropColumn()));
          case 37:
          iCase++;
          strNode.add(new myNode(this, "supportsBatchUpdates: " + dbmd.supportsBatchUpdates()));
          case 38:
          iCase++;
          strNode.add(new myNode(this, "supportsCatalogsInDataManipulation: " + dbmd.supportsCatalogsInDataManipulation()));
          case 39:
          iCase++;
          strNode.add(new myNode(this, "supportsCatalogsInIndexDefinitions: " + dbmd.supportsCatalogsInIndexDefinitions()));
          case 40:
          iCase++;
          strNode.add(new myNode(this, "supportsCatalogsInPrivilegeDefinitions: " + dbmd.supportsCatalogsInPrivilegeDefinitions()));
          case 41:
          iCase++;
          strNode.add(new myNode(this, "supportsCatalogsInProcedureCalls: " + dbmd.supportsCatalogsInProcedureCalls()));
          case 42:
          iCase++;
          strNode.add(new myNode(this, "supportsCatalogsInTableDefinitions: " + dbmd.supportsCatalogsInTableDefinitions()));
          case 43:
          iCase++;
          strNode.add(new myNode(this, "supportsColumnAliasing: " + dbmd.supportsColumnAliasing()));
          case 44:
          iCase++;
          strNode.add(new myNode(this, "supportsConvert: " + dbmd.supportsConvert()));
          case 45:
          iCase++;
          strNode.add(new myNode(this, "supportsCoreSQLGrammar: " + dbmd.supportsCoreSQLGrammar()));
          case 46:
          iCase++;
          strNode.add(new myNode(this, "supportsCorrelatedSubqueries: " + dbmd.supportsCorrelatedSubqueries()));
          case 47:
          iCase++;
          strNode.add(new myNode(this, "supportsDataDefinitionAndDataManipulationTransactions: " + dbmd.supportsDataDefinitionAndDataManipulationTransactions()));
          case 48:
          iCase++;
          strNode.add(new myNode(this, "supportsDataManipulationTransactionsOnly: " + dbmd.supportsDataManipulationTransactionsOnly()));
          case 49:
          iCase++;
          strNode.add(new myNode(this, "supportsDifferentTableCorrelationNames: " + dbmd.supportsDifferentTableCorrelationNames()));
          case 50:
          iCase++;
          strNode.add(new myNode(this, "supportsExpressionsInOrderBy: " + dbmd.supportsExpressionsInOrderBy()));
          case 51:
          iCase++;
          strNode.add(new myNode(this, "supportsExtendedSQLGrammar: " + dbmd.supportsExtendedSQLGrammar()));
          case 52:
          iCase++;
          strNode.add(new myNode(this, "supportsFullOuterJoins: " + dbmd.supportsFullOuterJoins()));
          case 53:
          iCase++;
          case 54:
          iCase++;
          strNode.add(new myNode(this, "supportsGroupBy: " + dbmd.supportsGroupBy()));
          case 55:
          iCase++;
          strNode.add(new myNode(this, "supportsGroupByBeyondSelect: " + dbmd.supportsGroupByBeyondSelect()));
          case 56:
          iCase++;
          strNode.add(new myNode(this, "supportsGroupByUnrelated: " + dbmd.supportsGroupByUnrelated()));
          case 57:
          iCase++;
          strNode.add(new myNode(this, "supportsIntegrityEnhancementFacility: " + dbmd.supportsIntegrityEnhancementFacility()));
          case 58:
          iCase++;
          strNode.add(new myNode(this, "supportsLikeEscapeClause: " + dbmd.supportsLikeEscapeClause()));
          case 59:
          iCase++;
          strNode.add(new myNode(this, "supportsLimitedOuterJoins: " + dbmd.supportsLimitedOuterJoins()));
          case 60:
          iCase++;
          strNode.add(new myNode(this, "supportsMinimumSQLGrammar: " + dbmd.supportsMinimumSQLGrammar()));
          case 61:
          iCase++;
          strNode.add(new myNode(this, "supportsMixedCaseIdentifiers: " + dbmd.supportsMixedCaseIdentifiers()));
          case 62:
          iCase++;
          strNode.add(new myNode(this, "supportsMixedCaseQuotedIdentifiers: " + dbmd.supportsMixedCaseQuotedIdentifiers()));
          case 63:
          iCase++;
          case 64:
          iCase++;
          strNode.add(new myNode(this, "supportsMultipleResultSets: " + dbmd.supportsMultipleResultSets()));
          case 65:
          iCase++;
          strNode.add(new myNode(this, "supportsMultipleTransactions: " + dbmd.supportsMultipleTransactions()));
          case 66:
          iCase++;
          case 67:
          iCase++;
          strNode.add(new myNode(this, "supportsNonNullableColumns: " + dbmd.supportsNonNullableColumns()));
          case 68:
          iCase++;
          strNode.add(new myNode(this, "supportsOpenCursorsAcrossCommit: " + dbmd.supportsOpenCursorsAcrossCommit()));
          case 69:
          iCase++;
          strNode.add(new myNode(this, "supportsOpenCursorsAcrossRollback: " + dbmd.supportsOpenCursorsAcrossRollback()));
          case 70:
          iCase++;
          strNode.add(new myNode(this, "supportsOpenStatementsAcrossCommit: " + dbmd.supportsOpenStatementsAcrossCommit()));
          case 71:
          iCase++;
          strNode.add(new myNode(this, "supportsOpenStatementsAcrossRollback: " + dbmd.supportsOpenStatementsAcrossRollback()));
          case 72:
          iCase++;
          strNode.add(new myNode(this, "supportsOrderByUnrelated: " + dbmd.supportsOrderByUnrelated()));
          case 73:
          iCase++;
          strNode.add(new myNode(this, "supportsOuterJoins: " + dbmd.supportsOuterJoins()));
          case 74:
          iCase++;
          strNode.add(new myNode(this, "supportsPositionedDelete: " + dbmd.supportsPositionedDelete()));
          case 75:
          iCase++;
          strNode.add(new myNode(this, "supportsPositionedUpdate: " + dbmd.supportsPositionedUpdate()));
          case 76:
          iCase++;
          case 77:
          iCase++;
          strNode.add(new myNode(this, "supportsSchemasInDataManipulation: " + dbmd.supportsSchemasInDataManipulation()));
          case 78:
          iCase++;
          strNode.add(new myNode(this, "supportsSchemasInIndexDefinitions: " + dbmd.supportsSchemasInIndexDefinitions()));
          case 79:
          iCase++;
          strNode.add(new myNode(this, "supportsSchemasInPrivilegeDefinitions: " + dbmd.supportsSchemasInPrivilegeDefinitions()));
          case 80:
          iCase++;
          strNode.add(new myNode(this, "supportsSchemasInProcedureCalls: " + dbmd.supportsSchemasInProcedureCalls()));
          case 81:
          iCase++;
          strNode.add(new myNode(this, "supportsSchemasInTableDefinitions: " + dbmd.supportsSchemasInTableDefinitions()));
          case 82:
          iCase++;
          strNode.add(new myNode(this, "supportsSelectForUpdate: " + dbmd.supportsSelectForUpdate()));
          case 83:
          iCase++;
          case 84:
          iCase++;
          strNode.add(new myNode(this, "supportsStoredProcedures: " + dbmd.supportsStoredProcedures()));
          case 85:
          iCase++;
          strNode.add(new myNode(this, "supportsSubqueriesInComparisons: " + dbmd.supportsSubqueriesInComparisons()));
          case 86:
          iCase++;
          strNode.add(new myNode(this, "supportsSubqueriesInExists: " + dbmd.supportsSubqueriesInExists()));
          case 87:
          iCase++;
          strNode.add(new myNode(this, "supportsSubqueriesInIns: " + dbmd.supportsSubqueriesInIns()));
          case 88:
          iCase++;
          strNode.add(new myNode(this, "supportsSubqueriesInQuantifieds: " + dbmd.supportsSubqueriesInQuantifieds()));
          case 89:
          iCase++;
          strNode.add(new myNode(this, "supportsTableCorrelationNames: " + dbmd.supportsTableCorrelationNames()));
          case 90:
          iCase++;
          strNode.add(new myNode(this, "supportsTransactions: " + dbmd.supportsTransactions()));
          case 91:
          iCase++;
          strNode.add(new myNode(this, "supportsUnion: " + dbmd.supportsUnion()));
          case 92:
          iCase++;
          strNode.add(new myNode(this, "supportsUnionAll: " + dbmd.supportsUnionAll()));

          case 93:
          iCase++;
          // Each of these queries is read into child nodes at build time; the node names equal the
          // strings jTreeChanged compares, so selecting one runs the query again and shows it as a
          // table.
          rsNode.add(new myNode(this, "getTableTypes", dbmd.getTableTypes()));
          case 94:
          iCase++;
          rsNode.add(new myNode(this, "getTypeInfo", dbmd.getTypeInfo()));
          case 95:
          iCase++;
          rsNode.add(new myNode(this, "getCatalogs", dbmd.getCatalogs()));
          case 96:
          iCase++;
          // Limited to the connection's current catalog, unlike the table lookup in jTreeChanged.
          rsNode.add(new myNode(this, "getTables", dbmd.getTables(con.getCatalog(), null, null, null)));
          case 97:
          iCase++;
          rsNode.add(new myNode(this, "getTablePrivileges", dbmd.getTablePrivileges(con.getCatalog(), null, "%")));
          case 98:
          iCase++;
          // Last entry: clearing i stops the loop.
          i = 0;
        }
      } catch (Exception e ) {
        System.out.println("Fehler bei getMetaData:RSResultsets " + iCase + " : " + e.getMessage());
      }
    }
// Metadaten über das Resultset abfragen
      if ( rs != null ) {
        // Same resumable fall-through scheme as above, for the last query's result set; cases 0
        // and 5 only advance the counter and case 11 ends the loop.
        myNode rsFromRs = new myNode(this, "rsMetaData");
        i = 1;
        iCase = 0;
        String sCName = new String();
        while ( i != 0) {
          try {
            switch ( iCase ) {
              case 0:
              iCase++;
              case 1:
              iCase++;
              // rsmd is set here and kept for jTreeChanged; if getMetaData throws, rsmd keeps its
              // earlier value and the following cases use that one.
              rsmd = rs.getMetaData();
              case 2:
              iCase++;
              rsFromRs.add(new myNode(this, "getTableName: " + rsmd.getTableName(1)));
              case 3:
              iCase++;
              // This and the lookups in cases 6 to 10 use the table of column 1 only.
              rsFromRs.add(new myNode(this, "getPrimaryKeys", dbmd.getPrimaryKeys(null, null, rsmd.getTableName(1))));
              case 4:
              iCase++;
              // One node per column, named by its column name, with one child per
              // ResultSetMetaData property; the inner catch drops only the column whose properties
              // fail, and the loop goes on with the next.
              for ( int i1 = 1; i1 <= rsmd.getColumnCount(); i1++) {
                try{
                  sCName = rsmd.getColumnName(i1);
                  myNode colNode = new myNode(this, sCName);
                  colNode.add(new myNode(this, "getColumnLabel: " + rsmd.getColumnLabel(i1)));
                  colNode.add(new myNode(this, "getColumnType: "+ rsmd.getColumnType(i1)));
                  colNode.add(new myNode(this, "getColumnTypeName: "+ rsmd.getColumnTypeName(i1)));
                  colNode.add(new myNode(this, "getPrecision: "+ rsmd.getPrecision(i1)));
                  colNode.add(new myNode(this, "getScale: "+ rsmd.getScale(i1)));
                  colNode.add(new myNode(this, "getSchemaName: "+ rsmd.getSchemaName(i1)));

                  colNode.add(new myNode(this, "isAutoIncrement: "+ rsmd.isAutoIncrement(i1)));
                  colNode.add(new myNode(this, "isCaseSensitive: "+ rsmd.isCaseSensitive(i1)));
                  colNode.add(new myNode(this, "isCurrency: "+ rsmd.isCurrency(i1)));
                  colNode.add(new myNode(this, "isDefinitelyWritable: "+ rsmd.isDefinitelyWritable(i1)));
                  colNode.add(new myNode(this, "isNullable: "+ rsmd.isNullable(i1)));
                  colNode.add(new myNode(this, "isReadOnly: "+ rsmd.isReadOnly(i1)));
                  colNode.add(new myNode(this, "isSearchable: "+ rsmd.isSearchable(i1)));
                  colNode.add(new myNode(this, "isSigned: "+ rsmd.isSigned(i1)));
                  colNode.add(new myNode(this, "isWriteable: "+ rsmd.isWritable(i1)));
                  colNode.add(new myNode(this, "getTableName: "+ rsmd.getTableName(i1)));
                  rsFromRs.add(colNode);
                }catch (Exception e ){
                  System.out.println ("Fehler in den Columns" + e.getMessage());
                }
              }
              case 5:
              iCase++;
              case 6:
              iCase++;
              // Privileges for all columns (pattern %) of that table in the current catalog.
              rsFromRs.add(new myNode(this, "getColumnPrivileges", dbmd.getColumnPrivileges(con.getCatalog(), null, rsmd.getTableName(1), "%")));
              case 7:
              iCase++;
              rsFromRs.add(new myNode(this, "getColumns", dbmd.getColumns(con.getCatalog(), null, rsmd.getTableName(1), "%")));
              case 8:
              iCase++;
              rsFromRs.add(new myNode(this, "getExportedKeys", dbmd.getExportedKeys(con.getCatalog(), null, rsmd.getTableName(1))));
              case 9:
              iCase++;
              rsFromRs.add(new myNode(this, "getImportedKeys", dbmd.getImportedKeys(con.getCatalog(), null, rsmd.getTableName(1))));
              case 10:
              iCase++;
              rsFromRs.add(new myNode(this, "getCrossReference", dbmd.getCrossReference(con.getCatalog(), null, rsmd.getTableName(1), null,null, null)));
              case 11:
              iCase++;
              i = 0;
            }
          }
          catch ( java.sql.SQLException e ) {
            // Both catches only print; as in the first loop, iCase has already moved past the
            // failing case.
            System.out.println ( "SQL Exception  Resultset: " + e.getMessage());
          }
          catch ( Exception e) {
            System.out.println ( "sonst. Exception  Resultset bei " + iCase + ": " +e.getMessage());
          }
        }
        // The rsMetaData branch is added to the root before ConMetaDatas, so it is shown first.
        rootNode.add(rsFromRs);
      }
      try{
        // strNode and rsNode are attached after both loops, so entries whose calls failed are
        // simply absent from them.
        conNode.add(strNode);
        conNode.add(rsNode);
        rootNode.add(conNode);
      } catch (Exception e) {
        System.out.println("Fehler beim Node-anfügen!");
      }
      ((DefaultTreeModel) MDTree.getModel()).setRoot(rootNode);
      // Each built tree gets its own listener; selecting a node runs jTreeChanged against the dbmd
      // and rsmd fields as they are at that moment.
      MDTree.addTreeSelectionListener(new TreeSelectionListener(){
       public void valueChanged(final TreeSelectionEvent evt) {
         jTreeChanged(evt);
      }
    });
    return MDTree;
    }
    else {
    System.out.println("keine Connection da!");
      ((DefaultTreeModel) MDTree.getModel()).setRoot(null);
      return MDTree;
    }
  } // end getMetaDataTree


  /**
   * A tree node whose user object is the given name; the constructor overloads turn the kinds of
   * value the metadata calls return into children of that node.
   */
  public static class myNode extends DefaultMutableTreeNode {
    private final Monitor client;
    public myNode(Monitor client, String sName) {
      this.client = client;
      setUserObject(sName);
    } // end myNode
    public myNode(Monitor client, String sName,  String s[]) {
      this.client = client;
      setUserObject(sName);
      // One child per array element, in array order; an empty array gives a node without children.
      for (int i = 0; i < s.length ; i++) {
        add(new DefaultMutableTreeNode( s[i].toString()));
      }
    } // end myNode
    public myNode(Monitor client, String sName, boolean b) {
      this.client = client;
      setUserObject(sName);
      String s;
      s = "true";
      // The boolean becomes a single child reading true or false.
      if ( !b ) { s= "false"; }
      add(new DefaultMutableTreeNode( s));
    } // end myNode
    public myNode(Monitor client, String sName, int i) {
      this.client = client;
      setUserObject(sName);
      // The int becomes a single child with its decimal text, for example 8 gives "8".
      String s = i + "";
      add(new DefaultMutableTreeNode( s));
    } // end myNode
    public myNode(Monitor client, String sName, String s, String token) {
      this.client = client;
      setUserObject(sName);
      // Each character of token is a delimiter and delimiters are not returned, so
      // "ABS,ACOS,,ATAN" gives the three children ABS, ACOS and ATAN; consecutive delimiters yield
      // no empty child.
      StringTokenizer StrTok = new StringTokenizer(s, token, false);
      while (StrTok.hasMoreElements()) {
        add(new DefaultMutableTreeNode( StrTok.nextElement()));
      }
    } // end myNode
    public myNode(Monitor client, String sName, String s) {
      this.client = client;
      setUserObject(sName);
      add(new DefaultMutableTreeNode( s));
    } // end myNode
    /**
     * Reads rs to its end and closes it. A null result set gives a single "null - Result" child.
     */
    public myNode(Monitor client, String sName, ResultSet rs) {
      this.client = client;
      setUserObject(sName);
      myNode rowNode;
      if( rs != null ) {
        try {
          ResultSetMetaData rsmd = rs.getMetaData();
          int iColCount = rsmd.getColumnCount();
          String sColLabel = new String();
          String s = new String();
          while ( rs.next() ) {
            // One node per row, labelled "==>: ", with one "label: value" child per column, for
            // example TABLE_NAME: EMP; a SQL NULL read with getString shows as "null".
            rowNode = new myNode(client, "==>: ");
            for ( int i = 1; i < iColCount+ 1; i++) {
              try{
                // sColLabel and s are declared outside the loops, so when a read fails the value
                // from the previous column or row is used in the child text.
                sColLabel = rsmd.getColumnLabel(i);
              }
              catch(Exception me) {
                System.out.println("Fehler in MyNode:getColumnLabel beim getObject: " + i + " " + me.getMessage());
              }
              try{
                s = rs.getString(i);
              }
              catch(Exception me) {
                System.out.println("Fehler in MyNode:getObject: " + i + " " + me.getMessage());
              }
              try{
              rowNode.add(new myNode(client, sColLabel  + ": " + s));

              } catch ( Exception f ){
                 System.out.println("Fehler in MyNode beim getObject: " + i + " " + f.getMessage());
              }
            }
            add(rowNode);
          }
          rs.close();
      } catch (Exception e) {
        System.out.println("Fehler in MyNode bei Resultset: " + e.getMessage());
      }
    } else {
      add(new myNode(client, "null - Result"));
    }
  } // end myNode
 }
  /**
   * The table model behind dispResultset's tables: a DefaultTableModel over the row Vectors and
   * column names. DefaultTableModel reports every cell as editable, so displayed values can be
   * changed; such edits stay in this model's Vectors and nothing here writes them back to the
   * database.
   */
  static class myDBModel extends DefaultTableModel {
    private final Monitor client;
    public myDBModel(Monitor client, Vector v, Vector s){
      super(v, s);
      this.client = client;
    }
    protected void finalize() throws Throwable {
      super.finalize();
    } // end finalize
  } // end myDBModel

} // end Monitor
