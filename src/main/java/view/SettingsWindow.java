package view;

import controller.Det4J;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.ClassifierDETCurveData;

/**
 * The SettingsWindow Class extends JDialog and serve to display a Frame with the general settings of the application. <br />
 * The Frame contains the possibility to change the type of representation, to select graphically the resolution of the curves,
 * the weights and the a priori probabilities for the cost function. <br />
 * Also, the SettingsWindow contains a list with all the loaded curves and for each curve it configures the color and the line type.
 */
public class SettingsWindow extends JDialog {
	/**
	 * Reference to the framework
	 */
	Det4J caller = null;
	/**
	 * It contains references to all the graphic components for each curve in the South Panel (JCheckBox, JButton, JLabel)
	 */
	public Vector<JComponent[]> southPanelGraphics = null;
	/**
	 * If true the SettingsWindow is in Visibility mode
	 */
	private boolean visibility = true;
	/**
	 * Different JPanel for the layout of the window
	 */
	private JPanel northPanel, southPanel, scalePanel, resPanel, costPanel, weightPanel, probPanel, 
	classifiersPanel, eerPanel, thresholdPanel, colorPanel, linePanel;
	/**
	 * The trashPanel contains all the trash buttons (to delete the respective curve)
	 */
	private JPanel trashPanel = null;
	/**
	 * Where the Type Of Curves can be selected
	 */
	private JComboBox<String> scalesDropDownMenu = null;
	/**
	 * Text fields for the resolution, the scale label spacing and the cost parameters
	 */
	private JTextField resolutionField, scaleField, wfaField, wfrField, pImpField;
	/**
	 * P(Genuine) = 1 - P(Impostor). Immediately after the pImpField. <br />
	 * pGenField can't be edited it's only for displaying the value of P(Genuine)
	 */
	private JTextField pGenField = null;
	/**
	 * Slider for choosing the resolution of the curves
	 */
	private JSlider resolutionSlider = null;
	/**
	 * Different descriptive label associated with the respective JTextField
	 */
	private JLabel scaleLabel, resolutionLabel, wfaLabel, wfrLabel, pImpLabel, pGenLabel, classifierTitle, eerTitle, thresholdTitle, 
	colorTitle, lineTitle;
	/**
	 * Title label of the trash buttons column
	 */
	private JLabel trashTitle = null;
	/**
	 * Icons images for different buttons
	 */
	private ImageIcon colorIcon, lineIcon;
	/**
	 * Icon for the trash button
	 */
	private ImageIcon trashIcon = null;
	/**
	 * Minimum resolution
	 */
	private static final int RES_MIN = 0;
	/**
	 * Maximum resolution
	 */
	private static final int RES_MAX = 20000;
	/**
	 * Initial resolution
	 */
	public static final int RES_INIT = 2000;
	
	/**
	 * Constructor. It initializes all the graphic components  
	 * @param owner Reference to the owner Frame
	 * @param caller Reference to the framework
	 */
	public SettingsWindow(Frame owner, final Det4J caller) {
		super(owner);

		// Initializations
		this.caller = caller;
		// Icon paths are relative to the working directory. ImageIcon does not throw when the file
		// is absent; the buttons are then created without an image.
		colorIcon = new ImageIcon("images/brush.gif");
		lineIcon = new ImageIcon("images/lineWidth.gif");
		trashIcon = new ImageIcon("images/trash.gif");
		southPanelGraphics = new Vector<JComponent[]>();
		
		// Handles the event when the window is close by clicking on the x
		addWindowListener(new WindowListener() {
			@Override
			public void windowOpened(WindowEvent e) {
			}
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing by the title bar goes through the same toggle so the visibility flag and
				// the menu checkbox follow the close.
				showOrHide();
			}
			@Override
			public void windowClosed(WindowEvent e) {
			}
			@Override
			public void windowIconified(WindowEvent e) {
			}
			@Override
			public void windowDeiconified(WindowEvent e) {
			}
			@Override
			public void windowActivated(WindowEvent e) {
			}
			@Override
			public void windowDeactivated(WindowEvent e) {
			}
		});
		
		// NorthPanel for choosing the scale and the resolution
		setResizable(false);
		setLayout(new BorderLayout());
		northPanel = new JPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
		northPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Settings"), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		scalePanel = new JPanel();
		scalePanel.setToolTipText("Select another type of representation/scale for the biometric curves");
		scalePanel.setLayout(new BoxLayout(scalePanel, BoxLayout.X_AXIS));
		scalePanel.setBorder(new EmptyBorder(0,0,6,0));
		scaleLabel = new JLabel("Curve Types: ");
		scaleLabel.setToolTipText("Change the scale of the biometric curves");
		scaleField = new JTextField(" ");
		scaleField.setOpaque(false);
		scaleField.setEditable(false);
		scaleField.setBorder(null);
		scalesDropDownMenu = new JComboBox<String>();
		scalesDropDownMenu.setToolTipText("Select another type of representation/scale for the biometric curves");
		scalesDropDownMenu.insertItemAt("Standard DET", 0);
		scalesDropDownMenu.insertItemAt("Linear ROC", 1);
		scalesDropDownMenu.insertItemAt("Semi-Logarithmic", 2);
		scalesDropDownMenu.insertItemAt("T-FA / T-FR", 3);
		scalesDropDownMenu.insertItemAt("Cost", 4);
		// The selection is set before the listener is added, so building the window does not call
		// setScaleMethod.
		scalesDropDownMenu.setSelectedIndex(0);
		// Set the scale method
		scalesDropDownMenu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The index follows the insertion order of the five curve types above.
				int index = ((JComboBox)(e.getSource())).getSelectedIndex();
				setScaleMethod(index);
			}
		});
		scalePanel.add(scaleLabel);
		scalePanel.add(scaleField);
		northPanel.add(scalePanel);
		northPanel.add(scalesDropDownMenu);
		resPanel = new JPanel();
		resPanel.setLayout(new BoxLayout(resPanel, BoxLayout.X_AXIS));
		resPanel.setBorder(new EmptyBorder(17,0,0,0));
		resolutionLabel = new JLabel("Resolution = ");
		resolutionLabel.setToolTipText("The resolution is the number of calculated points for each curve");
		resolutionField = new JTextField(String.valueOf(RES_INIT));
		resolutionField.setOpaque(false);
		resolutionField.setEditable(false);
		resolutionField.setBorder(null);
		// With a range of 0 to 20000 and a major spacing of 10000, labels are painted at 0, 10000
		// and 20000.
		resolutionSlider = new JSlider(JSlider.HORIZONTAL, RES_MIN, RES_MAX, RES_INIT);
		resolutionSlider.setToolTipText("Drag the slider to augment or reduce the number of points of each curve");
		resolutionSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				setResolution(e);
			}
		});
		resolutionSlider.setMajorTickSpacing(10000);
		resolutionSlider.setMinorTickSpacing(2000);
		resolutionSlider.setPaintTicks(true);
		resolutionSlider.setPaintLabels(true);
		resPanel.add(resolutionLabel);
		resPanel.add(resolutionField);
		northPanel.add(resPanel);
		northPanel.add(resolutionSlider);
		
		// CostPanel
		costPanel = new JPanel();
		costPanel.setLayout(new BoxLayout(costPanel, BoxLayout.Y_AXIS));
		costPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Cost"), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		costPanel.setVisible(false);
		// Weight Panel        cost = weightFA * FA * P(Imp) + weightFR *FR * P(Gen)
		weightPanel = new JPanel();
		weightPanel.setToolTipText("The function Cost(T) = Weight(FA) * FA(T) * P(Impostor) + Weight(FR) * FR(T) * P(Genuine)");
		weightPanel.setLayout(new BoxLayout(weightPanel, BoxLayout.X_AXIS));
		wfaLabel = new JLabel("Weight(FA) = ");
		// The initial field values are read from caller.canvas, so the canvas must exist before
		// this window is built.
		wfaField = new JTextField(String.valueOf(caller.canvas.getWFA()));
		wfaField.addActionListener(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent e) {
				float returnedWFA = valueOf(wfaField);
				setWFA(returnedWFA);
			}
		});
		wfrLabel = new JLabel("   Weight(FR) = ");
		wfrField = new JTextField(String.valueOf(caller.canvas.getWFR()));
		wfrField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				float returnedWFR = valueOf(wfrField);
				setWFR(returnedWFR);
			}
		});
		weightPanel.add(wfaLabel);
		weightPanel.add(wfaField);
		weightPanel.add(wfrLabel);
		weightPanel.add(wfrField);
		
		// Probabilities Panel
		probPanel = new JPanel();
		probPanel.setLayout(new BoxLayout(probPanel, BoxLayout.X_AXIS));
		probPanel.setBorder(new EmptyBorder(15,0,0,0));
		pImpLabel = new JLabel("P(Impostor) = ");
		pImpLabel.setToolTipText("Probability to have an impostor access");
		pImpField = new JTextField(String.valueOf(caller.canvas.getPImp()));
		pImpField.setToolTipText("P(Impostor) = 1 - P(Genuine)");
		pImpField.addActionListener(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent e) {
				float returnedPImp = valueOf(pImpField);
				setPImpAndPGen(returnedPImp);
			}
		});
		pGenLabel = new JLabel("   P(Genuine) = ");
		pGenLabel.setToolTipText("Probability to have a genuine access");
		pGenField = new JTextField(String.valueOf(caller.canvas.getPGen()));
		pGenField.setToolTipText("P(Genuine) = 1 - P(Impostor)");
		pGenField.setOpaque(false);
		pGenField.setEditable(false);
		probPanel.add(pImpLabel);
		probPanel.add(pImpField);
		probPanel.add(pGenLabel);
		probPanel.add(pGenField);
		
		costPanel.add(weightPanel);
		costPanel.add(probPanel);
		
		// SouthPanel
		southPanel = new JPanel();
		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
		southPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Classifiers"), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		southPanel.setVisible(false);  // At the beginning there are no curves loaded
		
		// Panels for different graphical components
		classifiersPanel = new JPanel();
		classifiersPanel.setLayout(new BoxLayout(classifiersPanel, BoxLayout.Y_AXIS));
		classifierTitle = new JLabel("Name", JLabel.CENTER);
		classifierTitle.setToolTipText("Name of the classifier");
		classifierTitle.setBorder(new EmptyBorder(0,0,10,0));
		classifiersPanel.add(classifierTitle);
		classifiersPanel.setBorder(new EmptyBorder(0,0,0,10));
		
		eerPanel = new JPanel();
		eerPanel.setLayout(new BoxLayout(eerPanel, BoxLayout.Y_AXIS));
		eerTitle = new JLabel("EER", JLabel.CENTER);
		eerTitle.setToolTipText("Equal Error Rate");
		eerTitle.setBorder(new EmptyBorder(0,0,10,0));
		eerPanel.add(eerTitle);
		eerPanel.setBorder(new EmptyBorder(0,0,0,10));
		
		thresholdPanel = new JPanel();
		thresholdPanel.setLayout(new BoxLayout(thresholdPanel, BoxLayout.Y_AXIS));
		thresholdTitle = new JLabel("T(EER)", JLabel.CENTER);
		thresholdTitle.setToolTipText("Threshold of the equal error rate");
		thresholdTitle.setBorder(new EmptyBorder(0,0,10,0));
		thresholdPanel.add(thresholdTitle);
		thresholdPanel.setBorder(new EmptyBorder(0,0,0,10));
		
		colorPanel = new JPanel();
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.Y_AXIS));
		colorTitle = new JLabel(" ", JLabel.CENTER);
		colorTitle.setBorder(new EmptyBorder(0,0,8,10));
		colorPanel.add(colorTitle);
		colorPanel.setBorder(new EmptyBorder(0,0,0,10));
		
		linePanel = new JPanel();
		linePanel.setLayout(new BoxLayout(linePanel, BoxLayout.Y_AXIS));
		lineTitle = new JLabel(" ", JLabel.CENTER);
		lineTitle.setBorder(new EmptyBorder(0,0,8,10));
		linePanel.add(lineTitle);
		linePanel.setBorder(new EmptyBorder(0,0,0,10));
		
		trashPanel = new JPanel();
		trashPanel.setLayout(new BoxLayout(trashPanel, BoxLayout.Y_AXIS));
		trashTitle = new JLabel(" ", JLabel.CENTER);
		trashTitle.setBorder(new EmptyBorder(0,0,8,10));
		trashPanel.add(trashTitle);
		
		// Layout whole Settings Window
		add(northPanel, BorderLayout.NORTH);
		add(costPanel, BorderLayout.CENTER);
		add(southPanel, BorderLayout.SOUTH);		
		pack();
	}
	
	/**
	 * Specify the resolution of all curves (number of points)
	 * @param e Slider event
	 */
	protected void setResolution(ChangeEvent e) {
		// This listener is registered only on resolutionSlider, so the event source is that same
		// slider.
		resolutionSlider = (JSlider)(e.getSource());
		// Slider values up to 100 are raised to 100, so the applied resolution is never below 100.
		// For example, 40 gives 100 and 2500 gives 2500.
		int tempRes = 100;
		if(resolutionSlider.getValue() > 100) 
			tempRes = resolutionSlider.getValue();
		resolutionField.setText(String.valueOf(tempRes));
		// While the slider is dragged only the displayed number changes. The curves are recomputed
		// once, when the drag ends.
		if(!resolutionSlider.getValueIsAdjusting()) {
			// The cursor is in wait state while repainting the image
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// This call runs on the event thread, so the wait cursor shows for as long as it
			// blocks.
			caller.setResolution(tempRes);
			setCursor(Cursor.getDefaultCursor());
		}
		// Show the minimum cost in the console again after the change
		caller.canvas.displayMinCostInConsole = true;
	}
	
	/**
	 * Specify the type of the curves and set the visibility of the cost menu.
	 * @param i Index of the curve type: 0 Standard DET, 1 Linear ROC, 2 Semi-Logarithmic, 3 T-FA / T-FR, 4 Cost
	 */
	protected void setScaleMethod(int i) {
		// Activate or deactivate Show min Cost Menu Item and the Cost Panel
		if(i == 4) {
			// Index 4 is "Cost" only because of the insertion order above. Reordering the items
			// changes which index shows the cost panel and toggles the menu items.
			costPanel.setVisible(true);
			caller.showMinCostMI.setEnabled(true);
			caller.showEERMI.setEnabled(false);
		}
		else {
			costPanel.setVisible(false);
			caller.showMinCostMI.setEnabled(false);
			caller.showEERMI.setEnabled(true);
		}
		// Re-layout after showing or hiding the cost panel
		pack();
		caller.canvas.setScaleMethod(i);
	}
	
	/**
	 * The number typed in a cost field, or NaN for text that is not a number, which the setters
	 * reject with an error, restoring the field
	 * @param field Weight or probability field
	 */
	private float valueOf(JTextField field) {
		try {
			return Float.valueOf(field.getText()).floatValue();
		} catch (NumberFormatException nfe) {
			return Float.NaN;
		}
	}
	
	/**
	 * Set the weight of the false acceptance (FA)
	 * @param wFA Weight value
	 */
	protected void setWFA(float wFA) {
		// Zero is accepted. A negative value, or NaN (which fails the comparison), shows an error
		// and restores the field from the canvas value.
		if(wFA >= 0)
			caller.canvas.setWFA(wFA);
		else {
			JOptionPane.showMessageDialog(caller, "The value of Weight(FA) must be positive.", "Error", JOptionPane.ERROR_MESSAGE);
			wfaField.setText(String.valueOf(caller.canvas.getWFA()));
		}
	}

	/**
	 * Set the weight of the false rejection (FR)
	 * @param wFR Weight value
	 */
	protected void setWFR(float wFR) {
		if(wFR >= 0)
			caller.canvas.setWFR(wFR);
		else {
			JOptionPane.showMessageDialog(caller, "The value of Weight(FR) must be positive.", "Error", JOptionPane.ERROR_MESSAGE);
			wfrField.setText(String.valueOf(caller.canvas.getWFR()));
		}
	}

	/**
	 * Set both probabilities (a priori) for impostor and genuine
	 * @param pImp Impostors probability
	 */
	protected void setPImpAndPGen(float pImp) {
		// Both bounds are inclusive. NaN fails both comparisons and is rejected.
		if(pImp <= 1 && pImp >= 0) {
			caller.canvas.setPImp(pImp);
			// P(Genuine) is always set as the complement. For example, P(Impostor) = 0.25 gives
			// P(Genuine) = 0.75.
			caller.canvas.setPGen(1 - pImp);
			// The displayed P(Genuine) is updated here because that field cannot be edited by the
			// user.
			pGenField.setText(String.valueOf(1 - pImp));
		}
		else {
			JOptionPane.showMessageDialog(caller, "The value of P(Impostor) must lie between 0 and 1 because it's a probability.", "Error", JOptionPane.ERROR_MESSAGE);
			// An out-of-range value leaves the canvas unchanged and restores its current
			// P(Impostor) in the field.
			pImpField.setText(String.valueOf(caller.canvas.getPImp()));
		}
	}
	
	/**
	 * Whenever a new curve is loaded the south panel will display the southPanelGraphics[][] changing the label of the EER
	 * @param classifiers
	 */
	public void repaintERR(ArrayList<ClassifierDETCurveData> classifiers) {
		for(int i = 0; i < southPanelGraphics.size(); i++) {
			for(int j = 0; j < classifiers.size(); j++) {
				if(classifiers.get(j).getName() == ((JCheckBox)(southPanelGraphics.get(i)[0])).getText()) {
					((JLabel)(southPanelGraphics.get(i)[1])).setText(new StringBuilder(String.valueOf(classifiers.get(j).getEER())).append(" %").toString());
					((JLabel)(southPanelGraphics.get(i)[2])).setText(String.valueOf(classifiers.get(j).getThresholdOfEER()));
					// Setting j to the list size ends the inner loop, so each row takes its values
					// from the first classifier with a matching name.
					j = classifiers.size();
				}
			}
		}
	}
	
	/**
	 * Whenever a new curve is loaded the south panel will display the southPanelGraphics[][] changing some checkbox according to the color of the curves
	 * @param classifiers
	 */
	public void repaintCheckBoxes(ArrayList<ClassifierDETCurveData> classifiers) {
		for(int i = 0; i < southPanelGraphics.size(); i++) {
			for(int j = 0; j < classifiers.size(); j++) {
				if(classifiers.get(j).getName() == ((JCheckBox)(southPanelGraphics.get(i)[0])).getText()) {
					((JCheckBox)(southPanelGraphics.get(i)[0])).setBackground(classifiers.get(j).getColor());
					// This ends the inner loop after the first match, as in repaintERR.
					j = classifiers.size();
				}
			}
		}
	}
	
	/**
	 * Removes the classifier from the settings window (south panel)
	 * @param classifierName The name of the classifier to be deleted from the South Panel
	 */
	public void removeClassifierFromSouthPanel(String classifierName) {
		for(int i = 0; i < southPanelGraphics.size(); i++) {
			if(((JCheckBox)(southPanelGraphics.get(i)[0])).getText().equals(classifierName)) {
				southPanelGraphics.remove(i);
				// Child 0 of each column panel is its title label, so the row at index i in
				// southPanelGraphics sits at child i+1 in every column.
				classifiersPanel.remove(i+1);
				eerPanel.remove(i+1);
				thresholdPanel.remove(i+1);
				colorPanel.remove(i+1);
				linePanel.remove(i+1);
				trashPanel.remove(i+1);
				// If there are no more classifiers the south panel is hided
				if(southPanelGraphics.size() == 0) {
					southPanel.setVisible(false);
				}
				// The panel is validated and the dialog packed so the dialog shrinks to the
				// remaining rows.
				southPanel.validate();
				pack();
			}
		}
	}
	
	/**
	 * Add a new classifier in the settings window (south panel)
	 * @param classifiers A list with the name and other characteristics of the classifier file
	 */
	public void addClassifiers(ArrayList<ClassifierDETCurveData> classifiers) {
		JComponent[] tempJComp = null;
		JCheckBox tempCb = null;
		JButton trashButton = null;
		JLabel tempEER = null;
		JLabel tempThreshold = null;
		// Rows added in earlier calls are already in the column panels, so only rows from index
		// oldSize onward are attached below.
		int oldSize = southPanelGraphics.size();
		for(int i=0; i < classifiers.size(); i++) {
			// Only classifiers whose name is listed in caller.tempClassifiersNames get a
			// row. Any others in the list are skipped.
			if(caller.tempClassifiersNames.contains(classifiers.get(i).getName())) {
				// The panel starts hidden and is shown when the first row is added.
				if(southPanelGraphics.size() == 0) 
					southPanel.setVisible(true);
				// Each classifier gets its own row of components
				tempJComp = new JComponent[6];
				// Set the CheckBox
				tempCb = new JCheckBox(classifiers.get(i).getName());
				tempCb.setToolTipText(new StringBuilder("Name in the legend: ").append(classifiers.get(i).getLegendName()).toString());
				tempCb.setMaximumSize(new Dimension(150, 32));
				// The checkbox background carries the curve color. repaintCheckBoxes updates it
				// after a color change.
				tempCb.setBackground(classifiers.get(i).getColor());
				tempCb.setSelected(true);
				// To ensure the curve is displayed
				caller.displayClassifier(tempCb.getText(), tempCb.isSelected());
				tempCb.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent event) {
						caller.displayClassifier(((JCheckBox)(event.getSource())).getText(), ((JCheckBox)(event.getSource())).isSelected());
					}  
				});
				
				// Set the EER and Threshold 
				tempEER = new JLabel(new StringBuilder(String.valueOf(classifiers.get(i).getEER())).append(" %").toString());
				tempEER.setToolTipText("Equal error rate of this classifier");
				tempEER.setBorder(new EmptyBorder(8,0,6,0));
				tempThreshold = new JLabel(String.valueOf(classifiers.get(i).getThresholdOfEER()));
				tempThreshold.setToolTipText("Threshold of the equal error rate of this classifier");
				tempThreshold.setBorder(new EmptyBorder(8,0,6,0));

				// Set the buttons
				JButton colorButton = new JButton(colorIcon);
				colorButton.setToolTipText("Click this button to change the color of this classifier");
				colorButton.addActionListener(new MySettingWindowActionListener(classifiers.get(i), MySettingWindowActionListener.SET_CURVE_COLOR));
				JButton lineButton = new JButton(lineIcon);
				lineButton.setToolTipText("Click this button to change the width and/or the type of the line");
				lineButton.addActionListener(new MySettingWindowActionListener(classifiers.get(i), MySettingWindowActionListener.SET_LINE_OPTIONS));
				trashButton = new JButton(trashIcon);
				trashButton.setToolTipText("Click this button to remove this classifier");
				trashButton.addActionListener(new MySettingWindowActionListener(classifiers.get(i), MySettingWindowActionListener.DELETE_CLASSIFIER));

				// Add the JComponent array
				tempJComp[0] = tempCb;
				tempJComp[1] = tempEER;
				tempJComp[2] = tempThreshold;
				tempJComp[3] = colorButton;
				tempJComp[4] = lineButton;
				tempJComp[5] = trashButton;
				southPanelGraphics.add(tempJComp);			
			}
		}

		// Add graphic components 
		for(int i = oldSize; i < southPanelGraphics.size(); i++) {
			classifiersPanel.add(southPanelGraphics.get(i)[0]);
			eerPanel.add(southPanelGraphics.get(i)[1]);
			thresholdPanel.add(southPanelGraphics.get(i)[2]);
			colorPanel.add(southPanelGraphics.get(i)[3]);
			linePanel.add(southPanelGraphics.get(i)[4]);
			trashPanel.add(southPanelGraphics.get(i)[5]);
		}
		
		// Re-layout the south panel
		southPanel.add(classifiersPanel);
		southPanel.add(eerPanel);
		southPanel.add(thresholdPanel);
		southPanel.add(colorPanel);
		southPanel.add(linePanel);
		southPanel.add(trashPanel);
		pack();
	}
	
	/**
	 * Show of hide the SettingsWindow. <br />
	 * It also set properly the Checkbox in ViewMenu 
	 */
	public boolean showOrHide() {
		// The flag is flipped and applied together, and the View menu checkbox is set to the new
		// state so the two stay in step.
		setVisible(visibility = !visibility);
		caller.cbMenuSettings.setSelected(visibility);
		return visibility;
	}

	/**
	 * The buttons for the color, the line options and the delete (trash) button listen the MySettingsWindowActionListener (MySWAL).
	 */
	private class MySettingWindowActionListener implements ActionListener {
		ClassifierDETCurveData classifier = null;
		
		int action = 0;
		final static int SET_CURVE_COLOR = 0;
		final static int SET_LINE_OPTIONS = 1;
		final static int DELETE_CLASSIFIER = 2;
		
		/** 
		 * Only one variable for the classifier data can be used for all the classifiers so the method knows which is the classifier. <br />
		 * Only one class is used for all the possible actions in order to reduce the overall code
		 * @param classifier The classifier data
		 * @param action Static int of the previous listed static integer
		 */
		public MySettingWindowActionListener(ClassifierDETCurveData classifier, int action ) {
			this.classifier = classifier;
			this.action = action;
		}
		
		/**
		 * It performs some operations depending also on the Action passed in the Constructor 
		 */
		public void actionPerformed(ActionEvent e) {
			switch(action) {
				// Set curve color
				case SET_CURVE_COLOR : {
					Color returnedColor = JColorChooser.showDialog(caller, "Change Curve Color", classifier.getColor());
					if(returnedColor != null) {
						// A null result means the chooser was cancelled, and the color is left
						// unchanged.
						caller.setCurveColor(classifier.getName(), returnedColor);
					}
					break;
				}
				// Set Line Options (a line options dialog is created)
				case SET_LINE_OPTIONS :  {
					// Each click builds a new modeless dialog owned by the settings window. The
					// dialog shows itself from its constructor.
					new LineOptionsDialog(caller.settings, classifier);
					break;
				}
				// Delete classifier
				case DELETE_CLASSIFIER : {
					int returnVal =  JOptionPane.showConfirmDialog(caller, "Are you sure you want to remove the classifier named \"" + classifier.getName() + "\"?", "Remove Classifier", JOptionPane.OK_CANCEL_OPTION);
					// With OK_CANCEL_OPTION the OK button returns OK_OPTION, which equals
					// YES_OPTION. Cancel and closing the dialog return other values, so the
					// classifier is removed only on OK.
					if(returnVal == JOptionPane.NO_OPTION)
						return;
					else if(returnVal == JOptionPane.YES_OPTION) {
						caller.removeClassifier(classifier.getName());
					}
					break;
				}
			}			
		}
	}
	
	/**
	 * Line Options Modeless Dialog
	 */
	private class LineOptionsDialog extends JDialog {
		String classifierName = null;
		JPanel lineWidthPanel, lineTypePanel, buttonPanel = null;
		JLabel lineWidthLabel, lineTypeLabel = null;
		JComboBox<String> lineTypeDropDownMenu = null;
		JSlider lineWidthSlider = null;
		JButton closeButton = null;
		JTextField emptyField = null;
		
		/**
		 * Linewidth range is [1,10]
		 * @param owner The owner dialog
		 * @param classifier The classifier whose line options are edited
		 */
		public LineOptionsDialog(JDialog owner, ClassifierDETCurveData classifier) {
			super(owner);
			// Only the name is kept. Every later change is sent to the caller keyed by this name.
			this.classifierName = classifier.getName();
			setResizable(false);
			setLayout(new BorderLayout());
			lineWidthPanel = new JPanel();
			lineWidthPanel.setLayout(new BoxLayout(lineWidthPanel, BoxLayout.Y_AXIS));
			lineWidthPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Line Width"), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			lineTypePanel = new JPanel();
			lineTypePanel.setLayout(new BoxLayout(lineTypePanel, BoxLayout.Y_AXIS));
			lineTypePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Line Type"), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

			// Selects the line width
			lineWidthLabel = new JLabel("Select the width of the line:");
			// JSlider throws IllegalArgumentException if the classifier's current width lies
			// outside 1 to 10.
			lineWidthSlider = new JSlider(1, 10, classifier.getLineWidth());
			lineWidthSlider.setToolTipText("Drag the slider to augment or reduce the number of points of each curve");
			// This fires on every value change, including while dragging, so the width is applied
			// live.
			lineWidthSlider.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					caller.setLineWidth(classifierName, ((JSlider)(e.getSource())).getValue());
				}
			});
			// Select the tick spacing
			lineWidthSlider.setMajorTickSpacing(1);
			lineWidthSlider.setPaintTicks(true);
			lineWidthSlider.setPaintLabels(true);
			lineWidthSlider.setSnapToTicks(true);
			
			// Selects the linetype
			lineTypeLabel = new JLabel("Select the type of the line:");
			lineTypeDropDownMenu = new JComboBox<String>();
			lineTypeDropDownMenu.insertItemAt("Continuous", 0);
			lineTypeDropDownMenu.insertItemAt("Stippled", 1);
			lineTypeDropDownMenu.insertItemAt("Dashed (small)", 2);
			lineTypeDropDownMenu.insertItemAt("Dashed (long)", 3);
			// setSelectedIndex throws IllegalArgumentException for a line type outside 0 to 3. It
			// runs before the listener is added, so opening the dialog does not call setLineType.
			lineTypeDropDownMenu.setSelectedIndex(classifier.getLineType());
			lineTypeDropDownMenu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The index matches the insertion order of the four line types above.
					int index = ((JComboBox)(e.getSource())).getSelectedIndex();
					caller.setLineType(classifierName, index);
				}
			});
			
			// Spacer before the close button
			emptyField = new JTextField(" ");
			emptyField.setOpaque(false);
			emptyField.setEditable(false);
			emptyField.setBorder(null);
			
			closeButton = new JButton("Close");
			closeButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// dispose releases this dialog. Changes were already applied by the listeners,
					// so closing does not undo them.
					dispose();
				}
			});
			
			lineWidthPanel.add(lineWidthLabel);
			lineWidthPanel.add(lineWidthSlider);
			lineTypePanel.add(lineTypeLabel);
			lineTypePanel.add(lineTypeDropDownMenu);
			buttonPanel.add(emptyField);
			buttonPanel.add(closeButton);
			add(lineWidthPanel, BorderLayout.NORTH);
			add(lineTypePanel, BorderLayout.CENTER);
			add(buttonPanel, BorderLayout.SOUTH);
			
			setTitle("Line Options");
			setLocationRelativeTo(caller);
			pack();
			setVisible(true);
		}
	}
}
