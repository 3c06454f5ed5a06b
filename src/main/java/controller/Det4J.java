/*
 * Runs the main Swing window of a DET-curve viewer: it builds the canvas, the menus and two side
 * windows, then loads scores either from a Ragga XML file or from a pair of text files with one
 * score per line. An XML load runs five steps in order: parsing, splitting attempts into genuine
 * and impostor, building the classifier map, filling in scores and creating curves. Each step
 * needs fields set by the step before it: eval, realAttempts, impostorAttempts and classifiers.
 * Both load paths end in getDETCurveData, which adds a curve to DETCurveData for each classifier
 * name not already there, so curves from earlier loads stay. The public setters recolor, restyle,
 * recompute, hide or remove curves by name and then repaint.
 */
package controller;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import model.ClassifierDETCurveData;
import model.ClassifierScores;
import model.ragga.Classifier;
import model.ragga.Eval;
import model.ragga.ModuleInformation;
import model.ragga.Score;
import model.ragga.Test;

import view.CanvasObject;
import view.ConsoleWindow;
import view.JCanvas;
import view.SettingsWindow;

/**
 * The frame holds the score map and the curve map shared by the whole program; the canvas, console
 * and settings windows each receive this frame in their constructors.
 */
public class Det4J extends JFrame
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Initial frame size; the settings and console windows are also placed from it, at x = 880 +
     * 10, just right of the frame.
     */
    static final int WIDTH = 880;
    static final int HEIGHT = 700;
    /**
     * Lower limits that checkIfWindowMinSize enforces after every resize.
     */
    static final int MIN_WIDTH = 455;
    static final int MIN_HEIGHT = 500;
    
    /**
     * Replaced by a fresh instance each time the XML version of extractEverything runs; the parser
     * fills it and the later steps read it.
     */
    private Eval eval = null;
    /**
     * Keys of genuine attempts, each built as test file name + "_" + test model, lowercased, the
     * same form getScores uses to look tests up; impostorAttempts holds keys of the same form.
     */
    private ArrayList<String> realAttempts = null;
    private ArrayList<String> impostorAttempts = null;
    
    
    private JMenuBar menuBar = null;
    private JMenu menu = null;
    private JMenuItem menuItem;
    private JMenuItem restoreDefaultClassifNamesMI = null;
    
    private Point mouseClic;
    /**
     * Last pointer position of a press-and-drag; each drag event moves it forward, so legend moves
     * are measured step by step.
     */
    private Point mousePressed;
    private Point mouseDragged = null;
    
    private JFileChooser fc = null;
    private String dataSourceFileName = null;
    
    /**
     * Seven-color palette filled by createColors; colorCtr is the index of the next color to hand
     * out and grows by one per new curve, stepping back only in removeClassifier.
     */
    private Vector<Color> colors = null;
    private int colorCtr = 0;
    /**
     * Set on each press, and true only when the press lands on a visible legend object; only then
     * do drag events move the legend.
     */
    private boolean mousePressedInLegend = false;
    
    /**
     * Number of points per curve, given to each new ClassifierDETCurveData and changed by
     * setResolution.
     */
    private int resolution = SettingsWindow.RES_INIT;
    
    //Menu items which will be enabled / disabled when needed
    public JMenuItem legendMenuItem;
    public JMenuItem hideLegendMI;
    public JMenuItem displayGridMI;
    public JMenuItem showEERMI;
    public JMenuItem showMinCostMI;
    public JMenuItem antialiasingMI = null;
    
    public JCheckBoxMenuItem cbMenuSettings;
    public JCheckBoxMenuItem cbMenuConsole = null;
    
    public JCanvas canvas = null;
    public ConsoleWindow console = null;
    public SettingsWindow settings = null;
    public RaggaSaxParser parser = null;
    
    /**
     * Scores per classifier for the latest load only, keyed by classifier name; each load replaces
     * this map, while DETCurveData, keyed by the same names, keeps curves across loads.
     */
    public HashMap<String,ClassifierScores> classifiers = null;
    public HashMap<String,ClassifierDETCurveData> DETCurveData = null;
    /**
     * Names of the curves created during the current load; each extractEverything resets it.
     */
    public Vector<String> tempClassifiersNames = null;
    
    
    /** Construction */
    public Det4J()
    {
        super("Det4J");
        setSize(WIDTH,HEIGHT);
        
        //Prepare parser
        parser = new RaggaSaxParser(this);
        // Made once here and never reassigned anywhere, so the null checks on it in the public
        // setters only guard a state that does not arise after construction.
        DETCurveData = new HashMap<String, ClassifierDETCurveData>();
        createColors();
        
        addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent arg0)
            {
                // Every resize reruns the size check, including a resize made by
                // checkIfWindowMinSize itself.
                checkIfWindowMinSize();
            }
            
            //Empty methods
            public void componentHidden(ComponentEvent arg0) {}
            public void componentMoved(ComponentEvent arg0) {}
            public void componentShown(ComponentEvent arg0) {}
        });
        
        addWindowListener(new WindowListener()
        {
            public void windowClosing(WindowEvent arg0)
            {
                // Closing the frame ends the whole process, side windows included.
                System.exit(0);
            }
            
            //Empty methods
            public void windowActivated(WindowEvent arg0) {}
            public void windowClosed(WindowEvent arg0) {}
            public void windowDeactivated(WindowEvent arg0) {}
            public void windowDeiconified(WindowEvent arg0) {}
            public void windowIconified(WindowEvent arg0) {}
            public void windowOpened(WindowEvent arg0) {}
        });
        
        /**
         * Creates canvas object
         */
        canvas = new JCanvas(this);
        
        canvas.addMouseListener(new MouseListener()
        {
            //Empty methods
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            
            public void mouseClicked(MouseEvent e)
            {
                mouseClic = e.getPoint();
                
                // Gets the CanvasObject where the cursor is or null if it is
                // not on an object
                CanvasObject returnedCanvasObj = canvas.activeZoneDescr.getCanvasObject(mouseClic.x, mouseClic.y);
                
                // Both branches pass the click point; only the object argument differs, and it is
                // null when the click hits empty space.
                if (returnedCanvasObj != null)
                {
                    canvas.goAheadWith(returnedCanvasObj, mouseClic);
                }
                else
                {
                    canvas.goAheadWith(null, mouseClic);
                }
            }
            
            public void mousePressed(MouseEvent e)
            {
                mousePressed = e.getPoint();
                
                // Gets the CanvasObject where the cursor is or null if it is
                // not on an object
                CanvasObject returnedCanvasObj = canvas.activeZoneDescr.getCanvasObject(mousePressed.x, mousePressed.y);
                
                //If the cursor is on an object
                if (returnedCanvasObj != null)
                {
                    //Legends have an ID >= 5
                    if ((returnedCanvasObj.getID() >= JCanvas.LEGEND) && (canvas.legendVisibility))
                    {
                        mousePressedInLegend = true;
                    }
                    else mousePressedInLegend = false;
                }
                else mousePressedInLegend = false;
            }
            
            public void mouseReleased(MouseEvent arg0)
            {
                // Release swaps the hand cursor of a legend drag back to the arrow;
                // mousePressedInLegend is left as is until the next press sets it again.
                setCursor(Cursor.getDefaultCursor());
            }
        });
        
        canvas.addMouseMotionListener(new MouseMotionListener()
        {
            public void mouseDragged(MouseEvent arg0)
            {
                // Drags that began outside the legend have no effect.
                if (mousePressedInLegend)
                {
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                    
                    //Legend being moved
                    mouseDragged = arg0.getPoint();
                    
                    //Is it any real move ?
                    if (mouseDragged != mousePressed)
                    {
                        //Detects to which direction the cursor moved
                        Point delta = new Point(mouseDragged.x - mousePressed.x, mouseDragged.y - mousePressed.y);
                        
                        //Give deltas to the activeZoneDescriptor
                        canvas.translateLegend(delta.x, delta.y);
                    }
                    // Moving the reference point to the current position makes each delta
                    // incremental: a press at (100,50) and a drag to (104,47) give (4,-3), and a
                    // further drag to (106,47) gives (2,0), not (6,-3).
                    mousePressed = mouseDragged;
                }
            }
            
            public void mouseMoved(MouseEvent arg0) {}
        });
        
        add(canvas);
        // pack resizes the frame to fit the canvas's preferred size, which overrides the setSize
        // above; main sets 880x700 again afterwards.
        pack();
        
        /** Building JMenuBar **/
        
        menuBar = new JMenuBar(); //The bar
        
        //MENU1
        menu = new JMenu("Det4J"); //The menu
        menu.setMnemonic(KeyEvent.VK_D);
        menu.getAccessibleContext().setAccessibleDescription("That's the Det4J menu");
        menuBar.add(menu);
        
        //A group of JMenuItems
        menuItem = new JMenuItem("About Det4J", KeyEvent.VK_A);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.ALT_MASK));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openAboutDet4JPopupWindow();
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("About the Det4J proram");
        menu.add(menuItem);
        
        menu.addSeparator();
        
        menuItem = new JMenuItem("Quit Det4J", KeyEvent.VK_Q);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.ALT_MASK));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                System.exit(0);
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To quit the Det4J proram");
        menu.add(menuItem);
        
        //MENU2
        menu = new JMenu("File"); //The menu
        menu.setMnemonic(KeyEvent.VK_F);
        menu.getAccessibleContext().setAccessibleDescription("That's the File menu");
        menuBar.add(menu);
        
        menuItem = new JMenuItem("Open Ragga XML File...", KeyEvent.VK_R);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openRaggaXMLFile();
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To open a Ragga XML file (.xml)");
        menu.add(menuItem);
        
        menuItem = new JMenuItem("Open Genuine and Impostor Text Files...", KeyEvent.VK_T);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.ALT_MASK));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openGenuineAndImpostorTextFiles();
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To open genuine and impostor text files (.txt)");
        menu.add(menuItem);
        
        menu.addSeparator();
        
        menuItem = new JMenuItem("Save To PNG...", KeyEvent.VK_S);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveImage();
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To export the grahic");
        menu.add(menuItem);
        
        menu.addSeparator();
        
        menuItem = new JMenuItem("Print...", KeyEvent.VK_P);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.ALT_MASK)); //Alt-P
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                PrintUtilities.printComponent(canvas);
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To print the grahic");
        menu.add(menuItem);
        
        //MENU3
        menu = new JMenu("Edit"); //The menu
        menu.setMnemonic(KeyEvent.VK_E);
        menu.getAccessibleContext().setAccessibleDescription("That's the Edit menu");
        menuBar.add(menu);
        
        menuItem = new JMenuItem("Change Background Color...", KeyEvent.VK_B); //MenuItem
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.ALT_MASK)); //Alt-B ( --> B = Background)
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.changeBgColor();
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To change the background color");
        menu.add(menuItem);
        
        menuItem = new JMenuItem("Change Coordinates Box Color...", KeyEvent.VK_C); //MenuItem
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.ALT_MASK)); //Alt-C
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.changeCoordBoxColor();
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To change the background color");
        menu.add(menuItem);
        
        menuItem = new JMenuItem("Change Title...", KeyEvent.VK_T); //MenuItem
        // The accelerator is Alt-I, not Alt-T, because Alt-T already opens the genuine and
        // impostor text files.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.ALT_MASK)); //Alt-I
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.changeTitle();
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To change the title");
        menu.add(menuItem);
        
        menuItem = new JMenuItem("Change Axe X Label...", KeyEvent.VK_X); //MenuItem
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.ALT_MASK)); //Alt-X
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.changeAxeXLabel();
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To change the axe X label");
        menu.add(menuItem);
        
        menuItem = new JMenuItem("Change Axe Y Label...", KeyEvent.VK_Y); //MenuItem
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.ALT_MASK)); //Alt-Y
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.changeAxeYLabel();
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To change the axe Y label");
        menu.add(menuItem);
        
        legendMenuItem = new JMenuItem("Change Legend Label...", KeyEvent.VK_L);
        legendMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.ALT_MASK)); //Alt-L
        legendMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.changeLegendLabel();
            }
        });
        legendMenuItem.getAccessibleContext().setAccessibleDescription("To change the legend label");
        // Starts disabled; removeClassifier disables it again once the last curve is gone.
        legendMenuItem.setEnabled(false);
        menu.add(legendMenuItem);
        
        menuItem = new JMenuItem("Restore Default Labels", KeyEvent.VK_D); //MenuItem
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.ALT_MASK)); //Alt-D
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.restoreDefaultLabels();
            }
        });
        menuItem.getAccessibleContext().setAccessibleDescription("To restore original title and axes labels");
        menu.add(menuItem);
        
        restoreDefaultClassifNamesMI = new JMenuItem("Restore Default Classifiers Names", KeyEvent.VK_N); //MenuItem
        restoreDefaultClassifNamesMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.ALT_MASK)); //Alt-N
        // Enabled by the first load that yields curves; disabled again when the last curve is
        // removed.
        restoreDefaultClassifNamesMI.setEnabled(false);
        restoreDefaultClassifNamesMI.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                restoreDefaultClassifierLegendName();
            }
        });
        restoreDefaultClassifNamesMI.getAccessibleContext().setAccessibleDescription("To restore the original name of all classifiers");
        menu.add(restoreDefaultClassifNamesMI);
        
        menu.addSeparator();
        
        showEERMI = new JMenuItem("Show Equal Error Rate Points"); //MenuItem
        showEERMI.setMnemonic(KeyEvent.VK_E);
        showEERMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.ALT_MASK)); //Alt-E
        showEERMI.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.showOrHideEER();
            }
        });
        showEERMI.getAccessibleContext().setAccessibleDescription("To draw or not the equal error rate points");
        // Enabled by a load, but a load enables only one of the EER and minimal-cost items, picked
        // by the canvas scale method at that moment.
        showEERMI.setEnabled(false);
        menu.add(showEERMI);
        
        showMinCostMI = new JMenuItem("Show Minimal Cost Points"); //MenuItem
        showMinCostMI.setMnemonic(KeyEvent.VK_C);
        showMinCostMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.ALT_MASK)); //Alt-M
        showMinCostMI.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.showOrHideMinCost();
            }
        });
        showMinCostMI.getAccessibleContext().setAccessibleDescription("To draw or not the points of minimal cost");
        showMinCostMI.setEnabled(false);
        menu.add(showMinCostMI);
        
        menu.addSeparator();
        
        hideLegendMI = new JMenuItem("Hide Legend");
        hideLegendMI.setSelected(false);
        hideLegendMI.setMnemonic(KeyEvent.VK_H);
        hideLegendMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.ALT_MASK)); //Alt-H
        hideLegendMI.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.showOrHideLegend();
            }
        });
        hideLegendMI.getAccessibleContext().setAccessibleDescription("To show or hide the legend");
        // extractEverything enables it once a load has brought the legend on screen.
        hideLegendMI.setEnabled(false);
        menu.add(hideLegendMI);
        
        displayGridMI = new JMenuItem("Hide Grid");
        displayGridMI.setMnemonic(KeyEvent.VK_G);
        displayGridMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.ALT_MASK)); //Alt-G
        displayGridMI.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.showOrHideGrid();
            }
        });
        displayGridMI.getAccessibleContext().setAccessibleDescription("To show or hide the grid");
        menu.add(displayGridMI);
        
        menu.addSeparator();
        
        antialiasingMI = new JMenuItem("Enable Anti-Aliasing");
        antialiasingMI.setMnemonic(KeyEvent.VK_A);
        // Shift is added so the shortcut does not clash with Alt-A, which opens the About dialog.
        antialiasingMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK)); //Alt-Shift-A
        antialiasingMI.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canvas.setAntialiasing();
            }
        });
        antialiasingMI.getAccessibleContext().setAccessibleDescription("To enable or not the anti-aliasing rendering");
        menu.add(antialiasingMI);
        
        //MENU4
        menu = new JMenu("Window"); //The menu
        menu.setMnemonic(KeyEvent.VK_W);
        menu.getAccessibleContext().setAccessibleDescription("That's the Window menu");
        menuBar.add(menu);
        
        cbMenuSettings = new JCheckBoxMenuItem("Settings");
        // Starts checked, matching the settings window made visible at the end of the constructor.
        cbMenuSettings.setSelected(true);
        cbMenuSettings.setMnemonic(KeyEvent.VK_S);
        cbMenuSettings.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK)); //Alt-S
        cbMenuSettings.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                settings.showOrHide();
            }
        });
        cbMenuSettings.getAccessibleContext().setAccessibleDescription("To show or hide the settings window");
        menu.add(cbMenuSettings);
        
        cbMenuConsole = new JCheckBoxMenuItem("Console");
        cbMenuConsole.setSelected(true);
        cbMenuConsole.setMnemonic(KeyEvent.VK_C);
        cbMenuConsole.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.ALT_MASK)); //Alt-O
        cbMenuConsole.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                console.showOrHide();
            }
        });
        cbMenuConsole.getAccessibleContext().setAccessibleDescription("To show or hide the console window");
        menu.add(cbMenuConsole);
        
        setJMenuBar(menuBar);
        
        // The side windows are built after the menu bar, whose check items call showOrHide on
        // these two fields; both sit 10 pixels right of the frame's starting width.
        console = new ConsoleWindow(370,200,this,this);
        console.setLocation(WIDTH+10,500);
        console.showOrHide();
        
        settings = new SettingsWindow(this,this);
        settings.setLocation(WIDTH+10,0);
        settings.setVisible(true);
        
        setVisible(true);
    }
    
    //SAVE TO PNG
    private void saveImage()
    {
        // A local chooser limited to files, separate from the fc field that openRaggaXMLFile uses.
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        //Sets the default fileName
        fc.setSelectedFile(new File("Exported Image.png"));
        int returnVal = fc.showSaveDialog(this); //save dialog
        
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                // The image takes the canvas's current on-screen size, so a larger window exports
                // a larger PNG; TYPE_INT_RGB has no alpha channel.
                BufferedImage bi = new BufferedImage(canvas.getWidth(), canvas.getHeight(),
                        BufferedImage.TYPE_INT_RGB);
                Graphics g = bi.getGraphics();
                // printAll paints the canvas and its children into the image's Graphics instead of
                // onto the screen.
                canvas.printAll(g);
                
                File outputfile = fc.getSelectedFile();
                // The chosen file is written as given; no .png suffix is added if the user types
                // another name.
                ImageIO.write(bi, "png", outputfile);
            }
            catch (IOException e)
            {
                // A write failure is only printed to standard error; the user sees no dialog.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Checks if the window is bigger than the minimum size ; otherwise resizes it (size = min)
     */
    private void checkIfWindowMinSize()
    {
        int width = this.getWidth();
        int height = this.getHeight();
        boolean resize = false;
        
        if (width < MIN_WIDTH)
        {
            resize = true;
            width = MIN_WIDTH;
        }
        
        if (height < MIN_HEIGHT)
        {
            resize = true;
            height = MIN_HEIGHT;
        }
        
        // After the minimums, a frame narrower than it is tall is widened to its height minus 40:
        // at 400x450 the width becomes 455 and the height 500, then since 455 < 500 the width
        // becomes 460, giving 460x500.
        if (width < height)
        {
            resize = true;
            width = height - 40;
        }
        
        // setSize runs only when some rule fired, so a frame already within limits causes no
        // further resize.
        if (resize) this.setSize(width, height);
    }
    
    private void openAboutDet4JPopupWindow()
    {
        //Create the JFrame container
        JFrame frame = new JFrame("About Det4J");
        //Create the image icon
        ImageIcon det4jIcon = new ImageIcon("images/Det4JIcon.gif");
        
        JOptionPane.showMessageDialog(frame, "\nDet4J - Version 1.0\n\n"
                + "Visualisation tool for biometric DET curves\n\n"
                + "Engineering: Alex Morel, Sam Keller, " + "Dr Lee Brandt\n\n"
                + "Example Research Group - Example University\n\n"
                + "2005-2006 - All rights reserved", "About Det4J", JOptionPane.INFORMATION_MESSAGE,
                det4jIcon);
    }
    
    private void openRaggaXMLFile()
    {
        //Create a file chooser
        fc = new JFileChooser();
        
        //Open the dialog
        int returnVal = fc.showOpenDialog(this);
        
        // Cancel returns at once; any other result that is not approval falls through both checks
        // and does nothing either.
        if (returnVal == JFileChooser.CANCEL_OPTION)
        {
            return;
            
        }
        
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();
            
            // The parser receives the path with a "file:" prefix as its source.
            dataSourceFileName = "file:" + file.getPath();
            
            if (extractEverything())
            {
                // DETCurveData is never reassigned, so this branch runs after each successful
                // load; it hands every curve, old and new, to the settings window.
                if (DETCurveData != null)
                {
                    settings.addClassifiers(new ArrayList<ClassifierDETCurveData>(
                            DETCurveData.values()));
                    
                    // Only one of the two point-marking items is enabled per load, picked by the
                    // canvas scale method at load time.
                    if (canvas.getScaleMethod() != 4) //EER
                    {
                        showEERMI.setEnabled(true);
                    }
                    else
                    {
                        showMinCostMI.setEnabled(true);
                    }
                    
                    //Allows to display detected min costs in the console
                    canvas.displayMinCostInConsole = true;
                    
                    //Allows the user to restore default classifier legend
                    restoreDefaultClassifNamesMI.setEnabled(true);
                }
                
                // The repaint draws the new curves together with any curves kept from earlier
                // loads.
                repaint();
            }
            else
            {
                // A failed load keeps none of its classifier names, so the mended file loads again.
                parser.linkedToModuleVector.removeAll(eval.getModuleInformations().keySet());
            }
        }
    }
    
    //OPEN GENUINE AND IMPOSTOR TEXT FILES
    private void openGenuineAndImpostorTextFiles()
    {
        File genuineTextFile = null;
        File impostorTextFile = null;
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        fc.setDialogTitle("Select Genuine Scores Text File");
        // Two dialogs run in turn, genuine scores first; cancelling either one ends the method
        // before any file is read.
        int returnVal = fc.showOpenDialog(this); //open dialog
        
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            genuineTextFile = fc.getSelectedFile();
        }
        
        if (returnVal == JFileChooser.CANCEL_OPTION)
        {
            return;
        }
        
        fc.setDialogTitle("Select Impostor Scores Text File");
        returnVal = fc.showOpenDialog(this); //open dialog
        
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            impostorTextFile = fc.getSelectedFile();
        }
        
        if (returnVal == JFileChooser.CANCEL_OPTION)
        {
            return;
        }
        
        // The curve name is the genuine file's name up to its last hyphen: "face-genuine.txt"
        // gives "face". A name with no hyphen, or whose only hyphen is its first character, is
        // used whole, extension included.
        int index = genuineTextFile.getName().lastIndexOf('-');
        String name;
        
        if (index > 0)
        {
            name = genuineTextFile.getName().substring(0, index);
        }
        else
        {
            name = genuineTextFile.getName();
        }
        
        //Stores the contents of the genuine file into an array
        ArrayList<Float> genuineScores = parseTextFile(genuineTextFile.getAbsolutePath());
        
        //Stores the contents of the impostor file into an array
        ArrayList<Float> impostorScores = parseTextFile(impostorTextFile.getAbsolutePath());
        
        // parseTextFile returns null for a missing file; either null stops the load before
        // classifiers or DETCurveData change.
        if (genuineScores == null || impostorScores == null)
        {
            ConsoleWindow.errPrintln("Genuine or impostor text file not found");
            return;
        }
        
        // This overload has no path that returns false, so the branch runs whenever both files
        // parsed.
        if (extractEverything(name, genuineScores, impostorScores))
        {
            if (DETCurveData != null)
            {
                settings.addClassifiers(new ArrayList<ClassifierDETCurveData>(
                        DETCurveData.values()));
                
                if (canvas.getScaleMethod() != 4) //EER
                {
                    showEERMI.setEnabled(true);
                }
                else
                {
                    showMinCostMI.setEnabled(true);
                }
                
                //Allows to display detected min costs in the console
                canvas.displayMinCostInConsole = true;
                
                //Allows the user to restore default classifier legend
                restoreDefaultClassifNamesMI.setEnabled(true);
            }
            
            repaint();
        }
    }
    
    private void restoreDefaultClassifierLegendName()
    {
        // The map values are copied into a list so the loop can index them; each curve's legend
        // label goes back to its name, which is also its key in DETCurveData.
        ArrayList<ClassifierDETCurveData> DETCurveDataList = new ArrayList<ClassifierDETCurveData>(
                DETCurveData.values());
        
        for (int i = 0; i < DETCurveDataList.size(); i++)
        {
            DETCurveDataList.get(i).setLegendName(DETCurveDataList.get(i).getName());
        }
        
        repaint();
    }
    
    /**
     * Creates the palette of colors used for the curves.
     * 
     */
    private void createColors()
    {
        // Seven colors, handed out in this order: red, green, blue, yellow, magenta, cyan and
        // gray.
        colors = new Vector<Color>();
        
        colors.add(new Color(255, 0, 0));
        colors.add(new Color(0, 255, 0));
        colors.add(new Color(0, 0, 255));
        colors.add(new Color(255, 255, 0));
        colors.add(new Color(255, 0, 255));
        colors.add(new Color(0, 255, 255));
        colors.add(new Color(153, 153, 153));
    }
    
    /**
     * Returns a color to be used for displaying a curve, cycling through the palette.
     * 
     * @return the color for the given counter.
     */
    private Color getNewColor(int counter)
    {
        // The modulo wraps the counter around the palette, so counter 7, the eighth curve, gets
        // red again and counter 9 gets blue.
        return colors.get(counter % colors.size());
    }
    
    /**
     * Uses parser, eval, getClassifiers, getScores and getDETCurveData methods and writes
     * timing messages. The parser fills eval with data extracted from the ragga file.
     * 
     * @return true if evaluated successfully, false otherwise.
     */
    private boolean extractEverything()
    {
        // Reset first so the list names only the curves this load creates.
        tempClassifiersNames = new Vector<String>();
        
        // A fresh Eval per load; the parser fills it, and createRealAndImpostorsAttempts,
        // getClassifiers and getScores read it through the eval field.
        eval = new Eval();
        
        long timer = System.currentTimeMillis();
        
        // A failure while parsing or splitting attempts returns false before classifiers or any
        // curve changes, which lets openRaggaXMLFile undo the parser's name bookkeeping.
        if (!parser.parse(dataSourceFileName, eval))
        {
            ConsoleWindow.errPrintln("Parsing aborted");
            return false;
        }
        else if (!createRealAndImpostorsAttempts())
        {
            return false;
        }
        else
        {
            ConsoleWindow.outPrintln("Ragga parsing took "
                    + ((System.currentTimeMillis() - timer) / 1000.0) + " seconds");
        }
        
        timer = System.currentTimeMillis();
        // This must follow createRealAndImpostorsAttempts, because each score holder is sized from
        // the two attempt lists.
        classifiers = getClassifiers(eval, realAttempts.size(), impostorAttempts.size());
        
        // A failure here returns false with classifiers already replaced, but with no curve added.
        if (!getScores())
        {
            return false;
        }
        else
        {
            ConsoleWindow.outPrintln("Scores extraction took "
                    + ((System.currentTimeMillis() - timer) / 1000.0) + " seconds");
        }
        
        timer = System.currentTimeMillis();
        // Curves exist only from here on; names already in DETCurveData are skipped, so a
        // classifier loaded a second time keeps its earlier curve.
        getDETCurveData();
        
        ConsoleWindow.outPrintln("DET Curve data generation took "
                + ((System.currentTimeMillis() - timer) / 1000.0) + " seconds");
        
        // showOrHideLegend toggles the legend; when it returns false it is called once more, so
        // the load leaves the legend in the state for which the toggle reports true.
        if (!canvas.showOrHideLegend())
        {
            canvas.showOrHideLegend();
        }
        
        //Let's the user hiding the legend
        hideLegendMI.setEnabled(true);
        
        // Reached only after all five steps succeeded; only this path enables hideLegendMI.
        return true;
    }
    
    private boolean extractEverything(String name, ArrayList<Float> genuineScores,
            ArrayList<Float> impostorScores)
    {
        // Builds a map with one classifier directly, skipping the parser and Eval; the map
        // replaces any scores from a previous load.
        tempClassifiersNames = new Vector<String>();
        classifiers = new HashMap<String, ClassifierScores>();
        
        ClassifierScores classifierScores = new ClassifierScores(name, genuineScores.size(),
                impostorScores.size());
        
        for (int i = 0; i < genuineScores.size(); i++)
        {
            // Each text score goes in with start and end both 0, because the text files carry only
            // values.
            classifierScores.addRealScore(0, 0, genuineScores.get(i));
        }
        
        for (int i = 0; i < impostorScores.size(); i++)
        {
            classifierScores.addImpostorScore(0, 0, impostorScores.get(i));
        }
        
        // Keyed by the classifier's name, as getDETCurveData keys the curve, so removeClassifier
        // finds both.
        classifiers.put(name, classifierScores);
        // Shares the curve step with the XML path, so a name already in DETCurveData adds no new
        // curve.
        getDETCurveData();
        
        if (!canvas.showOrHideLegend())
        {
            canvas.showOrHideLegend();
        }
        
        //Let's the user hiding the legend
        hideLegendMI.setEnabled(true);
        
        return true;
    }
    
    private boolean createRealAndImpostorsAttempts()
    {
        try
        {
            // The lists are rebuilt on each call, so attempts never pile up across loads.
            realAttempts = new ArrayList<String>();
            impostorAttempts = new ArrayList<String>();
            
            ArrayList<Test> tempTests = eval.getTestList();
            
            for (int i = 0; i < tempTests.size(); i++)
            {
                // A test without a true model stops the split with an error dialog and fails the
                // load, even if earlier tests were already sorted.
                if (tempTests.get(i).getTrueModel() == null)
                {
                    JOptionPane
                            .showMessageDialog(this, "TrueModel missing in Ragga file!", "ERROR",
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                
                // A test is genuine when the model it was scored against is its true model, and
                // impostor otherwise. For example, file a.wav tested on model SPK1 with true model
                // SPK1 gives the genuine key "a.wav_spk1". The comparison is case-sensitive, but
                // the stored key is lowercased.
                if (tempTests.get(i).getTestModel().equals(
                        tempTests.get(i).getTrueModel()))
                {
                    realAttempts.add((tempTests.get(i).getFileName() + "_"
                            + tempTests.get(i).getTestModel()).toLowerCase());
                }
                else
                {
                    impostorAttempts.add((tempTests.get(i).getFileName() + "_"
                            + tempTests.get(i).getTestModel()).toLowerCase());
                }
            }
            
            return true;
        }
        catch (Exception e)
        {
            // Any exception in the split is written to the console and turned into false, which
            // stops the load.
            ConsoleWindow.errPrintln("Failed to create real and impostors attempts.");
            ConsoleWindow.errPrintln(e.getMessage());
            return false;
        }
    }
    
    /**
     * Gets the number of classifiers (number of modules) and prepares a map for each one.
     * 
     * @param eval the Eval object to be used during process.
     * @param realSize the size of the real scores to be kept.
     * @param impostorSize the size of the impostor scores to be kept.
     * @return an map of ClassifiersScores (containing real and impostor scores).
     */
    private HashMap<String,ClassifierScores> getClassifiers(Eval eval, int realSize, int impostorSize)
    {
        // One empty ClassifierScores per module, keyed by the module's linked name; modules with
        // the same name collapse into one entry.
        HashMap<String,ClassifierScores> result = new HashMap<String,ClassifierScores>();
        
        List<?> classif = eval.getModuleInformationList();
        
        ModuleInformation temp = null;
        
        for (int i = 0; i < classif.size(); i++)
        {
            temp = (ModuleInformation) classif.get(i);
            result.put(temp.getLinkedToModule(), new ClassifierScores(temp.getLinkedToModule(),
                    realAttempts.size(), impostorAttempts.size()));
        }
        
        // Without module information, the module IDs come from the classifier list of the first
        // test, so a module missing from that test gets no score holder.
        if (result.size() == 0)
        {
            ConsoleWindow.errPrintln("Classifiers information (<moduleInformation>) could not be found");
            
            classif = eval.getTestList().get(0).getClassifierList();
            
            for (int i = 0; i < classif.size(); i++)
            {
                Classifier temp2 = (Classifier) classif.get(i);
                result.put(temp2.getModuleID(), new ClassifierScores(temp2.getModuleID(), realAttempts
                        .size(), impostorAttempts.size()));
            }
            
        }
        
        return result;
    }
    
    private boolean getScores()
    {
        try
        {
            HashMap<String, Test> tests = eval.getTests();
            List<Classifier> tclassifiers = null;
            List<Score> tscores = null;
            Classifier tempClassifier = null;
            Score tempScore = null;
            Test tempTest = null;
            ClassifierScores tempClassifierScores = null;
            
            // Genuine attempts come first: each key is looked up among the parsed tests, and keys
            // with no matching test are skipped.
            for (int i = 0; i < realAttempts.size(); i++)
            {
                tempTest = tests.get(realAttempts.get(i));
                
                if (tempTest != null)
                {
                    tclassifiers = tempTest.getClassifierList();
                    
                    for (int j = 0; j < tclassifiers.size(); j++)
                    {
                        tempClassifier = tclassifiers.get(j);
                        // The holder is found by module ID, which must be a key made by
                        // getClassifiers; if the key is missing, the add below throws and the
                        // catch turns the whole step into false.
                        tempClassifierScores = classifiers.get(tempClassifier.getModuleID());
                        tscores = tempClassifier.getScores();
                        
                        for (int k = 0; k < tscores.size(); k++)
                        {
                            tempScore = tscores.get(k);
                            // Each score keeps its start and end positions alongside its value.
                            tempClassifierScores.addRealScore(tempScore.getStart(), tempScore.getEnd(),
                                    tempScore.getValue());
                        }
                        
                    }
                }
            }
            
            // The impostor pass mirrors the genuine one and fills the impostor side of the same
            // holders.
            for (int i = 0; i < impostorAttempts.size(); i++)
            {
                tempTest = tests.get(impostorAttempts.get(i));
                
                if (tempTest != null)
                {
                    tclassifiers = tempTest.getClassifierList();
                    
                    for (int j = 0; j < tclassifiers.size(); j++)
                    {
                        tempClassifier = tclassifiers.get(j);
                        tempClassifierScores = classifiers.get(tempClassifier.getModuleID());
                        tscores = tempClassifier.getScores();
                        
                        for (int k = 0; k < tscores.size(); k++)
                        {
                            tempScore = tscores.get(k);
                            tempClassifierScores.addImpostorScore(tempScore.getStart(), tempScore
                                    .getEnd(), tempScore.getValue());
                        }
                    }
                }
            }
            
            return true;
            
        }
        catch (Exception e)
        {
            ConsoleWindow.errPrintln("Failed to get scores.");
            ConsoleWindow.errPrintln(e.getMessage());
            return false;
        }
    }
    
    private void getDETCurveData()
    {
        // A copy of the map values taken in HashMap order, so which curve gets which palette color
        // does not follow the order of the file.
        ArrayList<ClassifierScores> tempClassifiers = new ArrayList<ClassifierScores>(classifiers.values());
        
        //for each ClassifierScores
        for (int i = 0; i < tempClassifiers.size(); i++)
        {
            ClassifierScores tempScores = tempClassifiers.get(i);
            
            //if the curve corresponding to this classifier has not already been created
            if (!DETCurveData.containsKey(tempScores.getName()))
            {
                // Each new curve takes the next palette color and the current resolution; colorCtr
                // advances only when a curve is actually created.
                DETCurveData.put(tempScores.getName(), new ClassifierDETCurveData(resolution, tempScores,
                        getNewColor(colorCtr++), 1, 0));
                
                tempClassifiersNames.add(tempScores.getName());
            }
        }
    }
    
    /**
     * This is the number of points used to draw each curve. Calculations are performed then
     * repaint() is called.
     * 
     * @param resolution
     */
    public void setResolution(int resolution)
    {
        // The value is stored before any check, so curves created later use it even when nothing
        // is loaded yet.
        this.resolution = resolution;
        if (DETCurveData == null)
        {
            return;
        }
        ArrayList<ClassifierDETCurveData> tempDETCurveData = new ArrayList<ClassifierDETCurveData>(DETCurveData.values());
        
        // classifiers stays null until the first load, so before then only the stored value
        // changes.
        if (classifiers != null)
        {
            long timer = System.currentTimeMillis();
            
            for (int i = 0; i < tempDETCurveData.size(); i++)
            {
                tempDETCurveData.get(i).calculateScores(this.resolution);
                // Reapplying each curve's own selection state triggers a repaint after every
                // recalculation.
                displayClassifier(tempDETCurveData.get(i).getName(), tempDETCurveData.get(i)
                        .isSelected());
            }
            
            ConsoleWindow.outPrintln("Done. DET Curve data generation took "
                    + ((System.currentTimeMillis() - timer) / 1000.0) + " seconds");
            
            // The settings window gets the recomputed curves so its error-rate display matches the
            // new resolution.
            settings.repaintERR(tempDETCurveData);
        }
    }
    
    /**
     * Allows to show or hide the selected curve.
     * 
     * @param classifierName
     * @param toBeDisplayed
     */
    public void displayClassifier(String classifierName, boolean toBeDisplayed)
    {
        // Looks the curve up by name and sets whether it is drawn; the repaint shows the change at
        // once.
        DETCurveData.get(classifierName).setSelected(toBeDisplayed);
        repaint();
    }
    
    /**
     * Method called to after change the color of a curve.
     * 
     * @param classifierName
     * @param color
     */
    public void setCurveColor(String classifierName, Color color)
    {
        if (DETCurveData == null)
        {
            return;
        }
        
        // The color is stored on the curve itself, so it is kept across later reloads of the same
        // name.
        DETCurveData.get(classifierName).setColor(color);
        
        repaint();
        
        // Updates the colorCB of the southPanel of the SettingsWindow
        ArrayList<ClassifierDETCurveData> tempDETCurveData = new ArrayList<ClassifierDETCurveData>(DETCurveData.values());
        
        settings.repaintCheckBoxes(tempDETCurveData);
    }
    
    /**
     * Method called to after change the line width of a curve.
     * 
     * @param classifierName the classifier's name.
     * @param lineWidth new line width.
     */
    public void setLineWidth(String classifierName, int lineWidth)
    {
        if (DETCurveData == null)
        {
            return;
        }
        
        // Only a style value changes; the curve points are not recalculated, so a repaint is
        // enough.
        DETCurveData.get(classifierName).setLineWidth(lineWidth);
        repaint();
    }
    
    /**
     * Method called to after change the line type of a curve.
     * 
     * @param classifierName the classifier's name.
     * @param lineType new line type.
     */
    public void setLineType(String classifierName, int lineType)
    {
        if (DETCurveData == null)
        {
            return;
        }
        
        DETCurveData.get(classifierName).setLineType(lineType);
        repaint();
    }
    
    /**
     * Method called to remove a classfier (and its curve).
     * 
     * @param classifierName the classifier's name.
     */
    public void removeClassifier(String classifierName)
    {
        if (DETCurveData == null)
        {
            return;
        }
        
        ClassifierDETCurveData removed = DETCurveData.remove(classifierName);
        // Both maps drop the name; the scores map may lack it when the curve came from an earlier
        // load, and HashMap.remove accepts an absent key.
        classifiers.remove(classifierName);
        
        // The palette index steps back by one only when the removed curve holds the last color
        // given, so the next new curve never takes the color of a curve still shown.
        if (removed != null && removed.getColor().equals(getNewColor(colorCtr - 1))) colorCtr--;
        repaint();
        
        // Once the last curve is gone, the items that need curves are disabled; the grid,
        // anti-aliasing and label items stay usable.
        if (DETCurveData.isEmpty())
        {
            // Disables some menuItems
            hideLegendMI.setEnabled(false);
            legendMenuItem.setEnabled(false);
            showEERMI.setEnabled(false);
            showMinCostMI.setEnabled(false);
            restoreDefaultClassifNamesMI.setEnabled(false);
        }
        
        // Updates the CheckBox map of the SettingsWindow
        settings.removeClassifierFromSouthPanel(classifierName);
        
        // Removes the non used parsing data concerning the deleted classifier
        parser.linkedToModuleVector.remove(classifierName);
    }
    
    /**
     * Parses a text file line by line, reading one score per line into an ArrayList.
     * 
     * @param filePath: the path of the file to parse
     * @return an ArrayList of Floats, or null if the file is missing
     */
    private static ArrayList<Float> parseTextFile(String filePath)
    {
        if (filePath == null)
        {
            return null;
        }
        
        File file = new File(filePath);
        
        // A missing file gives null, which the caller reports; an existing empty file gives an
        // empty list.
        if (file.exists())
        {
            ArrayList<Float> rawScores = new ArrayList<Float>();
            
            // The file is decoded as UTF-8 whatever the platform default charset is, and closed
            // even when a line throws.
            try (Scanner scanner = new Scanner(file, "UTF-8"))
            {
                while (scanner.hasNext())
                {
                    // Whole lines are read, so each line must hold only the number; once only
                    // whitespace remains, hasNext is false and the loop ends.
                    rawScores.add(Float.valueOf(scanner.nextLine()));
                }
                
                scanner.close();
                return rawScores;
                
            }
            catch (FileNotFoundException e)
            {
                // Reached only if the file cannot be opened although the exists check above found
                // it.
                System.out.println("File not found: " + file);
                return null;
            }
            
        }
        else
        {
            return null;
        }
    }
    
    public static void main(String[] args)
    {
        JFrame det4j = new Det4J();
        // The constructor already shows the frame; this resets its size, which the pack call
        // inside the constructor changed.
        det4j.setSize(new Dimension(Det4J.WIDTH, Det4J.HEIGHT));
    }
}
