package view;

import controller.Det4J;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import model.ClassifierDETCurveData;
import model.Coordinate;

import org.apache.commons.math3.distribution.NormalDistribution;

/**
 * The JCanvas Class extends JPanel and draws the curves of the shown classifiers with their axes, grid, title, labels and legend. <br />
 * Five types of curves can be drawn: Standard DET, Linear ROC, Semi-Logarithmic, T-FA / T-FR and Cost. <br />
 * Each paint records the zones of the clickable objects in activeZoneDescr, so that a click can be handed to goAheadWith.
 */
public class JCanvas extends JPanel {
	/**
	 * Identifiers of the clickable objects. The legend's entries have LEGEND and above, one for each shown curve.
	 */
	public static final int TITLE = 0, X_LABEL = 1, Y_LABEL = 2, PLOT_AREA = 3, COORDINATES_BOX = 4, LEGEND = 5;
	/**
	 * Kinds of axis
	 */
	private static final int LINEAR = 0, PROBIT = 1, LOG = 2;
	/**
	 * Margins around the plot area, in pixels
	 */
	private static final int LEFT = 80, RIGHT = 30, TOP = 50, BOTTOM = 70;
	/**
	 * The standard normal distribution, for the normal deviate scale of the DET curves
	 */
	private static final NormalDistribution NORMAL = new NormalDistribution();
	/**
	 * Default titles and labels, indexed as the curve types of the SettingsWindow
	 */
	private static final String[] DEFAULT_TITLES = {"DET Curves", "ROC Curves", "Semi-Logarithmic Curves", "T-FA / T-FR Curves", "Cost Curves"};
	private static final String[] DEFAULT_X_LABELS = {"False Acceptance Rate (in %)", "False Acceptance Rate (in %)",
		"False Acceptance Rate (in %, logarithmic scale)", "Threshold", "Threshold"};
	private static final String[] DEFAULT_Y_LABELS = {"False Rejection Rate (in %)", "False Rejection Rate (in %)",
		"False Rejection Rate (in %)", "False Acceptance and False Rejection Rates (in %)", "Cost"};
	/**
	 * Names of the two values shown in the coordinates box, for each curve type
	 */
	private static final String[][] BOX_NAMES = {{"FA", "FR"}, {"FA", "FR"}, {"FA", "FR"}, {"T", "FA / FR"}, {"T", "Cost"}};
	/**
	 * Ticks of the normal deviate and logarithmic axes, which range from 0.1 % to 99.9 % and from 0.1 % to 100 %
	 */
	private static final double[] PROBIT_TICKS = {0.001, 0.005, 0.02, 0.05, 0.1, 0.2, 0.4, 0.6, 0.8, 0.9, 0.95, 0.98, 0.995, 0.999};
	private static final double[] LOG_TICKS = {0.001, 0.002, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1};
	/**
	 * Dash patterns of the line types, for a width of 1: Continuous, Stippled, Dashed (small), Dashed (long)
	 */
	private static final float[][] DASHES = {null, {1, 3}, {4, 4}, {12, 6}};

	/**
	 * Reference to the framework
	 */
	Det4J caller = null;
	/**
	 * The clickable objects of the last paint
	 */
	public ActiveZoneDescriptor activeZoneDescr = new ActiveZoneDescriptor();
	/**
	 * If true the legend is drawn
	 */
	public boolean legendVisibility = false;
	/**
	 * If true the next paint of the Cost type writes the minimal cost of each shown curve in the console
	 */
	public boolean displayMinCostInConsole = false;
	/**
	 * Index of the curve type: 0 Standard DET, 1 Linear ROC, 2 Semi-Logarithmic, 3 T-FA / T-FR, 4 Cost
	 */
	private int scaleMethod = 0;
	/**
	 * Parameters of the cost function
	 */
	private float wFA = 1f, wFR = 1f, pImp = 0.5f, pGen = 0.5f;
	/**
	 * Title and axis labels
	 */
	private String title, xLabel, yLabel;
	/**
	 * What is drawn beside the curves
	 */
	private boolean gridVisibility = true, eerVisibility = false, minCostVisibility = false, antialiasing = false;
	/**
	 * Background color of the coordinates box
	 */
	private Color coordBoxColor = new Color(255, 255, 204);
	/**
	 * Point of the coordinates box, null when it is hidden
	 */
	private Point coordBoxPoint = null;
	/**
	 * Offset of the legend from its place at the top right of the plot area
	 */
	private Point legendShift = new Point(0, 0);
	/**
	 * The curves of the legend's entries, in their order
	 */
	private Vector<ClassifierDETCurveData> legendCurves = new Vector<ClassifierDETCurveData>();
	/**
	 * The axes of the current paint, X at index 0 and Y at index 1: kind, range and ticks
	 */
	private int[] axisKind = new int[2];
	private double[] axisMin = new double[2], axisMax = new double[2];
	private double[][] axisTicks = new double[2][];
	/**
	 * The plot area of the last paint
	 */
	private Rectangle plot = new Rectangle();

	/**
	 * Constructor
	 * @param caller Reference to the framework
	 */
	public JCanvas(Det4J caller) {
		this.caller = caller;
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(860, 640));
		setLabels();
	}

	/**
	 * Draws the title, the labels, the axes, the grid, the shown curves, their marks, the coordinates box and the legend
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasing ? RenderingHints.VALUE_ANTIALIAS_ON
				: RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialiasing ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
				: RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		activeZoneDescr.clear();
		Vector<ClassifierDETCurveData> shown = getCurves(true);
		setAxes(shown);
		plot = new Rectangle(LEFT, TOP, getWidth() - LEFT - RIGHT, getHeight() - TOP - BOTTOM);
		Font font = getFont();

		// Title and labels
		g2.setColor(Color.BLACK);
		g2.setFont(font.deriveFont(Font.BOLD, 16f));
		drawCentered(g2, title, plot.x + plot.width / 2, TOP - 20, TITLE);
		g2.setFont(font.deriveFont(Font.PLAIN, 13f));
		drawCentered(g2, xLabel, plot.x + plot.width / 2, plot.y + plot.height + 50, X_LABEL);
		FontMetrics fm = g2.getFontMetrics();
		int cx = 22, cy = plot.y + plot.height / 2, width = fm.stringWidth(yLabel);
		AffineTransform transform = g2.getTransform();
		g2.rotate(-Math.PI / 2, cx, cy);
		g2.drawString(yLabel, cx - width / 2, cy + fm.getAscent() / 2);
		g2.setTransform(transform);
		activeZoneDescr.add(Y_LABEL, new Rectangle(cx - fm.getAscent() / 2, cy - width / 2, fm.getAscent(), width));

		// Grid, ticks and axes
		g2.setFont(font.deriveFont(Font.PLAIN, 11f));
		fm = g2.getFontMetrics();
		for(int axis = 0; axis < 2; axis++) {
			for(double tick : axisTicks[axis]) {
				String text = format(axis, tick);
				if(axis == 0) {
					int x = pixelX(tick);
					g2.setColor(Color.LIGHT_GRAY);
					if(gridVisibility)
						g2.drawLine(x, plot.y, x, plot.y + plot.height);
					g2.setColor(Color.BLACK);
					g2.drawLine(x, plot.y + plot.height, x, plot.y + plot.height + 4);
					g2.drawString(text, x - fm.stringWidth(text) / 2, plot.y + plot.height + 17);
				}
				else {
					int y = pixelY(tick);
					g2.setColor(Color.LIGHT_GRAY);
					if(gridVisibility)
						g2.drawLine(plot.x, y, plot.x + plot.width, y);
					g2.setColor(Color.BLACK);
					g2.drawLine(plot.x - 4, y, plot.x, y);
					g2.drawString(text, plot.x - 7 - fm.stringWidth(text), y + fm.getAscent() / 2);
				}
			}
		}
		g2.drawRect(plot.x, plot.y, plot.width, plot.height);
		activeZoneDescr.add(PLOT_AREA, plot);

		// Curves and their marks
		for(ClassifierDETCurveData curve : shown) {
			g2.setColor(curve.getColor());
			g2.setStroke(strokeOf(curve));
			for(int line = 0; line < (scaleMethod == 3 ? 2 : 1); line++) {
				Path2D.Double path = new Path2D.Double();
				for(Coordinate c : curve.getCoordinates()) {
					double[] v = valuesOf(c, line);
					if(path.getCurrentPoint() == null)
						path.moveTo(pixelX(v[0]), pixelY(v[1]));
					else
						path.lineTo(pixelX(v[0]), pixelY(v[1]));
				}
				g2.draw(path);
			}
			g2.setStroke(new BasicStroke(1f));
			if(eerVisibility && scaleMethod < 4) {
				double eer = curve.getEER() / 100.0;
				drawMark(g2, curve, scaleMethod == 3 ? curve.getThresholdOfEER() : eer, eer);
			}
			if(minCostVisibility && scaleMethod == 4) {
				double[] minCost = minimalCost(curve);
				drawMark(g2, curve, minCost[1], minCost[0]);
			}
		}
		if(displayMinCostInConsole && scaleMethod == 4) {
			for(ClassifierDETCurveData curve : shown) {
				double[] minCost = minimalCost(curve);
				ConsoleWindow.outPrintln("Minimal cost of " + curve.getName() + ": " + round(minCost[0])
						+ " at threshold " + round(minCost[1]));
			}
			displayMinCostInConsole = false;
		}

		// Coordinates box, with the two axis values at its point
		if(coordBoxPoint != null) {
			String[] lines = new String[2];
			for(int axis = 0; axis < 2; axis++) {
				double fraction = axis == 0 ? (coordBoxPoint.x - plot.x) / (double) plot.width
						: (plot.y + plot.height - coordBoxPoint.y) / (double) plot.height;
				lines[axis] = BOX_NAMES[scaleMethod][axis] + " = " + format(axis, fromFraction(axis, fraction))
						+ (isRate(axis) ? " %" : "");
			}
			Rectangle box = new Rectangle(coordBoxPoint.x + 8, coordBoxPoint.y + 8,
					Math.max(fm.stringWidth(lines[0]), fm.stringWidth(lines[1])) + 12, 2 * fm.getHeight() + 8);
			if(box.x + box.width > getWidth())
				box.x = coordBoxPoint.x - 8 - box.width;
			if(box.y + box.height > getHeight())
				box.y = coordBoxPoint.y - 8 - box.height;
			g2.setColor(Color.BLACK);
			g2.drawLine(coordBoxPoint.x - 4, coordBoxPoint.y, coordBoxPoint.x + 4, coordBoxPoint.y);
			g2.drawLine(coordBoxPoint.x, coordBoxPoint.y - 4, coordBoxPoint.x, coordBoxPoint.y + 4);
			g2.setColor(coordBoxColor);
			g2.fill(box);
			g2.setColor(Color.BLACK);
			g2.draw(box);
			g2.drawString(lines[0], box.x + 6, box.y + 4 + fm.getAscent());
			g2.drawString(lines[1], box.x + 6, box.y + 4 + fm.getHeight() + fm.getAscent());
			activeZoneDescr.add(COORDINATES_BOX, box);
		}

		// Legend, one entry for each shown curve
		legendCurves = shown;
		if(legendVisibility && !shown.isEmpty()) {
			g2.setFont(font.deriveFont(Font.PLAIN, 12f));
			fm = g2.getFontMetrics();
			int legendWidth = 0, rowHeight = fm.getHeight() + 4;
			for(ClassifierDETCurveData curve : shown)
				legendWidth = Math.max(legendWidth, fm.stringWidth(curve.getLegendName()));
			Rectangle legend = new Rectangle(plot.x + plot.width - legendWidth - 60 + legendShift.x, plot.y + 10 + legendShift.y,
					legendWidth + 50, shown.size() * rowHeight + 10);
			g2.setColor(getBackground());
			g2.fill(legend);
			g2.setColor(Color.BLACK);
			g2.draw(legend);
			for(int i = 0; i < shown.size(); i++) {
				int y = legend.y + 5 + i * rowHeight;
				g2.setColor(shown.get(i).getColor());
				g2.setStroke(strokeOf(shown.get(i)));
				g2.drawLine(legend.x + 8, y + rowHeight / 2, legend.x + 38, y + rowHeight / 2);
				g2.setStroke(new BasicStroke(1f));
				g2.setColor(Color.BLACK);
				g2.drawString(shown.get(i).getLegendName(), legend.x + 44, y + (rowHeight + fm.getAscent()) / 2 - 1);
				activeZoneDescr.add(LEGEND + i, new Rectangle(legend.x, y, legend.width, rowHeight));
			}
		}
	}

	/**
	 * Draws a text centered on a point of its baseline and records its zone
	 */
	private void drawCentered(Graphics2D g2, String text, int cx, int baseline, int id) {
		FontMetrics fm = g2.getFontMetrics();
		int width = fm.stringWidth(text);
		g2.drawString(text, cx - width / 2, baseline);
		activeZoneDescr.add(id, new Rectangle(cx - width / 2, baseline - fm.getAscent(), width, fm.getHeight()));
	}

	/**
	 * Draws a round mark of the curve's color at a point of the axes
	 */
	private void drawMark(Graphics2D g2, ClassifierDETCurveData curve, double x, double y) {
		int px = pixelX(x), py = pixelY(y);
		g2.setColor(curve.getColor());
		g2.fillOval(px - 5, py - 5, 10, 10);
		g2.setColor(Color.BLACK);
		g2.drawOval(px - 5, py - 5, 10, 10);
	}

	/**
	 * @return the line of a curve, from its width and its type
	 */
	private static Stroke strokeOf(ClassifierDETCurveData curve) {
		float width = curve.getLineWidth();
		float[] dash = DASHES[curve.getLineType()];
		if(dash == null)
			return new BasicStroke(width);
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f,
				new float[] {dash[0] * width, dash[1] * width}, 0f);
	}

	/**
	 * Gives the loaded curves sorted by name
	 * @param onlyShown If true only the shown curves are given
	 */
	private Vector<ClassifierDETCurveData> getCurves(boolean onlyShown) {
		Vector<ClassifierDETCurveData> curves = new Vector<ClassifierDETCurveData>();
		for(ClassifierDETCurveData curve : caller.DETCurveData.values()) {
			if(curve.isSelected() || !onlyShown)
				curves.add(curve);
		}
		Collections.sort(curves, new Comparator<ClassifierDETCurveData>() {
			public int compare(ClassifierDETCurveData a, ClassifierDETCurveData b) {
				return a.getName().compareTo(b.getName());
			}
		});
		return curves;
	}

	/**
	 * Sets the axes of the current curve type. The threshold axis covers the score range of the shown curves,
	 * and the cost axis goes from 0 to their highest cost.
	 * @param shown The shown curves
	 */
	private void setAxes(Vector<ClassifierDETCurveData> shown) {
		setAxis(1, LINEAR, 0, 1);
		if(scaleMethod == 0) {
			setAxis(0, PROBIT, 0.001, 0.999);
			setAxis(1, PROBIT, 0.001, 0.999);
		}
		else if(scaleMethod == 1)
			setAxis(0, LINEAR, 0, 1);
		else if(scaleMethod == 2)
			setAxis(0, LOG, 0.001, 1);
		else {
			double lower = shown.isEmpty() ? 0 : Double.MAX_VALUE, upper = shown.isEmpty() ? 1 : -Double.MAX_VALUE;
			double maxCost = 0;
			for(ClassifierDETCurveData curve : shown) {
				lower = Math.min(lower, curve.getLowerBound());
				upper = Math.max(upper, curve.getUpperBound());
				for(int i = 0; scaleMethod == 4 && i < curve.getCoordinates().size(); i++)
					maxCost = Math.max(maxCost, cost(curve.getCoordinates().get(i)));
			}
			setAxis(0, LINEAR, lower, upper > lower ? upper : lower + 1);
			if(scaleMethod == 4)
				setAxis(1, LINEAR, 0, maxCost > 0 ? maxCost : 1);
		}
	}

	/**
	 * Sets the kind, the range and the ticks of an axis
	 * @param axis 0 for X, 1 for Y
	 */
	private void setAxis(int axis, int kind, double min, double max) {
		axisKind[axis] = kind;
		axisMin[axis] = min;
		axisMax[axis] = max;
		if(kind == PROBIT)
			axisTicks[axis] = PROBIT_TICKS;
		else if(kind == LOG)
			axisTicks[axis] = LOG_TICKS;
		else {
			// About ten ticks, 1, 2 or 5 times a power of ten apart
			double step = Math.pow(10, Math.floor(Math.log10((max - min) / 10)));
			double ratio = (max - min) / 10 / step;
			step *= ratio <= 1 ? 1 : ratio <= 2 ? 2 : ratio <= 5 ? 5 : 10;
			ArrayList<Double> ticks = new ArrayList<Double>();
			for(double tick = Math.ceil(min / step) * step; tick <= max + step * 1e-6; tick += step)
				ticks.add(tick);
			axisTicks[axis] = new double[ticks.size()];
			for(int i = 0; i < ticks.size(); i++)
				axisTicks[axis][i] = ticks.get(i);
		}
	}

	/**
	 * Gives the place of a value on an axis. A value outside the axis range is clipped to it.
	 * @param axis 0 for X, 1 for Y
	 * @return 0 at the start of the axis, 1 at its end
	 */
	double toFraction(int axis, double value) {
		value = Math.max(axisMin[axis], Math.min(axisMax[axis], value));
		double min = scale(axis, axisMin[axis]);
		return (scale(axis, value) - min) / (scale(axis, axisMax[axis]) - min);
	}

	/**
	 * Gives the value at a place of an axis, the inverse of toFraction
	 * @param axis 0 for X, 1 for Y
	 * @param fraction 0 at the start of the axis, 1 at its end
	 */
	double fromFraction(int axis, double fraction) {
		double min = scale(axis, axisMin[axis]);
		double scaled = min + fraction * (scale(axis, axisMax[axis]) - min);
		if(axisKind[axis] == PROBIT)
			return NORMAL.cumulativeProbability(scaled);
		if(axisKind[axis] == LOG)
			return Math.pow(10, scaled);
		return scaled;
	}

	/**
	 * @return a value on the scale of its axis: its normal deviate, its logarithm or itself
	 */
	private double scale(int axis, double value) {
		if(axisKind[axis] == PROBIT)
			return NORMAL.inverseCumulativeProbability(value);
		if(axisKind[axis] == LOG)
			return Math.log10(value);
		return value;
	}

	/**
	 * @return the pixel column of a value of the X axis in the plot area
	 */
	private int pixelX(double value) {
		return (int) Math.round(plot.x + toFraction(0, value) * plot.width);
	}

	/**
	 * @return the pixel row of a value of the Y axis in the plot area
	 */
	private int pixelY(double value) {
		return (int) Math.round(plot.y + plot.height - toFraction(1, value) * plot.height);
	}

	/**
	 * @return true if the axis shows rates, which are written in %
	 */
	private boolean isRate(int axis) {
		return axis == 0 ? scaleMethod < 3 : scaleMethod < 4;
	}

	/**
	 * @return a value of an axis as it is written, in % for the rates
	 */
	private String format(int axis, double value) {
		return round(isRate(axis) ? value * 100 : value);
	}

	/**
	 * @return a value rounded to four decimals, without trailing zeros
	 */
	private static String round(double value) {
		return BigDecimal.valueOf(Math.round(value * 10000) / 10000.0).stripTrailingZeros().toPlainString();
	}

	/**
	 * Gives the values of a curve point on the current axes
	 * @param line For the T-FA / T-FR type, 0 gives the FA line and 1 the FR line
	 */
	private double[] valuesOf(Coordinate c, int line) {
		if(scaleMethod == 3)
			return new double[] {c.getLinkedBound(), line == 0 ? c.getPfa() : c.getPfr()};
		if(scaleMethod == 4)
			return new double[] {c.getLinkedBound(), cost(c)};
		return new double[] {c.getPfa(), c.getPfr()};
	}

	/**
	 * @return Cost(T) = Weight(FA) * FA(T) * P(Impostor) + Weight(FR) * FR(T) * P(Genuine) at the point's threshold
	 */
	private double cost(Coordinate c) {
		return wFA * c.getPfa() * pImp + wFR * c.getPfr() * pGen;
	}

	/**
	 * Gives the minimal cost of a curve
	 * @return the minimal cost and the threshold of its first point
	 */
	double[] minimalCost(ClassifierDETCurveData curve) {
		double[] minCost = {Double.MAX_VALUE, 0};
		for(Coordinate c : curve.getCoordinates()) {
			if(cost(c) < minCost[0]) {
				minCost[0] = cost(c);
				minCost[1] = c.getLinkedBound();
			}
		}
		return minCost;
	}

	/**
	 * Handles a click on the canvas: a click on the title, an axis label or a legend entry opens its change dialog,
	 * a click in the plot area shows the coordinates box there, and any click hides the box that was shown elsewhere.
	 * @param object The object under the click, or null
	 * @param point The point of the click
	 */
	public void goAheadWith(CanvasObject object, Point point) {
		int id = object == null ? -1 : object.getID();
		coordBoxPoint = id == PLOT_AREA ? point : null;
		repaint();
		if(id == TITLE)
			changeTitle();
		else if(id == X_LABEL)
			changeAxeXLabel();
		else if(id == Y_LABEL)
			changeAxeYLabel();
		else if(id >= LEGEND)
			changeLegendName(legendCurves.get(id - LEGEND));
	}

	/**
	 * Moves the legend
	 * @param dx Horizontal move in pixels
	 * @param dy Vertical move in pixels
	 */
	public void translateLegend(int dx, int dy) {
		legendShift.translate(dx, dy);
		repaint();
	}

	/**
	 * @return the index of the curve type
	 */
	public int getScaleMethod() {
		return scaleMethod;
	}

	/**
	 * Changes the curve type and shows its default title and labels
	 * @param scaleMethod 0 Standard DET, 1 Linear ROC, 2 Semi-Logarithmic, 3 T-FA / T-FR, 4 Cost
	 */
	public void setScaleMethod(int scaleMethod) {
		this.scaleMethod = scaleMethod;
		restoreDefaultLabels();
	}

	/**
	 * Puts back the default title and labels of the curve type
	 */
	public void restoreDefaultLabels() {
		setLabels();
		repaint();
	}

	/**
	 * Sets the default title and labels of the curve type, without repainting
	 */
	private void setLabels() {
		title = DEFAULT_TITLES[scaleMethod];
		xLabel = DEFAULT_X_LABELS[scaleMethod];
		yLabel = DEFAULT_Y_LABELS[scaleMethod];
	}

	/**
	 * Asks for a new title
	 */
	public void changeTitle() {
		title = askText("New title:", "Change Title", title);
		repaint();
	}

	/**
	 * Asks for a new label of the X axis
	 */
	public void changeAxeXLabel() {
		xLabel = askText("New label of the X axis:", "Change Axe X Label", xLabel);
		repaint();
	}

	/**
	 * Asks for a new label of the Y axis
	 */
	public void changeAxeYLabel() {
		yLabel = askText("New label of the Y axis:", "Change Axe Y Label", yLabel);
		repaint();
	}

	/**
	 * Asks for one of the loaded curves, then for its new name in the legend
	 */
	public void changeLegendLabel() {
		Vector<ClassifierDETCurveData> curves = getCurves(false);
		if(curves.isEmpty())
			return;
		String[] names = new String[curves.size()];
		for(int i = 0; i < names.length; i++)
			names[i] = curves.get(i).getName();
		Object name = JOptionPane.showInputDialog(caller, "Classifier:", "Change Legend Label", JOptionPane.QUESTION_MESSAGE,
				null, names, names[0]);
		if(name != null)
			changeLegendName(caller.DETCurveData.get(name));
	}

	/**
	 * Asks for the new name of a curve in the legend. The name of the classifier does not change.
	 */
	private void changeLegendName(ClassifierDETCurveData curve) {
		curve.setLegendName(askText("New legend label of " + curve.getName() + ":", "Change Legend Label", curve.getLegendName()));
		repaint();
	}

	/**
	 * Asks for a text
	 * @return the typed text, or the given one if the dialog is cancelled
	 */
	private String askText(String message, String dialogTitle, String text) {
		Object answer = JOptionPane.showInputDialog(caller, message, dialogTitle, JOptionPane.PLAIN_MESSAGE, null, null, text);
		return answer == null ? text : (String) answer;
	}

	/**
	 * Asks for a new background color
	 */
	public void changeBgColor() {
		Color color = JColorChooser.showDialog(caller, "Change Background Color", getBackground());
		if(color != null)
			setBackground(color);
	}

	/**
	 * Asks for a new color of the coordinates box
	 */
	public void changeCoordBoxColor() {
		Color color = JColorChooser.showDialog(caller, "Change Coordinates Box Color", coordBoxColor);
		if(color != null) {
			coordBoxColor = color;
			repaint();
		}
	}

	/**
	 * Shows or hides the legend
	 * @return true if the legend is now shown
	 */
	public boolean showOrHideLegend() {
		legendVisibility = !legendVisibility;
		caller.hideLegendMI.setText(legendVisibility ? "Hide Legend" : "Show Legend");
		caller.legendMenuItem.setEnabled(legendVisibility);
		repaint();
		return legendVisibility;
	}

	/**
	 * Shows or hides the grid
	 */
	public void showOrHideGrid() {
		gridVisibility = !gridVisibility;
		caller.displayGridMI.setText(gridVisibility ? "Hide Grid" : "Show Grid");
		repaint();
	}

	/**
	 * Shows or hides the equal error rate points
	 */
	public void showOrHideEER() {
		eerVisibility = !eerVisibility;
		caller.showEERMI.setText((eerVisibility ? "Hide" : "Show") + " Equal Error Rate Points");
		repaint();
	}

	/**
	 * Shows or hides the minimal cost points
	 */
	public void showOrHideMinCost() {
		minCostVisibility = !minCostVisibility;
		caller.showMinCostMI.setText((minCostVisibility ? "Hide" : "Show") + " Minimal Cost Points");
		repaint();
	}

	/**
	 * Enables or disables the anti-aliasing
	 */
	public void setAntialiasing() {
		antialiasing = !antialiasing;
		caller.antialiasingMI.setText((antialiasing ? "Disable" : "Enable") + " Anti-Aliasing");
		repaint();
	}

	/**
	 * @return the weight of the false acceptances in the cost
	 */
	public float getWFA() {
		return wFA;
	}

	/**
	 * Sets the weight of the false acceptances in the cost
	 */
	public void setWFA(float wFA) {
		this.wFA = wFA;
		costChanged();
	}

	/**
	 * @return the weight of the false rejections in the cost
	 */
	public float getWFR() {
		return wFR;
	}

	/**
	 * Sets the weight of the false rejections in the cost
	 */
	public void setWFR(float wFR) {
		this.wFR = wFR;
		costChanged();
	}

	/**
	 * @return the a priori probability of an impostor access
	 */
	public float getPImp() {
		return pImp;
	}

	/**
	 * Sets the a priori probability of an impostor access
	 */
	public void setPImp(float pImp) {
		this.pImp = pImp;
		costChanged();
	}

	/**
	 * @return the a priori probability of a genuine access
	 */
	public float getPGen() {
		return pGen;
	}

	/**
	 * Sets the a priori probability of a genuine access
	 */
	public void setPGen(float pGen) {
		this.pGen = pGen;
		costChanged();
	}

	/**
	 * After a change of the cost, the minimal costs are written again in the console
	 */
	private void costChanged() {
		displayMinCostInConsole = true;
		repaint();
	}
}
