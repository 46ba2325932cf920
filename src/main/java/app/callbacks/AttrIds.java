/*
 * Groups int ids into static arrays, each kept in the order listed: emptyIds has no entries,
 * groupOneIds has four, groupTwoIds has seventeen and groupThreeIds has one.
 */
package app.callbacks;

public abstract class AttrIds {
    
    public static final int[] emptyIds = new int[0];
    
    public static final int[] groupOneIds = {2130969091, 2130969092, 2130969093, 2130969094};
    
    public static final int[] groupTwoIds = {2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
            2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
            2130969248};
    
    public static final int[] groupThreeIds = {2130969281};

}
