/*
 * Collects a classifier's genuine (real) and impostor score values grouped by their start and end
 * time span. Each distinct span gets a RawScore whose arrays are sized once from the counts given
 * to the constructor. The list of spans is kept sorted by ascending start and, for the same start,
 * descending end. The first span in that order is the main score that curve code reads its bounds
 * and values from.
 */
package model;

import java.util.Vector;

import view.ConsoleWindow;

public class ClassifierScores {

    private String name;

    /**
     * Capacity of each RawScore's arrays; every span gets the same sizes, fixed at construction.
     */
    private int realScoresSize = 0;
    private int impostorScoresSize = 0;
    /**
     * Ordered by start ascending, then end descending; the add methods keep this order by
     * inserting rather than appending.
     */
    private Vector<RawScore> scores = null;

    public ClassifierScores(String name, int numberOfRealScores, int numberOfImpostorScores) {
        scores = new Vector<RawScore>();
        this.name = name;
        realScoresSize = numberOfRealScores;
        impostorScoresSize = numberOfImpostorScores;
    }

    //---------------------------------------------------------------------------
    public void addRealScore(long start, long end, float value) {
        // Walks the sorted list to either reuse the RawScore of an equal span or insert a new one
        // just before the first entry that should follow it. Example: with (0,100) present, adding
        // (0,200) inserts before it, (0,50) goes after it, and (10,20) goes after both.
        RawScore rs = null;
        for (int i = 0; i < scores.size(); i++) {
            rs = scores.get(i);
            if (rs.start == start) {
                if (rs.end == end) {
                    rs.addRealScore(value);
                    return;
                } else if (rs.end < end) {
                    scores.add(i, new RawScore(start, end, realScoresSize, impostorScoresSize));
                    scores.get(i).addRealScore(value);
                    return;
                }
            } else if (rs.start > start) {
                scores.add(i, new RawScore(start, end, realScoresSize, impostorScoresSize));
                scores.get(i).addRealScore(value);
                return;
            }
        }
        // Reached when no entry starts later and no equal-start entry ends earlier, so the new
        // span belongs at the end.
        scores.add(new RawScore(start, end, realScoresSize, impostorScoresSize));
        scores.get(scores.size()-1).addRealScore(value);
    }
    
//---------------------------------------------------------------------------
    public void addImpostorScore(long start, long end, float value) {
        // Same placement rule as addRealScore, storing the value in the impostor array instead.
        RawScore rs = null;
        for (int i = 0; i < scores.size(); i++) {
            rs = scores.get(i);
            if (rs.start == start) {
                if (rs.end == end) {
                    rs.addImpostorScore(value);
                    return;
                } else if (rs.end < end) {
                    scores.add(i, new RawScore(start, end, realScoresSize, impostorScoresSize));
                    scores.get(i).addImpostorScore(value);
                    return;
                }
            } else if (rs.start > start) {
                scores.add(i, new RawScore(start, end, realScoresSize, impostorScoresSize));
                scores.get(i).addImpostorScore(value);
                return;
            }
        }
        scores.add(new RawScore(start, end, realScoresSize, impostorScoresSize));
        scores.get(scores.size()-1).addImpostorScore(value);
    }

//---------------------------------------------------------------------------
    
    public RawScore getMainScore()
    {
	// Throws ArrayIndexOutOfBoundsException if no score was added yet.
	return scores.get(0);
    }
    
//---------------------------------------------------------------------------   
    
    public RawScore getScore( long start, long end ) {
        return null;
    }
    

    
//---------------------------------------------------------------------------

    public String getName()
    {
	return name;
    }

//---------------------------------------------------------------------------    
    
    public class RawScore
    {
	private long start, end;
	private float[] realValues;
	private float[] impostorValues;

	/**
	 * Number of values stored so far, which is also the next free slot; once it reaches the array
	 * length the next add throws ArrayIndexOutOfBoundsException.
	 */
	private int realPtr = 0;
	private int impoPtr = 0;
	
	/**
	 * Both bounds start at 0, so they span the range of all added real and impostor values
	 * together with 0; for example values 2 and 5 give bounds 0 and 5.
	 */
	private float lowerBound = 0f;
	private float upperBound = 0f;

	public RawScore( long start, long end, int realScores, int impostorScores )
	{
		this.end = 0;
		realValues = new float[realScores];
		impostorValues = new float[impostorScores];
		this.start = start;
		this.end = end;
	}

//---------------------------------------------------------------------------
	public void addRealScore( float value )
	{
            realValues[realPtr++] = value;
            if (value < lowerBound)
                lowerBound = value;
            if (value > upperBound)
                upperBound = value;
	}
//---------------------------------------------------------------------------
	public void addImpostorScore( float value )
	{
            impostorValues[impoPtr++] = value;
            if (value < lowerBound)
                lowerBound = value;
            if (value > upperBound)
                upperBound = value;
	}
//---------------------------------------------------------------------------
	public float getRealScore( int index )
	{
            // Indexes at or past the count of stored values log an error and return -1; a negative
            // index reaches the array and throws.
            if (index >= realPtr) {
                ConsoleWindow.errPrintln("RawScore.getScore -- out of bounds: " + index);
		return -1.0f;
            }
            else
		return realValues[index];
	}
//---------------------------------------------------------------------------
	public float getImpostorScore( int index )
	{
            if (index >= impoPtr) {
                ConsoleWindow.errPrintln("RawScore.getScore -- out of bounds: " + index);
		return -1.0f;
            }
            else
		return impostorValues[index];
	}
//---------------------------------------------------------------------------
        public float[] getRealScores() {
            // Backing array returned as is; slots past realSize hold 0, so callers must limit
            // reads to realSize.
            return realValues;
        }
//---------------------------------------------------------------------------
        public float[] getImpostorScores() {
            return impostorValues;
        }
//---------------------------------------------------------------------------	
	public int realSize()
	{
            return realPtr;
	}
//---------------------------------------------------------------------------
	public int impostorSize()
	{
            return impoPtr;
	}
//---------------------------------------------------------------------------
	public long getStart()
	{
            return start;
	}
//---------------------------------------------------------------------------
	public long getEnd()
	{
            return end;
	}
//---------------------------------------------------------------------------
	public float getLowerBound()
	{
            return lowerBound;
	}
//---------------------------------------------------------------------------
	public float getUpperBound()
	{
            return upperBound;
	}
//---------------------------------------------------------------------------
    }
}
