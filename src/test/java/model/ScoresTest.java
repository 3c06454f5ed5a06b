/*
 * Unit tests of the score model: which time segment ClassifierScores picks as its main score, and
 * how ClassifierDETCurveData turns genuine and impostor scores into sorted error-rate points and
 * an equal error rate.
 */
package model;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.Vector;

import org.junit.Test;

/**
 * The segments of ClassifierScores and the rates and equal error rate of ClassifierDETCurveData.
 */
public class ScoresTest
{
    @Test
    public void mainScoreIsTheEarliestLongestSegment()
    {
        // Scores group by start and end: segment (5,10) holds 1, segment (0,10) holds 5 and
        // impostor 2, and segment (0,20) holds 3, 6 and impostor -4; the 20-long segment wins, and
        // its real scores keep insertion order.
        ClassifierScores scores = new ClassifierScores("c", 3, 3);
        scores.addRealScore(5, 10, 1f);
        scores.addImpostorScore(0, 10, 2f);
        scores.addRealScore(0, 20, 3f);
        scores.addImpostorScore(0, 20, -4f);
        scores.addRealScore(0, 10, 5f);
        scores.addRealScore(0, 20, 6f);
        
        ClassifierScores.RawScore main = scores.getMainScore();
        
        assertEquals(20, main.getEnd());
        assertEquals(2, main.realSize());
        assertEquals(6f, main.getRealScore(1), 0);
        assertEquals(1, main.impostorSize());
        assertEquals(-4f, main.getLowerBound(), 0);
        assertEquals(6f, main.getUpperBound(), 0);
    }
    
    private static ClassifierDETCurveData curve(int resolution, float[] genuine, float[] impostor)
    {
        // Every score goes into the one segment from 0 to 1, so that segment is the main score.
        ClassifierScores scores = new ClassifierScores("c", genuine.length, impostor.length);
        for (float score : genuine)
        {
            scores.addRealScore(0, 1, score);
        }
        for (float score : impostor)
        {
            scores.addImpostorScore(0, 1, score);
        }
        return new ClassifierDETCurveData(resolution, scores, Color.RED, 1, 0);
    }
    
    @Test
    public void ratesAtEachThresholdSortedByFalseAcceptance()
    {
        // Thresholds 0, 1 and 2: false rejections score below, false acceptances above.
        Vector<Coordinate> coords = curve(3, new float[] {1f, 3f}, new float[] {0.5f, 2f}).getCoordinates();
        
        // At threshold 1 the genuine 1 is not rejected, and at threshold 2 the impostor 2 is not
        // accepted: a score equal to the threshold counts as neither error.
        assertEquals(3, coords.size());
        float[][] expected = {{0f, 0.5f, 2f}, {0.5f, 0f, 1f}, {1f, 0f, 0f}};
        for (int i = 0; i < 3; i++)
        {
            assertEquals(expected[i][0], coords.get(i).getPfa(), 1e-6);
            assertEquals(expected[i][1], coords.get(i).getPfr(), 1e-6);
            assertEquals(expected[i][2], coords.get(i).getLinkedBound(), 1e-6);
        }
    }
    
    @Test
    public void equalErrorRateIsWhereTheRatesAreClosest()
    {
        ClassifierDETCurveData curve = curve(2000, new float[] {0.9f, 0.8f, 0.7f, 0.3f},
                new float[] {0.1f, 0.2f, 0.4f, 0.6f});
        
        // At 0.4 only the genuine 0.3 lies below and only the impostor 0.6 lies above, so both
        // rates are 1/4.
        assertEquals(25f, curve.getEER(), 0);
        assertEquals(0.4f, curve.getThresholdOfEER(), 0);
        
        // Rates 1/4 and 1/3 are closest: the EER is their mean.
        curve = curve(2000, new float[] {0.8f, 0.7f, 0.3f}, new float[] {0.1f, 0.2f, 0.4f, 0.6f});
        // (25 + 33.333) / 2 = 29.1667, and the exact match with 29.167f shows the EER comes back
        // rounded to three decimals.
        assertEquals(29.167f, curve.getEER(), 0);
    }
}
