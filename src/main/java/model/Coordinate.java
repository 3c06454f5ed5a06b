/*
 * Holds one point of a DET curve: the false acceptance rate, the false rejection rate and the
 * threshold it came from, ordered by the acceptance rate alone.
 */
package model;

public class Coordinate implements Comparable<Coordinate> {

    private float pfr =0f;
    private float pfa =0f;
    private float linkedBound = 0f;   // score threshold this point was computed at

    public Coordinate(float pfa, float pfr, float linkedBound) {
        super();
        this.pfa = pfa;
        this.pfr = pfr;
        this.linkedBound = linkedBound;
    }

    public float getPfa() {
        return pfa;
    }

    public void setPfa(float pfa) {
        this.pfa = pfa;
    }

    public float getPfr() {
        return pfr;
    }

    public void setPfr(float pfr) {
        this.pfr = pfr;
    }

    public float getLinkedBound() {
        return linkedBound;
    }

    public void setLinkedBound(float linkedBound) {
        this.linkedBound = linkedBound;
    }

    // needed to have a sorted Vector
    public int compareTo(Coordinate coord) {
        // Only Pfa is compared, so points with equal Pfa but different Pfr count as equal; with a
        // NaN Pfa neither test holds and -1 is returned.
        if (pfa > coord.pfa) {
            return 1;
        }
        else if (pfa == coord.pfa) {
            return 0;
        }
        else
            return -1;
    }
    
}
