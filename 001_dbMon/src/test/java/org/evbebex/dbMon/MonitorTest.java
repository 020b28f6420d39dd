/*
 * Drives the Monitor window end to end: each test points user.home at a new temporary folder, so
 * Monitor reads and writes dbmon.dat there, then starts main and finds the showing Monitor frame.
 * Private Swing fields are reached by reflection, and most reads and writes run on the event
 * dispatch thread through onEdt. waitFor polls a condition on that thread. Buttons that open modal
 * dialogs are clicked through clickLater, so the test thread can find and fill the dialog while it
 * blocks. closeAll closes the connection and disposes every window after each test.
 */
package org.evbebex.dbMon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the Monitor window the way a user does: main opens it on a fresh user.home, the buttons
 * are clicked, and DlgEdit and DlgPassW are filled in where they open. The same sources run
 * against 001_dbMon's Monitor and against 002_dbMon's.
 */
public class MonitorTest {

  /**
   * HSQLDB's JDBC driver class, used in entries that open in-memory databases.
   */
  static final String DRIVER = "org.hsqldb.jdbcDriver";

  /**
   * Gives each test its own empty directory, which serves as user.home.
   */
  @Rule
  public TemporaryFolder home = new TemporaryFolder();

  /**
   * Stays null until start finds the frame, so closeAll checks for null when a test fails early.
   */
  Monitor monitor;
  File dat;

  @Before
  public void freshHome() {
    // Must be set before Monitor.main runs, since Monitor keeps its dbmon.dat under user.home.
    System.setProperty("user.home", home.getRoot().getPath());
    dat = new File(home.getRoot(), "dbmon.dat");
  }

  @After
  public void closeAll() throws Exception {
    // monitor.con is null when no Connect succeeded.
    if (monitor != null && monitor.con != null) monitor.con.close();
    // Disposes every window so that the next test's monitorFrame cannot pick up a frame still
    // showing from this one.
    onEdt(() -> {
      for (Window w : Window.getWindows()) w.dispose();
      return null;
    });
  }

  // --- Start

  @Test
  public void startWritesDefaultsAndListsThemFromTheFile() throws Exception {
    start();
    assertEquals("DB-Monitor", monitor.getTitle());
    assertTrue(monitor.isShowing());
    // With no dbmon.dat present, Monitor writes these four entries, and the file's first list
    // holds their names.
    List<String> defaults = Arrays.asList("MySQL:Test", "hsqldb:", "SAPDB:", "Oracle");
    assertEquals(defaults, boxItems("jCConnections"));
    assertEquals(defaults, readDat().get(0));
  }

  // --- Edit the connection entries

  @Test
  public void editStepsAddsDeletesAndOkStoresTheEntries() throws Exception {
    start();
    clickLater(monitor, "Edit");
    DlgEdit d = dialog(DlgEdit.class);
    // The dialog can be found before its fields are filled, so the test waits for the first
    // entry's name.
    waitFor(() -> "MySQL:Test".equals(d.jTextField3.getText()));
    onEdt(() -> { d.jTextField3.setText("MySQL:Neu"); return null; });
    // "=>" steps to the next entry, and "<=" steps back; the edited name is still there on return,
    // so stepping keeps the edit.
    mouseClick(d, "=>");
    assertEquals("hsqldb:", onEdt(() -> d.jTextField3.getText()));
    mouseClick(d, "<=");
    assertEquals("MySQL:Neu", onEdt(() -> d.jTextField3.getText()));
    // "new" blanks both the URL and name fields for a fresh entry.
    mouseClick(d, "new");
    assertEquals("", onEdt(() -> d.jTextField1.getText() + d.jTextField3.getText()));
    onEdt(() -> { d.jTextField1.setText("jdbc:neu"); d.jTextField3.setText("Neu"); return null; });
    // Stepping back from the new entry shows Oracle, so "new" appended it after the fourth entry.
    mouseClick(d, "<=");
    assertEquals("Oracle", onEdt(() -> d.jTextField3.getText()));
    onEdt(() -> { d.jTextField3.setText("Ora"); return null; });
    // Trace: rename Oracle to Ora, add a blank entry, then delete it to land on Neu; "<=" shows
    // Ora, and deleting Ora shows SAPDB:, leaving MySQL:Neu, hsqldb:, SAPDB:, Neu.
    mouseClick(d, "new");
    mouseClick(d, "delete");
    assertEquals("Neu", onEdt(() -> d.jTextField3.getText()));
    mouseClick(d, "<=");
    assertEquals("Ora", onEdt(() -> d.jTextField3.getText()));
    mouseClick(d, "delete");
    assertEquals("SAPDB:", onEdt(() -> d.jTextField3.getText()));
    click(d, "OK");
    waitFor(() -> !d.isShowing());
    // After OK, the combo box selects the entry the dialog showed last.
    assertEquals("SAPDB:", onEdt(() -> combo("jCConnections").getSelectedItem()));

    // Restarting reloads from dbmon.dat, which shows that OK stored the list; index 3 is Neu's
    // URL.
    restart();
    assertEquals(Arrays.asList("MySQL:Neu", "hsqldb:", "SAPDB:", "Neu"), boxItems("jCConnections"));
    assertEquals("jdbc:neu", monitor.url.get(3));
  }

  @Test
  public void deletingTheOnlyEntryLeavesAnEmptyOne() throws Exception {
    // Lists in file order: names, URLs, drivers, users, passwords.
    writeDat(v("mem"), v("jdbc:hsqldb:mem:x"), v(DRIVER), v("sa"), v(""));
    start();
    clickLater(monitor, "Edit");
    DlgEdit d = dialog(DlgEdit.class);
    waitFor(() -> "mem".equals(d.jTextField3.getText()));
    mouseClick(d, "delete");
    assertEquals("", onEdt(() -> d.jTextField1.getText() + d.jTextField3.getText()));
    click(d, "OK");
    waitFor(() -> !d.isShowing());
    // Deleting the single entry keeps one entry whose five fields are empty strings, rather than
    // leaving empty lists.
    assertEquals(Arrays.asList(v(""), v(""), v(""), v(""), v("")), readDat());
  }

  @Test
  public void editCancelLeavesTheFileAsItWas() throws Exception {
    start();
    // The raw bytes are kept so that any rewrite of the file, even with the same content, would
    // fail the comparison.
    byte[] before = Files.readAllBytes(dat.toPath());
    clickLater(monitor, "Edit");
    DlgEdit d = dialog(DlgEdit.class);
    waitFor(() -> "MySQL:Test".equals(d.jTextField3.getText()));
    mouseClick(d, "new");
    onEdt(() -> { d.jTextField3.setText("Verworfen"); return null; });
    click(d, "CANCEL");
    waitFor(() -> !d.isShowing());
    assertArrayEquals(before, Files.readAllBytes(dat.toPath()));
  }

  // --- Connect

  @Test
  public void connectOpensTheEntryAndShowsTheMetaDataTree() throws Exception {
    connect("connect");
    assertTrue(text("jTextArea1").contains("Verbindung zur Datenbank hergestellt"));
    assertEquals("DB-Monitor: connected to mem", monitor.getTitle());
    TreeNode root = (TreeNode) tree().getModel().getRoot();
    assertEquals("MetaDatas", root.toString());
    TreeNode conMeta = child(root, "ConMetaDatas");
    child(conMeta, "StrngResults");
    child(conMeta, "RSResultSets");
  }

  @Test
  public void connectShowsDriverAndUrlFailuresInTheEditor() throws Exception {
    // Entry 0 names a driver class that does not exist; entry 1 loads HSQLDB, but its URL matches
    // no driver.
    writeDat(v("nodriver", "nourl"), v("jdbc:hsqldb:mem:x", "jdbc:nosuch:x"),
      v("no.such.Driver", DRIVER), v("sa", "sa"), v("", ""));
    start();
    click(monitor, "Connect");
    // The message area holds the exception's toString.
    assertEquals("java.lang.ClassNotFoundException: no.such.Driver", text("jTextArea1"));
    onEdt(() -> { combo("jCConnections").setSelectedIndex(1); return null; });
    click(monitor, "Connect");
    assertTrue(text("jTextArea1"), text("jTextArea1").startsWith("java.sql.SQLException: No suitable driver"));
    // Neither failure leaves a connection or changes the title.
    assertNull(monitor.con);
    assertEquals("DB-Monitor", monitor.getTitle());
  }

  @Test
  public void entryWithoutStoredUserAsksThroughDlgPassW() throws Exception {
    // Empty user and password lists mean the entry has no stored user.
    writeDat(v("mem"), v("jdbc:hsqldb:mem:login"), v(DRIVER), v(), v());
    start();
    clickLater(monitor, "Connect");
    click(dialog(DlgPassW.class), "CANCEL");
    waitFor(() -> dialogs(DlgPassW.class).isEmpty());
    onEdt(() -> null); // connectDB has returned from the dialog
    assertNull(monitor.con);
    assertEquals("DB-Monitor", monitor.getTitle());

    clickLater(monitor, "Connect");
    DlgPassW p = dialog(DlgPassW.class);
    onEdt(() -> {
      // JPasswordField extends JTextField, so the predicate excludes it to reach the user field.
      find(p, JTextField.class, f -> !(f instanceof JPasswordField)).setText("sa");
      return null;
    });
    click(p, "OK");
    waitFor(() -> "DB-Monitor: connected to mem".equals(monitor.getTitle()));
    // HSQLDB reports the user name in upper case.
    assertEquals("SA", monitor.con.getMetaData().getUserName());
  }

  // --- Run SQL

  @Test
  public void runShowsUpdatesAndQueryRowsAndKeepsTheHistory() throws Exception {
    connect("run");
    // DDL reports zero updated rows.
    run("CREATE TABLE T (ID INT PRIMARY KEY, NAME VARCHAR(40))");
    assertEquals("Updates: 0", text("jTextArea2"));
    run("INSERT INTO T VALUES (1, 'ein recht langer Name in der Tabelle')");
    assertEquals("Updates: 1", text("jTextArea2"));
    assertEquals("", text("jTextArea1"));
    run("SELECT * FROM T");
    // Running the same query twice still adds it to the history only once.
    run("SELECT * FROM T");
    JTable t = (JTable) view("jScrollPane2");
    assertEquals(1, t.getRowCount());
    assertEquals("ein recht langer Name in der Tabelle", t.getValueAt(0, 1));
    int cellWidth = t.getDefaultRenderer(t.getColumnClass(1))
      .getTableCellRendererComponent(t, t.getValueAt(0, 1), false, false, 0, 1).getPreferredSize().width;
    // Trace: the column's preferred width is the renderer's preferred width for the widest cell
    // plus 10.
    assertEquals(cellWidth + 10, t.getColumnModel().getColumn(1).getPreferredWidth());
    // After a query, the tree is rebuilt with result-set metadata as the root's first child.
    assertEquals("rsMetaData", ((TreeNode) tree().getModel().getRoot()).getChildAt(0).toString());
    assertEquals(Arrays.asList("CREATE TABLE T (ID INT PRIMARY KEY, NAME VARCHAR(40))",
      "INSERT INTO T VALUES (1, 'ein recht langer Name in der Tabelle')", "SELECT * FROM T"),
      boxItems("jCBHistory"));
  }

  @Test
  public void failingStatementShowsTheDriverMessageAndStaysInTheEditor() throws Exception {
    connect("fail");
    run("SELECT * FROM NOSUCH");
    // The driver's message names the missing table, and the result pane shows text rather than a
    // table.
    assertTrue(text("jTextArea2"), text("jTextArea2").contains("NOSUCH"));
    assertTrue(view("jScrollPane2") instanceof JTextArea);
    assertEquals("SELECT * FROM NOSUCH", text("jTextArea1"));
    // A failing statement is not added to the history.
    assertEquals(0, combo("jCBHistory").getItemCount());
  }

  @Test
  public void withoutConnectionRunAndDisconnectSaySo() throws Exception {
    start();
    run("SELECT 1");
    // Run checks for a connection before executing anything.
    assertEquals("Es besteht keine Verbindung zur Datenbank", text("jTextArea2"));
    click(monitor, "Disconn");
    assertEquals("keine Verbindung vorhanden zun trennen!", text("jTextArea1"));
  }

  // --- SQL history

  @Test
  public void saveSqlKeepsOneOfEachChoosingFillsTheEditorRemoveDrops() throws Exception {
    start();
    // Surrounding spaces are trimmed, and saving the same text twice stores it once.
    setText("jTextArea1", "  SELECT 1  ");
    click(monitor, "Save SQL-String");
    click(monitor, "Save SQL-String");
    setText("jTextArea1", "SELECT 2");
    click(monitor, "Save SQL-String");
    assertEquals(Arrays.asList("SELECT 1", "SELECT 2"), boxItems("jCBHistory"));
    setText("jTextArea1", "");
    // Selecting a history item copies it into the editor.
    onEdt(() -> { combo("jCBHistory").setSelectedIndex(1); return null; });
    assertEquals("SELECT 2", text("jTextArea1"));
    // Remove drops the selected item and empties the editor.
    click(monitor, "Remove SQL");
    assertEquals(Arrays.asList("SELECT 1"), boxItems("jCBHistory"));
    assertEquals("", text("jTextArea1"));
  }

  // --- Clear

  @Test
  public void clearEmptiesEditorAndMessageArea() throws Exception {
    start();
    run("SELECT 1");
    setText("jTextArea1", "SELECT 2");
    click(monitor, "Clear");
    assertEquals("", text("jTextArea1") + text("jTextArea2"));
  }

  // --- Metadata tree

  @Test
  public void metaDataBoxRebuildsTheTreeAndNodesShowTheirTables() throws Exception {
    connect("tree");
    run("CREATE TABLE T (ID INT PRIMARY KEY, NAME VARCHAR(40))");
    run("SELECT * FROM T");
    click(monitor, "MetaData");
    // The first MetaData click leaves the tree pane empty, and the second builds the tree again.
    assertNull(view("jScrollPane3"));
    click(monitor, "MetaData");
    assertEquals("MetaDatas", tree().getModel().getRoot().toString());

    // Each of these JDBC DatabaseMetaData nodes shows its result as a table.
    for (String node : new String[] {"getCatalogs", "getTables", "getTableTypes", "getTypeInfo",
        "getTablePrivileges", "getColumns", "getColumnPrivileges"}) {
      select(node);
      assertTrue(node, view("jScrollPane2") instanceof JTable);
    }
    select("getPrimaryKeys");
    JTable keys = (JTable) view("jScrollPane2");
    assertEquals(1, keys.getRowCount());
    // The key column is looked up by its name, COLUMN_NAME, not by position.
    assertEquals("ID", keys.getValueAt(0, keys.getColumnModel().getColumnIndex("COLUMN_NAME")));
    // StrngResults is a grouping node with no table, so it clears the result pane.
    select("StrngResults");
    assertNull(view("jScrollPane2"));

    // With the connection closed, selecting a node leaves the pane empty and writes the error into
    // the editor.
    monitor.con.close();
    select("getCatalogs");
    assertNull(view("jScrollPane2"));
    assertTrue(text("jTextArea1").length() > 0);
  }

  // --- Disconnect

  @Test
  public void disconnectClosesAndEmptiesTreeAndTable() throws Exception {
    connect("disconnect");
    run("SELECT 1 FROM (VALUES(0))");
    // The connection is kept here so that it can still be checked as closed after Disconn.
    java.sql.Connection c = monitor.con;
    click(monitor, "Disconn");
    assertEquals("Verbindung getrennt!", text("jTextArea1"));
    assertEquals("DB-Monitor: disconnected", monitor.getTitle());
    assertNull(view("jScrollPane2"));
    assertNull(view("jScrollPane3"));
    assertTrue(c.isClosed());
  }

  // --- helpers

  void start() throws Exception {
    // main can return before the frame shows, hence the poll.
    Monitor.main(new String[0]);
    waitFor(() -> monitorFrame() != null);
    monitor = monitorFrame();
  }

  void restart() throws Exception {
    // Disposing runs on the EDT, and the frame then stops showing, so monitorFrame will not return
    // it.
    onEdt(() -> { monitor.dispose(); return null; });
    start();
  }

  /**
   * Returns the first showing Monitor frame, or null.
   */
  Monitor monitorFrame() {
    for (Frame f : Frame.getFrames()) {
      if (f instanceof Monitor && f.isShowing()) return (Monitor) f;
    }
    return null;
  }

  /** One entry "mem" on a new in-memory HSQLDB database, then Connect. */
  void connect(String db) throws Exception {
    // Stores a user, so no DlgPassW opens, and each test names its own in-memory database.
    writeDat(v("mem"), v("jdbc:hsqldb:mem:" + db), v(DRIVER), v("sa"), v(""));
    start();
    click(monitor, "Connect");
    assertEquals("DB-Monitor: connected to mem", monitor.getTitle());
  }

  void run(String sql) throws Exception {
    setText("jTextArea1", sql);
    click(monitor, "Run");
  }

  void select(String name) throws Exception {
    onEdt(() -> {
      JTree t = tree();
      // Breadth-first search, so the shallowest node with the name wins; the AssertionError below
      // is an Error, which onEdt rethrows unwrapped.
      Enumeration<TreeNode> e = ((DefaultMutableTreeNode) t.getModel().getRoot()).breadthFirstEnumeration();
      while (e.hasMoreElements()) {
        DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
        if (name.equals(n.toString())) {
          t.setSelectionPath(new TreePath(n.getPath()));
          return null;
        }
      }
      throw new AssertionError("no node " + name);
    });
  }

  /**
   * Fails with the missing name instead of returning null.
   */
  static TreeNode child(TreeNode parent, String name) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      if (name.equals(parent.getChildAt(i).toString())) return parent.getChildAt(i);
    }
    throw new AssertionError(parent + " has no child " + name);
  }

  JTree tree() throws Exception {
    return (JTree) view("jScrollPane3");
  }

  Component view(String scrollPane) throws Exception {
    // Returns whatever the scroll pane currently shows; this is null after Monitor clears the
    // pane.
    return onEdt(() -> ((JScrollPane) field(scrollPane)).getViewport().getView());
  }

  String text(String area) throws Exception {
    return onEdt(() -> ((JTextArea) field(area)).getText());
  }

  void setText(String area, String s) throws Exception {
    onEdt(() -> { ((JTextArea) field(area)).setText(s); return null; });
  }

  JComboBox combo(String name) throws Exception {
    // This does not switch threads itself; callers wrap its use in onEdt.
    return (JComboBox) field(name);
  }

  List<Object> boxItems(String name) throws Exception {
    return onEdt(() -> {
      JComboBox c = combo(name);
      List<Object> items = new ArrayList<>();
      for (int i = 0; i < c.getItemCount(); i++) items.add(c.getItemAt(i));
      return items;
    });
  }

  Object field(String name) throws Exception {
    // getDeclaredField finds only fields declared on Monitor itself, not inherited ones.
    Field f = Monitor.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(monitor);
  }

  /**
   * Depth-first in component order, returning the first match, or null when none matches.
   */
  static <T extends Component> T find(Container c, Class<T> type, java.util.function.Predicate<T> p) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k) && p.test(type.cast(k))) return type.cast(k);
      if (k instanceof Container) {
        T t = find((Container) k, type, p);
        if (t != null) return t;
      }
    }
    return null;
  }

  static AbstractButton button(Container c, String text) {
    // Matches the button's exact text.
    AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
    if (b == null) throw new AssertionError("no button " + text);
    return b;
  }

  static void click(Container c, String text) throws Exception {
    // doClick runs the listeners before invokeAndWait returns, so the action's effects are visible
    // right after click.
    onEdt(() -> { button(c, text).doClick(); return null; });
  }

  /** For a button that opens a modal dialog: the click runs while the test goes on. */
  static void clickLater(Container c, String text) {
    // invokeLater returns at once, whereas invokeAndWait would block until the modal dialog
    // closed.
    SwingUtilities.invokeLater(() -> button(c, text).doClick());
  }

  /** DlgEdit's stepping buttons listen for mouse clicks, as a user's click gives them. */
  static void mouseClick(Container c, String text) throws Exception {
    onEdt(() -> {
      AbstractButton b = button(c, text);
      // Dispatched straight to the button on the EDT, a single left-button click at (2,2), so its
      // mouse listeners run before this returns.
      b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
      return null;
    });
  }

  /**
   * Only showing windows count, so disposed dialogs drop out.
   */
  static <T extends Window> List<T> dialogs(Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Window w : Window.getWindows()) {
      if (type.isInstance(w) && w.isShowing()) found.add(type.cast(w));
    }
    return found;
  }

  static <T extends Window> T dialog(Class<T> type) throws Exception {
    // Waits up to the 10-second limit of waitFor.
    waitFor(() -> !dialogs(type).isEmpty());
    return dialogs(type).get(0);
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    // Polls every 50 ms for up to 10 seconds, evaluating the condition on the EDT.
    long end = System.currentTimeMillis() + 10000;
    while (!onEdt(condition)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(50);
    }
  }

  static <T> T onEdt(Callable<T> c) throws Exception {
    // invokeAndWait cannot be called from the EDT, so the callable runs directly there.
    if (SwingUtilities.isEventDispatchThread()) return c.call();
    // The lambda cannot assign a local variable, so a one-slot array carries the result out.
    Object[] result = new Object[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          result[0] = c.call();
        } catch (Exception e) {
          // Trace: a checked exception is wrapped here, so the caller gets this RuntimeException
          // rather than the original exception; Errors such as AssertionError escape unwrapped.
          throw new RuntimeException(e);
        }
      });
    } catch (java.lang.reflect.InvocationTargetException e) {
      if (e.getCause() instanceof Error) throw (Error) e.getCause();
      // The cause is the RuntimeException from the wrapper above, or an unchecked exception thrown
      // by the callable.
      throw (Exception) e.getCause();
    }
    return (T) result[0];
  }

  /**
   * A raw Vector, matching the Vectors that Monitor serializes.
   */
  static Vector v(String... items) {
    return new Vector(Arrays.asList(items));
  }

  /** dbmon.dat as Monitor writes it: names, URLs, drivers, users, passwords. */
  void writeDat(Vector... lists) throws Exception {
    // Index i in each inner list belongs to entry i.
    try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(dat))) {
      o.writeObject(new Vector(Arrays.asList(lists)));
    }
  }

  Vector<List<String>> readDat() throws Exception {
    try (ObjectInputStream o = new ObjectInputStream(new FileInputStream(dat))) {
      // The result is a Vector of lists, with the names first.
      return (Vector) o.readObject();
    }
  }
}
