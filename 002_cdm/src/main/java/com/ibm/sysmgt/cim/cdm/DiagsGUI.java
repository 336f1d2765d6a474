/*
 * Builds and runs a Swing window for running diagnostic tests on devices. The constructor starts a
 * background thread that fetches the testable devices through a DiagsClient while a splash screen
 * shows collection progress, then fills a tree with one node per device and one child node per
 * test. The user selects tree nodes or builds a test set, which is a Vector of alternating test
 * and device entries mirrored row by row in a table model and saved or loaded by object
 * serialization. runTest walks either the whole set or the one selected test, and execTest runs
 * each pair through the client, polls it until it ends and word-wraps the results into the results
 * area. setGUIState is where the add, start and stop buttons and the test-set menu items are
 * switched, and it relies on the menu order built in initMenuBar.
 */
package com.ibm.sysmgt.cim.cdm;

import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.cim.UnsignedInt8;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DiagsGUI extends JxFrame implements Runnable,
                                                 ActionListener,
                                                 TreeSelectionListener {

	private ResourceBundle DiagsVersion;
	private SplashWindow splash;
	private String VersionNumber, BuildId;

	protected final static int DELAY = 250;

	// used with setGUIState method
	protected final static int INITIAL = 0;
	protected final static int RUNNING = 1;
	protected final static int STARTABLE = 2;
	protected final static int STOPPED = 3;
	protected final static int JUST_TESTSET = 4;
	
		
	private boolean done;
	private int max;
	private int current;
		
	private Thread gatherThread;
		
	/**
	 * Runs on a 0 to 100 scale; execTest sets it to each polled PercentComplete value.
	 */
	JProgressBar        progress_bar = new JProgressBar();
	JTextArea           res_text = new JTextArea();
	JTextArea           set_text = new JTextArea();
	JTextArea           dev_text = new JTextArea();
	DefaultTableModel   testSetModel = new DefaultTableModel();
	UneditableJTable    set_table = new UneditableJTable(testSetModel);
	JScrollPane         dev_scrollpane = new JScrollPane(dev_text);
	JScrollPane         set_scrollpane = new JScrollPane(set_table);
	JScrollPane         res_scrollpane = new JScrollPane(res_text,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	JMenuBar            menu_bar = new JMenuBar();
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Computer System");
	JTree               tree = new JTree(root);
	/**
	 * These values equal the tree depths the add action tests: the root is depth 0, devices are
	 * depth 1 and tests are depth 2, as built by addNodes.
	 */
	public static final int COMPUTER_NODE = 0;
	public static final int DEVICE_NODE = 1;
	public static final int TEST_NODE = 2;
	GridBagConstraints  constraints = new GridBagConstraints();
	Insets            insets = new Insets(0, 0, 0, 0);
	private JButton     start_button = new JButton("Start");
	private JButton     stop_button = new JButton("Stop");
	private JButton     add_button = new JButton("Add Selection");
	private JButton     clear_button = new JButton("Clear Results");
	private JButton		save_button = new JButton("Save Results");
	private JButton		save_set_button = new JButton("Save Set");
	private JButton		load_set_button = new JButton("Load Set");
	private JButton		new_set_button = new JButton("New Set");
	private JButton		help_button = new JButton("Help");
	private JLabel      results_label = new JLabel("Results");
	private JLabel		progress_label = new JLabel("Progress");
	private JLabel		set_label = new JLabel("Test Set");
	JPopupMenu 		popupMenu = new JPopupMenu();
	/**
	 * Holds the test set as consecutive pairs, a CdmTest followed by the CdmDevice it runs on.
	 * Every add, load and run step writes or reads two entries per table row, so the order must be
	 * kept; for example three rows mean six entries.
	 */
	Vector				testSet = new Vector();
	
	private JFrame		help_window = new JFrame();
	private JEditorPane help_pane = new JEditorPane();
	private JScrollPane help_scrollpane = new JScrollPane(help_pane);
	
	/**
	 * Filled by run on the gathering thread; it stays null if that call throws, which the
	 * constructor treats as a failed collection before it exits.
	 */
	private TestableDevices devices = null;
	/**
	 * The pair that runTest is executing; both are overwritten before each execTest call.
	 */
	CdmTest currentTest = null;
	CdmDevice currentDevice = null;

	SwingWorker TestThread;
	
	/**
	 * Checked before each pair in the set loop of runTest; execTest clears it on interruption so
	 * the remaining pairs are skipped.
	 */
	boolean runningSet = true;
	/**
	 * Set when Start is pressed and cleared when a run finishes, fails or is interrupted.
	 */
	boolean testRunning = false;
	
		//properties, services
	DiagsClient diagsClient = new DiagsClient();
	
	/**
	 * Blocks until device collection reports completion, then builds the whole window and shows
	 * it. If no devices were collected it shows an error and ends the process.
	 */
	public DiagsGUI() {

  		//Set title, splash screen
  		VersionNumber = getVersion();
		setTitle("Real Time Diagnostics v" + VersionNumber);	
		splash = new SplashWindow("com/ibm/sysmgt/cim/cdm/rtd_logo_new.jpg", this);
		
		//Start thread that gathers the testable devices while the splash screen shows progress
		gatherThread = new Thread(this);
		gatherThread.start();

		
		// i is the value shown on the splash bar. Every half second it takes the reported Progress
		// when that value is higher. Otherwise it creeps up by 10 and drops back to 1 once it
		// reaches 950, so the loop ends only when the reported value reaches at least 1000.
		// Example: with reports stuck at 0 it goes 10, 20 ... 950, then 1, 11 ...; a report of
		// 1000 ends the loop.
		int i = 0;
		while ( i < 1000)
		{
			try
			{
				Thread.sleep(500);
				int _i;
				// A missing or non-Integer Progress value throws, and the empty catches absorb it,
				// so i is left unchanged for that round.
				_i = ((Integer)diagsClient.getCollectionProgress().get("Progress")).intValue();
				if ((_i > i))
					i = _i;
				else if (i < 950)
					i += 10;
				else
					i = 1; //one or more providers are still loading
			}
			catch (IllegalArgumentException e) {}
			catch (Exception e) {}
			
			splash.setProgressValue(i);
		}
		// The gathering thread is interrupted once collection is reported complete, and the
		// constructor reads devices only after this point.
		gatherThread.interrupt();
		
		//Check if data was loaded
		if (devices == null || devices.isEmpty()) {
  		(new JOptionPane("Error collecting diagnostic tests.        ", JOptionPane.ERROR_MESSAGE)).createDialog(this,"IBM Real Time Diagnostics v"+VersionNumber).show();
			// The client is cleaned up before System.exit, as the exit action also does.
			diagsClient.cleanup();
  		System.exit(0);
  	}
		

		setCloseClick();	//set closing event

		progress_bar.setMinimum(0);
		progress_bar.setMaximum(100);
		progress_bar.setStringPainted(true);

		getContentPane().setLayout( new GridBagLayout() );

		// Results text area characteristics
		res_text.setLineWrap  (false);
		res_text.setEditable  (false);
		
		// Build menu and help armatures
		initHelp();
		
		// The menu bar must exist before setGUIState runs below, because setTestSetMenuState looks
		// up the File and Options items by position.
		initMenuBar(menu_bar);
		
		setJMenuBar(menu_bar);
		
		initTestSet();
		
		// Register this class as a listener to UI components

		add_button.addActionListener(this);
		start_button.addActionListener(this);
		stop_button.addActionListener(this);
		clear_button.addActionListener(this);
		save_button.addActionListener(this);
		new_set_button.addActionListener(this);
		save_set_button.addActionListener(this);
		load_set_button.addActionListener(this);
		tree.addTreeSelectionListener(this);
		// Discontiguous selection lets the add action take several devices or tests at once
		// through getSelectionPaths.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		
		// Layout the interface.

		setGUIState(INITIAL);
		
		// Configure progress bar characteristics

		progress_bar.setMinimum(0);
		progress_bar.setMaximum(100);
		progress_bar.setStringPainted(true);

		//Build tree data
		DefaultMutableTreeNode category = null;
		DefaultMutableTreeNode book = null;
		Vector testStore = new Vector();
		

		Enumeration e = devices.elements();
		while (e.hasMoreElements())
		{
			// One scratch Vector is reused for every device. addNodes copies each test into its
			// own tree node, so clearing the Vector here does not affect nodes already built.
			testStore.removeAllElements();
			CdmDevice temp_device = (CdmDevice)e.nextElement();
			Enumeration d = temp_device.getTests();
			while (d.hasMoreElements())
			{
				testStore.addElement((CdmTest)d.nextElement());
			}
			addNodes(temp_device, testStore);		
		}
		
		//expand the tree
		int rowCount = tree.getRowCount();
		// The row count is read again on each pass because expanding a device inserts its test
		// rows, so the loop reaches every device node below and expands it too.
		for (int j=0; j<tree.getRowCount(); j++)
			tree.expandRow(j);
		
		//add listener for mouse events
		DiagsGUIClosure ml = new DiagsGUIClosure(this);
		tree.addMouseListener(ml);
		
		// The tree goes into the scroll pane only after all nodes are added and expanded.
		dev_scrollpane.getViewport().add(tree);

		addMainGUI();
		addTestSetGUI();
		res_text.append("                                                         \n");

		setGUISize();
		
		validate();
		// The splash is closed just before the main window appears.
		splash.close();
		setVisible(true);
	}
	
	/**
	 * Returns the Version key of the DiagsVersion bundle, or "2" when either the bundle or the key
	 * cannot be found.
	 */
	private String getVersion() {
		
		ResourceBundle DiagsVersion;
		try {
			DiagsVersion = ResourceBundle.getBundle("com.ibm.sysmgt.cim.cdm.DiagsVersion");
		} catch (Exception e) {
			return "2";
		}
		try {
			return DiagsVersion.getString("Version");
		} catch (MissingResourceException m){
			return "2";
		}
		
	}
	
	/**
	 * Does the same lookup as getVersion for the BuildId key. The fallback text also becomes the
	 * About dialog title.
	 */
	private String getBuildId() {
		
		ResourceBundle DiagsVersion;
		try {
			DiagsVersion = ResourceBundle.getBundle("com.ibm.sysmgt.cim.cdm.DiagsVersion");
		} catch (Exception e) {
			return "About IBM Real Time Diagnostics";
		}
		try {
			return DiagsVersion.getString("BuildId");
		} catch (MissingResourceException m){
			return "About IBM Real Time Diagnostics";
		}
		
	}
	
	/**
	 * On screens under 700 pixels tall the frame takes the full width and the height less 30, so
	 * 1024 by 600 gives 1024 by 570. Otherwise it is a fixed 950 by 700 window, centred.
	 */
	private void setGUISize() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		
		if (dim.getHeight() < 700) {
			this.setSize((int) dim.getWidth(), (int) dim.getHeight()-30);
		
		} else {
			this.setSize( 950, 700 );
			SwingUtils.CenterWindow( this );
		}
	
	}
	
  /**
   * Body of the gathering thread that the constructor starts. Any exception is printed and leaves
   * devices null.
   */
  public void run() {
  	try{
  		devices = diagsClient.GetTestableDevices();
  	}
  	catch (Exception e){
      	System.out.println("Exception: "+e);
  	}
	}
	
	public void valueChanged(TreeSelectionEvent e) {

		//Updates the display when the tree selection changes.  If there is
		//an item selected, the run button is enabled.  If no items are selected,
		//the run button is enabled only when the test set is not empty.

		if (tree.isSelectionEmpty()) {
			if (testSet.isEmpty())
				this.setGUIState(INITIAL);
			else
				this.setGUIState(JUST_TESTSET);
		}
		else
			this.setGUIState(STARTABLE);
	}
	
	/**
	 * Dispatches on the action command strings set in addMainGUI and initMenuBar. Apart from the
	 * console trace, a command that matches no branch does nothing.
	 */
	public void actionPerformed(ActionEvent e){

		System.out.println("In actionPerformed");
		if ( e.getActionCommand().equals("add") ) {
			// Each selected path is handled on its own and entries are appended without a
			// duplicate check, so selecting a device and one of its tests adds that test twice.
			TreePath tp[] = tree.getSelectionPaths();
			for(int t=0; t<tp.length; t++) {
				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)(tp[t].getLastPathComponent());
				Object obj = selNode;
				/* if nothing is selected */
				if (obj == null)
					return;
				/*now we know we have something selected, if it's a CdmDevice, added all it tests
				 * if it's a CdmTest, add this test*/
				obj = selNode.getUserObject();
				CdmDevice curr_dev;
				CdmTest curr_test;

				// The node depth decides what is added: a device adds all of its tests, a test
				// adds itself with its parent device, and the root adds every test of every
				// device. Each test appends a test and device pair to testSet and a table row
				// numbered one past the current row count. A device with three tests added to an
				// empty set gives rows 1, 2 and 3.
				if (selNode.getLevel() == 1) {
					/*This node is a device, add all nodes*/
					curr_dev = (CdmDevice)selNode.getUserObject();
					Enumeration ts = curr_dev.getTests();
					while (ts.hasMoreElements()) {
						curr_test = (CdmTest)ts.nextElement();
						testSet.add(curr_test);
						testSet.add(curr_dev);
						Vector row = new Vector();
						row.add(new Integer(testSetModel.getRowCount()+1));
						row.add(curr_test.toString());
						row.add(curr_dev.toString());
						testSetModel.addRow(row);						
					}					

				} else if (selNode.getLevel() == 2) {
					/*This node is a test*/
					curr_test = (CdmTest)obj;
					curr_dev = (CdmDevice)((DefaultMutableTreeNode)selNode.getParent()).getUserObject();
					testSet.add(curr_test);
					testSet.add(curr_dev);
					Vector row = new Vector();
					row.add(new Integer(testSetModel.getRowCount()+1));
					row.add(curr_test.toString());
					row.add(curr_dev.toString());
					testSetModel.addRow(row);
				} else if (selNode.getLevel() == 0) {
					CdmDevice temp_device = null;
						CdmTest temp_test = null;
						Enumeration e1 = devices.elements();
						while (e1.hasMoreElements())
						{
							temp_device = (CdmDevice)e1.nextElement();
							Enumeration ts = temp_device.getTests();
							while (ts.hasMoreElements()) {
								temp_test = (CdmTest)ts.nextElement();
								testSet.add(temp_test);
								testSet.add(temp_device);
								Vector row = new Vector();
								row.add(new Integer(testSetModel.getRowCount()+1));
								row.add(temp_test.toString());
								row.add(temp_device.toString());
								testSetModel.addRow(row);
							}
						}
				}
			}
			// After any add, Start is enabled, since the set is no longer empty.
			this.setGUIState(STARTABLE);
			return;
		}
		if ( e.getActionCommand().equals("clear") ) {
			res_text.setText("");
		} else if ( e.getActionCommand().equals("start") ) {
			// spawnTest(false) means the set is run when it has entries; with an empty set,
			// runTest falls back to the selected tree test.
			this.setGUIState(RUNNING);
			testRunning = true;
			spawnTest(false);
		} else if ( e.getActionCommand().equals("stop") ) {
			new DiagsGUIClosure2(this).start();
		} else if ( e.getActionCommand().equals("save") ) {
			System.out.println("action: save");
			// Saves the plain text of the results area to the chosen file. The writer is closed in
			// finally whether or not the write succeeded.
			final JFileChooser fc = new JFileChooser();
			int returnVal = fc.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				BufferedWriter outFile = null;
				try {
					outFile = new BufferedWriter(new FileWriter(fc.getSelectedFile()));
					res_text.write(outFile);
				} catch(IOException ex) {
					System.out.println("Error creating file");
					(new JOptionPane()).showMessageDialog(this, "Error creating file");
				} finally {
					try {
						if (outFile != null) {
							outFile.close();
						}
					} catch (IOException ex) {
						(new JOptionPane()).showMessageDialog(this, "Error saving file");
					}
				}				
			}
		} else if ( e.getActionCommand().equals("newset") ) {
			// Table rows and set entries are cleared together to keep one row per pair.
			testSetModel.setRowCount(0);
			testSet.clear();
		} else if ( e.getActionCommand().equals("loadset") ) {
			/* open a file and read in a list of tests and a list of devices then go thru and
			 * add to testset model*/
			System.out.println("action: loadset");
			// The current set is cleared before the chooser opens, so cancelling the dialog leaves
			// an empty set.
			set_text.setText("");
			testSetModel.setRowCount(0);
			testSet.clear();
			final JFileChooser fc = new JFileChooser();
			int returnVal = fc.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				ObjectInputStream ois = null;
				try {
					ois = new ObjectInputStream(new FileInputStream(fc.getSelectedFile()));
					// a test set file holds only tests, devices and their CIM values
					ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
							"java.lang.*;java.util.Vector;com.sun.wbem.cim.*;com.ibm.sysmgt.cim.cdm.*;!*"));
					// The stored object replaces testSet outright, and its entries are then read
					// two at a time to rebuild the table. A file with an odd entry count or wrong
					// types fails inside this try, and the catch below clears both the set and the
					// table.
					testSet =  (Vector)(ois.readObject());
					ois.close();
					Enumeration ts = testSet.elements();
					while(ts.hasMoreElements()) {
						CdmTest temp_test = (CdmTest)ts.nextElement();
						CdmDevice temp_device = (CdmDevice)ts.nextElement();
						Vector row = new Vector();
						row.add(new Integer(testSetModel.getRowCount()+1));
						row.add(temp_test.toString());
						row.add(temp_device.toString());
						testSetModel.addRow(row);
					}

					// With a tree selection both the selection and the set can be started; without
					// one, only the loaded set can.
					if (tree.isSelectionEmpty())
						this.setGUIState(JUST_TESTSET);
					else
						this.setGUIState(STARTABLE);
					
				} catch(Exception ex) {
					testSetModel.setRowCount(0);
					testSet.clear();
					(new JOptionPane()).showMessageDialog(this, "Invalid RTD Test Set data file");
					System.out.println("Error opening file");
				}
			}
		} else if ( e.getActionCommand().equals("saveset") ) {
			System.out.println("action: saveset");
			final JFileChooser fc = new JFileChooser();
			int returnVal = fc.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				ObjectOutputStream oos = null;
				try {
					// Writes the whole pair Vector as one object, the same form the load action
					// reads back.
					oos = new ObjectOutputStream(new FileOutputStream(fc.getSelectedFile()));
					oos.writeObject(testSet);
					oos.close();
				} catch(IOException ex) {
					(new JOptionPane()).showMessageDialog(this, "Error saving Test Set data");
					System.out.println("Error creating file");
				}
			}
		} else if ( e.getActionCommand().equals("help") ) {
			try {
				File currDir = new File(".");
				System.out.println("Current dir : " + currDir.getCanonicalPath());
				// The help page is a file URL relative to the working directory, which is printed
				// just before it. A load failure is only printed, and the help window still opens.
				help_pane.setPage( "file:.." + File.separator + "httpserv" + File.separator + "help" + File.separator
						+ "en" + File.separator + "diags" + File.separator + "swdxdmst11.HTM");
			} catch (Exception ec) {
				System.out.println(ec);
			}
			help_window.setVisible(true);
		} else if ( e.getActionCommand().equals("enable_sets") ) {
			// Reads the Enable Test Sets check item by position: menu 1 is Options, and item 0 is
			// its only entry. Unchecking clears the set and removes the test-set widgets from the
			// content pane. Checking adds the label and table back through addTestSetGUI, and show
			// refreshes the frame.
			if(((JCheckBoxMenuItem)((JMenu)menu_bar.getComponent(1)).getItem(0)).getState() != true) {
				// make sure this goes into GUI state method
				testSetModel.setRowCount(0);
				testSet.clear();
				
				getContentPane().remove(set_scrollpane);
				getContentPane().remove(load_set_button);
				getContentPane().remove(new_set_button);
				getContentPane().remove(save_set_button);
				getContentPane().remove(set_label);
				show();
			} else {
				addTestSetGUI();
				show();
			}
		} else if ( e.getActionCommand().equals("about") ) {
			//get version info from DiagsVersion.properties
			BuildId = getBuildId();
			(new JOptionPane()).showMessageDialog(this, "IBM Real Time Diagnostics v"+ VersionNumber+"\n" +
					"(c) Copyright IBM Corporation 2000, 2004. All Rights Reserved.\n\n" +
					"IBM is a trademark or registered trademark of IBM Corporation,\n" +
					"in the United States, other countries, or both.", BuildId ,JOptionPane.INFORMATION_MESSAGE);
		} else if ( e.getActionCommand().equals("exit") ) {
			diagsClient.cleanup();
			System.exit(0);
		}
	}

	/**
	 * Adds one device node under the root and one child node per test, in the given order. This
	 * gives the depth 1 and depth 2 nodes the rest of the class relies on.
	 */
	private void addNodes(CdmDevice deviceAdd, Vector testAdd) {
		DefaultMutableTreeNode device = new DefaultMutableTreeNode(deviceAdd);
		root.add(device);
		
		Enumeration e = testAdd.elements();
		while (e.hasMoreElements()) {
			device.add(new DefaultMutableTreeNode((CdmTest)e.nextElement()));
		}
	}


	/**
	 * Places a component in the grid bag. The argument named row is stored as gridx (the column)
	 * and col as gridy (the row), so addGBComponent(x, 2, 7, ...) puts x in column 2 of row 7.
	 */
	private void addGBComponent(  Component component, int row, int col,
			double wx, double wy, int width, int height, int ix, int iy, 
			int fill, int anchor,
			int top, int left, int bottom, int right) {

		constraints.gridx = row;
		constraints.gridy = col;
		constraints.weightx = wx;
		constraints.weighty = wy;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.ipadx = ix;
		constraints.ipady = iy;
		constraints.fill = fill;
		constraints.anchor = anchor;
		insets.top = top;
		insets.left = left;
		insets.bottom = bottom;
		insets.right = right;
		// Reusing one constraints object and one insets object works because GridBagLayout stores
		// a copy of the constraints, insets included, on each add.
		constraints.insets = insets;


		getContentPane().add(component, constraints);
	}
	
	/**
	 * Sets up the three-column test set table. Rows are added only through the model, and
	 * getColumn below looks the column up by the model's column name.
	 */
	private void initTestSet() {
		set_table.setPreferredScrollableViewportSize(new Dimension(100,50));
		set_table.setColumnSelectionAllowed(false);
		set_table.setCellSelectionEnabled(false);
		set_table.setRowSelectionAllowed(true);
		testSetModel.addColumn("#");
		testSetModel.addColumn("Test");
		testSetModel.addColumn("Device");
		set_table.getColumn("#").setMaxWidth(25);
		DiagsGUIClosure3 kl = new DiagsGUIClosure3(this);
			
		// Key presses on the table go to a DiagsGUIClosure3 built with this frame. Single
		// selection keeps at most one row selected.
		set_table.addKeyListener(kl);
		set_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	private void addMainGUI() {
		// Grid plan: the tree fills column 0 across rows 0 to 6. The test set label and table sit
		// at rows 0 and 1, the progress widgets at rows 3 and 4, and the results at rows 5 and 6.
		// The buttons share row 7.
		addGBComponent( dev_scrollpane, 0, 0, 0.5, 1.0, 1, 7, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 5, 5, 5 ,5 );

		addGBComponent ( progress_label, 2, 3, 0.2, 0, 8, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 5, 10, 0, 1);
		addGBComponent (     progress_bar, 2, 4, 0.1, 0.01, 9, 1, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 2, 5, 5, 5);

		addGBComponent (results_label, 2, 5, 0.2, 0.0, 9, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 1, 10, 1, 1);


		addGBComponent( res_scrollpane, 2, 6, 0.6, 0.75, 9, 1, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 2, 5, 5, 5);

		add_button.setMnemonic('a');
		// The action commands set here must match the strings actionPerformed compares against.
		add_button.setActionCommand("add");
		addGBComponent(add_button, 0, 7, 0.1, 0.0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 2, 3, 5, 5);
		
		start_button.setMnemonic('s');
		start_button.setActionCommand("start");
		addGBComponent(start_button, 2, 7, 0.01, 0.0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, 2, 5, 5, 0);

		stop_button.setMnemonic('t');
		stop_button.setActionCommand("stop");
		addGBComponent(stop_button, 3, 7, 0.01, 0.0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, 2, 0, 5, 5);

		clear_button.setMnemonic('c');
		clear_button.setActionCommand("clear");
		addGBComponent(clear_button, 9, 7, 0.5, 0.0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 2, 2, 5, 5);


	}
	/**
	 * Adding these two components again is how enable_sets brings the test set panel back; they
	 * return to the same cells they had at startup.
	 */
	private void addTestSetGUI() {
		addGBComponent(set_label, 2, 0, 0.2, 0.0, 8, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 5, 10, 0, 1);
		addGBComponent(set_scrollpane, 2, 1, 0.6, 0.14, 9, 1, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 2, 5, 4, 5);
	}

	
	/**
	 * Stores the new DiagsGUIClosure4 in TestThread and starts it, passing runOne through
	 * unchanged.
	 */
	final void spawnTest(final boolean runOne) {
        TestThread = new DiagsGUIClosure4(this, runOne);
        TestThread.start();
	}
	
	/**
	 * Returns "True" once a run ends, and "False" when the set path was not taken and no tree node
	 * is selected. With a non-empty set and runOne false, the whole set is run; otherwise the last
	 * selected tree node decides.
	 */
	final String runTest(boolean runOne) {
			

			
			if (!testSet.isEmpty() && !runOne) {
				
				int i = 0;
				runningSet = true;
				Enumeration e = testSet.elements();
				// Each pass takes a test and then its device, and the loop stops early once an
				// interruption inside execTest clears runningSet.
				while(e.hasMoreElements() && runningSet) {
					i++;
					currentTest = (CdmTest)e.nextElement();
					currentDevice = (CdmDevice)e.nextElement();
				
					execTest(currentTest, currentDevice);
				}
				// The frame goes back to STARTABLE after the set, whether it finished or was
				// stopped.
				this.setGUIState(STARTABLE);
				testRunning = false;
				runningSet = false;
				return "True";

			}
			
			//If a test other than root node is selected, run that test.

			DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)(tree.getLastSelectedPathComponent());
			Object obj = selNode;
			
			/* if nothing is selected */
			if (obj == null)
				return "False";

			/* if it's a leaf (test), run, if it's a device, ignore*/
			obj = selNode.getUserObject();
			// Only a leaf is run, so when a device with tests is selected, nothing runs beyond the
			// state reset below.
			if (selNode.isLeaf()) {
				currentTest = (CdmTest)obj;
				currentDevice = (CdmDevice)((DefaultMutableTreeNode)selNode.getParent()).getUserObject();
				execTest(currentTest, currentDevice);
				
			}
			this.setGUIState(STARTABLE);
			testRunning = false;

			return "True";		
	}

	/**
	 * Prints the header, asks for confirmation of destructive tests, starts the test through the
	 * client, polls it every half second until it ends and prints the result. Nothing after the
	 * header happens if the user declines.
	 */
	private void execTest(CdmTest currentTest, CdmDevice currentDevice) {
		printHeader(currentTest, currentDevice);
		if (destTestDialog(currentTest)) {
		
			try{
				diagsClient.RunTest(currentTest, currentDevice);
				
				// Thread.interrupted also clears the flag, so an interrupt that arrived during
				// RunTest is acted on here once.
				if (Thread.interrupted())
					throw new InterruptedException();

				// Starting from 0 percent and state 4 keeps the loop running when the first reads
				// fail to cast. Each later failed cast keeps the previous values.
				int percentComplete = 0;
				//state 4: test still running; kept if the property is not yet set
				int testState = 4;
				try{
					percentComplete = ((UnsignedInt8)diagsClient.getResultProperty(currentTest, "PercentComplete")).intValue();
					testState = ((UnsignedInt16)diagsClient.getResultProperty(currentTest, "TestState")).intValue();
				}catch(ClassCastException cce){
				}
				// Polling ends when PercentComplete reaches 100 or TestState leaves 4. For
				// example, reads of 40 and then 100, both with state 4, stop after the second
				// round. Each round also updates the bar and pings the client.
				while (percentComplete < 100 && testState == 4){
					Thread.sleep(500);
				    try{
						percentComplete = ((UnsignedInt8)diagsClient.getResultProperty(currentTest, "PercentComplete")).intValue();
						testState = ((UnsignedInt16)diagsClient.getResultProperty(currentTest, "TestState")).intValue();
				    }catch(ClassCastException cce){
				    }

					progress_bar.setValue(percentComplete);
					diagsClient.pingDiag(currentTest);
				}
				printResult(currentTest);
			} catch (InterruptedException ie) {
				// An interrupt from sleep or from the check above stops the whole set by clearing
				// runningSet, and the result is not printed.
				System.out.println("Testing interrupted");
				runningSet = false;
				testRunning = false;
				this.setGUIState(STARTABLE);
			} catch (Exception exception) {
				// Any other failure is reported in the results area as not completed. runTest
				// still moves on to the next pair, because runningSet is left as it was.
				this.setGUIState(STARTABLE);
				appendResult("Action did not complete.\n", 3);
				testRunning = false;
				System.out.println("Exception: "+exception);
	            exception.printStackTrace();
	
			}
	    }
	}


	/**
	 * Informational tests are headed Viewing and other tests Testing, at indent 0, with the test
	 * caption under the heading at indent 1.
	 */
	private void printHeader(CdmTest currentTest, CdmDevice currentDevice) {
		
		if (currentTest.isInformational())
			appendResult("Viewing " + currentDevice.getCaption(), 0);
		else
			appendResult("Testing " + currentDevice.getCaption(), 0);
		appendResult(currentTest.getCaption(), 1);
		
	}


	/**
	 * Reads TestState once and prints according to it. For a non-informational test, 2 prints
	 * Working correctly; 3 prints Failure found with each TestResults entry and the recommended
	 * actions; any other value prints Unknown with the actions. An informational test lists its
	 * TestResults when there are any and adds actions only for state 3. Any exception is printed
	 * to the console, and the rest is skipped.
	 */
	private void printResult(CdmTest currentTest) {
		
		try{
			
			UnsignedInt16 tmpUnsignedInt = (UnsignedInt16)diagsClient.getResultProperty(currentTest, "TestState");
			
			if (!currentTest.isInformational()) {
				if (tmpUnsignedInt.intValue() == 2) {
					appendResult("Device Status: Working correctly", 3);
				} else if (tmpUnsignedInt.intValue() == 3) {
					appendResult("Device Status: Failure found", 3);
					Vector tmpVector1 = (Vector)diagsClient.getResultProperty(currentTest, "TestResults");
					for (int i = 0; i < tmpVector1.size(); i++) {
						// Checked between entries so that a stop request ends a long listing; the
						// thrown exception is caught below.
						if (Thread.interrupted())
							throw new InterruptedException();
						appendResult(tmpVector1.elementAt(i).toString(), 3);
					}
					printActionOnFailure(currentTest);
				} else {
					appendResult("Device Status: Unknown", 3);
					printActionOnFailure(currentTest);
				}
			} else {
				Vector tmpVector = (Vector)diagsClient.getResultProperty(currentTest, "TestResults");
				if (!tmpVector.isEmpty()) {
					appendResult("Information Returned:", 2);
					for (int i = 0; i < tmpVector.size(); i++) {
						if (Thread.interrupted())
							throw new InterruptedException();
						appendResult(tmpVector.elementAt(i).toString(), 3);
					}
					if(tmpUnsignedInt.intValue() == 3)
						printActionOnFailure(currentTest);
				}
				
			}
			// An empty line separates this test's block from the next.
			appendResult("", 0);
			
		}catch(Exception exception){
			System.out.println("Exception: "+exception);
            exception.printStackTrace();
		}
	}

	
	/**
	 * Word-wraps text into res_text at 56 columns, with indents leading spaces on each line.
	 * Spaces come back as tokens of their own. A token stays on the current line only while its
	 * length is below the room left, which is 56 minus the current length; otherwise a new line
	 * starts with the indent and that token. Example: with indent 3 and a line at 50 characters,
	 * the word failure, 7 long, is not under 6, so it starts a new line at length 10.
	 */
	private void appendResult(String text, int indents) {
		int maxLine = 56;
		int lineCount = 0;		//number of lines printed in current block
		int printed = 0;		//total number of chars printed
		int currentLineLen = 0;	//number of chars on the current line
		int wordLen = 0;		//length of last word printed

		String line;
		StringBuffer tempIndent = new StringBuffer();
		for (int i = 0; i<indents; i++)
			tempIndent.append(' ');
		res_text.append(tempIndent.toString());
		currentLineLen += indents;
		StringTokenizer st = new StringTokenizer(text," ",true);
		while (st.hasMoreTokens()) {
			String t = st.nextToken();
			wordLen = t.length();
			
			if (wordLen < maxLine-currentLineLen) {
				res_text.append(t);
				currentLineLen+=wordLen;
			} else {
				res_text.append("\n");
				currentLineLen=indents+wordLen;
				res_text.append(tempIndent.toString() + t);
			}			
		}
		res_text.append("\n");
		// The caret is moved to the end so the scroll pane follows the newest text.
		res_text.setCaretPosition(res_text.getText().length());
	}

	/**
	 * Prints the ActionOnFailure list when it has entries: a fixed item numbered 1, then each
	 * entry numbered from 2, so two entries become items 2 and 3. Exceptions, including an
	 * interrupt between items, are printed and end the list.
	 */
	private void printActionOnFailure(CdmTest currentTest){

		try{
			Vector aof = (Vector)diagsClient.getResultProperty(currentTest, "ActionOnFailure");
			if (!aof.isEmpty()) {
				appendResult("Recommended Actions:", 4);
				appendResult("1. You might have a non-supported device for your server.  For more information go to www.ibm.com/pc/support", 5);

				if (!aof.isEmpty()) {
					StringBuffer errNum = new StringBuffer();
					for (int i = 0; i < aof.size(); i++) {
						if (Thread.interrupted())
							throw new InterruptedException();
						errNum.setLength(0);
						errNum.append((i+2) + ". " + aof.elementAt(i).toString());
						appendResult(errNum.toString(), 5);
					}
				}
			}

		}catch(Exception exception){
			System.out.println("Exception: "+exception);
            exception.printStackTrace();
		}
	}

	/**
	 * Returns true at once for a non-destructive test. For a destructive one it shows a modal yes
	 * or no dialog. Only a value of Integer 0, the Yes option, returns true; closing the dialog
	 * any other way counts as a cancel and prints Action cancelled.
	 */
	private boolean destTestDialog(CdmTest currentTest) {
		if (currentTest.isDestructive()) {
			Object obj = new JOptionPane(
					"The test you selected is destructive. Are you sure you want to continue?",
					  JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
			JDialog dialog = ((JOptionPane)obj).createDialog(this, "Destructive Test Selected");
			dialog.show();
			obj = ((JOptionPane)obj).getValue();
			if (obj instanceof Integer && ((Integer)obj).intValue() == 0) {
				return true;
			} else {
				appendResult("Action cancelled.", 3);
				return false;
			}
		}
		return true;
	}
	/**
	 * Builds the menu bar from the arrays of labels, action commands and
	 * mnemonics below. To modify this layout, edit the arrays of strings.
	 */

	private void initMenuBar(JMenuBar menu_bar)
	{
		// Menus are added in the order File, Options, Help; setTestSetMenuState and the
		// enable_sets action find items by these positions.
		final JMenu file_menu     = new JMenu("File");
		final JMenu options_menu  = new JMenu("Options");
		final JMenu help_menu     = new JMenu("Help");

		file_menu.setMnemonic('F');
		options_menu.setMnemonic('O');
		help_menu.setMnemonic('H');

		String load_set_commands[] = {new String("Load Set"), new String("Save Set"), new String("New Set")};
		String load_set_calls[]    = {new String("loadset"), new String("saveset"), new String("newset")};
		char load_set_mnemonics[]   ={new Character('L').charValue(), new Character('S').charValue(), new Character('N').charValue()};
		
		String results_commands[] = {new String("Save Results"), new String("Clear Results")};
		String results_calls[]    = {new String("save")        , new String("clear") };
		char results_mnemonics[]   ={new Character('R').charValue(), new Character('C').charValue()};
		
		String options_commands[] = {new String("Enable Test Sets")};
		String options_calls[]    = {new String("enable_sets")        };
		char options_mnemonics[]   ={new Character('E').charValue()};
			
		String help_commands[] = {new String("Help"), new String("About")};
		String help_calls[]    = {new String("help"), new String("about") };
		char help_mnemonics[]   ={new Character('H').charValue(), new Character('A').charValue()};
		
		JMenuItem menu_item = null;	//temporary variable

		int i = 0;

		// The three set items come first in File, at positions 0 to 2, which setTestSetMenuState
		// switches.
		for(i=0; i < load_set_commands.length; i++)
		{
			menu_item = new JMenuItem(load_set_commands[i], load_set_mnemonics[i]);
			menu_item.setActionCommand(load_set_calls[i]);
			menu_item.addActionListener(this);
			file_menu.add(menu_item);
		}
		
		file_menu.addSeparator();

		for (i=0; i < results_commands.length; i++)
		{
			menu_item = new JMenuItem(results_commands[i], results_mnemonics[i]);
			menu_item.setActionCommand(results_calls[i]);
			menu_item.addActionListener(this);
			file_menu.add(menu_item);
		}
				
		file_menu.addSeparator();
		
		menu_item = new JMenuItem("Exit", new Character('X').charValue());
		menu_item.setActionCommand("exit");
		menu_item.addActionListener(this);
		file_menu.add(menu_item);
		
		for (i=0; i < options_commands.length; i++)
		{
			// The check item starts ticked, matching the constructor, which adds the test set
			// panel at startup.
			JCheckBoxMenuItem checkBoxItem = new JCheckBoxMenuItem(options_commands[i], true);
			checkBoxItem.setActionCommand(options_calls[i]);
			checkBoxItem.addActionListener(this);
			checkBoxItem.setMnemonic('T');
			options_menu.add(checkBoxItem); 
		}
		
		for (i=0; i < help_commands.length; i++)
		{
			menu_item = new JMenuItem(help_commands[i], help_mnemonics[i]);
			menu_item.setActionCommand(help_calls[i]);
			menu_item.addActionListener(this);
			help_menu.add(menu_item);
		}
		
		menu_bar.add(file_menu);
		menu_bar.add(options_menu);
		menu_bar.add(help_menu);
		
	}

	/**
	 * Prepares a hidden 400 by 500 help window. The help action loads the page and shows the
	 * window, and LinkActivator follows links inside it.
	 */
	private void initHelp()
	{
		help_window.setSize(400, 500);
		help_pane.setEditable(false);
		help_window.getContentPane().add(help_scrollpane);
		SwingUtils.CenterWindow(help_window);
		help_pane.addHyperlinkListener(new LinkActivator());
	}
	
	/**
	 * Sets the state of the gui.  This method should be called instead
	 * of calling the setEnabled method on individual comonents.
	 * @param buttonState
	 */
	final void setGUIState(int buttonState) {
		//controls can be in the following states:
		// (A)dd, (R)un, (S)top, (T)est set menu items
		if (buttonState == INITIAL) {
		// states: A - F, R - F, S - F, T - T
			//control buttons
			add_button.setEnabled(false);
			start_button.setEnabled(false);
			stop_button.setEnabled(false);
			
			//test set buttons
			setTestSetMenuState(true);

		} else if (buttonState == STARTABLE) {
		// states: A - T, R - T, S - F, T - T
			//control buttons
			add_button.setEnabled(true);
			start_button.setEnabled(true);
			stop_button.setEnabled(false);
			
			//test set buttons
			setTestSetMenuState(true);
		} else if (buttonState == RUNNING) {
		// states: A - F, R - F, S - T, T - F
			//control buttons
			add_button.setEnabled(false);
			start_button.setEnabled(false);
			stop_button.setEnabled(true);
			
			//test set buttons
			setTestSetMenuState(false);
		} else if (buttonState == STOPPED) {
		// states: A - T, R - F, S - F, T - T
			//control buttons
			add_button.setEnabled(true);
			start_button.setEnabled(false);
			stop_button.setEnabled(false);
			
			//test set buttons
			setTestSetMenuState(true);
		} else if (buttonState == JUST_TESTSET) {
		// states: A - F, R - T, S - F, T - T
			//control buttons
			add_button.setEnabled(false);
			start_button.setEnabled(true);
			stop_button.setEnabled(false);
			
			//test set buttons
			setTestSetMenuState(true);
		}
	}
	

	
	/**
	 * Switches File items 0 to 2, which initMenuBar makes Load Set, Save Set and New Set, together
	 * with the Enable Test Sets check item, so these actions are unavailable in the RUNNING state.
	 */
	private void setTestSetMenuState(boolean buttonState) {
		
		JMenu file = menu_bar.getMenu(0);
		((JMenuItem)file.getMenuComponent(0)).setEnabled(buttonState);
		((JMenuItem)file.getMenuComponent(1)).setEnabled(buttonState);
		((JMenuItem)file.getMenuComponent(2)).setEnabled(buttonState);
		
		((JMenuItem)menu_bar.getMenu(1).getMenuComponent(0)).setEnabled(buttonState);
	}
	
	/**
	 * Builds a two-item popup. makeMenuItem sets no action command, so each item's events carry
	 * its label text as the command.
	 */
	private void initPopup() {
		popupMenu = new JPopupMenu();
		popupMenu.add(makeMenuItem("Start Action"));
		popupMenu.addSeparator();
		popupMenu.add(makeMenuItem("Add Action to Test Set"));
}
	
	private JMenuItem makeMenuItem(String label) {
		JMenuItem menuItem = new JMenuItem(label);
		menuItem.addActionListener(this);
		return menuItem;
	}
	
	/**
	 * Follows clicked links in the help pane by loading their URL into the same pane. Hover events
	 * are ignored, and a load failure is only printed.
	 */
	class LinkActivator implements HyperlinkListener
    {
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)

                try
                {
                    help_pane.setPage(e.getURL());
                }
                catch(Exception ex)
                {
                	System.out.println("Exception: "+ex);
                }
        }
   
    }
	
	/**
	 * Window events go to a DiagsGUIClosure5 built with this frame.
	 */
	private void setCloseClick() {
		this.addWindowListener(new DiagsGUIClosure5(this));
		
	}
	
	/**
	 * The constructor does all the setup, including waiting on device collection and showing the
	 * window, so main only creates the frame.
	 */
	public static void main(String argv[]) {
			new DiagsGUI();
	}
}
