/*
 * Turns one classifier's main genuine and impostor scores into a DET curve: a list of points, each
 * giving the false acceptance and false rejection rates at one threshold, plus the equal error
 * rate and its threshold. The constructor stores the drawing settings and runs calculateScores.
 * That method samples thresholds, drops points with repeated Pfa, sorts them by Pfa and then finds
 * the point where both rates are closest. Colour, line width, line type, selection and legend name
 * are plain settings for whoever draws the curve.
 */
package model;

import java.awt.Color;
import java.util.Collections;
import java.util.Vector;

public class ClassifierDETCurveData
{
	/**
	 * Source of the scores; only its main score is used.
	 */
	private ClassifierScores scores=null;
	private Vector<Coordinate> coords=null;
	private float step = 0f;
        private String name = null;
        private String legendName = null;
        private Color color = null;
        private int lineWidth = 0;
        private int lineType = 0;
        private boolean selected = false;
        private float eer = 1f;           // equal error rate: mean of Pfa and Pfr where they are closest
        /**
         * Threshold at which the EER point was found; 0 until a point qualifies.
         */
        private float thresholdOfEER = 0f;

	
	/**
	 * Computes the curve at once, so classifierScores must already hold at least one score or
	 * getMainScore throws.
	 */
	public ClassifierDETCurveData(int numberOfCurveBounds, ClassifierScores classifierScores, Color color, int lineWidth, int lineType)
	{
		this.scores = classifierScores;
                this.color = color;
                this.lineWidth = lineWidth;
                this.lineType = lineType;
                this.name = classifierScores.getName();
                // The legend starts as the classifier name and can be renamed without touching
                // name.
                this.legendName = name;
		calculateScores(numberOfCurveBounds);
	}

//---------------------------------------------------------------------------
	public void calculateScores( int numberOfCurveBounds )
	{
		// Each call starts a new list, so it can be rerun with a different number of thresholds.
		coords = new Vector<Coordinate>();
		
		// get Main Score, which is alway the one at position 0 in scores vector
		ClassifierScores.RawScore score = scores.getMainScore();
		
		// Example: bounds 0 to 1 with 4 thresholds give a step of 0.25 and thresholds 0, 0.25,
		// 0.5, 0.75; the upper bound itself is never tried. With 0 thresholds the loop does not
		// run and the list stays empty.
		step = ( score.getUpperBound() - score.getLowerBound() ) / numberOfCurveBounds;
		float bound = 0f;
                
                for ( int i=0; i<numberOfCurveBounds; i++ )
		{
			int realCtr = 0;
			int impoCtr = 0;
			bound = score.getLowerBound() + (float)i*step;
			// Only the first realSize entries are read, since the array can be longer than the
			// scores actually added.
			float[] tempScores = score.getRealScores();
			
			// Genuine scores strictly below the threshold count as false rejections, impostor
			// scores strictly above as false acceptances; a score equal to the threshold counts as
			// neither.
			for ( int j=0; j<score.realSize(); j++ )
			{
				if (tempScores[j] < bound)
					realCtr++;
			}
			
			// Example: genuine {0.6, 0.9}, impostor {0.1, 0.4}, threshold 0.25: no genuine below,
			// one impostor above, giving Pfa 0.5 and Pfr 0. An empty genuine or impostor set
			// divides 0 by 0 and gives NaN.
			tempScores = score.getImpostorScores();
			for (int j=0; j<score.impostorSize(); j++)
			{
				if (tempScores[j] > bound)
					impoCtr++;
			}
                        // false acceptance and false rejection rates at this bound
                        coords.add(new Coordinate( (float) impoCtr / (float) score.impostorSize() ,
                                                   (float) realCtr / (float) score.realSize() , bound )  );;
		}
                // Repeated Pfa values are removed before sorting; since Pfa can only fall as the
                // threshold rises, the sort leaves the points in falling threshold order.
                removeObsoleteCoords();
                Collections.sort(coords);   // use compareTo() implemented by Coordinate Class
                calculateEqualErrorRate(score);   // do it only once for each Creation/Calculation
	}

        //---------------------------------------------------------------------------
        private void removeObsoleteCoords() {
            // Remove double Coordinates
            for (int i = 0; i<coords.size(); i++) {
                // Keeps the first point of any group whose Pfa values differ by at most 1e-5,
                // which is the one at the lowest threshold; j is stepped back after a removal so
                // the element that moved into slot j is checked too.
                float currentPfa = coords.get(i).getPfa();
                for (int j = i+1; j<coords.size(); j++) {
                    if ( (Math.abs(currentPfa - coords.get(j).getPfa())) <= 1e-5 )
                        coords.remove(j--);
                }
            }
        }

        //---------------------------------------------------------------------------        
        private void calculateEqualErrorRate(ClassifierScores.RawScore score) {
            float tempDiff = 0f;
            float tempEER = 1f;
            // Picks the point with the smallest gap between Pfa and Pfr; the strict < keeps the
            // earliest point on ties. Example: Pfa 0.1, Pfr 0.14 gives gap 0.04 and EER 0.12. If
            // no gap is below 1, including an empty list, eer and its threshold keep their
            // previous values.
            for (int i = 0; i<coords.size(); i++)
            {
                    tempDiff = Math.abs(coords.get(i).getPfa() - coords.get(i).getPfr());
                    if (tempDiff < tempEER) {
                        tempEER = tempDiff;
                        eer = Math.abs(coords.get(i).getPfa() + coords.get(i).getPfr()) / 2.0f;
                        thresholdOfEER = coords.get(i).getLinkedBound();
                    }
            }
        }
        
        //---------------------------------------------------------------------------
        public float getEER() {
            // Returned as a percentage with three decimals: 0.123456 becomes round(12345.6) / 1000
            // = 12.346.
            return ((float) Math.round(eer*100000f))/1000f;
        }
        //---------------------------------------------------------------------------
        public float getThresholdOfEER() {
            // Rounded to three decimals, e.g. 0.12345 gives 0.123.
            return ((float)(Math.round(thresholdOfEER*1000f))) / 1000f;
        }
        
	//---------------------------------------------------------------------------
	public String getName()
	{
		return name;
	}
        //---------------------------------------------------------------------------
	public String getLegendName()
	{
		return legendName;
	}
        //---------------------------------------------------------------------------
	public void setLegendName(String legendName)
	{
		this.legendName = legendName;
	}
        //---------------------------------------------------------------------------
	public Vector<Coordinate> getCoordinates()
	{
		// The field itself is returned, so changes by the caller affect this curve.
		return coords;
	}
        //---------------------------------------------------------------------------
        public Color getColor()
        {
                return color;
        }
        //---------------------------------------------------------------------------
        public void setColor(Color col)
        {
                color = col;
        }
        //---------------------------------------------------------------------------
        public int getLineWidth()
        {
                return lineWidth;
        }
        //---------------------------------------------------------------------------
        public void setLineWidth(int lineWidth)
        {
                this.lineWidth = lineWidth;
        }
        //---------------------------------------------------------------------------
        public int getLineType()
        {
                return lineType;
        }
        //---------------------------------------------------------------------------
        public void setLineType(int lineType)
        {
                this.lineType = lineType;
        }
        //---------------------------------------------------------------------------
        public boolean isSelected()
        {
                return selected;
        }

        //---------------------------------------------------------------------------
        public void setSelected(boolean selected) {
                this.selected = selected;
        }
        //---------------------------------------------------------------------------
        public float getLowerBound()
        {
            // Bounds of the main score, the range the thresholds were drawn from.
            return scores.getMainScore().getLowerBound();
        }
        //---------------------------------------------------------------------------
        public float getUpperBound()
        {
            return scores.getMainScore().getUpperBound();
        }
}
