/*
 * Runs a Swing window in which a user picks a stored JDBC connection profile, logs in, executes
 * SQL typed into an editor and browses the results and the database's metadata. Profiles are five
 * parallel Vectors (display name, URL, driver class, user, password) that are serialized together
 * as one Vector into dbmon.dat in the user's home directory. The constructor loads or seeds them
 * before it builds the UI, whose connection combo is built from the name list. One shared
 * Connection feeds everything: a query shows either a JTable built from its rows or an update
 * count, and the metadata tree is rebuilt from the connection and the last result set. Selecting
 * tree nodes named after metadata methods runs those queries again into the result pane, and
 * executed or saved statements collect in a history combo whose selection refills the editor.
 */
package org.evbebex.dbMon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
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
import javax.swing.event.PopupMenuEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;


/**
 * Main frame and owner of all shared state: the open Connection con, the last row-returning
 * ResultSet rs with its Statement stmRs, that result's metadata rsmd and the connection's
 * DatabaseMetaData dbmd. runSQLStatement and connectDB write these fields and getMetaDataTree and
 * jTreeChanged read them, so a tree rebuild sees whatever the last query or connect left behind.
 */
public class Monitor extends JFrame {


  String sqlScript = "";
  String [] ff1 = {"txt"};
  String ff2 = "Textdateien (*.txt)";
  String stdDir = "dbtest";
  /**
   * Null before the first connect and after disconnectDB; runSQLStatement tests it only for null,
   * while getMetaDataTree asks isClosed and treats a null con as closed.
   */
  Connection con;
  /**
   * First of five parallel profile lists: position i in urlNames, url, dbDriver, users and pwds
   * together describes one profile, and connectDB and addDBEntry index all five with the
   * connection combo's selected index. jCConnections is built over the urlNames Vector that exists
   * when initComponents runs.
   */
  public Vector urlNames = new Vector();
  public Vector url = new Vector();
  public Vector users = new Vector();
  public Vector dbDriver = new Vector();
  public Vector pwds = new Vector();
  /**
   * Wrapper serialized to fIni as one object; it holds the five lists in the fixed order urlNames,
   * url, dbDriver, users, pwds, and userInit reads them back by positions 0 to 4, so every writer
   * must keep that order.
   */
  public Vector connections = new Vector();
  /**
   * Profile file dbmon.dat in the user's home directory; set by userInit and overwritten whole by
   * addDBEntry after an edit.
   */
  public File fIni;
  /**
   * Last result set that had rows; getMetaDataTree reads only its metadata, since dispResultset
   * has already walked its rows. connectDB resets it to null, which drops the rsMetaData branch
   * from the next tree.
   */
  ResultSet rs;
  // the statement rs came from, closed when the next query replaces rs
  Statement stmRs;
  ResultSet rs1;
  /**
   * Metadata of rs, stored by getMetaDataTree; jTreeChanged takes the table name of column 1 from
   * it for the key, column and privilege queries, so those need a tree built after a query.
   */
  ResultSetMetaData rsmd;
  /**
   * Refreshed from con on each getMetaDataTree call and reused by jTreeChanged for its on-demand
   * queries.
   */
  DatabaseMetaData dbmd;
  Vector history;
  String trenn = "|";
  String sUserHome;
  int li = 0;
  /**
   * Table last built for the lower pane by runSQLStatement or jTreeChanged; null means the pane is
   * emptied when it is shown.
   */
  JTable tab;

  private JTextArea jTextArea2;
  private JToolBar jToolBar2;
  private JSplitPane mainSplitPane;
  private JScrollPane jScrollPane1;
  private JCheckBox jCBMetaData;
  private JSplitPane topSplitPane2;
  private JButton jBEdit;
  private JButton jBSave;
  private JLabel jLabel1;
  private JButton jBRemove;
  private JLabel jLabel2;
  private JScrollPane jScrollPane4;
  private JScrollPane jScrollPane2;
  private JButton jBDisconn;
  private JToolBar jToolBar1;
  private JComboBox jCConnections;
  private JTextArea jTextArea1;
  private JButton jBRun;
  private JInternalFrame jInternalFrame1;
  private JButton jBClear;
  private JButton jBConn;
  private JScrollPane jScrollPane3;
  private JComboBox jCBHistory;
  private JTree jTree1;

  /**
   * userInit has to come first because initComponents builds the connection combo from urlNames.
   * If userInit throws, only a message is shown and the window opens with whatever the lists hold
   * at that moment, which may be the seeded samples or nothing.
   */
  public Monitor() {
    try {
      userInit();
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(null, "Fehler beim User-Init");
    }


    initComponents();
    // Overrides the 700x300 size set in initComponents; the centred location computed there for a
    // height of 300 is kept, so the taller window extends further down.
    setSize(700, 600);
    // Dropping the root of the placeholder tree leaves the right pane blank until connectDB or the
    // MetaData check box installs a tree from getMetaDataTree.
    DefaultTreeModel jTModel = (DefaultTreeModel) jTree1.getModel();
    jTModel.setRoot(null);
    jCBHistory.setLightWeightPopupEnabled(true);
  }

  /**
   * Builds the layout inside an internal frame wrapped in a scroll pane: the SQL toolbar on top,
   * the history combo and MetaData check box in the middle, and a vertical split at the bottom.
   * The split's upper half pairs the SQL editor jTextArea1 with the tree pane jScrollPane3; its
   * lower half jScrollPane2 shows either a result table or the message area jTextArea2. Each
   * button forwards to one handler method of this class.
   */
  private void initComponents() {

    jScrollPane4 = new JScrollPane();
    jInternalFrame1 = new JInternalFrame();
    jToolBar1 = new JToolBar();
    jLabel2 = new JLabel();
    jBRun = new JButton();
    jBClear = new JButton();
    jBSave = new JButton();
    jBRemove = new JButton();
    jLabel1 = new JLabel();
    // Built over the urlNames Vector itself, so the combo lists the profile names in stored order
    // and its index matches the other profile lists.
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

    // With DO_NOTHING_ON_CLOSE Swing neither hides nor disposes the frame; closing is left
    // entirely to formWindowClosing, which ends the program.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("DB-Monitor");
    addWindowListener(new java.awt.event.WindowAdapter() {

      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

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
    jBRun.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        runSQLStatement(evt);
      }
    });

    jToolBar1.add(jBRun);

    jBClear.setFont(new Font("Albany", Font.PLAIN, 12));
    jBClear.setMnemonic('c');
    jBClear.setText("Clear");
    jBClear.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        clearTextAreas(evt);
      }
    });

    jToolBar1.add(jBClear);

    jBSave.setFont(new Font("Albany", Font.PLAIN, 12));
    jBSave.setMnemonic('S');
    jBSave.setText("Save SQL-String");
    jBSave.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveSQL(evt);
      }
    });

    jToolBar1.add(jBSave);

    jBRemove.setFont(new Font("Albany", Font.PLAIN, 12));
    jBRemove.setMnemonic('m');
    jBRemove.setText("Remove SQL");
    jBRemove.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBRemoveActionPerformed(evt);
      }
    });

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
    jBConn.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        connectDB(evt);
      }
    });

    jToolBar1.add(jBConn);

    jBDisconn.setFont(new Font("Albany", Font.PLAIN, 12));
    jBDisconn.setMnemonic('i');
    jBDisconn.setText("Disconn");
    jBDisconn.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        disconnectDB(evt);
      }
    });

    jToolBar1.add(jBDisconn);

    jBEdit.setFont(new Font("Albany", Font.PLAIN, 12));
    jBEdit.setMnemonic('E');
    jBEdit.setText("Edit");
    jBEdit.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addDBEntry(evt);
      }
    });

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
    // Selecting a history entry, or any change of the selection such as removing an item, copies
    // that entry into the editor.
    jCBHistory.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jCBHistoryActionPerformed(evt);
      }
    });
    jCBHistory.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {

      public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
      }

      public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
      }

      public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
        jCBHistoryPopupMenuWillBecomeVisible(evt);
      }
    });

    jToolBar2.add(jCBHistory);

    // Starts checked, so runSQLStatement rebuilds the tree after every query by default;
    // unchecking clears the tree pane and skips that rebuild.
    jCBMetaData.setSelected(true);
    jCBMetaData.setText("MetaData");
    jCBMetaData.addChangeListener(new javax.swing.event.ChangeListener() {

      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        jCBMetaDataStateChanged(evt);
      }
    });

    jToolBar2.add(jCBMetaData);

    jInternalFrame1.getContentPane().add(jToolBar2, BorderLayout.CENTER);

    // 150 px for the editor and tree row; runSQLStatement puts the divider back where it was
    // before swapping the bottom component.
    mainSplitPane.setDividerLocation(150);
    mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    mainSplitPane.setMinimumSize(new Dimension(150, 148));
    mainSplitPane.setPreferredSize(new Dimension(632, 450));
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

    // pack lays the components out at their preferred sizes before the fixed size is applied. The
    // window is centred from the screen size: on a 1920x1080 screen the corner lands at ((1920 -
    // 700) / 2, (1080 - 300) / 2) = (610, 390).
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(new Dimension(700, 300));
    setLocation((screenSize.width - 700) / 2, (screenSize.height-300) / 2);

  }


  /**
   * Runs for every change of the check box's button model, which includes rollover and press as
   * well as selection, so one click can trigger more than one call. Each call made while checked
   * builds the whole tree again with fresh database queries.
   */
  private void jCBMetaDataStateChanged(javax.swing.event.ChangeEvent evt) {
    if (jCBMetaData.isSelected()) {
      jScrollPane3.setViewportView(getMetaDataTree());
    } else {
      jScrollPane3.setViewportView(null);
    }
    
  }
  private void jCBHistoryPopupMenuWillBecomeVisible(PopupMenuEvent evt) {

  }
  /**
   * Removes the selected history entry and empties the editor; with an empty history nothing
   * happens.
   */
  private void jBRemoveActionPerformed(ActionEvent evt) {
    if (jCBHistory.getItemCount() > 0) {
      // Removing the selected item changes the selection and fires jCBHistoryActionPerformed,
      // which fills the editor. The clear must come after the removal.
      jCBHistory.removeItemAt(jCBHistory.getSelectedIndex());
      jTextArea1.setText("");
    }
  }
  /**
   * The cast relies on every history item being a String, which holds because saveSQL and
   * runSQLStatement add only trimmed editor text.
   */
  private void jCBHistoryActionPerformed(java.awt.event.ActionEvent evt) {
    jTextArea1.setText((String) jCBHistory.getSelectedItem());
  }

  /**
   * Terminates the JVM for any close request from the window.
   */
  final void formWindowClosing(java.awt.event.WindowEvent evt) {
    System.exit(0);
  }

  /**
   * Hands the five profile lists and the current index to the profile editor dialog. ok is read
   * after show returns; when it is set, the dialog's lists replace the fields, are wrapped into
   * connections in the order userInit expects and written to fIni. Nothing changes when the dialog
   * ends without ok.
   */
  private void addDBEntry(ActionEvent evt) {

    DlgEdit drvDlg = new DlgEdit(this, true, url, dbDriver, urlNames, users, pwds, jCConnections.getSelectedIndex());
    drvDlg.show();
    if (drvDlg.ok) {
      url = drvDlg.urld;
      dbDriver = drvDlg.dbDriverd;
      urlNames = drvDlg.urlNamesd;
      users = drvDlg.usersd;
      pwds = drvDlg.pwdsd;
      // Emptying first keeps exactly five entries; appending to the old contents would shift the
      // positions userInit reads.
      connections.removeAllElements();
      connections.addElement(urlNames);
      connections.addElement(url);
      connections.addElement(dbDriver);
      connections.addElement(users);
      connections.addElement(pwds);
      try {
        ObjectOutputStream oOUT = new ObjectOutputStream(new FileOutputStream(fIni));
        oOUT.writeObject(connections);
        oOUT.close();
      } catch (Exception ex) {
        System.out.println(ex.getMessage());
      }
      jCConnections.setSelectedIndex(drvDlg.i1);
      jCConnections.validate();

    }

  }

  /**
   * Adds the trimmed editor text to the history unless an identical string is already there. The
   * match is exact and case-sensitive, so 'select 1' and 'SELECT 1' become two entries, and an
   * empty editor adds an empty entry once.
   */
  private void saveSQL(ActionEvent evt) {

    String query = jTextArea1.getText().trim();
    if (jCBHistory.getItemCount() > 0) {
      boolean bIsFound = false;
      for (int iCB = 0; iCB < jCBHistory.getItemCount(); iCB++) {
        if (jCBHistory.getItemAt(iCB).toString().equals(query)) {
          bIsFound = true;
          break;
        }
      }
      if (!bIsFound) jCBHistory.addItem(query);
    } else {
      jCBHistory.addItem(query);
    }
    jCBHistory.validate();
  }

  /**
   * Executes the editor text as a single statement on con. A row-returning statement replaces rs
   * and the shown table and, when MetaData is checked, rebuilds the tree; otherwise the update
   * count is shown. After success the statement enters the history and the editor is cleared;
   * after a failure the driver's message fills the lower pane and the editor keeps the text.
   */
  private void runSQLStatement(ActionEvent evt) {
    int divLoc;
      // Saved before any change so the divider can be put back after the lower pane's component is
      // swapped.
      divLoc = mainSplitPane.getDividerLocation();

    if (con != null) {
      try {

        Statement stm = con.createStatement();
        String query = jTextArea1.getText().trim();
        // execute returns true when the first result is a ResultSet and false when it is an update
        // count or there is no result.
        if (stm.execute(query)) {
          try {
            // The previous statement is closed only after this one executed; closing a Statement
            // also closes its ResultSet, so the old rs stays usable until replaced, and the new
            // statement must stay open for getMetaDataTree to read rs later.
            if (stmRs != null) stmRs.close();
            stmRs = stm;
            rs = stm.getResultSet();
            // dispResultset reads rs to its last row, so afterwards rs serves only for
            // getMetaData.
            tab = dispResultset(rs);
          } catch (Exception exr) {
            System.out.println("Fehler nach stm.execute: " + exr.getMessage());
            // shown and handled like a failing statement below
            throw exr;
          }
          // Installed only after the table was built without error.
          jScrollPane2.setViewportView(tab);
          if (jCBMetaData.isSelected()) {
            try {
              // A tree failure is printed and leaves the old tree in place; the query still counts
              // as successful.
              jScrollPane3.setViewportView(getMetaDataTree());
            } catch (Exception exr) {
              System.out.println("Fehler bei getMetaDataTree in runSQLStatement: " + exr.getMessage());
            }
            
          }
          mainSplitPane.getDividerLocation();

        } else {
          // An update that changes 3 rows shows 'Updates: 3'. The statement is closed at once
          // because no result set depends on it.
          jTextArea2.setText("Updates: " + stm.getUpdateCount());
          stm.close();
          jScrollPane2.setViewportView(jTextArea2);
          mainSplitPane.setBottomComponent(jScrollPane2);
          mainSplitPane.setDividerLocation(divLoc);

        }
        // Same duplicate check as saveSQL; only statements that executed without error reach this
        // point.
        if (jCBHistory.getItemCount() > 0) {
          boolean bIsFound = false;
          for (int iCB = 0; iCB < jCBHistory.getItemCount(); iCB++) {
            if (jCBHistory.getItemAt(iCB).toString().equals(query)) {
              bIsFound = true;
              break;
            }
          }
          if (!bIsFound) jCBHistory.addItem(query);
        } else {
          jCBHistory.addItem(query);
        }
        // Clearing happens only on success, so a failing statement stays in the editor for
        // correction.
        jTextArea1.setText("");
        jTextArea1.requestFocus();
        jScrollPane1.validate();
      } catch (Exception ex) {
        try {
          // rs is the previous query's result set, or this one's when reading it failed, and may
          // be null. The resulting NullPointerException is caught by the inner catch.
          rs.close();
        } catch (Exception exRST) {
          System.out.println("Fehler innerhalb rs.close() bei Exception " + exRST.getMessage());
        }
        System.out.println("Fehler im runSQLStatement: " + ex.getMessage());
        jTextArea1.requestFocus();
        // The message replaces any table in the lower pane, since the pane's view is switched to
        // jTextArea2 below.
        jTextArea2.setText(ex.getMessage());
        jScrollPane2.setViewportView(jTextArea2);
        mainSplitPane.setBottomComponent(jScrollPane2);
        mainSplitPane.setDividerLocation(divLoc);

      }

    } else {
      // Without a connection nothing is executed and the history is not touched.
      jTextArea2.setText("Es besteht keine Verbindung zur Datenbank");
      jScrollPane2.setViewportView(jTextArea2);
      mainSplitPane.setBottomComponent(jScrollPane2);
      mainSplitPane.setDividerLocation(divLoc);
    }

  }

  /**
   * Closes con and sets it to null, then blanks the tree and result panes and writes a note into
   * the editor. rs, stmRs and dbmd are left as they are. If close throws, con stays set and the
   * panes keep their content.
   */
  private void disconnectDB(ActionEvent evt) {
    if (con != null) {
      try {
        con.close();
        con = null;
        jScrollPane3.setViewportView(null);
        jScrollPane2.setViewportView(null);
        jTextArea1.setText("Verbindung getrennt!");
        setTitle("DB-Monitor: disconnected");

      } catch (Exception ex) {
        System.out.println("Fehler beim disconnectDB: " + ex.getMessage());
      }

    } else {
      jTextArea1.setText("keine Verbindung vorhanden zun trennen!");
    }
  }

  /**
   * Empties both text areas; a result table shown in the lower pane stays, because only jTextArea2
   * is cleared and the pane's view is not changed.
   */
  private void clearTextAreas(ActionEvent evt) {
    jTextArea1.setText("");
    jTextArea2.setText("");
    jTextArea1.requestFocus();
    jScrollPane1.validate();
  }

  /**
   * Connects with the selected profile: loads its driver class, takes the stored login or asks for
   * one, replaces con and then shows the new metadata tree. Driver-loading and SQL errors are
   * written into the editor as the exception's text.
   */
  private void connectDB(ActionEvent evt) {

    try {
      // Cached query state is dropped first, so the next tree has no rsMetaData branch and the
      // lower pane is emptied when tab is shown below.
      rs = null;
      rs1 = null;
      rsmd = null;
      dbmd = null;
      tab = null;
      // x indexes all five profile lists; the same position in each belongs to one profile.
      int x = jCConnections.getSelectedIndex();
      jTextArea1.setText("connecting \nDB : " + url.get(x) + "\nDrv: " + dbDriver.get(x));

      // Loading the class runs the driver's static initializer, which registers it with
      // DriverManager; getDriver then finds a registered driver that accepts the URL or throws
      // SQLException.
      Class.forName((String) dbDriver.get(x));
      Driver myDriver = DriverManager.getDriver((String) url.get(x));
      System.out.println(myDriver.toString());
      String usr, pwd;
      DlgPassW d = new DlgPassW(this, true);

      // no stored login for this entry: ask the user
      if (x >= users.size()) {
        d.show();
        if (d.ok) {
          usr = d.getText();
          pwd = d.getPass();
        } else {
          return;
        }

      } else {
        usr = (String) users.get(x);
        pwd = (String) pwds.get(x);
      }


      // Cancelling the login dialog keeps the current connection; a failed getConnection leaves
      // con closed but not null.
      if (con != null) con.close();
      // DriverManager.getConnection reports failure by throwing SQLException, which the catch
      // below writes into the editor.
      con = DriverManager.getConnection(
        (String) url.get(x), usr, pwd);
      if (con != null) {
        jTextArea1.insert("\nVerbindung zur Datenbank hergestellt\n",
          jTextArea1.getText().length());

        setTitle("DB-Monitor: connected to " + jCConnections.getSelectedItem());
        // tab is null after the reset above, so this empties the lower pane.
        jScrollPane2.setViewportView(tab);
        jScrollPane3.setViewportView(getMetaDataTree());

      } else {
        jTextArea1.insert("Verbindung konnte nicht hergestellt werden\n",
          jTextArea1.getText().length());
        mainSplitPane.setDividerLocation(150);
      }
    } catch (ClassNotFoundException ex) {
      jTextArea1.setText(ex.toString());
    } catch (SQLException ex) {
      jTextArea1.setText(ex.toString());
    }
  }

  /**
   * show makes the frame visible; the constructor runs on the thread that calls main.
   */
  public static void main(String args[]) {
    new Monitor().show();
  }

  /**
   * On first run writes four sample profiles to fIni; then it always reads the file back, so the
   * lists in use are the ones deserialized from it. Errors creating, writing or opening the file
   * propagate to the constructor. A file whose content cannot be read is only printed, and the
   * five lists keep what they held, empty unless just seeded.
   */
  void userInit() throws Exception {
    sUserHome = System.getProperty("user.home");
    String sSep = System.getProperty("file.separator");
    fIni = new File(sUserHome + sSep + "dbmon.dat");
    if (!fIni.exists()) {
      // The four entries of each list line up by position; adding a sample means adding one
      // element to every list.
      urlNames.add("MySQL:Test");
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
      ObjectOutputStream oOUT = new ObjectOutputStream(new FileOutputStream(fIni));
      oOUT.writeObject(connections);
      oOUT.close();
    }

    ObjectInputStream oIN = new ObjectInputStream(new FileInputStream(fIni));
    try {
      // readObject replaces connections with a new Vector; if it throws, connections stays cleared
      // while the five lists are unchanged.
      connections.clear();
      connections = (Vector) oIN.readObject();
      // Positions 0 to 4 must match the order in which the writers here and in addDBEntry append
      // the lists.
      urlNames = (Vector) connections.get(0);
      url = (Vector) connections.get(1);
      dbDriver = (Vector) connections.get(2);
      users = (Vector) connections.get(3);
      pwds = (Vector) connections.get(4);
    } catch (Exception ex) {
      System.out.println("Fehler beim ObjectInputStream: " + ex.getMessage());
    }
    oIN.close();
    history = new Vector();
  }

  /**
   * Copies every row of rs into a new myDBModel, one Vector per row with the column labels as
   * headers, then sizes each column to the wider of its header and its widest cell, each plus 10
   * px. Example: a header rendering 40 px wide and a widest cell of 75 px give 50 and 85, so the
   * column gets 85. rs is left after its last row and not closed; callers close it or keep it.
   */
  private JTable dispResultset(ResultSet rs) throws SQLException {
    Vector hd = new Vector();
    Vector erg = new Vector();
    ResultSetMetaData rsmd = rs.getMetaData();
    int numCols = rsmd.getColumnCount();
    for (int x = 0; x < numCols; x++) {
      // JDBC columns are numbered from 1, hence x + 1.
      hd.add(rsmd.getColumnLabel(x + 1));
    }
    while (rs.next()) {
      Vector line = new Vector();
      for (int c = 1; c <= numCols; c++) {
        // getObject keeps the driver's Java objects; DefaultTableModel reports Object for every
        // column, so cells show their toString and a SQL NULL shows as an empty cell.
        line.addElement(rs.getObject(c));
      }
      erg.addElement(line);
    }
    myDBModel myDB = new myDBModel(this, erg, hd);
    JTable rsTab = new JTable(myDB);
    // Without auto-resize the computed widths are kept and a wide result scrolls horizontally
    // instead of being squeezed into the pane.
    rsTab.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    for (int y = 0; y < rsTab.getColumnCount(); y++) {
      int ColWidth = 0;
      TableColumn Col = rsTab.getColumnModel().getColumn(y);
      try {
        // The header text is measured with the column's default cell renderer rather than the
        // header renderer; if that yields a null component, the header width stays 0.
        Component comp =
          rsTab.getDefaultRenderer(rsTab.getColumnClass(y))
          .getTableCellRendererComponent(rsTab,
          Col.getHeaderValue(),
          false, false, 0, y);
        ColWidth = comp.getPreferredSize().width + 10;
      } catch (NullPointerException e) {
        System.err.println("Null pointer exception!");
        System.err.println("  getHeaderRendererComponent returns null");
        System.err.println("  The replacement is getDefaultRenderer.");
      }
      int maxw = 0; int width = 0;
      // Every cell is rendered once, so sizing time grows with rows times columns; a cell whose
      // rendering fails leaves maxw unchanged.
      for (int r = 0; r < rsTab.getRowCount(); r++) {
        try {
          Component comp1 =
            rsTab.getDefaultRenderer(rsTab.getColumnClass(y))
            .getTableCellRendererComponent(rsTab,
            rsTab.getValueAt(r, y),
            false, false, r, y);
          width = comp1.getPreferredSize().width + 10;
          maxw = width > maxw ? width : maxw;
        } catch (NullPointerException e) {
          System.err.println("Null pointer exception!");
          System.err.println("  getTableCellRendererComponent returns null in 1.3.");
          System.err.println("  The replacement is getDefaultRenderer.");
        }
      }
      // An empty result leaves maxw at 0, so the header width alone decides.
      int NewWidth = maxw > ColWidth ? maxw : ColWidth;
      Col.setPreferredWidth(NewWidth);
      Col.setResizable(true);
    }
    return rsTab;
  }

  /**
   * Runs on every selection change in a metadata tree. When the selected node's text equals one of
   * the metadata method names below, that query runs against dbmd and its rows go to the lower
   * pane; these names match the nodes getMetaDataTree builds from result sets. Any other node,
   * such as a row or a plain value, leaves tab null and so empties the lower pane. Errors go into
   * the editor.
   */
  private void jTreeChanged(javax.swing.event.TreeSelectionEvent evt) {
    String sWitch = new String();
    try {
      TreePath tPath = evt.getNewLeadSelectionPath();
      // When the selection is cleared the new lead path is null; the exception is printed and
      // sWitch stays empty, matching none of the names.
      sWitch = tPath.getLastPathComponent().toString();
    } catch (Exception ex) {
      System.err.println("Exception in jTreeChanged!");
      System.err.println(ex.getMessage());
    }

    tab = null;


    // The checks are separate ifs, but the names are distinct, so at most one query runs per
    // selection.
    if (sWitch.equals("getCatalogs")) {
      try {
        ResultSet rs = dbmd.getCatalogs();
        tab = dispResultset(rs);
        rs.close();
      } catch (Exception sqlex) {
        jTextArea1.setText(sqlex.getMessage());
      }
    }
    if (sWitch.equals("getTablePrivileges")) {
      try {
        // Limited to the current catalog; the pattern '%' matches every table name.
        ResultSet rs = dbmd.getTablePrivileges(con.getCatalog(), null, "%");
        tab = dispResultset(rs);                
        rs.close();
      } catch (Exception sqlex) {
        jTextArea1.setText(sqlex.getMessage());
      }
    }

    if (sWitch.equals("getTables")) {
      try {
        // All arguments null: no filter on catalog, schema, name or type, unlike the tree's
        // getTables node, which filters on the current catalog.
        ResultSet rs = dbmd.getTables(null, null, null, null);
        tab = dispResultset(rs);
        rs.close();
      } catch (Exception sqlex) {
        jTextArea1.setText(sqlex.getMessage());
      }
    }
    if (sWitch.equals("getTableTypes")) {
      System.out.println("im Switch bei: " + sWitch);
      try {
        ResultSet rs = dbmd.getTableTypes();
        tab = dispResultset(rs);
        rs.close();
      } catch (Exception sqlex) {
        jTextArea1.setText(sqlex.getMessage());
      }
    }


    if (sWitch.equals("getTypeInfo")) {
      System.out.println("im Switch bei: " + sWitch);
      try {
        ResultSet rs = dbmd.getTypeInfo();
        tab = dispResultset(rs);
        rs.close();
      } catch (Exception sqlex) {
        jTextArea1.setText(sqlex.getMessage());
      }
    }

    // The table name is that of column 1 of the last query, taken from rsmd. If rsmd is not set,
    // the inner catch prints the error, the second getTableName call throws again and the outer
    // catch shows the message prefixed with 'getPrim: '.
    if (sWitch.equals("getPrimaryKeys")) {
      try {
        String sTablename = new String();
        try {
          sTablename = rsmd.getTableName(1);
        } catch (Exception ex) {
          System.out.println("Fehler beim getTableName: " + ex.getMessage());
        }
        System.out.println("sTablename: " + sTablename);
        ResultSet rs = dbmd.getPrimaryKeys(null, null, rsmd.getTableName(1));
        tab = dispResultset(rs);
        rs.close();
      } catch (Exception sqlex) {
        jTextArea1.setText("getPrim: " + sqlex.getMessage());
      }
    }

    if (sWitch.equals("getColumns")) {
      System.out.println("im Switch bei: " + sWitch);
      try {
        // The null check covers a driver returning null; a failure shows in the editor and on the
        // console.
        ResultSet rs = dbmd.getColumns(con.getCatalog(), null, rsmd.getTableName(1), "%");
        if (rs != null) {
          tab = dispResultset(rs);
          rs.close();
          System.out.println("nun bei getColumns");
        } else {
          System.out.println("rs ist null bei getColumns");
        }
      } catch (Exception sqlex) {
        jTextArea1.setText(sqlex.getMessage());
        System.out.println("Exception bei getColumns: " + sqlex.getMessage());
      }
    }
    if (sWitch.equals("getColumnPrivileges")) {
      try {
        // Null column pattern here, where the tree's node for the same query passes '%'.
        ResultSet rs = dbmd.getColumnPrivileges(con.getCatalog(), null, rsmd.getTableName(1), null);
        tab = dispResultset(rs);
        rs.close();
      } catch (Exception sqlex) {
        jTextArea1.setText(sqlex.getMessage());
      }
    }


    System.out.println("verarbeitet wurde:" + sWitch + ":");
    // Shows the new table, or empties the pane when no query matched or it failed.
    jScrollPane2.setViewportView(tab);
    jTextArea1.validate();
  }

  /**
   * Builds a new tree on each call. The root 'MetaDatas' gets 'rsMetaData' for the last query's
   * columns when rs is set, then 'ConMetaDatas' with connection settings plus the groups
   * 'StrngResults' (single DatabaseMetaData values) and 'RSResultSets' (whole result sets read
   * into nodes). Unchecked MetaData or no open connection yields a tree with no root. Selecting a
   * node in the returned tree calls jTreeChanged.
   */
  public JTree getMetaDataTree() {
    Runtime.getRuntime().gc();
    JTree MDTree = new JTree();

    if (!jCBMetaData.isSelected()) {
      DefaultTreeModel jTreeModel1 = (DefaultTreeModel) MDTree.getModel();
      jTreeModel1.setRoot(null);
      return MDTree;
    }
    // bCon starts true, so if con is null the exception is caught and the connection counts as
    // closed.
    boolean bCon = true;
    try {
      bCon = con.isClosed();
    } catch (Exception exMDT) {
      System.out.println("SQL-Exception bei con.isClosed: " + exMDT.getMessage());
    }
    if (!bCon) {
      DefaultMutableTreeNode tnMD = new DefaultMutableTreeNode("MetaDatas");
      DefaultMutableTreeNode tnCMD = new DefaultMutableTreeNode("ConMetaDatas");
      try {
        // dbmd is refreshed here and kept for jTreeChanged; if this fails, dbmd keeps its previous
        // value, which is null right after connectDB.
        dbmd = con.getMetaData();
      } catch (Exception ex) {
        System.out.println("con.GetMetaData: " + ex.getMessage());
      }

      myNode tnSCMD = new myNode(this, "StrngResults");
      myNode tnRSCMD = new myNode(this, "RSResultSets");

      boolean bTrue = true;
      int iS1 = 0;
      // the cases fall through; after an exception the loop resumes with the next step
      while (bTrue) {
        try {
          // Each case increments iS1 before its call, so a throwing call leaves iS1 on the next
          // case. Example: if getCatalogTerm in case 6 throws, iS1 is already 7, the catch prints
          // 7, and the next pass enters at case 7 with getSQLKeywords.
          switch (iS1) {
            case (0):
              iS1++;
              tnCMD.add(new myNode(this, "con.getAutoCommit: " + con.getAutoCommit()));
            case (1):
              iS1++;
              tnCMD.add(new myNode(this, "con.getCatalog: " + con.getCatalog()));
            // Cases 2, 53, 63, 66, 76, 83 and 98 only advance the counter.
            case (2):
              iS1++;
            case (3):
              iS1++;
              tnCMD.add(new myNode(this, "con.getTransactionIsolation: " + con.getTransactionIsolation()));

            case (4):
              iS1++;

              // From here the entries go under StrngResults; each reads one DatabaseMetaData value
              // into a label.
              tnSCMD.add(new myNode(this, "getDatabaseProductName: " + dbmd.getDatabaseProductName()));
            case (5):
              iS1++;
              tnSCMD.add(new myNode(this, "getDatabaseProductVersion: " + dbmd.getDatabaseProductVersion()));
            case (6):
              iS1++;
              tnSCMD.add(new myNode(this, "getCatalogTerm: " + dbmd.getCatalogTerm()));
            case (7):
              iS1++;
              // The four-argument myNode splits the comma-separated list into one child per token,
              // so 'a,b,c' gives three children. If the driver returns null here, the tokenizer
              // throws and this entry is skipped.
              tnSCMD.add(new myNode(this, "getSQLKeywords", dbmd.getSQLKeywords(), ","));
            case (8):
              iS1++;
              tnSCMD.add(new myNode(this, "getURL: " + dbmd.getURL()));
            case (9):
              iS1++;
              tnSCMD.add(new myNode(this, "getUserName: " + dbmd.getUserName()));
            case (10):
              iS1++;
              tnSCMD.add(new myNode(this, "getCatalogSeparator " + dbmd.getCatalogSeparator()));
            case (11):
              iS1++;
              tnSCMD.add(new myNode(this, "getNumericFunctions", dbmd.getNumericFunctions(), ","));
            case (12):
              iS1++;
              tnSCMD.add(new myNode(this, "getSystemFunctions", dbmd.getSystemFunctions(), ","));
            case (13):
              iS1++;
              tnSCMD.add(new myNode(this, "getTimeDateFunctions", dbmd.getTimeDateFunctions(), ","));
            case (14):
              iS1++;
              tnSCMD.add(new myNode(this, "getDriverName: " + dbmd.getDriverName()));
            case (15):
              iS1++;
              tnSCMD.add(new myNode(this, "getDriverMajorVersion: " + dbmd.getDriverMajorVersion()));
            case (16):
              iS1++;
              tnSCMD.add(new myNode(this, "allTablesAreSelectable: " + dbmd.allTablesAreSelectable()));
            case (17):
              iS1++;
              tnSCMD.add(new myNode(this, "allProceduresAreCallable: " + dbmd.allProceduresAreCallable()));
            case (18):
              iS1++;
              tnSCMD.add(new myNode(this, "dataDefinitionCausesTransactionCommit: " + dbmd.dataDefinitionCausesTransactionCommit()));
            case (19):
              iS1++;
              tnSCMD.add(new myNode(this, "dataDefinitionIgnoredInTransactions: " + dbmd.dataDefinitionIgnoredInTransactions()));
            case (20):
              iS1++;
              tnSCMD.add(new myNode(this, "isReadOnly: " + dbmd.isReadOnly()));
            case (21):
              iS1++;
              tnSCMD.add(new myNode(this, "nullPlusNonNullIsNull: " + dbmd.nullPlusNonNullIsNull()));
            case (22):
              iS1++;
              tnSCMD.add(new myNode(this, "nullsAreSortedAtEnd: " + dbmd.nullsAreSortedAtEnd()));
            case (23):
              iS1++;
              tnSCMD.add(new myNode(this, "nullsAreSortedAtStart: " + dbmd.nullsAreSortedAtStart()));
            case (24):
              iS1++;
              tnSCMD.add(new myNode(this, "nullsAreSortedHigh: " + dbmd.nullsAreSortedHigh()));
            case (25):
              iS1++;
              tnSCMD.add(new myNode(this, "nullsAreSortedLow: " + dbmd.nullsAreSortedLow()));
            case (26):
              iS1++;
              tnSCMD.add(new myNode(this, "storesLowerCaseIdentifiers: " + dbmd.storesLowerCaseIdentifiers()));
            case (27):
              iS1++;
              tnSCMD.add(new myNode(this, "storesLowerCaseQuotedIdentifiers: " + dbmd.storesLowerCaseQuotedIdentifiers()));
            case (28):
              iS1++;
              tnSCMD.add(new myNode(this, "storesMixedCaseIdentifiers: " + dbmd.storesMixedCaseIdentifiers()));
            case (29):
              iS1++;
              tnSCMD.add(new myNode(this, "storesMixedCaseQuotedIdentifiers: " + dbmd.storesMixedCaseQuotedIdentifiers()));
            case (30):
              iS1++;
              tnSCMD.add(new myNode(this, "storesUpperCaseIdentifiers: " + dbmd.storesUpperCaseIdentifiers()));
            case (31):
              iS1++;
              tnSCMD.add(new myNode(this, "storesUpperCaseQuotedIdentifiers: " + dbmd.storesUpperCaseQuotedIdentifiers()));
            case (32):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsANSI92EntryLevelSQL: " + dbmd.supportsANSI92EntryLevelSQL()));
            case (33):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsANSI92FullSQL: " + dbmd.supportsANSI92FullSQL()));
            case (34):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsANSI92IntermediateSQL: " + dbmd.supportsANSI92IntermediateSQL()));
            case (35):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsAlterTableWithAddColumn: " + dbmd.supportsAlterTableWithAddColumn()));
            case (36):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsAlterTableWithDropColumn: " + dbmd.supportsAlterTableWithDropColumn()));
            case (37):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsBatchUpdates: " + dbmd.supportsBatchUpdates()));
            case (38):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsCatalogsInDataManipulation: " + dbmd.supportsCatalogsInDataManipulation()));
            case (39):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsCatalogsInIndexDefinitions: " + dbmd.supportsCatalogsInIndexDefinitions()));
            case (40):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsCatalogsInPrivilegeDefinitions: " + dbmd.supportsCatalogsInPrivilegeDefinitions()));
            case (41):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsCatalogsInProcedureCalls: " + dbmd.supportsCatalogsInProcedureCalls()));
            case (42):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsCatalogsInTableDefinitions: " + dbmd.supportsCatalogsInTableDefinitions()));
            case (43):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsColumnAliasing: " + dbmd.supportsColumnAliasing()));
            case (44):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsConvert: " + dbmd.supportsConvert()));
            case (45):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsCoreSQLGrammar: " + dbmd.supportsCoreSQLGrammar()));
            case (46):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsCorrelatedSubqueries: " + dbmd.supportsCorrelatedSubqueries()));
            case (47):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsDataDefinitionAndDataManipulationTransactions: " + dbmd.supportsDataDefinitionAndDataManipulationTransactions()));
            case (48):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsDataManipulationTransactionsOnly: " + dbmd.supportsDataManipulationTransactionsOnly()));
            case (49):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsDifferentTableCorrelationNames: " + dbmd.supportsDifferentTableCorrelationNames()));
            case (50):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsExpressionsInOrderBy: " + dbmd.supportsExpressionsInOrderBy()));
            case (51):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsExtendedSQLGrammar: " + dbmd.supportsExtendedSQLGrammar()));
            case (52):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsFullOuterJoins: " + dbmd.supportsFullOuterJoins()));
            case (53):
              iS1++;
            case (54):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsGroupBy: " + dbmd.supportsGroupBy()));
            case (55):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsGroupByBeyondSelect: " + dbmd.supportsGroupByBeyondSelect()));
            case (56):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsGroupByUnrelated: " + dbmd.supportsGroupByUnrelated()));
            case (57):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsIntegrityEnhancementFacility: " + dbmd.supportsIntegrityEnhancementFacility()));
            case (58):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsLikeEscapeClause: " + dbmd.supportsLikeEscapeClause()));
            case (59):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsLimitedOuterJoins: " + dbmd.supportsLimitedOuterJoins()));
            case (60):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsMinimumSQLGrammar: " + dbmd.supportsMinimumSQLGrammar()));
            case (61):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsMixedCaseIdentifiers: " + dbmd.supportsMixedCaseIdentifiers()));
            case (62):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsMixedCaseQuotedIdentifiers: " + dbmd.supportsMixedCaseQuotedIdentifiers()));
            case (63):
              iS1++;
            case (64):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsMultipleResultSets: " + dbmd.supportsMultipleResultSets()));
            case (65):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsMultipleTransactions: " + dbmd.supportsMultipleTransactions()));
            case (66):
              iS1++;
            case (67):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsNonNullableColumns: " + dbmd.supportsNonNullableColumns()));
            case (68):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsOpenCursorsAcrossCommit: " + dbmd.supportsOpenCursorsAcrossCommit()));
            case (69):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsOpenCursorsAcrossRollback: " + dbmd.supportsOpenCursorsAcrossRollback()));
            case (70):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsOpenStatementsAcrossCommit: " + dbmd.supportsOpenStatementsAcrossCommit()));
            case (71):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsOpenStatementsAcrossRollback: " + dbmd.supportsOpenStatementsAcrossRollback()));
            case (72):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsOrderByUnrelated: " + dbmd.supportsOrderByUnrelated()));
            case (73):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsOuterJoins: " + dbmd.supportsOuterJoins()));
            case (74):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsPositionedDelete: " + dbmd.supportsPositionedDelete()));
            case (75):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsPositionedUpdate: " + dbmd.supportsPositionedUpdate()));
            case (76):
              iS1++;
            case (77):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsSchemasInDataManipulation: " + dbmd.supportsSchemasInDataManipulation()));
            case (78):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsSchemasInIndexDefinitions: " + dbmd.supportsSchemasInIndexDefinitions()));
            case (79):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsSchemasInPrivilegeDefinitions: " + dbmd.supportsSchemasInPrivilegeDefinitions()));
            case (80):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsSchemasInProcedureCalls: " + dbmd.supportsSchemasInProcedureCalls()));
            case (81):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsSchemasInTableDefinitions: " + dbmd.supportsSchemasInTableDefinitions()));
            case (82):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsSelectForUpdate: " + dbmd.supportsSelectForUpdate()));
            case (83):
              iS1++;
            case (84):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsStoredProcedures: " + dbmd.supportsStoredProcedures()));
            case (85):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsSubqueriesInComparisons: " + dbmd.supportsSubqueriesInComparisons()));
            case (86):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsSubqueriesInExists: " + dbmd.supportsSubqueriesInExists()));
            case (87):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsSubqueriesInIns: " + dbmd.supportsSubqueriesInIns()));
            case (88):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsSubqueriesInQuantifieds: " + dbmd.supportsSubqueriesInQuantifieds()));
            case (89):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsTableCorrelationNames: " + dbmd.supportsTableCorrelationNames()));
            case (90):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsTransactions: " + dbmd.supportsTransactions()));
            case (91):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsUnion: " + dbmd.supportsUnion()));
            case (92):
              iS1++;
              tnSCMD.add(new myNode(this, "supportsUnionAll: " + dbmd.supportsUnionAll()));

            // Result-set steps: each myNode reads its set row by row and closes it. These labels
            // are the names jTreeChanged matches to run the same query again.
            case (93):
              iS1++;
              tnRSCMD.add(new myNode(this, "getTableTypes", dbmd.getTableTypes()));
            case (94):
              iS1++;
              tnRSCMD.add(new myNode(this, "getTypeInfo", dbmd.getTypeInfo()));
            case (95):
              iS1++;
              tnRSCMD.add(new myNode(this, "getCatalogs", dbmd.getCatalogs()));
            case (96):
              iS1++;
              // Filters on the current catalog, with no schema, name or type filter.
              tnRSCMD.add(new myNode(this, "getTables", dbmd.getTables(con.getCatalog(), null, null, null)));
            case (97):
              iS1++;
              tnRSCMD.add(new myNode(this, "getTablePrivileges", dbmd.getTablePrivileges(con.getCatalog(), null, "%")));
            case (98):
              iS1++;


            // Reaching case 99 is the only exit; since each case runs its call at most once, the
            // loop ends after at most one failure per case.
            case (99):
              bTrue = false;
          }

        } catch (Exception exRS) {
          System.out.println("Fehler bei getMetaData:RSResultsets " + iS1 + " : " + exRS.getMessage());
        }

      }

      // Uses only rs.getMetaData, not its rows, which dispResultset has already read; stmRs is
      // kept open so that rs remains valid.
      if (rs != null) {
        myNode tnRSMD = new myNode(this, "rsMetaData");
        bTrue = true;
        iS1 = 0;
        String colName = new String();
        while (bTrue) {
          try {
            switch (iS1) {
              case (0):
                iS1++;
              case (1):
                iS1++;
                // Stored in the field so jTreeChanged can reuse the table name.
                rsmd = rs.getMetaData();
              case (2):
                iS1++;
                // Column 1's table name stands for the whole result in the lookups below; for a
                // join that is the first column's table, and a driver may return an empty string
                // when the table is not known.
                tnRSMD.add(new myNode(this, "getTableName: " + rsmd.getTableName(1)));
              case (3):
                iS1++;
                tnRSMD.add(new myNode(this, "getPrimaryKeys", dbmd.getPrimaryKeys(null, null, rsmd.getTableName(1))));
              case (4):
                iS1++;
                // Failures are caught per column, so one unreadable column loses only its own node
                // and the loop continues with the next.
                for (int iCol = 1; iCol <= rsmd.getColumnCount(); iCol++) {
                  try {
                    colName = rsmd.getColumnName(iCol);
                    myNode ColNode = new myNode(this, colName);
                    ColNode.add(new myNode(this, "getColumnLabel: " + rsmd.getColumnLabel(iCol)));
                    // getColumnType is the numeric java.sql.Types code.
                    ColNode.add(new myNode(this, "getColumnType: " + rsmd.getColumnType(iCol)));
                    ColNode.add(new myNode(this, "getColumnTypeName: " + rsmd.getColumnTypeName(iCol)));
                    ColNode.add(new myNode(this, "getPrecision: " + rsmd.getPrecision(iCol)));
                    ColNode.add(new myNode(this, "getScale: " + rsmd.getScale(iCol)));
                    ColNode.add(new myNode(this, "getSchemaName: " + rsmd.getSchemaName(iCol)));
                    ColNode.add(new myNode(this, "isAutoIncrement: " + rsmd.isAutoIncrement(iCol)));
                    ColNode.add(new myNode(this, "isCaseSensitive: " + rsmd.isCaseSensitive(iCol)));
                    ColNode.add(new myNode(this, "isCurrency: " + rsmd.isCurrency(iCol)));
                    ColNode.add(new myNode(this, "isDefinitelyWritable: " + rsmd.isDefinitelyWritable(iCol)));
                    ColNode.add(new myNode(this, "isNullable: " + rsmd.isNullable(iCol)));
                    ColNode.add(new myNode(this, "isReadOnly: " + rsmd.isReadOnly(iCol)));
                    ColNode.add(new myNode(this, "isSearchable: " + rsmd.isSearchable(iCol)));
                    ColNode.add(new myNode(this, "isSigned: " + rsmd.isSigned(iCol)));
                    ColNode.add(new myNode(this, "isWriteable: " + rsmd.isWritable(iCol)));
                    ColNode.add(new myNode(this, "getTableName: " + rsmd.getTableName(iCol)));
                    tnRSMD.add(ColNode);
                  } catch (Exception exCC) {
                    System.out.println("Fehler in den Columns" + exCC.getMessage());
                  }
                }
              case (5):
                iS1++;
              case (6):
                iS1++;
                tnRSMD.add(new myNode(this, "getColumnPrivileges",
                  dbmd.getColumnPrivileges(con.getCatalog(), null, rsmd.getTableName(1), "%")));
              case (7):
                iS1++;

                tnRSMD.add(new myNode(this, "getColumns",
                  dbmd.getColumns(con.getCatalog(), null, rsmd.getTableName(1), "%")));
              case (8):
                iS1++;
                tnRSMD.add(new myNode(this, "getExportedKeys",
                  dbmd.getExportedKeys(con.getCatalog(), null, rsmd.getTableName(1))));
              case (9):
                iS1++;
                tnRSMD.add(new myNode(this, "getImportedKeys",
                  dbmd.getImportedKeys(con.getCatalog(), null, rsmd.getTableName(1))));
              case (10):
                iS1++;
                // Only the parent side (catalog and table) is given; the foreign side is left
                // null.
                tnRSMD.add(new myNode(this, "getCrossReference",
                  dbmd.getCrossReference(con.getCatalog(), null,
                  rsmd.getTableName(1),
                  null, null, null)));

              case (11):

                bTrue = false;
            }
          } catch (SQLException sqlex) {
            System.out.println("SQL Exception  Resultset: " + sqlex.getMessage());
          } catch (Exception sex) {
            System.out.println("sonst. Exception  Resultset bei " + iS1 + ": " + sex.getMessage());
          }
        }
        // Added before ConMetaDatas, so rsMetaData appears as the root's first child.
        tnMD.add(tnRSMD);
      }

      try {
        // The groups are attached after they are filled, so ConMetaDatas lists the connection
        // settings first, then StrngResults, then RSResultSets.
        tnCMD.add(tnSCMD);
        tnCMD.add(tnRSCMD);
        tnMD.add(tnCMD);
      } catch (Exception exMD) {
        System.out.println("Fehler beim Node-anfügen!");
      }
      DefaultTreeModel jTreeModel = (DefaultTreeModel) MDTree.getModel();
      jTreeModel.setRoot(tnMD);
      // The listener is attached to this new tree, so each rebuilt tree forwards its own
      // selections to jTreeChanged.
      MDTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {

        public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
          jTreeChanged(evt);
        }
      });
      return MDTree;
    } else {
      // Also reached when con is null or isClosed throws.
      System.out.println("keine Connection da!");
      DefaultTreeModel jTreeModel = (DefaultTreeModel) MDTree.getModel();
      jTreeModel.setRoot(null);
      return MDTree;
    }
  }




  /**
   * Table model for dispResultset: rows are the given Vectors and headers the column labels.
   * DefaultTableModel cells are editable, and an edit changes only these in-memory Vectors;
   * nothing here writes back to the database.
   */
  static class myDBModel
    extends DefaultTableModel {

    private final Monitor monitor;

    public myDBModel(Monitor monitor, Vector data, Vector colNames) {
      super(data, colNames);
      this.monitor = monitor;
    }

    protected void finalize() throws Throwable {
      super.finalize();
    }
  }

  /**
   * Tree node used for all metadata entries. Its user object is the label, and the constructors
   * add children for the value: a single string, boolean or int, one per array element or
   * separator token, or one subtree per result-set row. Nodes made with only a name have no
   * children.
   */
  public static class myNode extends DefaultMutableTreeNode {

    private final Monitor monitor;

    /**
     * Adds one "==>: " child per row, each holding "label: value" children for every column. A SQL
     * NULL appears as "label: null". rst is closed once read. A null rst yields a single
     * "null - Result" child.
     */
    public myNode(Monitor monitor, String Name, ResultSet rst) {
      super();
      this.monitor = monitor;
      setUserObject(Name);
      if (rst != null) {
        try {
          ResultSetMetaData rsmdt = rst.getMetaData();
          int numCols = rsmdt.getColumnCount();
          myNode tnt;
          // sLabel and sObject carry over between columns, so if reading one fails the child shows
          // the previous column's text instead.
          String sLabel = new String();
          String sObject = new String();
          while (rst.next()) {
            tnt = new myNode(monitor, "==>: ");
            for (int x = 1; x < numCols + 1; x++) {
              try {
                sLabel = rsmdt.getColumnLabel(x);
              } catch (Exception ex2) {
                System.out.println("Fehler in MyNode:getColumnLabel beim getObject: " + x + " " + ex2.getMessage());
              }
              try {
                // getString gives the driver's text form of each value.
                sObject = rst.getString(x);
              } catch (Exception ex3) {
                System.out.println("Fehler in MyNode:getObject: " + x + " " + ex3.getMessage());
              }
              try {
                tnt.add(new myNode(monitor, sLabel + ": " + sObject));
              } catch (Exception ex1) {
                System.out.println("Fehler in MyNode beim getObject: " + x + " " + ex1.getMessage());
              }
            }
            add(tnt);
          }
          // Reached only when every next() succeeded; otherwise the catch prints the error and the
          // rows added so far remain.
          rst.close();
        } catch (Exception ex) {
          System.out.println("Fehler in MyNode bei Resultset: " + ex.getMessage());
        }
      } else {
        add(new myNode(monitor, "null - Result"));
      }
    }

    public myNode(Monitor monitor, String name) {
      super();
      this.monitor = monitor;
      setUserObject(name);
    }

    /**
     * One child holding oContent as its text.
     */
    public myNode(Monitor monitor, String name, String oContent) {
      super();
      this.monitor = monitor;
      setUserObject(name);
      add(new DefaultMutableTreeNode(oContent));
    }

    /**
     * One child with 'true' or 'false', the same text String.valueOf(bBool) would give.
     */
    public myNode(Monitor monitor, String name, boolean bBool) {
      super();
      this.monitor = monitor;
      setUserObject(name);
      String oContent;
      if (bBool) {
        oContent = "true";
      } else {
        oContent = "false";
      }
      add(new DefaultMutableTreeNode(oContent));
    }

    /**
     * One child with the decimal text of iNr, so -3 becomes '-3'.
     */
    public myNode(Monitor monitor, String name, int iNr) {
      super();
      this.monitor = monitor;
      setUserObject(name);
      String sNeu = iNr + "";
      add(new DefaultMutableTreeNode(sNeu));

    }

    /**
     * One child per array element, in array order.
     */
    public myNode(Monitor monitor, String name, String[] oContents) {
      super();
      this.monitor = monitor;
      setUserObject(name);
      int i = 0;

      for (i = 0; i < oContents.length; i++) {

        add(new DefaultMutableTreeNode(oContents[i].toString()));
      }
    }


    /**
     * StringTokenizer treats sSeperator as a set of single-character delimiters and drops empty
     * tokens, so 'a,,b' with ',' yields the children 'a' and 'b'. A null oContent makes the
     * tokenizer throw NullPointerException.
     */
    public myNode(Monitor monitor, String name, String oContent, String sSeperator) {
      super();
      this.monitor = monitor;
      setUserObject(name);

      StringTokenizer myST = new StringTokenizer(oContent, sSeperator, false);
      while (myST.hasMoreElements()) {
        add(new DefaultMutableTreeNode(myST.nextElement()));
      }
    }
  }


}
